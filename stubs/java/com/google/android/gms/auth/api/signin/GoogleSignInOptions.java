// Stand-in for GoogleSignInOptions: q is DEFAULT_SIGN_IN, m the email scope, a_2 the Builder.
// The stand-in sign-in screen needs no option, so the options carry none.
package com.google.android.gms.auth.api.signin;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions q = new GoogleSignInOptions();
    public static final String m = "email";

    public static class a_2 {
        public final Set<String> a = new HashSet<>();

        public a_2(GoogleSignInOptions options) {
        }

        /** requestIdToken */
        public void a(String serverClientId) {
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions();
        }
    }
}
