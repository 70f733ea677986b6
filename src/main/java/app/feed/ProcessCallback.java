/*
 * A Retrofit callback for a video insert request. It logs the body through
 * ApiFactory.checkResponse and logs it again under onSuccess when the status is 2xx and the body
 * is non-null.
 */
package app.feed;

import android.util.Log;

import app.util.ApiFactory;

import com.welvato.meeyau.FinalProcess;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks and logs the insertVideo reply. Failures are ignored.
 */
public class ProcessCallback implements Callback<String> {
    public final FinalProcess process;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The body is logged under Responsestring whatever the status; only a 2xx status reaches
        // the null check.
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null) {
                Log.i("onSuccess", response.body().toString());
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
    }

    public ProcessCallback(FinalProcess process) {
        this.process = process;
    }
}
