/*
 * Static wrappers that fire a single server request each and return at once. Every method gets the
 * Retrofit service from app.media.ApiClient.createApi(), passes its arguments to one endpoint
 * unchanged and enqueues the call. Replies and failures go to anonymous callbacks with empty
 * bodies, so callers never learn the outcome and nothing is retried. Endpoints returning text use
 * Callback<String>, while the follow, notification and like-notification calls use
 * Callback<JsonObject>. Two public static flags are also kept here as shared state.
 */
package app.feed;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient {

    /**
     * Sends a like by uid on vid through insertLike. Nothing here checks for duplicates, so
     * calling twice for the same pair sends two requests.
     */
    public static void requestLike(String uid, String vid) {
        app.media.ApiClient.createApi()
                .insertLike(uid, vid)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }
                });
    }

    /**
     * Sends the suggestion text for uid through insertSuggest. Empty or null values are passed to
     * the service as they are.
     */
    public static void requestSuggestion(String uid, String suggestion) {
        app.media.ApiClient.createApi()
                .insertSuggest(uid, suggestion)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }
                });
    }

    /**
     * Posts a comment through insertComment. The action string is forwarded as the third parameter
     * without being interpreted.
     */
    public static void requestComment(String uid, String vid_id, String action) {
        app.media.ApiClient.createApi()
                .insertComment(uid, vid_id, action)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }
                });
    }

    /**
     * Sends the follow state for uid and oid through insertFollow, without validating the state
     * string.
     */
    public static void requestFollowState(String uid, String oid, String state) {
        app.media.ApiClient.createApi()
                .insertFollow(uid, oid, state)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }
                });
    }

    /**
     * Calls notifyFollow with uid, oid and request. The JSON reply is converted by the service's
     * converter and then discarded.
     */
    public static void requestFollow(String uid, String oid, String request) {
        app.media.ApiClient.createApi()
                .notifyFollow(uid, oid, request)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    }
                });
    }

    /**
     * Calls sendNotification with uid and thumb. A conversion error on the JsonObject reply would
     * end in the empty onFailure.
     */
    public static void requestNotification(String uid, String thumb) {
        app.media.ApiClient.createApi()
                .sendNotification(uid, thumb)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    }
                });
    }

    /**
     * Calls notifyLike for uid and oid and ignores the reply.
     */
    public static void requestLikeNotification(String uid, String oid) {
        app.media.ApiClient.createApi()
                .notifyLike(uid, oid)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    }
                });
    }


    /**
     * Requests deletion of vid for uid. Because the reply is ignored, the caller cannot tell
     * whether the deletion happened.
     */
    public static void requestDeleteVideo(String uid, String vid) {
        app.media.ApiClient.createApi()
                .deleteVideo(uid, vid)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }
                });
    }

    /**
     * This is a boxed Boolean that is null until assigned, so unboxing it in a condition before
     * any assignment throws NullPointerException.
     */
    public static Boolean sessionFlag;
    /**
     * Starts false for every process, until some code sets it.
     */
    public static Boolean feedPlaybackEnabled = false;

}
