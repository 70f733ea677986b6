// Stand-in for the Firebase InstanceIdResult: the token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    /**
     * Lacks getId, which the real InstanceIdResult has.
     */
    String getToken();
}
