// Stand-in for the sign-in helper: its logger (a), the sign-in intent (it opens SignInActivity)
// and reading the account from the sign-in screen's result; it keeps the last signed-in account.
package c.e.b.c.b.a.d.c;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import c.e.b.c.b.a.d.b_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.common.api.Status;

public class h_2 {
    public static final h_2 a = new h_2();
    public static GoogleSignInAccount lastAccount;

    public void a(String message) {
        Log.d("GoogleSignIn", message);
    }

    public static Intent a(Context context, GoogleSignInOptions options) {
        return new Intent(context, SignInActivity.class);
    }

    /** The account that the result carries; none (no email) is a failed sign-in (12501). */
    public static b_2 a(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInActivity.EMAIL);
        if (TextUtils.isEmpty(email)) {
            return new b_2(null, new Status(12501));
        }
        String photo = data.getStringExtra(SignInActivity.PHOTO);
        lastAccount = new GoogleSignInAccount(email, data.getStringExtra(SignInActivity.NAME),
                TextUtils.isEmpty(photo) ? null : Uri.parse(photo));
        return new b_2(lastAccount, new Status(0));
    }
}
