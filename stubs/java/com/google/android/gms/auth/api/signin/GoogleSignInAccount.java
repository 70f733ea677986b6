// Stand-in for GoogleSignInAccount: the email, display name and photo Uri.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Unlike the real account, this holds no id or tokens.
 */
public class GoogleSignInAccount {
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    public GoogleSignInAccount(String email, String displayName, Uri photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
