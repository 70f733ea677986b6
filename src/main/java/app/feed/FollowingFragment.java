/*
 * Shows the accounts the saved user follows. onCreateView reads the user key from the "Total"
 * preferences and, when online, requests the list through FeedCallback. parseFollowing maps each
 * returned account into a TextSextetB and installs a FollowingAdapter. A parse error shows "Not
 * Following Yet !" in the empty-text view instead.
 */
package app.feed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.ApiFactory;
import app.adapter.FollowingAdapter;
import app.model.TextSextetB;
import app.util.Network;

import com.welvato.meeyau.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "" default is overwritten in onCreateView by the stored key, which can be null.
 */
public class FollowingFragment extends Fragment {
    public String userKey = "";
    /**
     * Replaced by a new FollowingAdapter on every successful parse.
     */
    public FollowingAdapter followingAdapter;
    public TextView emptyText;
    public ListView followingList;
    public SharedPreferences prefs;

    /**
     * Builds the whole list before setting the adapter, so a missing key in any row drops every
     * row and shows the empty message instead. A status other than "true" leaves the list
     * unchanged.
     */
    public static void parseFollowing(FollowingFragment following, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("status").equals("true")) {
                ArrayList<TextSextetB> accounts = new ArrayList();

                // details must be an array. A missing or non-array value throws here and shows the
                // empty message.
                JSONArray videos = jsonObject.getJSONArray("details");

                for (int i = 0; i < videos.length(); i++) {
                    TextSextetB item = new TextSextetB();
                    JSONObject jsonobject = videos.getJSONObject(i);

                   // Every key must be present in every row, or getString throws JSONException.
                   String uid = jsonobject.getString("uid");
                    String userId = jsonobject.getString("userid");
                    String dp = jsonobject.getString("dp");
                    String name = jsonobject.getString("name");
                    String priivacy = jsonobject.getString("private");

                    // TextSextetB's fields take other names here: message holds the picture, id
                    // the uid, note the display name, code the userid and target the private flag.
                    item.message = dp;
                    item.id = uid;
                    item.note = name;
                    item.code = userId;
                    item.target = priivacy;
                    // Every item starts with follow state "0" (following).
                    item.source = "0";
                    accounts.add(item);
                }
                following.followingAdapter = new FollowingAdapter(following.getActivity(), accounts, 0);
                following.followingList.setAdapter(following.followingAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            following.emptyText.setVisibility(View.VISIBLE);
            following.emptyText.setText("Not Following Yet !");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.following_fragment, container, false);
        followingList = view.findViewById(R.id.listview);
        emptyText = view.findViewById(R.id.noty);

        // Preferences are read each time the view is created, so a key saved later is used the
        // next time the view is built.
        prefs = getActivity().getSharedPreferences("Total",0);
        SharedPreferences.Editor editor = prefs.edit();
        userKey = prefs.getString("Udery",null);

        // Without connectivity only a toast is shown and no adapter is ever set.
        if (Network.isConnected(getActivity())) {
            // The key may be null and is sent unchanged.
            final String video = userKey ;
            Retrofit.Builder builder = ApiFactory.newBuilder("https://www.app-server.example/Android/try1/");
            final ApiService apiService = builder.addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiService.class);
            Call<String> videoCall = apiService.fetchFollowing(video);
            // The reply arrives later through FeedCallback, which is given this fragment. Nothing
            // here waits for it, so the view is returned with no adapter set.
            videoCall.enqueue(new FeedCallback(this));
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_LONG).show();
        }

        // Placeholder listener; item clicks do nothing here.
        followingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            }
        });

        return view;
    }
}
