/*
 * Builds the followers list. onCreateView reads the user key from the "Total" preferences and,
 * when online, fetches the list through app.media.ApiClient with a FollowsCallback.
 * parseFollowingResponse turns each JSON row into a TextSextet, installs a NotificationAdapter in
 * mode 2 and attaches FollowsItemClickListener to the list. The adapter is also kept in a static
 * field shared by every instance, so the click listener can refresh it.
 */
package app.feed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.adapter.NotificationAdapter;
import app.model.TextSextet;
import app.util.Network;

import com.welvato.meeyau.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the saved user's followers, each with a follow-back button.
 */
public class FollowsFragment extends Fragment {

    public SharedPreferences prefs;
    public String userKey;
    public ListView listView;
    /**
     * Static so FollowsItemClickListener can reach it. It holds the adapter from the most recent
     * parse.
     */
    public static NotificationAdapter followingAdapter;
    public TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.following_fragment, container, false);
        listView = view.findViewById(R.id.listview);
        emptyText = view.findViewById(R.id.noty);

        prefs = getActivity().getSharedPreferences("Total", 0);
        userKey = prefs.getString("Udery", null);

        if (Network.isConnected(getActivity())) {
            // This request goes through app.media.ApiClient, not ApiFactory. The key may be null
            // and is sent unchanged.
            app.media.ApiClient.createApi().fetchFollowed(userKey).enqueue(new FollowsCallback(this));
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_LONG).show();
        }

        return view;
    }

    public static void parseFollowingResponse(FollowsFragment holder, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("status").equals("true")) {
                ArrayList<TextSextet> followers = new ArrayList<>();

                JSONArray details = jsonObject.getJSONArray("details");
                for (int i = 0; i < details.length(); i++) {
                    TextSextet follower = new TextSextet();
                    JSONObject c = details.getJSONObject(i);

                    follower.uid = c.getString("uid");
                    follower.username = c.getString("userid");
                    follower.dp = c.getString("dp");
                    // value holds the follow flag and privateAccount the private flag, both kept
                    // as the server's strings.
                    follower.value = c.getString("follow");
                    follower.privateAccount = c.getString("private");
                    followers.add(follower);
                }
                followingAdapter = new NotificationAdapter(holder.getActivity(), followers, 2);
                holder.listView.setAdapter(followingAdapter);
                // The listener is attached only after the static adapter has been assigned, which
                // FollowsItemClickListener relies on.
                holder.listView.setOnItemClickListener(new FollowsItemClickListener(holder));
            }
        } catch (JSONException e) {
            // A missing key in any row drops every row and shows the empty message. A status other
            // than "true" leaves the list as it was.
            e.printStackTrace();
            holder.emptyText.setVisibility(View.VISIBLE);
            holder.emptyText.setText("No Followers Yet !");
        }
    }
}
