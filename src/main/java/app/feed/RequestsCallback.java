/*
 * Receives the pending-requests reply for one fragment. Once ApiFactory.checkResponse accepts it,
 * the non-null body string goes to parseRequests; a failed call is ignored and leaves the list
 * empty.
 */
package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestsCallback implements Callback<String> {
    public final PendingRequestsFragment owner;

    public RequestsCallback(PendingRequestsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // checkResponse is given both the body and the whole response, and its result decides
        // whether anything is logged or parsed.
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null) {
                String responseString = response.body().toString();
                Log.i("onSuccess", responseString);
                responseString = response.body().toString();
                PendingRequestsFragment.parseRequests(this.owner, responseString);
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
    }
}
