package com.welvato.meeyau;

import static com.welvato.meeyau.FollowingTest.row;
import static com.welvato.meeyau.FollowingTest.state;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.feed.CommentsFragment;
import app.feed.FollowingFragment;
import app.feed.InboxFragment;
import app.feed.LikesFragment;
import app.feed.PendingRequestsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Test
    public void tabsListLikesCommentsFollowersAndRequestsAndAnswerThem() throws Exception {
        TestSupport.newProcess();
        String me = TestSupport.newUser("In Me");
        String vid = TestSupport.postVideo(me, "inbox clip");
        String liker = TestSupport.newUser("In Liker");
        String commenter = TestSupport.newUser("In Commenter");
        String fan = TestSupport.newUser("In Fan");
        String asker = TestSupport.newUser("In Asker");
        String asker2 = TestSupport.newUser("In Asker Two");
        TestSupport.call("POST", "insertLike.php?uid=" + liker + "&vid=" + vid);
        TestSupport.call("POST", "insertComment.php?uid=" + commenter + "&vid=" + vid + "&comment=nice");
        TestSupport.call("POST", "insertFollow.php?uid=" + fan + "&oid=" + me + "&prive=0");
        TestSupport.call("POST", "insertFollow.php?uid=" + asker + "&oid=" + me + "&prive=1");
        TestSupport.call("POST", "insertFollow.php?uid=" + asker2 + "&oid=" + me + "&prive=1");
        TestSupport.signIn(me);

        PlayRecord main = Robolectric.buildActivity(PlayRecord.class).setup().get();
        main.findViewById(R.id.noty).performClick();
        TestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof InboxFragment);
        InboxFragment inbox = (InboxFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        assertEquals("Request", inbox.tabLayout.getTabAt(3).getText());

        View liked = row(((LikesFragment) inbox.pagerAdapter.getItem(0)).listView, 0);
        assertEquals(userid(liker), text(liked, R.id.userid));
        assertEquals("Liked your video", text(liked, R.id.liked));
        View commented = row(((CommentsFragment) inbox.pagerAdapter.getItem(1)).listView, 0);
        assertEquals(userid(commenter), text(commented, R.id.userid));
        assertEquals("Commented on your video", text(commented, R.id.liked));

        inbox.tabLayout.getTabAt(2).view.performClick();
        View follower = row(((FollowingFragment) inbox.pagerAdapter.getItem(2)).listView, 0);
        assertEquals(userid(fan), text(follower, R.id.userid));
        Button followBack = follower.findViewById(R.id.follow);
        assertEquals("Follow", followBack.getText().toString());
        followBack.performClick();
        TestSupport.waitUntil(() -> state(me, fan, "In Fan").equals("0"));
        assertEquals("Following", followBack.getText().toString());

        inbox.tabLayout.getTabAt(3).view.performClick();
        PendingRequestsFragment requests = (PendingRequestsFragment) inbox.pagerAdapter.getItem(3);
        View first = row(requests.requestList, 0);
        View second = row(requests.requestList, 1);
        assertEquals(userid(asker), text(first, R.id.userid));
        assertEquals(userid(asker2), text(second, R.id.userid));
        first.findViewById(R.id.follow).performClick();
        second.findViewById(R.id.cancel).performClick();
        TestSupport.waitUntil(() -> state(asker, me, "In Me").equals("0") && state(asker2, me, "In Me").equals("2"));
        assertEquals(View.GONE, first.findViewById(R.id.fully).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String userid(String uid) throws Exception {
        return TestSupport.rows("fetchProfile.php?uid=" + uid).getJSONObject(0).getString("userid");
    }
}
