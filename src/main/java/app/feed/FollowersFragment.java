/*
 * Shows the saved user's followers in a list. onCreateView reads the user key from the "Total"
 * preferences and, when online, asks the server for followers through FollowingCallback.
 * parseFollowing then turns the JSON reply into FollowingItem rows for a FollowerAdapter. When
 * offline, only a toast appears and the list gets no adapter.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.ApiFactory;
import app.util.Network;

import com.welvato.meeyau.R;

import app.adapter.FollowerAdapter;
import app.model.FollowingItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowersFragment extends Fragment {
    public SharedPreferences session;
    /**
     * Replaced in onCreateView by the stored "Udery" value, which is null if none was saved.
     * parseFollowing copies it into every item.
     */
    public String userId = "";
    public FollowerAdapter adapter;
    public ListView lview;
    public TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.following_fragment, container,
                false);
        lview = view.findViewById(R.id.listview);
        empty = view.findViewById(R.id.noty);

        session = getActivity().getSharedPreferences("Total", 0);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor prefsEditor = session.edit();
        userId = session.getString("Udery", null);

        // Network.isConnected decides whether any request is made at all.
        if (Network.isConnected(getActivity())) {

            Retrofit.Builder builder = ApiFactory.newBuilder("https://www.videoapp.example/Android/try1/");

            ApiService apiService = builder.addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiService.class);

            Call<String> response;

            response = apiService.fetchFollower(userId);
            // The reply arrives later through FollowingCallback, which is given this fragment.
            response.enqueue(new FollowingCallback(this));
        } else {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.internet),
                    Toast.LENGTH_LONG).show();
        }
        return view;
    }


    /**
     * All rows are built before the adapter is set, so one missing key in any row skips the whole
     * list and shows the empty message. A status other than "true" changes nothing. An empty
     * details array sets an empty adapter and does not show the message.
     */
    public static void parseFollowing(FollowersFragment fragment, String response) {
        try {
            JSONObject jobject = new JSONObject(response);
            if (jobject.optString("status").equals("true")) {

                ArrayList<FollowingItem> itm = new ArrayList<FollowingItem>();

                JSONArray Jarray = jobject.getJSONArray("details");

                for (int i = 0; i < Jarray.length(); i++) {

                    FollowingItem detail = new FollowingItem();

                    JSONObject Jasondata = Jarray.getJSONObject(i);

                    String user = Jasondata.getString("uid");
                    String uname = Jasondata.getString("userid");
                    String dp = Jasondata.getString("dp");
                    String name = Jasondata.getString("name");
                    String follow = Jasondata.getString("follow");
                    String privateAcc = Jasondata.getString("private");

                    detail.dp = dp;
                    detail.uid = user;
                    detail.name = name;
                    detail.username = uname;
                    detail.follow = follow;
                    // Each item carries the viewer's own key alongside the follower's uid.
                    detail.currentUser = fragment.userId;
                    detail.privateAccount = privateAcc;

                    itm.add(detail);
                }
                // FollowerAdapter is built in mode 0, and each successful parse replaces any
                // earlier adapter.
                fragment.adapter = new FollowerAdapter(fragment.getActivity(), itm, 0);
                fragment.lview.setAdapter(fragment.adapter);

            }
        } catch (JSONException e) {

            e.printStackTrace();

            fragment.empty.setVisibility(View.VISIBLE);
            fragment.empty.setText("No Follower Yet !");

        }

    }

}
