package app.feed;

import android.util.Log;

import app.api.ApiFactory;

import com.welvato.meeyau.Search;

import l.b_2;
import l.d_2;
import l.x;

public class SearchCallback implements d_2<String> {
    public final Search search;

    public SearchCallback(Search search){
        this.search = search;
    }

    @Override
    public void a(b_2<String> call, x<String> response) {
        String jsonresponse = "";

        if (ApiFactory.checkResponse(response.b, "Responsestring", response)) {
            if (response.b != null){
                Log.i("onSuccess", response.b.toString());
                jsonresponse = response.b.toString();
                Search.populateResults(search,jsonresponse);

            }else{
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void a(b_2<String> call, Throwable t) {

    }
}
