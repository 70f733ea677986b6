/*
 * Finishes sign-up for the LoginFragment. A 2xx reply whose JSON has status "true" yields the new
 * uid from the first element of its details array. That uid is written through the fragment's
 * preferences editor, and then the main PlayRecord screen starts in a fresh task.
 */
package app.feed;

import android.content.Intent;
import android.util.Log;

import app.util.ApiFactory;

import com.welvato.meeyau.PlayRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the insertUser reply. The user id it carries is kept as "Udery" in "Total" with "Dream"
 * true, and PlayRecord opens anew, signed in. Failures are dropped.
 */
public class ProfileCreateCallback implements Callback<String> {
    public final LoginFragment fragment;

    public ProfileCreateCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
            if (response.body() != null) {
                Log.i("onSuccess", response.body().toString());
                try {
                    JSONObject obj = new JSONObject(response.body().toString());
                    // optString gives an empty string when status is missing, so such a reply, or
                    // any status other than the text true, is ignored without error.
                    if (obj.optString("status").equals("true")) {
                        JSONArray dataArray = obj.getJSONArray("details");
                        // Only element 0 is read; an empty details array throws JSONException,
                        // caught below, and nothing is stored.
                        String uid = dataArray.getJSONObject(0).getString("uid");
                        fragment.prefsEditor.putString("Udery", uid);
                        fragment.prefsEditor.putBoolean("Dream", true);
                        // commit finishes the write synchronously, so both values are in place
                        // before the new screen starts.
                        fragment.prefsEditor.commit();

                        Intent record = new Intent(fragment.getActivity().getApplicationContext(), PlayRecord.class);
                        // NEW_TASK together with CLEAR_TASK drops the current back stack, so Back
                        // from PlayRecord does not return to the login screen.
                        record.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        record.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        fragment.startActivity(record);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the user stays on the login screen.
                    e.printStackTrace();
                }
            } else {
                Log.i("onEmptyResponse", "Returned empty response");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
    }
}
