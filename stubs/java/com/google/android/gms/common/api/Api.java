// Stand-in for the Google Api (an API of GoogleApiClient); its client builder gives the implied
// scopes.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

public class Api {
    public final AbstractClientBuilder clientBuilder = new AbstractClientBuilder();

    public static class AbstractClientBuilder {
        /** The scopes implied by the options: none without options. */
        public List<String> getImpliedScopes(Object options) {
            return new ArrayList<>();
        }
    }
}
