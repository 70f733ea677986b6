/*
 * Receives the reply to the follow update that FollowerAdapter enqueues; neither handler reads the
 * response or the error.
 */
package app.adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowRequestCallback implements Callback<String> {
    public FollowRequestCallback(FollowerAdapter adapter) {
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

    }
}
