/*
 * Handles the reply to a followers request. A body that ApiFactory.checkResponse accepts and that
 * is not null is logged and passed as a string to FollowersFragment.parseFollowing, together with
 * the stored fragment. Other bodies only produce a log entry.
 */
package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowingCallback implements Callback<String> {
    public final FollowersFragment fragment;

    public FollowingCallback(FollowersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String jsonresponse = "";

        // The body is checked by checkResponse before the null test, so a null body reaches it.
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null){
                Log.i("onSuccess", response.body().toString());
                jsonresponse = response.body().toString();
                FollowersFragment.parseFollowing(fragment,jsonresponse);

            }else{
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }
}
