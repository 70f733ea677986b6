/*
 * Shows another user's profile. onCreate binds the views, clears locally stored "other" rows and
 * requests the profile named by the "User" extra; ProfileCallback handles the response.
 * populateProfile fills the header, follow button, local database and video grid from that JSON
 * text. The follow button and populateProfile share followState and privateState. Judging by the
 * labels populateProfile sets, followState 0 shows Following, 1 Requested and 2 Follow. Each press
 * moves the button to a new state locally and reports it through app.feed.ApiClient.
 */
package com.welvato.meeyau;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ApiFactory;
import app.feed.ApiClient;
import app.feed.ApiService;
import app.feed.ProfileCallback;
import app.feed.TrendDatabase;
import app.adapter.ProfileVideoAdapter;
import app.model.TextPairB;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile extends AppCompatActivity {

    public ImageView dpView;
    public ImageView backView;
    public GridView gridView;
    public TextView followingView, followersView, likesView;
    /**
     * populateProfile writes followState and privateState and the follow button reads them; the
     * constructor starts both at 0.
     */
    public int followState, totalLikes;
    public TextView usernameView, descView;
    public TextView privateView;
    public Button followButton;
    public SharedPreferences prefs;
    public String storedKey;
    public GridView videoGrid;
    public TextView titleView;
    public ProfileVideoAdapter gridAdapter;
    public Button shareButton;
    /**
     * userId is the profile to fetch, taken from the intent. ownerId is the response's "userid",
     * empty until the response arrives, and is used in the share text and the username label.
     */
    public String userId = "", ownerId = "";
    public TrendDatabase profileDb;
    public String privateFlag;
    public int privateState;

    public Profile() {
        followState = 0;
        totalLikes = 0;
        privateState = 0;
        app.media.ApiClient.createApi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile2);
        getSupportActionBar().hide();
        gridView = (GridView) findViewById(R.id.grid_view);
        dpView = (ImageView) findViewById(R.id.dp);
        followingView = (TextView) findViewById(R.id.following);
        followersView = (TextView) findViewById(R.id.followers);
        likesView = (TextView) findViewById(R.id.likes);
        usernameView = (TextView) findViewById(R.id.username);
        descView = (TextView) findViewById(R.id.desc);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        followButton = (Button) findViewById(R.id.follow);
        // gridView and videoGrid both refer to the same grid_view; only videoGrid is given an
        // adapter.
        videoGrid = (GridView) findViewById(R.id.grid_view);
        shareButton = (Button) findViewById(R.id.share);
        privateView = (TextView) findViewById(R.id.privatey);
        backView = (ImageView) findViewById(R.id.backy);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("User");
        }

        prefs = getSharedPreferences("Total", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Read from the "Total" preference file; it is null if absent and is passed as it is to
        // every request.
        storedKey = prefs.getString("Udery", null);

        profileDb = TrendDatabase.getInstance(getApplicationContext());

        // populateProfile inserts its rows with this same "other" tag, so this clearing runs
        // before each new fill.
        profileDb.deleteMakabusa("other");

        // With no extras, userId stays empty and no request is made, so the views keep their
        // layout defaults.
        if (!"".equals(userId)) {
            Retrofit.Builder builder = ApiFactory.newBuilder("https://api.example/Android/try1/");
            // The scalars converter delivers the response body as a plain String.
            ApiService service = builder.addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiService.class);

            service.fetchWholeOther(userId, storedKey).enqueue(new ProfileCallback(this));


        }

        // Cycles the follow state; private profiles go through a follow request first
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a private profile, a press from Following (0) or Requested (1) goes to Follow
                // (2) without a follow request, and a press from Follow goes to Requested (1) and
                // sends requestFollow with "1".
                if (privateState == 1) {
                    if (followState == 1 || followState == 0) {
                        followButton.setBackgroundResource(R.drawable.rounded_endge_right_orange);
                        followButton.setText(getResources().getText(R.string.follow));
                        followState = 2;
                    } else if (followState == 2) {
                        followButton.setBackgroundResource(R.drawable.rounded_endge_right_orange);
                        followButton.setText(getResources().getText(R.string.requested));
                        followState = 1;
                        ApiClient.requestFollow(storedKey, userId, followState + "");
                    }
                } else {
                    // On a public profile, a press from Follow (2) goes straight to Following (0)
                    // and sends requestFollow with "0"; a press from any other state returns to
                    // Follow (2).
                    if (followState == 2) {
                        followButton.setBackgroundResource(R.drawable.rounded_endge_right_blue);
                        followButton.setText(getResources().getText(R.string.following));
                        followState = 0;
                        ApiClient.requestFollow(storedKey, userId, followState + "");
                    } else {
                        followButton.setBackgroundResource(R.drawable.rounded_endge_right_orange);
                        followButton.setText(getResources().getText(R.string.follow));
                        followState = 2;
                    }
                }

                // Every press sends the new state here, whichever branch ran. For example, a
                // public profile at 2 sends "0" twice, once through each call.
                ApiClient.requestFollowState(storedKey, userId, followState + "");
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                // ownerId is empty until the profile response has been handled, so a share made
                // before then leaves it out.
                share.putExtra(Intent.EXTRA_TEXT, "\nHello I am on MEEYAU\n\nJoin MEEYAU and lets make some entertainment videos together !\n\n" + "http://play.google.com/store/apps/details?id=" + getPackageName() + " \n\nCheck this profile : " + ownerId);
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Takes the activity and the raw response text, and does nothing unless "status" is the string
     * "true" (optString gives "" when the key is missing). Each element of "details" is one video
     * but also repeats the owner's name, counts, follow and private fields. The header views,
     * followState and privateState therefore end up holding the values from the last element.
     */
    public static void populateProfile(Profile profile, String s) {
        try {
            JSONObject obj = new JSONObject(s);
            if (obj.optString("status").equals("true")) {
                ArrayList<TextPairB> images = new ArrayList<>();
                JSONArray dataArray = obj.getJSONArray("details");
                // totalLikes is not summed: each element overwrites it with its "likes" value.
                // With an empty array it stays 0, and the grid gets an empty list.
                profile.totalLikes = 0;
                for (int i = 0; i < dataArray.length(); i++) {
                    TextPairB imageObj = new TextPairB();
                    JSONObject dataobj = dataArray.getJSONObject(i);
                    String vid = dataobj.getString("vid");
                    String thumb = dataobj.getString("thumb");
                    String view = dataobj.getString("view");
                    String res = dataobj.getString("res");
                    String ares = dataobj.getString("ares");
                    String tag = dataobj.getString("tag");
                    String desci = dataobj.getString("desci");
                    // Numeric fields arrive as strings and are converted with Integer.parseInt.
                    int vlikes = Integer.parseInt(dataobj.getString("vlikes"));
                    int cmnts = Integer.parseInt(dataobj.getString("cmnts"));
                    int liked = Integer.parseInt(dataobj.getString("liked"));
                    profile.followState = Integer.parseInt(dataobj.getString("follow"));
                    profile.privateFlag = dataobj.getString("private");
                    profile.privateState = Integer.parseInt(profile.privateFlag);

                    String name = dataobj.getString("name");
                    String dp = dataobj.getString("dp");
                    int following = Integer.parseInt(dataobj.getString("following"));
                    int follower = Integer.parseInt(dataobj.getString("follower"));
                    int likes = Integer.parseInt(dataobj.getString("likes"));
                    String descri = dataobj.getString("descri");
                    profile.ownerId = dataobj.getString("userid");

                    dataobj.getString("vid");
                    // Only the thumbnail and the view count go into the grid item.
                    imageObj.thumb = dataobj.getString("thumb");
                    imageObj.views = dataobj.getString("view");
                    dataobj.getString("res");

                    profile.titleView.setText(name);
                    profile.followersView.setText(String.valueOf(follower));
                    profile.followingView.setText(String.valueOf(following));
                    profile.totalLikes = likes;
                    profile.descView.setText(descri);
                    profile.usernameView.setText("@" + profile.ownerId);

                    // These labels match the states the follow button cycles through.
                    if (profile.followState == 1) {
                        profile.followButton.setBackgroundResource(R.drawable.rounded_endge_right_orange);
                        profile.followButton.setText("Requested");
                    } else if (profile.followState == 2) {
                        profile.followButton.setBackgroundResource(R.drawable.rounded_endge_right_orange);
                        profile.followButton.setText("Follow");
                    } else {
                        profile.followButton.setBackgroundResource(R.drawable.rounded_endge_right_blue);
                        profile.followButton.setText("Following");
                    }

                    String url = "http://api.example/Android/try1/dp/" + dp;
                    Picasso.with(profile).load(url).into(profile.dpView, null);

                    // Each video is stored together with the owner fields under the "other" tag.
                    profile.profileDb.insertMakabusa(name, dp, descri, profile.ownerId, following, follower, likes,
                            vid, thumb, view, res, ares, tag, desci, vlikes, cmnts,
                            liked, profile.followState, "other");

                    images.add(imageObj);
                }
                profile.likesView.setText(String.valueOf(profile.totalLikes));
                // Videos of a private profile stay hidden unless it is followed
                if (profile.privateState == 1) {
                    // followState 0 is the Following state, so a followed private profile gets the
                    // grid; any other state shows privateView and no adapter is set.
                    if (profile.followState != 0) {
                        profile.privateView.setVisibility(View.VISIBLE);
                    } else {
                        profile.gridAdapter = new ProfileVideoAdapter(profile, images, 1);
                        profile.videoGrid.setAdapter(profile.gridAdapter);
                    }
                } else {
                    profile.gridAdapter = new ProfileVideoAdapter(profile, images, 1);
                    profile.videoGrid.setAdapter(profile.gridAdapter);
                }

            }

        } catch (JSONException e) {
            // The exception text is shown in a toast. Views set from elements before the failing
            // one keep their values.
            e.printStackTrace();
            Toast.makeText(profile, e.toString() + "", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With only this case, a home press finishes the activity and then still reaches the
        // superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
