// Stand-in for GoogleSignIn: the client for the options, and the last signed-in account, or null.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInCommon;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Held only in memory here, so it is lost on restart, unlike the real stored account.
        return GoogleSignInCommon.lastAccount;
    }
}
