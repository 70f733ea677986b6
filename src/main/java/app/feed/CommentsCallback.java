/*
 * Receives the raw String reply of the commented-items request and hands it to
 * CommentsFragment.loadComments for the fragment given at construction. Network failures are
 * dropped.
 */
package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsCallback implements Callback<String> {
    public final CommentsFragment owner;

    public CommentsCallback(CommentsFragment fragment) {
        owner = fragment;
    }

    /**
     * Parsing runs only when ApiFactory.checkResponse accepts the body and response. A null body
     * is only logged, so the list stays as it was. toString on the String body returns the same
     * text.
     */
    @Override
    public void onResponse(final Call<String> call, final Response<String> response) {
        if (ApiFactory.checkResponse(response.body(), "Responsestring"
                , response)) {
            if (response.body() != null) {
                Log.i("onSuccess", response.body().toString());
                String jsonResponse = response.body().toString();
                CommentsFragment.loadComments(owner, jsonResponse);
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }

}
