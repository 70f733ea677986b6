// Stand-in for GoogleApiClient and its Builder; building one connects to nothing.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Concrete and empty here, whereas the real GoogleApiClient is abstract.
 */
public class GoogleApiClient {
    public static class Builder {
        public final Map<Api, Object> apis = new HashMap<>();
        public final Set<String> impliedScopes = new HashSet<>();
        public final Set<String> scopes = new HashSet<>();

        public Builder(Context context) {
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
