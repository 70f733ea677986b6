package app.feed;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient {

    public static void requestReport(String auth_id, String vid_id) {
        app.media.ApiClient.createApi()
                .insertLike(auth_id, vid_id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }
                });
    }

    public static void requestDelete(String auth_id, String vid_id) {
        app.media.ApiClient.createApi()
                .insertSuggest(auth_id, vid_id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }
                });
    }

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

    public static void requestRemoveComment(String uid, String vid_id, String action) {
        app.media.ApiClient.createApi()
                .insertFollow(uid, vid_id, action)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }
                });
    }

    public static void requestFollow(String uid, String vid_id, String action) {
        app.media.ApiClient.createApi()
                .notifyFollow(uid, vid_id, action)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    }
                });
    }

    public static void requestUnfollow(String auth_id, String vid_id) {
        app.media.ApiClient.createApi()
                .sendNotification(auth_id, vid_id)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    }
                });
    }

    public static void requestUnlike(String auth_id, String vid_id) {
        app.media.ApiClient.createApi()
                .notifyLike(auth_id, vid_id)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    }
                });
    }


    public static void requestLike(String auth_id, String vid_id) {
        app.media.ApiClient.createApi()
                .deleteVideo(auth_id, vid_id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }
                });
    }

    public static Boolean sessionFlag;
    public static Boolean loggingEnabled = false;

}
