/*
 * Retrofit callback for JsonObject replies whose handlers do nothing, so both the response and any
 * failure are ignored.
 */
package app.feed;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EmptyCallback2 implements Callback<JsonObject> {

    @Override
    public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {

    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

    }

}
