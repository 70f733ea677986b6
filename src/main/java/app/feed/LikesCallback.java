package app.feed;

import android.util.Log;

import c.a.a.a.a_2;

import l.Call;
import l.Callback;
import l.Response;

public class LikesCallback implements Callback<String> {
    public final LikesFragment owner;

    public LikesCallback(LikesFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResponse(final Call<String> call, final Response<String> response) {
        if (a_2.a(response.b, "Responsestring"
                , response)) {
            if (response.b != null) {
                Log.i("onSuccess", response.b.toString());
                String jsonResponse = response.b.toString();
                LikesFragment.loadLikes(owner, jsonResponse);
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }

}
