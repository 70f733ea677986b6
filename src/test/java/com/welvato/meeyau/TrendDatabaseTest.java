/*
 * Checks TrendDatabase's local tables on one fresh instance. Trend rows are kept apart by their
 * type string, and deleting a type returns true only when rows were removed. Likes and comment
 * updates on the makabusa rows reach only the row whose video id they name. Each asserted string
 * joins VideoItem fields with spaces, so the expected values show which insert argument ends up in
 * which field.
 */
package com.welvato.meeyau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.feed.TrendDatabase;
import app.model.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrendDatabaseTest {

    @Test
    public void typesStayApartAndDeletesAndUpdatesReachOnlyTheirRows() {
        // The static instance from any earlier test is cleared first, so isTrendEmpty below checks
        // this test's own database.
        TestSupport.newProcess();
        TrendDatabase db = TrendDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(db.isTrendEmpty());
        assertTrue(db.insertTrend("1", "d1", 3, "v1.mp4", "a1.m4a", " ", "t", "p1.png", 2, "user1", "11", "5", 1, "trend"));
        assertTrue(db.insertTrend("2", "d2", 0, "v2.mp4", "a2.m4a", " ", "t", "p2.png", 0, "user2", "12", "0", 0, "follow"));
        List<VideoItem> trend = db.getTrends("trend");
        assertEquals(1, trend.size());
        VideoItem t = trend.get(0);
        // Trace of the arguments: the 1st is videoId, the 2nd description, the 3rd likes (3), the
        // 9th comments (2), the 11th ownerId (11), the 10th userId (user1), the 8th avatar, the
        // 4th and 5th the video and audio keys, and the 13th liked (1). The 12th is not checked.
        assertEquals("1 d1 3 2 11 user1 p1.png v1.mp4 a1.m4a 1", t.videoId + " " + t.description + " " + t.likes + " " + t.comments
                + " " + t.ownerId + " " + t.userId + " " + t.avatar + " " + t.videoKey + " " + t.audioKey + " " + t.liked);
        assertEquals("2", db.getTrends("follow").get(0).videoId);
        assertTrue(db.isTrendTypeEmpty("discover"));
        assertTrue(db.deleteTrend("follow"));
        // A second delete of the same type finds no rows and returns false, so the return value
        // reports whether rows were removed.
        assertFalse(db.deleteTrend("follow"));
        assertTrue(db.isTrendTypeEmpty("follow"));
        assertFalse(db.isTrendTypeEmpty("trend"));

        db.insertMakabusa("Name", "me.png", "bio", "11", 1, 2, 3, "7", "th7.png", "4", "v7.mp4", "a7.m4a", "t", "own", 3, 1, 0, 0, "self");
        db.insertMakabusa("Name", "me.png", "bio", "11", 1, 2, 6, "8", "th8.png", "4", "v8.mp4", "a8.m4a", "t", "fav", 6, 0, 1, 0, "liked");
        VideoItem m = db.getMakabusas("self").get(0);
        // Trace of the arguments: videoId comes from the 8th, description from the 14th, likes 3,
        // comments from the 16th, avatar from the 2nd, the keys from the 11th and 12th, and liked
        // from the 17th (0).
        assertEquals("7 own 3 1 me.png v7.mp4 a7.m4a 0", m.videoId + " " + m.description + " " + m.likes + " " + m.comments
                + " " + m.avatar + " " + m.videoKey + " " + m.audioKey + " " + m.liked);
        assertTrue(db.updateLikes("7", 1, 4));
        assertTrue(db.incrementCommentCount("7"));
        m = db.getMakabusas("self").get(0);
        // Row 7 goes from liked 0, 3 likes and 1 comment to liked 1, 4 likes and 2 comments. Row
        // 8, under the liked type, keeps 1, 6 and 0 below.
        assertEquals("1 4 2", m.liked + " " + m.likes + " " + m.comments);
        VideoItem other = db.getMakabusas("liked").get(0);
        assertEquals("1 6 0", other.liked + " " + other.likes + " " + other.comments);
        // An unknown video id changes no row, and the method returns false.
        assertFalse(db.updateLikes("9", 1, 1));

        assertTrue(db.deleteMakabusa("self"));
        assertTrue(db.isMakabusaEmpty("self"));
        assertFalse(db.isMakabusaEmpty("liked"));
        // Deleting the self rows removed video 7, so there is nothing left to increment and the
        // call returns false.
        assertFalse(db.incrementCommentCount("7"));
    }
}
