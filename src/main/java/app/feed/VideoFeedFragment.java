/*
 * Shows a short-video feed in one WebView, with like, share, comment, sound and profile controls
 * over it, plus swipe and tab navigation. onCreateView reads the saved user id and either loads
 * cached rows from TrendDatabase or sends Retrofit requests. The static parse methods take this
 * fragment and a raw response string, and store each entry as a "trend" or "follow" row.
 * showCurrentVideo fills the overlay from items at the static position and builds videoUrl.
 * configureWebView prepares the WebView and calls loadVideoPage, which loads that videoUrl, so
 * showCurrentVideo must run first. Swipes and tab clicks change position and items, then repeat
 * that sequence.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.ApiFactory;
import app.util.Network;
import app.model.VideoItem;
import app.media.ApiClient;

import com.squareup.picasso.Picasso;
import com.welvato.meeyau.Comment;
import com.welvato.meeyau.PortrateActivity;
import com.welvato.meeyau.Profile;
import com.welvato.meeyau.R;
import com.welvato.meeyau.Share;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFeedFragment extends Fragment {

    /**
     * Static, so it refers to the WebView of the most recently created view; every pause, resume
     * and load in this class goes through it.
     */
    public static WebView videoView;
    public LinearLayout mainLayout;
    public ImageButton heartButton, shareButton, commentButton, soundButton;
    public LinearLayout loader;
    /**
     * Index into items of the video on screen. Swipes wrap it within 0..items.size()-1, and the
     * tab handlers swap it with trendingPosition or followingPosition.
     */
    public static int position;
    public ImageView avatar;
    public TextView likesView, commentsView, usernameView, descView;
    /**
     * Most of these are scratch values that the parse methods overwrite for every JSON entry.
     * videoKey and ownerId are set by showCurrentVideo and read by the comment, username and
     * avatar handlers.
     */
    public String videoUrl, resolution, altResolution, description, tag, viewsText, avatarUrl, videoKey, userId, ownerId, feedVideoId, nextVideoUrl;
    /**
     * Local destination of AudioDownloader; the sound button sets it before starting the task.
     */
    public String audioPath = "";
    public SharedPreferences prefs;
    /**
     * isLiked mirrors the liked flag of the current item and decides which way the heart button
     * toggles.
     */
    public int isLiked, likeCount, commentCount, liked;
    public TrendDatabase feedDb;
    public ArrayList<VideoItem> items = new ArrayList<>();
    /**
     * playing is flipped by each tap on the main layout; loggedIn2 becomes true only when a saved
     * user id exists.
     */
    public Boolean playing = true, loggedIn2 = false;
    public TextView trendingTab, followingTab;
    /**
     * Saved positions of each tab, so switching tabs returns to the video last seen there.
     */
    public static int trendingPosition, followingPosition;

    public String loggedUserId = "";
    public ApiService api = ApiClient.createApi();

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        root = inflater.inflate(R.layout.dashboard, container, false);
        heartButton = root.findViewById(R.id.heart);
        shareButton = root.findViewById(R.id.share);
        videoView = root.findViewById(R.id.web);
        avatar = root.findViewById(R.id.dp);
        likesView = root.findViewById(R.id.likey);
        commentsView = root.findViewById(R.id.commenty);
        usernameView = root.findViewById(R.id.username);
        descView = root.findViewById(R.id.desc);
        commentButton = root.findViewById(R.id.msg);
        soundButton = root.findViewById(R.id.sound);
        mainLayout = root.findViewById(R.id.mainy);
        loader = root.findViewById(R.id.loader);
        trendingTab = root.findViewById(R.id.trending);
        followingTab = root.findViewById(R.id.following);

        // One database caches both feeds, with rows told apart by the type strings "trend" and
        // "follow".
        feedDb = TrendDatabase.getInstance(getActivity().getApplicationContext());

        prefs = getActivity().getSharedPreferences("Total", Context.MODE_PRIVATE);
        prefs.edit();

        // A null id means no user is logged in. The following tab is then hidden and the guarded
        // buttons only show "Login First !".
        loggedUserId = prefs.getString("Udery", null);
        if (loggedUserId != null) {
            loggedIn2 = true;
        }

        else {
            followingTab.setVisibility(View.GONE);
        }

        if (Network.isConnected(getActivity())) {
            if (loggedUserId != null) {
                // The network is used only when no "trend" rows are cached. Otherwise the cached
                // rows are shown and no request is sent.
                if (feedDb.isTrendTypeEmpty("trend")) {
                    Retrofit.Builder trendBuilder = ApiFactory.newBuilder("https://www.shortvideo.example/Android/try1/");
                    ScalarsConverterFactory trendFactory = ScalarsConverterFactory.create();
                    Call<String> trendCall = trendBuilder.addConverterFactory(trendFactory).build().create(ApiService.class).fetchTrendLogin(loggedUserId);
                    loader.setVisibility(View.VISIBLE);
                    trendCall.enqueue(new MainRefreshCallback(this));
                    // Logged-in users also get the following feed, requested at the same time as
                    // the trending feed and using the same base URL.
                    Retrofit.Builder followBuilder = new Retrofit.Builder();
                    followBuilder.baseUrl("https://www.shortvideo.example/Android/try1/");
                    ScalarsConverterFactory followFactory = ScalarsConverterFactory.create();
                    followBuilder.addConverterFactory(followFactory).build().create(ApiService.class).fetchFollowLogin(loggedUserId).enqueue(new MainBindCallback(this));
                }

                else {
                    // showCurrentVideo has to come before configureWebView, because the page load
                    // inside configureWebView uses the videoUrl that showCurrentVideo builds.
                    items = feedDb.getTrends("trend");
                    showCurrentVideo();
                    configureWebView();
                }
            }

            else {
                if (feedDb.isTrendTypeEmpty("trend")) {
                    Retrofit.Builder trendBuilder = ApiFactory.newBuilder("https://www.shortvideo.example/Android/try1/");
                    ScalarsConverterFactory trendFactory = ScalarsConverterFactory.create();
                    Call<String> trendCall = trendBuilder.addConverterFactory(trendFactory).build().create(ApiService.class).fetchTrend();
                    loader.setVisibility(View.VISIBLE);
                    trendCall.enqueue(new MainErrorCallback(this));
                }

                else {
                    items = feedDb.getTrends("trend");
                    showCurrentVideo();
                    configureWebView();
                }
            }
        }

        else {
            // Offline with an empty cache, items stays empty, so the share, sound and like
            // handlers return at once.
            showToast(getResources().getString(R.string.internet));
        }

        // Hidden here; configureWebView makes it visible again when it runs.
        videoView.setVisibility(View.GONE);

        shareButton.setOnClickListener(clicked -> {
            // Nothing to share, like or use until the feed has loaded.
            if (items.isEmpty()) {
                return;
            }
            // The extras come from the current item: "vid" is its videoId and "res" its videoKey.
            // Playback is paused because another activity opens on top.
            String videoKet = items.get(position).videoId;
            String res = items.get(position).videoKey;
            Intent intent = new Intent(getActivity(), Share.class);
            intent.putExtra("vid", videoKet);
            intent.putExtra("res", res);
            intent.putExtra("from",1);
            startActivity(intent);
            videoView.onPause();
        });

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loggedIn2) {
                    if (items.isEmpty()) {
                        return;
                    }
                    // The item's audioKey names both the remote file and the local one. For
                    // example, "a.mp3" is written to ApiClient.baseDir + "a.mp3".
                    String musicResolution = items.get(position).audioKey;
                    audioPath = ApiClient.baseDir + musicResolution;
                    new AudioDownloader().execute("http://www.shortvideo.example/Android/try1/audio/" + musicResolution);
                }

                else {
                    Toast.makeText(getActivity(), "Login First !", Toast.LENGTH_LONG).show();
                }
            }
        });

        heartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loggedIn2) {
                    if (items.isEmpty()) {
                        return;
                    }
                    // A nonzero isLiked means the video is liked, so this press unlikes it. The
                    // new count is the shown count minus one, for example "12" becomes 11. The
                    // item is updated as well as the label, so the value stays when the user
                    // swipes back. The same insertLike call is sent both for a like and for an
                    // unlike.
                    if (isLiked != 0) {
                        heartButton.setBackgroundResource(R.drawable.heartoff);
                        String videoKey = items.get(position).videoId;
                        int likes = Integer.parseInt(likesView.getText().toString()) - 1;
                        items.get(position).likes = likes;
                        items.get(position).liked = 0;
                        likesView.setText(String.valueOf(likes));
                        isLiked = 0;
                        api.insertLike(loggedUserId, videoKey).enqueue(new EmptyCallback(VideoFeedFragment.this));
                    }

                    else {
                        heartButton.setBackgroundResource(R.drawable.hearton);
                        String videoKey = items.get(position).videoId;
                        int likes = Integer.parseInt(likesView.getText().toString()) + 1;
                        items.get(position).likes = likes;
                        items.get(position).liked = 1;
                        likesView.setText(String.valueOf(likes));
                        isLiked = 1;

                        if (loggedUserId != null) {
                            api.insertLike(loggedUserId,videoKey).enqueue(new EmptyCallback(VideoFeedFragment.this));
                            // This local shadows the videoUrl field and holds the owner id that
                            // receives the like notification; the field itself is unchanged.
                            String videoUrl = items.get(position).ownerId;
                            app.feed.ApiClient.requestLikeNotification(loggedUserId,videoUrl);
                        }

                        else {
                            Toast.makeText(getActivity(), "Login First !", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                else {
                    Toast.makeText(getActivity(), "Login First !", Toast.LENGTH_LONG).show();
                }
            }

        });

        usernameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loggedIn2) {
                    // ownerId is the owner of the current item, set in showCurrentVideo. When it
                    // matches the logged-in user, a toast is shown instead of a Profile screen.
                    if (loggedUserId.equals(ownerId)) {
                        Toast.makeText(getActivity(), "Me !", Toast.LENGTH_LONG).show();
                    }

                    else {
                        Intent intent = new Intent(getActivity(), Profile.class);
                        intent.putExtra("User", ownerId);
                        startActivity(intent);
                    }
                }

                else {
                    Toast.makeText(getActivity(), "Login First !", Toast.LENGTH_LONG).show();
                }
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loggedIn2) {
                    if (loggedUserId.equals(ownerId)) {
                        Toast.makeText(getActivity(), "Me !", Toast.LENGTH_LONG).show();
                    }

                    else {
                        Intent intent = new Intent(getActivity(), Profile.class);
                        intent.putExtra("User", ownerId);
                        startActivity(intent);
                    }
                }

                else {
                    Toast.makeText(getActivity(), "Login First !", Toast.LENGTH_LONG).show();
                }
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loggedIn2) {
                    Intent intent = new Intent(getActivity(), Comment.class);
                    // videoKey holds the current item's videoId. The type extra is "trend" on both
                    // tabs.
                    intent.putExtra("vid", videoKey);
                    intent.putExtra("type", "trend");
                    startActivity(intent);
                }

                else {
                    Toast.makeText(getActivity(), "Login First !", Toast.LENGTH_LONG).show();
                }
            }
        });

        mainLayout.setOnTouchListener(new SwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeUp() {
                // Swiping up steps back one item and wraps around: with 5 items, position 0 goes
                // to 4. videoUrl is built here for loadVideoPage, and showCurrentVideo then builds
                // the same URL again and refreshes the overlay.
                loader.setVisibility(View.VISIBLE);
                if (!(position == 0)) {
                    videoView.onPause();
                    videoUrl = "http://www.shortvideo.example/Android/try1/uploads/Test.php?video=" + items.get(position - 1).videoKey + "&&uid=" + loggedUserId + "&&vid=" + items.get(position - 1).videoId;
                    position = position - 1;
                }

                else {
                    videoView.onPause();
                    position = items.size() - 1;
                    videoUrl = "http://www.shortvideo.example/Android/try1/uploads/Test.php?video=" + items.get(position).videoKey + "&&uid=" + loggedUserId + "&&vid=" + items.get(position).videoId;
                }
                loadVideoPage();
                videoView.onResume();
                showCurrentVideo();
            }

            @Override
            public void onSwipeDown() {
                loader.setVisibility(View.VISIBLE);
                // Swiping down steps forward one item and wraps around: with 5 items, position 4
                // goes to 0.
                if (!((position + 1) == items.size())) {
                    videoView.onPause();
                    videoUrl = "http://www.shortvideo.example/Android/try1/uploads/Test.php?video=" + items.get(position + 1).videoKey + "&&uid=" + loggedUserId + "&&vid=" + items.get(position + 1).videoId;
                    position = position + 1;
                }

                else {
                    videoView.onPause();
                    position = 0;
                    videoUrl = "http://www.shortvideo.example/Android/try1/uploads/Test.php?video=" + items.get(position).videoKey + "&&uid=" + loggedUserId + "&&vid=" + items.get(position).videoId;
                }
                loadVideoPage();
                videoView.onResume();
                showCurrentVideo();
            }

            @Override
            public void onTouchDown() {
                // A tap pauses or resumes the whole WebView and keeps playing in step with it.
                if (playing) {
                    videoView.onPause();
                    playing = false;
                }

                else {
                    videoView.onResume();
                    playing = true;
                }
            }
        });

        followingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trending position is saved before the following position is restored. If
                // there are no follow rows, performClick on the trending tab saves the restored
                // following position back and returns to the trending position.
                trendingPosition = position;
                position = followingPosition;
                trendingTab.setTextColor(getResources().getColor(R.color.lightwhite));
                followingTab.setTextColor(getResources().getColor(R.color.white));

                if (!feedDb.isTrendTypeEmpty("follow")) {
                    items.clear();
                    items.removeAll(items);
                    items = feedDb.getTrends("follow");
                    showCurrentVideo();
                    configureWebView();
                }

                else {
                    Toast.makeText(getActivity(), "You are not following anyone yet !", Toast.LENGTH_LONG).show();
                    trendingTab.performClick();
                }
            }
        });

        trendingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the following-tab handler. When no "trend" rows exist, only the
                // positions and tab colours change.
                followingPosition = position;
                position = trendingPosition;
                trendingTab.setTextColor(getResources().getColor(R.color.white));
                followingTab.setTextColor(getResources().getColor(R.color.lightwhite));

                if (!feedDb.isTrendTypeEmpty("trend")) {
                    items.clear();
                    items.removeAll(items);
                    items = feedDb.getTrends("trend");
                    showCurrentVideo();
                    configureWebView();
                }
            }
        });

        return root;
    }

    /**
     * Loads videoUrl. The client set after loadUrl replaces the plain client from
     * configureWebView, so onPageFinished runs for this load.
     */
    public void loadVideoPage() {
        if (Network.isConnected(getActivity())) {
            videoView.loadUrl(videoUrl);
            videoView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    loader.setVisibility(View.GONE);

                    // Post a synthetic tap (down, then up) at the centre of the web view
                    long eventCode = SystemClock.uptimeMillis();
                    // Centre of the view in its parent's coordinates: with left 0 and width 1080,
                    // x is 540.
                    float viewLeft = videoView.getLeft() + (videoView.getWidth()/2);
                    float viewTop = videoView.getTop() + (videoView.getHeight()/2);
                    // The down event starts now and is timed at now+100 ms, the up event at
                    // now+200 ms. They are posted 100 ms and 200 ms later to match.
                    MotionEvent downEvent = MotionEvent.obtain(eventCode, eventCode + 100, MotionEvent.ACTION_DOWN, viewLeft, viewTop, 0);
                    MotionEvent upEvent = MotionEvent.obtain(eventCode + 100 + 1, eventCode + 200, MotionEvent.ACTION_UP, viewLeft, viewTop, 0);

                    WebTouchTask downEventRunnable = new WebTouchTask(VideoFeedFragment.this, videoView, downEvent);
                    WebTouchForwarder upEventRunnable = new WebTouchForwarder(VideoFeedFragment.this, videoView, upEvent);

                    videoView.postDelayed(downEventRunnable, 100);
                    videoView.postDelayed(upEventRunnable, 200);

                    // A next item exists when size >= position + 2: at position 3, at least 5
                    // items are needed so that index 4 exists. Its page is then loaded in a
                    // separate WebView that is never attached. There is no wrap-around here, so
                    // the last item loads nothing ahead.
                    if (items.size() >= position + 2) {
                        nextVideoUrl = "http://www.shortvideo.example/Android/try1/uploads/Test.php?video=" + items.get(position + 1).videoKey;
                        WebView gg = new WebView(getActivity());
                        gg.loadUrl(nextVideoUrl);
                    }
                }
            });
        }
        else {
            showToast(getResources().getString(R.string.internet));
        }
    }

    /**
     * Turns on JavaScript and playback without a user gesture, and sets a wide viewport and
     * hardware layer. The page loads only when app.feed.ApiClient.feedPlaybackEnabled is set; this
     * is a different class from the imported app.media.ApiClient.
     */
    public void configureWebView() {
        videoView.setVisibility(View.VISIBLE);

        WebSettings webSettings = videoView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        videoView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        videoView.setWebViewClient(new WebViewClient());
        videoView.getSettings().setLoadWithOverviewMode(true);
        videoView.getSettings().setUseWideViewPort(true);
        videoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        if (app.feed.ApiClient.feedPlaybackEnabled) {
            loadVideoPage();
        }

    }

    /**
     * Needs a non-empty items list and an in-range position. When offline it only pauses and shows
     * a toast, so the overlay and videoUrl keep their previous values.
     */
    public void showCurrentVideo() {
        if (Network.isConnected(getActivity())) {
            videoKey = items.get(position).videoId;
            ownerId = items.get(position).ownerId;
            usernameView.setText("" + items.get(position).userId);
            String userAvatarUrl = "http://www.shortvideo.example/Android/try1/dp/" + items.get(position).avatar;
            Picasso.with(getActivity()).load(userAvatarUrl).into(avatar,null);
            // When no user is logged in, Java string concatenation puts the text "null" in the uid
            // parameter.
            videoUrl = "http://www.shortvideo.example/Android/try1/uploads/Test.php?video=" + items.get(position).videoKey + "&&uid=" + loggedUserId + "&&vid=" + videoKey;
            isLiked = items.get(position).liked;

            if (isLiked == 0) {
                heartButton.setBackgroundResource(R.drawable.heartoff);
            }

            else {
                heartButton.setBackgroundResource(R.drawable.hearton);
            }

            descView.setText(items.get(position).description);
            likesView.setText(String.valueOf(items.get(position).likes));
            commentsView.setText(String.valueOf(items.get(position).comments));
        }

        else {
            videoView.onPause();
            showToast(getResources().getString(R.string.internet));
        }

    }

    /**
     * Takes the URL as its first argument. It returns audioPath on success and null on any
     * failure, and onPostExecute acts on that result on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class AudioDownloader extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loader.setVisibility(View.VISIBLE);
            System.out.println("Starting download");
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                System.out.println("Downloading");
                // An audioKey whose canonical path resolves outside baseDir, for example one
                // containing "../", fails here before any network access.
                if (!isInsideBaseDir(ApiClient.baseDir, audioPath)) {
                    throw new IOException("Audio path outside base directory");
                }
                URL url = new URL((String) objects[0]);

                URLConnection connection = url.openConnection();
                connection.connect();

                connection.getContentLength();

                // The body is read through url.openStream() and copied 1024 bytes at a time.
                // try-with-resources closes both streams even when the copy fails.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(audioPath)) {

                    byte data[] = new byte[1024];

                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                return null;
            }

            return audioPath;
        }

        @Override
        public void onPostExecute(Object o) {
            String dowloaded = (String) o;
            // A failed download opens nothing: the recorder needs the sound file.
            if (dowloaded == null) {
                loader.setVisibility(View.GONE);
                showToast("Sound not downloaded !");
                return;
            }
            System.out.println("Downloaded");
            // The extra is the audioKey of whichever item is at position when the download
            // finishes.
            String songUrl = items.get(position).audioKey;

            Intent intent = new Intent(getActivity(), PortrateActivity.class);
            intent.putExtra("music", songUrl);
            startActivity(intent);

            loader.setVisibility(View.GONE);
        }
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Appending "x" and taking the parent turns both "/d/a/" and "/d/a" into a directory: "/d/a/x"
     * gives /d/a, but "/d/ax" gives /d. The target is canonicalised, which removes ".." and
     * symlinks, and its ancestors are then walked. "/d/a/../b/s.mp3" becomes /d/b/s.mp3, whose
     * ancestors /d/b, /d and / never equal /d/a, so the result is false. A target equal to the
     * directory itself also returns false.
     */
    private static boolean isInsideBaseDir(String basePrefix, String path) throws IOException {
        File dir = new File(basePrefix + "x").getCanonicalFile().getParentFile();
        File target = new File(path).getCanonicalFile();
        for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
            if (f.equals(dir)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Playback stops whenever the fragment is reported as not visible to the user.
        if (!isVisibleToUser) {
            // Fragment not visible
            videoView.onPause();
        }
    }

    /**
     * Only a "status" string equal to "true" is accepted, and optString gives "" when the key is
     * missing. Each entry is copied into the scratch fields and stored as a "trend" row. items is
     * reloaded and the view refreshed after every insert, so N entries refresh it N times. A
     * missing key makes getString throw, which ends the loop; rows stored before that stay in the
     * database. Database errors are caught per entry and ignored.
     */
    public static void parseTrendingFeed(VideoFeedFragment context, String response) {
        try {
            JSONObject j = new JSONObject(response);

            String status = j.optString("status");
            if (status.equals("true")) {
                JSONArray jsonArray = j.getJSONArray("details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ii = jsonArray.getJSONObject(i);
                    context.feedVideoId = ii.getString("vid");
                    context.resolution = ii.getString("res");
                    context.altResolution = ii.getString("ares");
                    context.tag = ii.getString("tag");
                    context.description = ii.getString("descri");
                    context.likeCount = ii.getInt("likes");
                    context.commentCount = ii.getInt("comments");
                    context.avatarUrl = ii.getString("dp");
                    context.userId = ii.getString("userid");
                    context.ownerId = ii.getString("uid");

                    if (context.loggedUserId != null) {
                        // The "liked" key is read only for a logged-in user; otherwise every row
                        // is stored as not liked.
                        context.liked = Integer.parseInt(ii.getString("liked"));
                    }

                    else {
                        context.liked = 0;
                    }

                    context.viewsText = ii.getString("view");

                    try {
                        context.feedDb.insertTrend(context.feedVideoId, context.description, context.likeCount, context.resolution, context.altResolution, " ", context.tag, context.avatarUrl, context.commentCount, context.userId, context.ownerId, context.viewsText, context.liked, "trend");

                        if (!context.feedDb.isTrendEmpty()) {
                            context.items = context.feedDb.getTrends("trend");
                            context.showCurrentVideo();
                            context.configureWebView();
                        }
                    }

                    catch (Exception m) {

                    }

                    context.feedDb.close();

                }

            }
            }

            catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses entries the same way but stores them as "follow" rows and never touches items. The
     * following tab reads them when it is clicked. The loader is hidden after each insert, after
     * each failed insert, and when status is not "true".
     */
    public static void parseFollowingFeed(VideoFeedFragment context, String response) {
        try {
            JSONObject j = new JSONObject(response);

            String status = j.optString("status");
            if (status.equals("true")) {
                JSONArray jsonArray = j.getJSONArray("details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ii = jsonArray.getJSONObject(i);
                    context.feedVideoId = ii.getString("vid");
                    context.resolution = ii.getString("res");
                    context.altResolution = ii.getString("ares");
                    context.tag = ii.getString("tag");
                    context.description = ii.getString("descri");
                    context.likeCount = ii.getInt("likes");
                    context.commentCount = ii.getInt("comments");
                    context.avatarUrl = ii.getString("dp");
                    context.userId = ii.getString("userid");
                    context.ownerId = ii.getString("uid");

                    if (context.loggedUserId != null) {
                        context.liked = Integer.parseInt(ii.getString("liked"));
                    }

                    else {
                        context.liked = 0;
                    }

                    context.viewsText = ii.getString("view");

                    try {
                        context.feedDb.insertTrend(context.feedVideoId, context.description, context.likeCount, context.resolution, context.altResolution, " ", context.tag, context.avatarUrl, context.commentCount, context.userId, context.ownerId, context.viewsText, context.liked, "follow");
                        context.loader.setVisibility(View.GONE);
                    }

            catch (Exception m) {
                context.loader.setVisibility(View.GONE);
            }

                    context.feedDb.close();

                }

            }
            else {
                context.loader.setVisibility(View.GONE);
            }
        }

        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes and reloads the current video only when cached rows exist, the device is
        // online and playback is enabled. The WebView is resumed in every case.
        if (!feedDb.isTrendEmpty()) {
            if (Network.isConnected(getActivity())) {
                if (app.feed.ApiClient.feedPlaybackEnabled) {
                    showCurrentVideo();
                    configureWebView();
                }
            }

            else {
                showToast(getResources().getString(R.string.internet));
            }
        }

        videoView.onResume();
        Log.e("Resumed", "Pause");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView stops its media while the fragment is not in the foreground.
        videoView.onPause();
        Log.e("Stopped", "Pause");
    }

}
