// Stand-in for GoogleSignInResult: a is the Status, b the account (null on failure).
package c.e.b.c.b.a.d;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class b_2 {
    public final Status a;
    public final GoogleSignInAccount b;

    public b_2(GoogleSignInAccount account, Status status) {
        a = status;
        b = account;
    }
}
