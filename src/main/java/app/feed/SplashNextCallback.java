/*
 * Passes an accepted, non-null String reply to Splash.loadFollowing, unlike the two splash
 * callbacks that call loadTrending. A null body is logged as empty, and failures are ignored.
 */
package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import com.welvato.meeyau.Splash;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashNextCallback implements Callback<String> {
    public final Splash splash;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A rejected reply is dropped before either log line.
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null) {
                Log.i("onSuccess", response.body().toString());
                Splash.loadFollowing(this.splash, response.body().toString());
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
    }

    public SplashNextCallback(Splash splash) {
        this.splash = splash;
    }
}
