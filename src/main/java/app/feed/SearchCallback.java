/*
 * Handles the reply to a search request. Once ApiFactory.checkResponse accepts the body and the
 * body is not null, the whole string is logged and given to the static Search.populateResults,
 * together with the Search instance held from construction. Rejected or null bodies only log.
 */
package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import com.welvato.meeyau.Search;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchCallback implements Callback<String> {
    public final Search search;

    public SearchCallback(Search search){
        this.search = search;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String jsonresponse = "";

        // checkResponse is handed the body before it is tested for null, so it may receive null.
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null){
                Log.i("onSuccess", response.body().toString());
                jsonresponse = response.body().toString();
                Search.populateResults(search,jsonresponse);

            }else{
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }
}
