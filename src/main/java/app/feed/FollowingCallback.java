package app.feed;

import android.util.Log;

import app.api.ApiFactory;

import l.b_2;
import l.d_2;
import l.x;

public class FollowingCallback implements d_2<String> {
    public final FollowingFragment3 fragment;

    public FollowingCallback(FollowingFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2<String> call, x<String> response) {
        String jsonresponse = "";

        if (ApiFactory.checkResponse(response.b, "Responsestring", response)) {
            if (response.b != null){
                Log.i("onSuccess", response.b.toString());
                jsonresponse = response.b.toString();
                FollowingFragment3.parseFollowing(fragment,jsonresponse);

            }else{
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void a(b_2<String> call, Throwable t) {

    }
}
