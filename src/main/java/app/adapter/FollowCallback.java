/*
 * Retrofit callback for follow-status requests enqueued by the following list; it keeps no state
 * and acts on neither success nor failure.
 */
package app.adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowCallback implements Callback<String> {
    public FollowCallback(FollowingAdapter adapter) {
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

    }
}
