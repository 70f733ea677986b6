package app.feed;

import android.util.Log;
import android.view.View;

import app.util.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Routes an accepted, non-null String reply to VideoFeedFragment.parseTrendingFeed after logging
 * it, and on a network failure hides the fragment's loader.
 */
public class MainErrorCallback implements Callback<String> {
    public final VideoFeedFragment activity;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            // checkResponse can accept a reply whose body is null, so the body is checked again
            // before it is parsed.
            if (response.body() != null) {
                Log.i("onSuccess", response.body().toString());
                VideoFeedFragment.parseTrendingFeed(this.activity, response.body().toString());
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        // Without this, the loading indicator would stay visible when the request fails and no
        // data will arrive.
        this.activity.loader.setVisibility(View.GONE);
    }

    public MainErrorCallback(VideoFeedFragment mainActivity) {
        this.activity = mainActivity;
    }
}
