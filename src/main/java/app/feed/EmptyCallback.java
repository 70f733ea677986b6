/*
 * Retrofit String callback whose success and failure handlers both do nothing, so the call's
 * result is dropped.
 */
package app.feed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmptyCallback implements Callback<String> {
    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
    }

    public EmptyCallback(VideoFeedFragment streamReader) {
    }
}
