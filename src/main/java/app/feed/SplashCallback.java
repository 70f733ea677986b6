/*
 * Passes an accepted, non-null String reply to Splash.loadTrending for the splash screen held
 * since construction, after logging it. Network failures are ignored.
 */
package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import com.welvato.meeyau.Splash;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashCallback implements Callback<String> {
    public final Splash splash;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Nothing here runs when checkResponse rejects the reply.
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null) {
                Log.i("onSuccess", response.body().toString());
                Splash.loadTrending(this.splash, response.body().toString());
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
    }

    public SplashCallback(Splash splash) {
        this.splash = splash;
    }
}
