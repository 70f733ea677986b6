// Stand-in for the helper class that the Google libraries' short names share here: GoogleSignIn's
// last signed-in account and getting an ApiException from a Status, Preconditions.checkNotNull,
// and MobileAds.initialize.
package b.v;

import android.content.Context;

import c.e.b.c.a.w.c_2;
import c.e.b.c.b.a.d.c.h_2;
import c.e.b.c.d.m.b_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class t {
    /** The last signed-in account, or null. */
    public static GoogleSignInAccount a(Context context) {
        return h_2.lastAccount;
    }

    public static b_2 a(Status status) {
        return new b_2(status);
    }

    public static Object a(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static Object a(Object reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** Ads are never served, so there is nothing to initialise. */
    public static void a(Context context, c_2 listener) {
    }
}
