// Stand-in for GoogleSignInClient: its context and options, the implementation mode (2, the plain
// sign-in intent) with the cases that the mode selects, and signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInCommon;

public class GoogleSignInClient {
    /** The sign-in intent case of each implementation mode (1 to 3). */
    public static final int[] MODE_CASES = {1, 2, 3};
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Context getApplicationContext() {
        return context;
    }

    public GoogleSignInOptions getApiOptions() {
        return options;
    }

    public int getImplementationMode() {
        return 2;
    }

    /** Signs out: the last signed-in account is forgotten. */
    public void signOut() {
        GoogleSignInCommon.lastAccount = null;
    }
}
