/*
 * Retrofit callback that passes a checked following-list reply, as text, to
 * FollowsFragment.parseFollowingResponse together with the fragment that sent the request.
 */
package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes the following-list response to FollowsFragment's parser. A null body is only logged and
 * a failed call is ignored, so the list stays as it was.
 */
public class FollowsCallback implements Callback<String> {
    /**
     * The fragment whose list and empty-text views the parser fills.
     */
    public final FollowsFragment owner;

    public FollowsCallback(FollowsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        // The body is inspected only when ApiFactory.checkResponse accepts it; otherwise nothing
        // is logged here.
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null) {
                String responseString = response.body().toString();
                Log.i("onSuccess", responseString);
                responseString = response.body().toString();
                FollowsFragment.parseFollowingResponse(this.owner, responseString);
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
    }
}
