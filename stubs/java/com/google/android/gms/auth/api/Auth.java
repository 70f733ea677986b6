// Stand-in for Auth: the Google sign-in API of GoogleApiClient.
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.Api;

public class Auth {
    public static final Api GOOGLE_SIGN_IN_API = new Api();
}
