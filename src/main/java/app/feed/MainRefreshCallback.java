package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Same handling as the trending callback: an accepted, non-null reply is logged and parsed by
 * VideoFeedFragment.parseTrendingFeed. A network failure is ignored and does not touch the loader.
 */
public class MainRefreshCallback implements Callback<String> {
    public final VideoFeedFragment activity;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A false result from checkResponse ends handling, so neither log line below is written.
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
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
    }

    public MainRefreshCallback(VideoFeedFragment mainActivity) {
        this.activity = mainActivity;
    }
}
