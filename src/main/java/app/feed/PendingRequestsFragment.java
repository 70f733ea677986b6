/*
 * Shows the pending requests for the key saved in shared preferences as a list, next to a banner
 * ad. onCreateView inflates the views and starts the ad load. It then reads the key and, when the
 * network is up, enqueues an asynchronous Retrofit call. Its RequestsCallback hands the body
 * string to parseRequests. parseRequests turns each entry of the details array into a TextQuadB,
 * puts a new RequestAdapter in the static requestAdapter field and replaces the row click listener
 * with a RequestItemClickListener, which refreshes through that same static field.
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
import app.util.Network;
import app.adapter.RequestAdapter;
import app.model.TextQuadB;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.welvato.meeyau.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingRequestsFragment extends Fragment{

    public SharedPreferences prefs;
    public String userKey;
    public ListView requestList;
    /**
     * Static so RequestItemClickListener can reach it through the class; it stays null until a
     * parse with status true has run, and each such parse replaces it.
     */
    public static RequestAdapter requestAdapter;
    public AdView adView;
    public TextView emptyText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.following_fragment, container, false);
        requestList = view.findViewById(R.id.listview);
        emptyText = view.findViewById(R.id.noty);
        adView = view.findViewById(R.id.adView);

        // Completion of initialization is ignored; the ad request below is issued straight away
        // without waiting for it.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Mode 0 is MODE_PRIVATE. The key is null when none was saved, and it is sent to the
        // server unchanged.
        prefs = getActivity().getSharedPreferences("Total",0);
        SharedPreferences.Editor editor = prefs.edit();
        userKey = prefs.getString("Udery",null);

        // Without a connection no request is made, so the list stays empty and only a toast
        // appears; the empty-text view is not revealed on this path.
        if (Network.isConnected(getActivity())) {
            final String video = userKey;
            Retrofit.Builder builder = ApiFactory.newBuilder("https://www.app-server.example/Android/try1/");
            // The scalars converter makes the call yield the raw body as a String, which
            // parseRequests then parses with org.json.
            final ApiService apiService = builder.addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiService.class);
            Call<String> videoCall = apiService.fetchRequested(video);
            // enqueue returns at once; the list is filled later, after this view has been
            // returned, when RequestsCallback gets the reply.
            videoCall.enqueue(new RequestsCallback(this));
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_LONG).show();
        }

        // A do-nothing listener until data arrives; parseRequests replaces it after a status true
        // reply.
        requestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        return view;
    }

    /**
     * Static and given the fragment explicitly, so RequestsCallback can call it. Only a status
     * equal to the string true fills the list; any other or missing status leaves the list as it
     * was and shows no message.
     */
    public static void parseRequests(PendingRequestsFragment holder, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.optString("status").equals("true")){
                ArrayList<TextQuadB> accounts = new ArrayList();

                // getJSONArray and each getString below throw JSONException when a key is absent,
                // so one malformed entry abandons the whole list and the catch shows the empty
                // message instead.
                JSONArray videos = jsonObject.getJSONArray("details");
                for (int i = 0; i < videos.length(); i++) {
                    TextQuadB tq = new TextQuadB();
                    JSONObject jsonobject = videos.getJSONObject(i);

                    String videoId = jsonobject.getString("uid");
                    String thumbnail = jsonobject.getString("userid");
                    String videoUrl = jsonobject.getString("dp");
                    String resolution = jsonobject.getString("name");
                    String authorId = jsonobject.getString("thumb");

                    // Four fields are kept: dp goes to url, uid to label, userid to hint and thumb
                    // to extra; name must still be present because it is read, but it is not
                    // stored.
                    tq.url = videoUrl;
                    tq.label = videoId;
                    tq.hint = thumbnail;
                    tq.extra = authorId;
                    accounts.add(tq);
                }
                // Each successful parse builds a fresh adapter over a new list, so earlier rows
                // are replaced rather than added to.
                requestAdapter = new RequestAdapter(holder.getActivity(), accounts, 2);
                holder.requestList.setAdapter(requestAdapter);
                holder.requestList.setOnItemClickListener(new RequestItemClickListener(holder));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // This is the only path that reveals the empty-text view; a status true reply with an
            // empty details array shows an empty list and no message.
            holder.emptyText.setVisibility(View.VISIBLE);
            holder.emptyText.setText("No Pending Request !");
        }
    }
}
