/*
 * Static helpers only; the class is final and holds no state.
 */
package app.util;

import android.util.Log;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Small helpers shared by the request callbacks and the screens that build their own Retrofit.
 */
public final class ApiFactory {

    /**
     * Logs the body under the tag and tells whether the call succeeded; a null body is logged
     * as "null" and left for the caller to check.
     */
    public static boolean checkResponse(Object body, String tag, Response<?> response) {
        Log.i(tag, String.valueOf(body));
        // isSuccessful is true for status codes 200 through 299, so a 204 with no body also
        // returns true.
        return response.isSuccessful();
    }

    public static StringBuilder buildUrl(String text) {
        // Returns a new mutable builder seeded with the text, ready to be appended to.
        return new StringBuilder(text);
    }

    /** A Retrofit builder whose relative paths resolve against the base URL. */
    public static Retrofit.Builder newBuilder(String url) {
        // Retrofit's baseUrl throws IllegalArgumentException when the URL's path does not end in a
        // slash.
        return new Retrofit.Builder().baseUrl(url);
    }
}
