/*
 * Retrofit callback for EditProfile's profile request. Once ApiFactory.checkResponse accepts the
 * response, a non-null body is logged and passed as text to EditProfile.parseProfile, together
 * with the activity that made the call.
 */
package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import com.welvato.meeyau.EditProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a checked fetchProfile response to EditProfile.parseProfile. A null body is only logged,
 * and failures are dropped.
 */
public class EditProfileCallback implements Callback<String> {
    /**
     * The screen the parsed profile is written into. It is held until the call completes.
     */
    public final EditProfile activity;

    public EditProfileCallback(EditProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null) {
                Log.i("onSuccess", response.body().toString());
                EditProfile.parseProfile(this.activity, response.body().toString());
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
    }
}
