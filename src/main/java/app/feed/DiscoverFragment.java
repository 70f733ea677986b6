/*
 * Search tab with a grid of the most-liked videos. onCreateView clears the "discover" rows in
 * TrendDatabase, requests the list through ApiService with DiscoverCallback, and wires the search
 * button to open Search. parseDiscover then stores each returned video under "discover". It gives
 * the grid a VideoAdapter in mode 2 with one thumbnail per stored row, in the same order.
 */
package app.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.adapter.VideoAdapter;
import app.model.TextPair;
import app.util.ApiFactory;

import com.welvato.meeyau.R;
import com.welvato.meeyau.Search;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Search tab. The field opens Search with the typed text; the grid shows the most-liked videos,
 * cached under "discover" so that VideoView (mode 2) plays them from the tapped one.
 */
public class DiscoverFragment extends Fragment {

    /**
     * Receives the most-liked response. A null body is only logged and failures are dropped.
     */
    class DiscoverCallback implements Callback<String> {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // The body is inspected only when ApiFactory.checkResponse accepts it.
            if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
                if (response.body() != null) {
                    Log.i("onSuccess", response.body().toString());
                    parseDiscover(DiscoverFragment.this, response.body().toString());
                } else {
                    Log.i("onEmptyResponse", "Returned empty response");
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable th) {
        }
    }

    public EditText searchInput;
    public Button searchButton;
    public GridView gridView;
    public VideoAdapter gridAdapter;
    /**
     * The shared TrendDatabase instance from getInstance, opened with the application context.
     */
    public TrendDatabase videoStore;
    public SharedPreferences prefs;
    /**
     * The stored "Udery" key, null if none was saved; it is sent unchanged to fetchTop50Liked.
     */
    public String userKey;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover, container, false);
        searchInput = view.findViewById(R.id.search_text);
        searchButton = view.findViewById(R.id.search_button);
        gridView = view.findViewById(R.id.grid_view);

        prefs = getActivity().getSharedPreferences("Total", 0);
        userKey = prefs.getString("Udery", null);

        // The grid's positions index the cached rows, so the old rows go first.
        videoStore = TrendDatabase.getInstance(getActivity().getApplicationContext());
        videoStore.deleteTrend("discover");

        ApiService apiService = ApiFactory.newBuilder("https://www.app-server.example/Android/try1/")
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiService.class);
        // The reply arrives later, and until then the grid has no adapter.
        apiService.fetchTop50Liked(userKey).enqueue(new DiscoverCallback());

        // Empty text still opens Search, which then asks for keywords.
        searchButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), Search.class);
            intent.putExtra("search", searchInput.getText().toString());
            startActivity(intent);
        });

        return view;
    }

    /**
     * Rows are read like the trending rows and cached under "discover"; the grid shows them in the
     * same order.
     */
    public static void parseDiscover(DiscoverFragment fragment, String response) {
        try {
            JSONObject jsonData = new JSONObject(response);
            // Any other status, including a missing one, leaves the "discover" rows cleared and
            // the grid empty.
            if (jsonData.optString("status").equals("true")) {
                ArrayList<TextPair> videos = new ArrayList<>();

                JSONArray rows = jsonData.getJSONArray("details");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject obj = rows.getJSONObject(i);

                    // Every key must be present, or getString and getInt throw JSONException,
                    // which the catch below only prints.
                    String videoId = obj.getString("vid");
                    String video = obj.getString("res");
                    String audio = obj.getString("ares");
                    String tag = obj.getString("tag");
                    String description = obj.getString("descri");
                    int likeCount = obj.getInt("likes");
                    int commentCount = obj.getInt("comments");
                    String profilePic = obj.getString("dp");
                    String userId = obj.getString("userid");
                    String ownerId = obj.getString("uid");
                    // liked arrives as a string and must hold an integer. A NumberFormatException
                    // is not a JSONException, so the catch below does not handle it.
                    int liked = Integer.parseInt(obj.getString("liked"));
                    String views = obj.getString("view");

                    // Rows are inserted as they are read. A bad row after good ones therefore
                    // leaves the earlier rows cached while the grid gets no adapter.
                    fragment.videoStore.insertTrend(videoId, description, likeCount, video,
                            audio, " ", tag, profilePic, commentCount, userId,
                            ownerId, views, liked, "discover");

                    TextPair tp = new TextPair();
                    // thumb is read only for the grid and is not passed to the database.
                    tp.thumb = obj.getString("thumb");
                    tp.views = views;
                    videos.add(tp);
                }

                // The adapter is built only after every row has parsed, and each reply replaces
                // the previous adapter.
                fragment.gridAdapter = new VideoAdapter(fragment.getActivity(), videos, 2);
                fragment.gridView.setAdapter(fragment.gridAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
