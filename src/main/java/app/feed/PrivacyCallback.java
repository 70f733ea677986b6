/*
 * A Retrofit callback for the profile update, created with the EditProfile screen and the privacy
 * value chosen there. Its success path runs only when ApiFactory.checkResponse reports a 2xx
 * status and the body is non-null.
 */
package app.feed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.util.ApiFactory;

import com.welvato.meeyau.EditProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the updateUser reply. On success the privacy is kept under "private" in "Total", the
 * update button comes back, the loader hides and the screen closes. Failures are dropped.
 */
public class PrivacyCallback implements Callback<String> {
    public final EditProfile activity;
    public final int privacy;

    public PrivacyCallback(EditProfile activity, int privacy) {
        this.activity = activity;
        this.privacy = privacy;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A non-2xx status skips everything below, so the button and loader keep whatever
        // visibility they had.
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null) {
                Log.i("onSuccess", response.body().toString());
                activity.prefsEditor.putInt("private", privacy);
                // commit writes synchronously, so the value is stored before finish() closes the
                // screen.
                activity.prefsEditor.commit();
                activity.updateButton.setVisibility(View.VISIBLE);
                activity.loader.setVisibility(View.GONE);
                // The application context lets the toast stay up after the activity finishes.
                Toast.makeText(activity.getApplicationContext(), "Profile updated !", Toast.LENGTH_LONG).show();
                activity.finish();
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
    }
}
