// Stand-in for GoogleSignInOptions and its Builder. The stand-in sign-in screen needs no option,
// so the options carry none.
package com.google.android.gms.auth.api.signin;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
    public static final String SCOPE_EMAIL = "email";

    public static class Builder {
        public final Set<String> scopes = new HashSet<>();

        public Builder(GoogleSignInOptions options) {
        }

        /**
         * Ignores the id and returns void, whereas the real builder records it and returns itself.
         */
        public void requestIdToken(String serverClientId) {
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
