// Stand-in for GoogleSignInClient: a is the context, c_4 the options, c() the implementation
// mode (2, the plain sign-in intent), b() signs out.
package c.e.b.c.b.a.d;

import android.content.Context;

import c.e.b.c.b.a.d.c.h_2;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class a_2 {
    public final Context a;
    public final GoogleSignInOptions c_4;

    public a_2(Context context, GoogleSignInOptions options) {
        a = context;
        c_4 = options;
    }

    public int c() {
        return 2;
    }

    /** Signs out: the last signed-in account is forgotten. */
    public void b() {
        h_2.lastAccount = null;
    }
}
