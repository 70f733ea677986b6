/*
 * A Robolectric test of the comment screen opened from the feed. It seeds a video and one comment
 * through the server, then opens the Comment activity that the feed's button starts and checks the
 * count line and the first row. Next it sends a second comment and waits for it to reach the
 * server, the list and the cached trend row.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.TestSupport.newUser;
import static com.welvato.meeyau.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.feed.TrendDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Builds the adapter's row view for position i and joins its title and comment texts as
     * "title: comment", the form the assertions compare.
     */
    private static String row(Comment screen, int i) {
        View row = screen.adapter.getView(i, null, screen.commentList);
        return ((TextView) row.findViewById(R.id.title)).getText() + ": " + ((TextView) row.findViewById(R.id.comment)).getText();
    }

    @Test
    public void feedCommentButtonListsCommentsAndStoresATypedOne() {
        String owner = newUser("Comment Owner");
        String vid = TestSupport.postVideo(owner, "comment clip");
        TestSupport.call("POST", "insertComment.php?uid=" + owner + "&vid=" + vid + "&comment=first");
        PlayRecord feed = FeedTest.launch(newUser("Comment Viewer"));
        FeedTest.feed(feed, vid).commentButton.performClick();
        Comment screen = Robolectric.buildActivity(Comment.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        waitUntil(() -> screen.adapter != null);
        assertEquals("Total 1 comments", screen.totalText.getText().toString());
        assertEquals("Comment Owner: first", row(screen, 0));

        screen.commentInput.performClick(); // a tap on the empty field only starts typing
        screen.commentInput.setText("second one");
        screen.commentInput.performClick();
        // The send clears the field at once, before any server reply.
        assertEquals("", screen.commentInput.getText().toString());
        // Waits on the server first, then advances the main looper's clock 3 seconds so that
        // delayed work posted to it runs.
        waitUntil(() -> TestSupport.rows("fetchComment.php?vid=" + vid).length() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> screen.adapter.getCount() == 2);
        assertEquals("Total 2 comments", screen.totalText.getText().toString());
        assertEquals("Comment Viewer: second one", row(screen, 1));
        // The trend cache's comment count for this video must also reach 2.
        assertEquals(2, TrendDatabase.getInstance(screen).getTrends("trend").stream()
                .filter(item -> item.videoId.equals(vid)).findFirst().get().comments);
    }
}
