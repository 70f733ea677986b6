/*
 * Builds the profile screen: header counts, picture and description, plus a grid that switches
 * between the user's own posts and the posts they liked. onCreateView binds the views, clears the
 * self and liked rows in TrendDatabase and the two in-memory lists, then starts two independent
 * Retrofit calls. ProfileCallback and LikedCallback pass the body strings to parseProfileResponse
 * and parseLikedResponse. Each parser adds a TextPairB per row to myPosts or likedPosts and writes
 * a cache row tagged self or liked. The tab listeners rebuild the grid from whichever list is
 * already in memory and make no request themselves.
 */
package app.feed;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.ApiFactory;
import app.adapter.ProfileVideoAdapter;
import app.model.TextPairB;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;
import com.squareup.picasso.Picasso;

import com.welvato.meeyau.EditProfile;
import com.welvato.meeyau.Following;
import com.welvato.meeyau.PortrateActivity;
import com.welvato.meeyau.R;
import com.welvato.meeyau.Setting;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment{

    /**
     * Inner, non-static so ProfileFragment.this is in reach; the body is logged and parsed only
     * when ApiFactory.checkResponse passes and the body is non-null. onFailure does nothing, so a
     * failed call leaves the header and grid as they were.
     */
    class ProfileCallback implements Callback<String>{
        /**
         * Holds the last body this instance received; fetchOwnPosts creates a new callback per
         * call, so no two requests share it.
         */
        String Responsestring;
        @Override
        public void onResponse(Call<String> call, Response<String> response) {

            if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
                if (response.body() != null) {
                    Responsestring = response.body().toString();
                    Log.i("onSuccess", Responsestring);
                    Responsestring = response.body().toString();
                    parseProfileResponse(ProfileFragment.this, Responsestring);
                } else {
                    Log.i("onEmptyResponse", "Returned empty response");
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable th) {
        }
    }

    /**
     * Same flow as ProfileCallback but hands the body to parseLikedResponse; this class creates it
     * only through fetchLikedPosts, which it calls only from onCreateView.
     */
    class LikedCallback implements Callback<String>{
        String Responsestring;
        @Override
        public void onResponse(Call<String> call, Response<String> response) {

            if (ApiFactory.checkResponse(response.body(), "Responsestring", response)) {
                if (response.body() != null) {
                    Responsestring = response.body().toString();
                    Log.i("onSuccess", Responsestring);
                    Responsestring = response.body().toString();
                    parseLikedResponse(ProfileFragment.this, Responsestring);
                } else {
                    Log.i("onEmptyResponse", "Returned empty response");
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable th) {
        }
    }
    class SettingsClickListener implements android.view.View.OnClickListener {
        SettingsClickListener() {
        }

        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Setting.class);
            startActivity(intent);
        }
    }
    /**
     * Swaps the highlight colors so this tab reads as selected. With posts in memory, a new
     * adapter over myPosts in mode 0, the mode parseProfileResponse uses, goes into the grid. With
     * none, the make-post prompt and the post button appear; the early return keeps the populated
     * case out of that branch.
     */
    class MyPostsTabClickListener implements android.view.View.OnClickListener {
        MyPostsTabClickListener() {
        }

        public void onClick(View view) {
            likedPostsTab.setBackgroundColor(ProfileFragment.this.getResources().getColor(R.color.lightblack));
            myPostsTab.setBackgroundColor(ProfileFragment.this.getResources().getColor(R.color.black));
            // Clearing the adapter first keeps the liked list off screen when the empty branch
            // below installs no adapter.
            gridView.setAdapter(null);
            if(myPosts.size() > 0) {
                gridAdapter = new ProfileVideoAdapter(getActivity(), myPosts, 0);
                emptyText.setVisibility(View.GONE);
                gridView.setAdapter(gridAdapter);
                gridAdapter.notifyDataSetChanged();
                postButton.setVisibility(View.GONE);
                return;
            }
            emptyText.setText(getResources().getString(R.string.makepost));
            emptyText.setVisibility(View.VISIBLE);
            postButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Mirrors the own-posts tab using likedPosts and adapter mode 3, but hides the post button
     * whether or not liked posts exist.
     */
    class LikedTabClickListener implements android.view.View.OnClickListener {
        LikedTabClickListener() {
        }

        public void onClick(View view) {
            gridView.setAdapter(null);
            if(likedPosts.size() > 0) {
                gridAdapter = new ProfileVideoAdapter(getActivity(), likedPosts, 3);
                gridView.setAdapter(gridAdapter);
                gridAdapter.notifyDataSetChanged();
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setText(getResources().getString(R.string.likepost));
                emptyText.setVisibility(View.VISIBLE);
            }
            postButton.setVisibility(View.GONE);
            myPostsTab.setBackgroundColor(ProfileFragment.this.getResources().getColor(R.color.lightblack));
            likedPostsTab.setBackgroundColor(ProfileFragment.this.getResources().getColor(R.color.black));
        }
    }
    /**
     * Following and followers open the same screen with the same extra. userName stays null until
     * the own-posts response has been parsed.
     */
    class FollowingClickListener implements android.view.View.OnClickListener {
        FollowingClickListener() {
        }

        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Following.class);
            intent.putExtra("name", userName);
            startActivity(intent);
        }
    }
    class FollowersClickListener implements android.view.View.OnClickListener {
        FollowersClickListener() {
        }

        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Following.class);
            intent.putExtra("name", userName);
            startActivity(intent);
        }
    }
    /**
     * Opened from the post button, which this class shows only while the own-posts list is empty.
     */
    class PostClickListener implements android.view.View.OnClickListener {
        PostClickListener() {
        }

        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), PortrateActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The profile's likes, which every row of the own-posts response carries; 0 when there are no
     * rows.
     */
    public int totalLikes = 0;
    public String userName;
    /**
     * Filled from the own-posts rows; the share text reads it, and it is still null if sharing
     * happens before that reply has been parsed.
     */
    public String userId;
    public String userKey;
    public ImageView profileImage;
    public TextView followingCount;
    public TextView followersCount;
    public TextView likesCount;
    public TextView titleText;
    public TextView usernameText;
    public TextView descriptionText;
    public Button editProfileButton;
    public GridView gridView;
    public LinearLayout followingLayout;
    public LinearLayout followersLayout;
    public LinearLayout myPostsTab;
    public LinearLayout likedPostsTab;
    public SharedPreferences prefs;
    public ProfileVideoAdapter gridAdapter;
    /**
     * The TrendDatabase instance obtained in onCreateView; both parsers and onResume use it, so it
     * must be set there before any reply arrives.
     */
    public TrendDatabase videoStore;
    public TextView emptyText;
    public ImageView infoButton;
    public Button postButton;
    public Button shareButton;

    /**
     * parseProfileResponse adds to this list without clearing it, so every path that refetches
     * clears it first.
     */
    public ArrayList<TextPairB> myPosts = new ArrayList();
    public ArrayList<TextPairB> likedPosts = new ArrayList();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_profile, container, false);

        titleText = view.findViewById(R.id.toolbar_title);
        profileImage = view.findViewById(R.id.dp);
        followingCount = view.findViewById(R.id.following);
        followersCount = view.findViewById(R.id.followers);
        likesCount = view.findViewById(R.id.likes);
        usernameText = view.findViewById(R.id.username);
        descriptionText = view.findViewById(R.id.description);
        editProfileButton = view.findViewById(R.id.edit_profile);
        gridView = view.findViewById(R.id.grid_view);
        followingLayout = view.findViewById(R.id.follows);
        followersLayout = view.findViewById(R.id.follows2);
        myPostsTab = view.findViewById(R.id.yours);
        likedPostsTab = view.findViewById(R.id.likedy);
        emptyText = view.findViewById(R.id.noty);
        shareButton = view.findViewById(R.id.share);
        infoButton = view.findViewById(R.id.info);
        postButton = view.findViewById(R.id.post);

        // Reset the shared screen flag
        ScreenState.active = false;

        titleText.setText("Me");

        // Go to EditProfile
        editProfileButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), EditProfile.class);
            ProfileFragment.this.startActivity(intent);
        });

        // Read the saved user key
        prefs = getActivity().getSharedPreferences("Total",0);
        SharedPreferences.Editor editor = prefs.edit();
        userKey = prefs.getString("Udery",null);

        // Build an API client with one API and its implied scopes added
        GoogleApiClient.Builder clientBuilder;
        clientBuilder = new GoogleApiClient.Builder(ProfileFragment.this.getActivity().getApplicationContext());
        Api api = Auth.GOOGLE_SIGN_IN_API;
        Preconditions.checkNotNull(api, "Api must not be null");
        clientBuilder.apis.put(api, null);
        List<String> scopes = api.clientBuilder.getImpliedScopes(null);
        clientBuilder.impliedScopes.addAll(scopes);
        clientBuilder.scopes.addAll(scopes);
        clientBuilder.build();

        // Store to use within app
        videoStore = TrendDatabase.getInstance(getActivity().getApplicationContext());
        // True when no own-post rows are cached; otherwise they are deleted so the fresh reply's
        // rows do not sit beside stale ones.
        boolean videoCounts = videoStore.isMakabusaEmpty("self");

        // Clear the cached own videos when the store is not empty
        if (!videoCounts) {
            videoStore.deleteMakabusa("self");
        }

        // fetch latest data frmo online upon creation of this fragment, into emptied lists
        myPosts.clear();
        likedPosts.clear();
        // userKey is sent as is, even when null. The reply arrives asynchronously, after this
        // method has returned the view.
        fetchOwnPosts(userKey);

        // fetch liked data from online, in place of the cached liked rows
        videoStore.deleteMakabusa("liked");
        // Liked rows are deleted without the emptiness check used for the self rows. The two
        // requests can finish in either order, and both parsers set emptyText and postButton, so
        // whichever finishes last decides what those show.
        fetchLikedPosts(userKey);

        infoButton.setOnClickListener(new SettingsClickListener());
        followingLayout.setOnClickListener(new FollowingClickListener());
        followersLayout.setOnClickListener(new FollowersClickListener());
        postButton.setOnClickListener(new PostClickListener());
        myPostsTab.setOnClickListener(new MyPostsTabClickListener());
        likedPostsTab.setOnClickListener(new LikedTabClickListener());
        // The shared text adds this app's package name and then userId to the fixed greeting, and
        // is offered as plain text through a chooser.
        shareButton.setOnClickListener(view1 ->
                ProfileFragment.this.startActivity(Intent.createChooser(new Intent().
                        setAction(Intent.ACTION_SEND).setType("text/plain").
                        putExtra(Intent.EXTRA_TEXT, ApiFactory.buildUrl("\nHello I am on MEEYAU\n\nJoin MEEYAU and lets make some entertainment videos together !\n\nhttp://play.google.com/store/apps/details?id=").append(ProfileFragment.this.getActivity().getPackageName()).append(" \n\nMy profile : ").append(userId).toString()), "Share via")));

        return view;
    }

    /**
     * Refetches own posts only when a key exists and the list already has items, which leaves the
     * first load to onCreateView. The list and the cached rows are cleared first because the
     * parser appends.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(userKey != null) {
            if(myPosts.size() >= 1) {
                myPosts.clear();
                myPosts.removeAll(myPosts);
                videoStore.deleteMakabusa("self");
                fetchOwnPosts(userKey);
            }
        }
    }

    /**
     * Builds a new Retrofit client on each call and enqueues fetchWholeUser; nothing is returned,
     * and the result reaches the fragment only through ProfileCallback.
     */
    public final void fetchOwnPosts(final String userKey){
        Retrofit.Builder builder = ApiFactory.newBuilder("https://www.app-server.example/Android/try1/");
        final ApiService apiService = builder.addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiService.class);
        Call<String> videoCall = apiService.fetchWholeUser(userKey);
        videoCall.enqueue(new ProfileCallback());
    }

    /**
     * Fills the header from the own-posts rows and rebuilds the grid. Only status true is handled;
     * any other status changes nothing, not even the empty prompt.
     */
    public static void parseProfileResponse(ProfileFragment fragment, String Responsestring) {

        // A reply that arrives after the fragment has left its screen has no views to fill.
        if (!fragment.isAdded()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(Responsestring);
            String status = jsonObject.optString("status");
            if (status.equals("true")){
                JSONArray videos = jsonObject.getJSONArray("details");
                // Every row repeats the profile's likes. An empty details array shows 0.
                fragment.totalLikes = 0;
                for (int i = 0; i < videos.length(); i++) {
                    TextPairB tp = new TextPairB();

                    JSONObject jsonobject = videos.getJSONObject(i);

                    String videoId = jsonobject.getString("vid");
                    String thumbnail = jsonobject.getString("thumb");
                    String videoUrl = jsonobject.getString("view");
                    String resolution = jsonobject.getString("res");
                    String authorId = jsonobject.getString("ares");
                    String tag = jsonobject.getString("tag");
                    String descri = jsonobject.getString("desci");
                    // parseInt throws NumberFormatException on a non-numeric value; the catch
                    // below handles only JSONException, so such a value is not caught in this
                    // method.
                    int videoLikes = Integer.parseInt(jsonobject.getString("vlikes"));
                    int comments = Integer.parseInt(jsonobject.getString("cmnts"));
                    int dartLike = Integer.parseInt(jsonobject.getString("liked"));


                    String name = jsonobject.getString("name");
                    // Every row overwrites userName, userId and the header views, so with several
                    // rows the last row's values are the ones left on screen.
                    fragment.userName = name;
                    String dp = jsonobject.getString("dp");
                    int following = Integer.parseInt(jsonobject.getString("following"));
                    int follower = Integer.parseInt(jsonobject.getString("follower"));
                    int likes = Integer.parseInt(jsonobject.getString("likes"));
                    String descc = jsonobject.getString("descri");
                    fragment.userId = jsonobject.getString("userid");


                    jsonobject.getString("vid");
                    // Only thumb and view reach the grid item; the other fields go only to the
                    // cache row below.
                    tp.thumb = jsonobject.getString("thumb");
                    tp.views = jsonobject.getString("view");
                    jsonobject.getString("res");

                    fragment.titleText.setText(fragment.userName);
                    fragment.followersCount.setText(String.valueOf(follower));
                    fragment.followingCount.setText(String.valueOf(following));
                    fragment.totalLikes = likes;
                    fragment.descriptionText.setText(descc);
                    fragment.usernameText.setText("@" + fragment.userId);

                    // The picture address is the server's dp folder plus the file name from the
                    // row; Picasso loads it asynchronously with no callback.
                    String image = "https://www.app-server.example/Android/try1/dp/" + dp;

                    Picasso.with(fragment.getActivity()).load(image).into(fragment.profileImage, null);

                    // Tagged self so onCreateView and onResume can delete exactly these rows
                    // before a refetch.
                    fragment.videoStore.insertMakabusa(name, dp, descc, fragment.userId, following,
                            follower, likes, videoId, thumbnail, videoUrl, resolution, authorId,
                            tag, descri, videoLikes, comments, dartLike, 0,"self");

                    fragment.myPosts.add(tp);

                    // Hidden on each row, so any reply with at least one row clears a prompt that
                    // a tab tap or an earlier empty reply had shown.
                    fragment.emptyText.setVisibility(View.GONE);
                    fragment.postButton.setVisibility(View.GONE);
                }

                fragment.likesCount.setText(String.valueOf(fragment.totalLikes));

                // The grid is switched to myPosts on every status true reply, even when the liked
                // tab was the one selected, so a refetch from onResume brings back the own-posts
                // view.
                fragment.gridAdapter = new ProfileVideoAdapter(fragment.getActivity(), fragment.myPosts, 0);

                fragment.gridView.setAdapter(fragment.gridAdapter);

                // Checked after the loop, so a status true reply with no rows is the only case in
                // which this parser shows the make-post prompt.
                if (fragment.myPosts.size() < 1) {
                    fragment.emptyText.setText(fragment.getResources().getString(R.string.makepost));
                    fragment.emptyText.setVisibility(View.VISIBLE);
                    fragment.postButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // A malformed row ends the loop before the grid is rebuilt, though rows read before it
            // are already in myPosts and the cache.
            e.printStackTrace();
        }
    }

    /**
     * Same client setup as fetchOwnPosts, but enqueues fetchWholeUserLiked with a LikedCallback.
     */
    public final void fetchLikedPosts(final String userKey){
        Retrofit.Builder builder = ApiFactory.newBuilder("https://www.app-server.example/Android/try1/");
        final ApiService apiService = builder.addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiService.class);
        Call<String> videoCall = apiService.fetchWholeUserLiked(userKey);
        videoCall.enqueue(new LikedCallback());
    }

    /**
     * Unlike the own-posts parser, it leaves the header and the grid alone; likedPosts is shown
     * only when the liked tab is tapped. It adds to likedPosts, which onCreateView clears
     * beforehand.
     */
    public static void parseLikedResponse(ProfileFragment fragment, String Responsestring) {

        try {
            JSONObject jsonObject = new JSONObject(Responsestring);
            String status = jsonObject.optString("status");
            if (status.equals("true")){
                JSONArray videos = jsonObject.getJSONArray("details");

                for (int i = 0; i < videos.length(); i++) {
                    TextPairB tp = new TextPairB();

                    JSONObject jsonobject = videos.getJSONObject(i);

                    String videoId = jsonobject.getString("vid");
                    String thumbnail = jsonobject.getString("thumb");
                    String videoUrl = jsonobject.getString("view");
                    String resolution = jsonobject.getString("res");
                    String authorId = jsonobject.getString("ares");
                    String tag = jsonobject.getString("tag");
                    String descri = jsonobject.getString("desci");
                    int videoLikes = Integer.parseInt(jsonobject.getString("vlikes"));
                    int comments = Integer.parseInt(jsonobject.getString("cmnts"));
                    int dartLike = Integer.parseInt(jsonobject.getString("liked"));


                    String name = jsonobject.getString("name");
                    String dp = jsonobject.getString("dp");
                    int following = Integer.parseInt(jsonobject.getString("following"));
                    int follower = Integer.parseInt(jsonobject.getString("follower"));
                    int likes = Integer.parseInt(jsonobject.getString("likes"));
                    String descc = jsonobject.getString("descri");
                    // A local variable, so each liked row's profile fields go only to the cache
                    // and never into the fragment's own userId or header.
                    String userId = jsonobject.getString("userid");


                    jsonobject.getString("vid");
                    tp.thumb = jsonobject.getString("thumb");
                    tp.views = jsonobject.getString("view");
                    jsonobject.getString("res");

                    // Tagged liked so onCreateView can delete just these rows before the next
                    // fetch.
                    fragment.videoStore.insertMakabusa(name, dp, descc, userId, following,
                            follower, likes, videoId, thumbnail, videoUrl, resolution, authorId,
                            tag, descri, videoLikes, comments, dartLike, 0, "liked");

                    fragment.likedPosts.add(tp);

                    fragment.emptyText.setVisibility(View.GONE);
                    fragment.postButton.setVisibility(View.GONE);
                }
            }else {
                // A status other than true shows this fixed prompt, while status true with no rows
                // leaves emptyText as it was.
                fragment.emptyText.setText("Like someones video !");
                fragment.emptyText.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A malformed row stops the loop, leaving earlier rows in likedPosts and the cache.
            e.printStackTrace();
        }
    }
}
