/*
 * Exercises VideoView as reached from the discover tab, using videos posted on the backend by
 * fresh users. openFromDiscover launches the main screen through FeedTest.launch, switches the
 * bottom navigation to the search item and waits for DiscoverFragment's grid adapter. It then
 * clicks the tile at the video's position in fetchTop50Liked and builds a VideoView from the
 * intent this starts. The first test checks the shown texts, the URL loaded in the web view, the
 * profile link and swiping with wrap-around. The second checks that the like, comment and sound
 * actions reach the server or start the next screen.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.FeedTest.row;
import static com.welvato.meeyau.TestSupport.newUser;
import static com.welvato.meeyau.TestSupport.postVideo;
import static com.welvato.meeyau.TestSupport.rows;
import static com.welvato.meeyau.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import app.feed.DiscoverFragment;
import app.media.ApiClient;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    /**
     * A row's res value is appended to this page; the assertions compare the web view's last
     * loaded URL with the result.
     */
    static final String PAGE = "http://www.media.example/Android/try1/uploads/Test.php?video=";

    private static int index(JSONArray rows, String vid) {
        int i = 0;
        // The vid must be present in rows, because the loop stops only on a match.
        while (!rows.optJSONObject(i).optString("vid").equals(vid)) {
            i++;
        }
        return i;
    }

    /** Opens the discover tab and taps the tile of vid in its grid. */
    private static VideoView openFromDiscover(String viewer, String vid) {
        PlayRecord main = FeedTest.launch(viewer);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.search);
        // The fragment swap and the adapter both arrive after the item is selected, so the looper
        // runs until fl_main holds a DiscoverFragment whose gridAdapter is set.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof DiscoverFragment
                && ((DiscoverFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main)).gridAdapter != null);
        DiscoverFragment tab = (DiscoverFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        // The tile is located by the video's position in a separate fetch of the list. The grid
        // must therefore hold the same rows in the same order.
        int at = index(rows("fetchTop50Liked.php?uid=" + viewer), vid);
        // getView builds the tile straight from the adapter rather than taking it from the
        // laid-out grid. The click on its thumbs view is what starts VideoView.
        tab.gridAdapter.getView(at, null, tab.gridView).findViewById(R.id.thumbs).performClick();
        // Robolectric only records the started intent, so the VideoView is built from that intent
        // here.
        return Robolectric.buildActivity(VideoView.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void discoverTileOpensItsVideoThenSwipesAndOpensTheProfile() {
        String owner = newUser("List Owner"), viewer = newUser("List Viewer");
        // A second video is posted so that the list holds more than one row from this owner for
        // the swipes below.
        postVideo(owner, "older clip");
        String vid = postVideo(owner, "newer clip");
        VideoView view = openFromDiscover(viewer, vid);
        JSONArray rows = rows("fetchTop50Liked.php?uid=" + viewer);
        int at = index(rows, vid);

        // A new video has 0 likes, and the user name shown is FeedTest.userid of the owner, not
        // the uid.
        assertEquals(FeedTest.userid(owner) + " newer clip 0", view.usernameText.getText() + " "
                + view.descriptionText.getText() + " " + view.likesText.getText());
        assertEquals(PAGE + rows.optJSONObject(at).optString("res"), shadowOf(view.webView).getLastLoadedUrl());
        view.usernameText.performClick();
        Intent profile = shadowOf(view).getNextStartedActivity();
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals(owner, profile.getStringExtra("User"));

        // This touch movement brings up the next row, at+1, and the opposite movement used below
        // goes back one row.
        FeedTest.touch(view.mainLayout, 900, 600, 300, 100);
        assertEquals(rows.optJSONObject(at + 1).optString("descri"), view.descriptionText.getText().toString());
        assertEquals(PAGE + rows.optJSONObject(at + 1).optString("res"), shadowOf(view.webView).getLastLoadedUrl());

        // previous on the first video plays the last, next on the last plays the first again
        while (VideoView.currentIndex > 0) {
            // The loop ends when the static VideoView.currentIndex reaches 0, which is the first
            // row of the list.
            FeedTest.touch(view.mainLayout, 100, 300, 600, 900);
        }
        FeedTest.touch(view.mainLayout, 100, 300, 600, 900);
        JSONObject last = rows.optJSONObject(rows.length() - 1);
        // The name shown for the wrapped-to last row is that row's userid field.
        assertEquals(last.optString("userid") + " " + last.optString("descri"), view.usernameText.getText() + " " + view.descriptionText.getText());
        assertEquals(PAGE + last.optString("res"), shadowOf(view.webView).getLastLoadedUrl());
        FeedTest.touch(view.mainLayout, 900, 600, 300, 100);
        assertEquals(rows.optJSONObject(0).optString("descri"), view.descriptionText.getText().toString());
        assertEquals(PAGE + rows.optJSONObject(0).optString("res"), shadowOf(view.webView).getLastLoadedUrl());
    }

    @Test
    public void heartCommentFieldAndSoundReachTheServer() {
        String owner = newUser("Act Owner"), viewer = newUser("Act Viewer");
        String vid = postVideo(owner, "act clip");
        VideoView view = openFromDiscover(viewer, vid);
        // The folder is created before the sound tap, and the last check reads the file at baseDir
        // plus ares.
        new File(ApiClient.baseDir).mkdirs();

        view.heartButton.performClick();
        // The count changes on screen at once. The wait below covers the server side: the liked
        // flag on the viewer's trend row, and a like notification from the viewer to the owner.
        assertEquals("1", view.likesText.getText().toString());
        waitUntil(() -> row("fetchTrendLogin.php?uid=" + viewer, vid).optString("liked").equals("1") && FeedTest.notified("like", viewer, owner));

        view.commentInput.setText("from the list");
        // A single ACTION_DOWN Enter key event sends the comment. The field is cleared at once,
        // while the comment row appears on the server later.
        view.commentInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("", view.commentInput.getText().toString());
        waitUntil(() -> rows("fetchComment.php?vid=" + vid).toString().contains("from the list"));

        view.soundButton.performClick();
        // The sound tap starts the next screen only after work that finishes later, so the looper
        // runs until an intent is queued. peek leaves that intent in place for
        // getNextStartedActivity.
        waitUntil(() -> shadowOf(view).peekNextStartedActivity() != null);
        Intent next = shadowOf(view).getNextStartedActivity();
        // ares in the public fetchTrend row is the sound file name that both the music extra and
        // the saved file must carry.
        String ares = row("fetchTrend.php", vid).optString("ares");
        assertEquals(PortrateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ares, next.getStringExtra("music"));
        assertTrue(new File(ApiClient.baseDir + ares).length() > 0);
    }
}
