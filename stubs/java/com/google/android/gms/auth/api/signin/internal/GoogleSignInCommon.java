// Stand-in for the sign-in helper: its logger, the sign-in intent (it opens SignInActivity) and
// reading the account from the sign-in screen's result; it keeps the last signed-in account.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.logging.Logger;

public class GoogleSignInCommon {
    public static final Logger logger = new Logger("GoogleSignInCommon");
    public static GoogleSignInAccount lastAccount;

    public static Intent getSignInIntent(Context context, GoogleSignInOptions options) {
        return new Intent(context, SignInActivity.class);
    }

    /** The account that the result carries; none (no email) is a failed sign-in (12501). */
    public static GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInActivity.EMAIL);
        if (TextUtils.isEmpty(email)) {
            return new GoogleSignInResult(null, new Status(12501));
        }
        String photo = data.getStringExtra(SignInActivity.PHOTO);
        lastAccount = new GoogleSignInAccount(email, data.getStringExtra(SignInActivity.NAME),
                TextUtils.isEmpty(photo) ? null : Uri.parse(photo));
        return new GoogleSignInResult(lastAccount, new Status(0));
    }
}
