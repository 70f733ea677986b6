/*
 * A Robolectric test of the discover tab. It gives a fresh video two likes, finds its position in
 * the server's top-liked list and checks that the grid matches that list. It then taps the cell to
 * open the video player. Last, it checks that the search field starts the Search screen with the
 * typed text.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.DiscoverFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Test
    public void discoverGridOpensTheTappedVideoAndTheFieldOpensSearch() throws Exception {
        newProcess();
        String me = newUser("Discover Person");
        String vid = postVideo(newUser("Discover Maker"), "discover clip");
        call("POST", "insertLike.php?uid=" + me + "&vid=" + vid);
        call("POST", "insertLike.php?uid=" + newUser("Discover Fan") + "&vid=" + vid);
        signIn(me);
        JSONArray top = rows("fetchTop50Liked.php?uid=" + me);
        // The position is looked up in the server list rather than assumed, since other videos on
        // the server may rank above this one. The loop throws JSONException if the video is
        // missing.
        int position = 0;
        while (!top.getJSONObject(position).getString("vid").equals(vid)) {
            position++;
        }

        PlayRecord main = Robolectric.buildActivity(PlayRecord.class).setup().get();
        DiscoverFragment discover = (DiscoverFragment) LoginTest.tab(main, R.id.search);
        waitUntil(() -> discover.gridAdapter != null);
        // The grid shows every row of the top list.
        assertEquals(top.length(), discover.gridView.getAdapter().getCount());
        // getView with a null convertView builds a fresh cell for that position.
        View cell = discover.gridView.getAdapter().getView(position, null, discover.gridView);
        assertEquals(top.getJSONObject(position).getString("view"), ((TextView) cell.findViewById(R.id.views)).getText().toString());
        waitUntil(() -> ((ImageView) cell.findViewById(R.id.thumbs)).getDrawable() != null); // the video's thumbnail
        cell.findViewById(R.id.thumbs).performClick();
        Intent watch = shadowOf(main).getNextStartedActivity();
        // The player intent carries check 2; the default of -1 makes a missing extra fail the
        // test.
        assertEquals(2, watch.getIntExtra("check", -1));
        VideoView video = Robolectric.buildActivity(VideoView.class, watch).setup().get();
        assertEquals("discover clip", video.descriptionText.getText().toString());

        // Typing alone starts nothing; only the button click starts Search with the text as its
        // search extra.
        discover.searchInput.setText("kitten");
        discover.searchButton.performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(Search.class.getName(), search.getComponent().getClassName());
        assertEquals("kitten", search.getStringExtra("search"));
    }
}
