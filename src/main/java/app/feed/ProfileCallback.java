/*
 * Hands a profile reply to the static Profile.populateProfile, together with the Profile instance
 * given at construction. The parsing lives in Profile, and this class only gates on a 2xx status
 * and a non-null body.
 */
package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import com.welvato.meeyau.Profile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a checked fetchWholeOther response to Profile.populateProfile. A null body is only logged,
 * and failures are dropped.
 */
public class ProfileCallback implements Callback<String> {
    public final Profile profile;

    public ProfileCallback(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A non-2xx status leaves the profile screen unfilled, since nothing here retries or
        // reports it.
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null) {
                Log.i("onSuccess", response.body().toString());
                Profile.populateProfile(this.profile, response.body().toString());
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
    }
}
