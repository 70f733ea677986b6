/*
 * Robolectric tests of the main video feed. Helpers launch PlayRecord with a signed-in viewer or
 * with none, wait for the feed fragment to show a given video, look up server rows, read stored
 * notifications and send swipe gestures. The tests cover the trending and following lists, tap to
 * pause, and swipes with wraparound. They also cover likes, the sound download that opens the
 * recorder, the offline case and the signed-out login prompts.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.TestSupport.call;
import static com.welvato.meeyau.TestSupport.newUser;
import static com.welvato.meeyau.TestSupport.postVideo;
import static com.welvato.meeyau.TestSupport.rows;
import static com.welvato.meeyau.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;

import app.feed.LoginFragment;
import app.feed.VideoFeedFragment;
import app.media.ApiClient;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * The base of the page the web view loads. The tests append the video's res key, the viewer's
     * uid and the vid, joined by double ampersands.
     */
    static final String PAGE = "http://www.shortvideo.example/Android/try1/uploads/Test.php?video=";

    static PlayRecord launch(String viewer) {
        TestSupport.newProcess();
        // The feed's static positions keep their values between tests in one JVM, so they are
        // zeroed before each launch.
        VideoFeedFragment.position = VideoFeedFragment.trendingPosition = VideoFeedFragment.followingPosition = 0;
        if (viewer != null) {
            // A null viewer launches the app signed out.
            TestSupport.signIn(viewer);
        }
        return Robolectric.buildActivity(PlayRecord.class).setup().get();
    }

    static VideoFeedFragment feed(PlayRecord activity, String vid) {
        VideoFeedFragment f = (VideoFeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        // Waits until the list is filled and the item at the current static position is the
        // asked-for video, so callers start on a known video.
        waitUntil(() -> !f.items.isEmpty() && vid.equals(f.items.get(VideoFeedFragment.position).videoId));
        return f;
    }

    static JSONObject row(String path, String vid) {
        JSONArray rows = rows(path);
        for (int i = 0; i < rows.length(); i++) {
            // Scans a list response for the row with that vid, and returns null when none matches.
            if (rows.optJSONObject(i).optString("vid").equals(vid)) {
                return rows.optJSONObject(i);
            }
        }
        return null;
    }

    static String userid(String uid) {
        // userid is the user name the feed shows, read from the first profile row.
        return rows("fetchProfile.php?uid=" + uid).optJSONObject(0).optString("userid");
    }

    /** Notifications have no fetch path: read what the stand-in stored. */
    static boolean notified(String type, String uid, String oid) {
        try {
            // Reads the notifications array from the server's state file under target/server/data
            // and looks for the exact JSON text of one entry. The keys must appear in the order
            // uid, oid, type to match.
            String state = new String(Files.readAllBytes(new File("target/server/data/state.json").toPath()));
            return new JSONObject(state).getJSONArray("notifications").toString()
                    .contains("{\"uid\":\"" + uid + "\",\"oid\":\"" + oid + "\",\"type\":\"" + type + "\"}");
        } catch (Exception e) {
            return false; // caught mid-write
        }
    }

    /** A touch at x 200 through the given y positions, 20 ms apart. */
    static void touch(View view, float... ys) {
        for (int i = 0; i < ys.length; i++) {
            // The first point is DOWN, the last is UP and any between are MOVE. Two equal y values
            // make a tap, and 900 down to 100 is an upward swipe.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times run 0, 20, 40 ms and so on from a down time of 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 20L * i, action, 200, ys[i], 0));
        }
    }

    @Test
    public void feedShowsTrendingAndFollowingAndSwipesAndPauses() {
        String owner = newUser("Feed Owner"), other = newUser("Feed Other"), viewer = newUser("Feed Viewer");
        String followed = postVideo(owner, "followed clip"), trending = postVideo(other, "trending clip");
        // The viewer follows the owner, so the following list holds the owner's video.
        call("POST", "insertFollow.php?uid=" + viewer + "&oid=" + owner + "&prive=0");
        // One comment on the trending clip makes its comment count 1, as checked below.
        call("POST", "insertComment.php?uid=" + viewer + "&vid=" + trending + "&comment=hi");
        VideoFeedFragment f = feed(launch(viewer), trending);
        waitUntil(() -> !f.feedDb.isTrendTypeEmpty("follow"));

        // The four texts are user name, description, likes 0 and comments 1.
        assertEquals(userid(other) + " trending clip 0 1", f.usernameView.getText() + " " + f.descView.getText() + " "
                + f.likesView.getText() + " " + f.commentsView.getText());
        assertEquals(PAGE + row("fetchTrend.php", trending).optString("res") + "&&uid=" + viewer + "&&vid=" + trending,
                shadowOf(VideoFeedFragment.videoView).getLastLoadedUrl());
        f.followingTab.performClick();
        assertEquals(userid(owner) + " followed clip", f.usernameView.getText() + " " + f.descView.getText());
        f.trendingTab.performClick();

        // A tap with no movement pauses the video, and a second tap resumes it.
        touch(f.mainLayout, 300, 300);
        assertFalse(f.playing);
        touch(f.mainLayout, 300, 300);
        assertTrue(f.playing);

        // An upward swipe moves to the next video, here the followed clip.
        touch(f.mainLayout, 900, 600, 300, 100);
        assertEquals("followed clip", f.descView.getText().toString());
        assertEquals(PAGE + row("fetchTrend.php", followed).optString("res") + "&&uid=" + viewer + "&&vid=" + followed,
                shadowOf(VideoFeedFragment.videoView).getLastLoadedUrl());

        // previous on the first video plays the last, next on the last plays the first again
        touch(f.mainLayout, 100, 300, 600, 900);
        touch(f.mainLayout, 100, 300, 600, 900);
        // The expected last video comes from the server's trending list for this viewer, since the
        // list may hold other videos too.
        JSONArray trend = rows("fetchTrendLogin.php?uid=" + viewer);
        JSONObject last = trend.optJSONObject(trend.length() - 1);
        assertEquals(last.optString("userid") + " " + last.optString("descri"), f.usernameView.getText() + " " + f.descView.getText());
        assertEquals(PAGE + last.optString("res") + "&&uid=" + viewer + "&&vid=" + last.optString("vid"),
                shadowOf(VideoFeedFragment.videoView).getLastLoadedUrl());
        touch(f.mainLayout, 900, 600, 300, 100);
        assertEquals(userid(other) + " trending clip", f.usernameView.getText() + " " + f.descView.getText());
        assertEquals(PAGE + row("fetchTrend.php", trending).optString("res") + "&&uid=" + viewer + "&&vid=" + trending,
                shadowOf(VideoFeedFragment.videoView).getLastLoadedUrl());
    }

    @Test
    public void heartLikesAndUnlikesOnTheServer() {
        String owner = newUser("Like Owner"), viewer = newUser("Like Viewer");
        String vid = postVideo(owner, "like me");
        VideoFeedFragment f = feed(launch(viewer), vid);

        // The count changes on screen at once; the server's liked flag and the like notification
        // from viewer to owner are awaited separately.
        f.heartButton.performClick();
        assertEquals("1", f.likesView.getText().toString());
        waitUntil(() -> row("fetchTrendLogin.php?uid=" + viewer, vid).optString("liked").equals("1") && notified("like", viewer, owner));
        // A second click unlikes, back to 0 both on screen and on the server.
        f.heartButton.performClick();
        assertEquals("0", f.likesView.getText().toString());
        waitUntil(() -> row("fetchTrendLogin.php?uid=" + viewer, vid).optInt("likes") == 0);
    }

    @Test
    public void soundButtonDownloadsTheSoundAndOpensTheRecorder() {
        String owner = newUser("Sound Owner");
        String vid = postVideo(owner, "sound clip");
        // ares is the video's sound key, also the file name under ApiClient.baseDir checked below.
        String ares = row("fetchTrend.php", vid).optString("ares");
        // postWithoutFiles gives a video whose sound cannot be fetched; it must give a toast and
        // no recorder.
        String gone = TestSupport.postWithoutFiles(owner, "sound gone");
        PlayRecord activity = launch(newUser("Sound Viewer"));
        // The download directory is created before any sound is fetched.
        new File(ApiClient.baseDir).mkdirs();
        VideoFeedFragment f = feed(activity, gone);
        f.soundButton.performClick();
        waitUntil(() -> "Sound not downloaded !".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Swipes on to the video that has a sound.
        touch(f.mainLayout, 900, 600, 300, 100);
        assertEquals("sound clip", f.descView.getText().toString());
        f.soundButton.performClick();

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PortrateActivity.class.getName(), next.getComponent().getClassName());
        // The recorder gets the sound key as its music extra, and the file on disk is non-empty.
        assertEquals(ares, next.getStringExtra("music"));
        assertTrue(new File(ApiClient.baseDir + ares).length() > 0);
    }

    @Test
    public void offlineTheButtonsFindNoVideo() {
        // A null active network makes Network.isConnected false before the launch.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PlayRecord activity = launch(newUser("Offline Viewer"));
        VideoFeedFragment f = (VideoFeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        assertEquals(activity.getString(R.string.internet), ShadowToast.getTextOfLatestToast());
        // None of these buttons may start an activity while offline.
        for (View button : new View[] {f.shareButton, f.heartButton, f.soundButton}) {
            button.performClick();
        }
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void signedOutTheFeedAndTabsAskForLogin() {
        String vid = postVideo(newUser("Gate Owner"), "gated clip");
        PlayRecord activity = launch(null);
        VideoFeedFragment f = feed(activity, vid);
        assertFalse(TestSupport.serverLog().contains("Login.php HTTP")); // the feed of no user, not a user's with no id
        // Signed out, the following tab is hidden.
        assertEquals(View.GONE, f.followingTab.getVisibility());
        for (View button : new View[] {f.heartButton, f.commentButton, f.soundButton}) {
            // The toast is reset before each click, so each button must show the prompt itself.
            ShadowToast.reset();
            button.performClick();
            assertEquals("Login First !", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("0", f.likesView.getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        for (int item : new int[] {R.id.search, R.id.add, R.id.noty, R.id.me}) {
            // Returning to home each time makes every tab selection a real change.
            nav.setSelectedItemId(R.id.home);
            nav.setSelectedItemId(item);
            waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof LoginFragment);
        }
    }
}
