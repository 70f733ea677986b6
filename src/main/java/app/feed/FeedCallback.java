package app.feed;

import android.util.Log;

import app.api.ApiFactory;

import l.b_2;
import l.d_2;
import l.x;

public class FeedCallback implements d_2<String> {
    public final FollowingFragment2 target;

    public FeedCallback(FollowingFragment2 fragment) {
        this.target = fragment;
    }

    @Override
    public void a(b_2<String> call, x<String> response) {
        String jsonresponse = "";

        if (ApiFactory.checkResponse(response.b, "Responsestring", response)) {
            if (response.b != null){
                Log.i("onSuccess", response.b.toString());
                jsonresponse = response.b.toString();
                FollowingFragment2.parseFollowing(target,jsonresponse);

            }else{
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void a(b_2<String> call, Throwable t) {

    }
}
