/*
 * Handles a String reply for VideoFeedFragment. When ApiFactory.checkResponse accepts it and the
 * body is non-null, the body is logged and passed to VideoFeedFragment.parseFollowingFeed with the
 * fragment held since construction. Network failures are ignored.
 */
package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainBindCallback implements Callback<String> {
    public final VideoFeedFragment activity;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // checkResponse receives the body, a log tag and the full response; a false result drops
        // the reply with no further handling here.
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null) {
                Log.i("onSuccess", response.body().toString());
                VideoFeedFragment.parseFollowingFeed(this.activity, response.body().toString());
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
    }

    public MainBindCallback(VideoFeedFragment mainActivity) {
        this.activity = mainActivity;
    }
}
