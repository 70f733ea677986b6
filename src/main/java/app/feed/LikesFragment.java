/*
 * Likes tab. It follows the same flow as the comments tab: banner ad, stored user id, then an
 * asynchronous fetchLiked request whose String reply LikesCallback hands to the static loadLikes.
 * loadLikes turns each details entry into a TextSextet row and shows the rows through a
 * NotificationAdapter. The empty message is used only when parsing fails. The views must be
 * assigned in onCreateView before the reply can arrive.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.ApiFactory;
import app.util.Network;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.welvato.meeyau.R;

import java.util.ArrayList;

import app.adapter.NotificationAdapter;
import app.model.TextSextet;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikesFragment extends Fragment {
    
    public ListView listView;
    public AdView adView;
    public TextView emptyText;
    public NotificationAdapter likesAdapter;

    public SharedPreferences prefs;
    /**
     * Overwritten in onCreateView with the "Udery" preference, which is null if that key was never
     * stored.
     */
    public String userId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.following_fragment, container, false);

        listView = view.findViewById(R.id.listview);
        emptyText = view.findViewById(R.id.noty);
        adView = view.findViewById(R.id.adView);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        prefs = getActivity().getSharedPreferences("Total", Context.MODE_PRIVATE);
        prefs.edit();

        userId = prefs.getString("Udery", null);

        // When offline, a toast is shown and no request is made, so the list and the empty message
        // both stay hidden.
        if (Network.isConnected(getActivity())) {
            String auth_id = userId;
            // build the retrofit service with its converter factory
            Retrofit.Builder builder = ApiFactory.newBuilder("https://api.example/Android/try1/");
            // ScalarsConverterFactory keeps the body as plain text. The JSON is parsed later, by
            // hand, in loadLikes.
            ApiService apiService = builder.addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiService.class);
            apiService.fetchLiked(auth_id).enqueue(new LikesCallback(this));
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_LONG).show();
        }

        // Handle item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

            }
        });

        return view;
    }

    /**
     * If status is not "true", this method changes nothing on screen. Only a JSONException shows
     * the "No likes yet !" text.
     */
    public static void loadLikes(LikesFragment likesFragment, String Responsestring) {
        try {
            JSONObject jsonObj = new JSONObject(Responsestring);
            // A missing status becomes an empty string through optString, which fails the
            // equals("true") test.
            String success = jsonObj.optString("status");
            if (success.equals("true")) {
                ArrayList<TextSextet> contacts = new ArrayList<>();
                // Getting JSON Array node
                JSONArray details = jsonObj.getJSONArray("details");

                // looping through all entries
                for (int i = 0; i < details.length(); i++) {
                    TextSextet contact = new TextSextet();

                    JSONObject c = details.getJSONObject(i);
                    // All six keys are required in every entry, because getString throws on any
                    // missing one. A single bad entry therefore discards the whole list. The name
                    // key is only checked, not kept.
                    String name = c.getString("uid");
                    String email = c.getString("userid");
                    String address = c.getString("dp");
                    c.getString("name");
                    String facebook_id = c.getString("thumb");
                    String broadcast = c.getString("vid");

                    // For example, an entry with uid "3", userid "u2", dp "p.png", thumb "t.jpg"
                    // and vid "9" becomes a row with uid 3, username u2, dp p.png, value t.jpg and
                    // detail 9.
                    contact.dp = address;
                    contact.uid = name;
                    contact.username = email;
                    contact.value = facebook_id;
                    contact.detail = broadcast;

                    // adding contact to contact list
                    contacts.add(contact);
                }

                /*
                 * Updating parsed JSON data into ListView
                 * */
                likesFragment.likesAdapter = new NotificationAdapter(
                        likesFragment.getActivity(), contacts, 0);
                // The adapter is built with 0 as its third argument, where the comments tab passes
                // 1. An empty details array results in an empty list with no message.
                likesFragment.listView.setAdapter(likesFragment.likesAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            likesFragment.emptyText.setVisibility(View.VISIBLE);
            likesFragment.emptyText.setText("No likes yet !");
        }
    }

}
