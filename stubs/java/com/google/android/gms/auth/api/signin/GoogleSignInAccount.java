// Stand-in for GoogleSignInAccount: e the email, f the display name, g the photo Uri.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    public final String e;
    public final String f;
    public final Uri g;

    public GoogleSignInAccount(String email, String displayName, Uri photo) {
        e = email;
        f = displayName;
        g = photo;
    }
}
