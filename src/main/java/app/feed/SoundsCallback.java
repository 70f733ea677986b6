/*
 * Passes an accepted String reply to Sounds.populateSounds for the Sounds screen held since
 * construction, after logging it. A null body is logged as empty, and network failures are
 * ignored.
 */
package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import com.welvato.meeyau.Sounds;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SoundsCallback implements Callback<String> {
    public final Sounds sounds;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // checkResponse can still pass a null body, which is why the null check follows.
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null) {
                Log.i("onSuccess", response.body().toString());
                Sounds.populateSounds(this.sounds, response.body().toString());
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
    }

    public SoundsCallback(Sounds sounds) {
        this.sounds = sounds;
    }
}
