/*
 * Exercises the inbox reached through the main screen's noty button. Likes, a comment, a follower
 * and two follow requests are seeded on the server for one user, who is then signed in and checks
 * that each of the four tabs lists the right account and that its buttons change server state. It
 * reuses FollowingTest.row to wait for list layout, FollowingTest.state to read follow values
 * back, and LoginTest.tab to switch bottom tabs. A second test only checks that each list adapter
 * can be set on a ListView with an empty list.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.FollowingTest.row;
import static com.welvato.meeyau.FollowingTest.state;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CommentAdapter;
import app.adapter.FollowerAdapter;
import app.adapter.FollowingAdapter;
import app.adapter.RequestAdapter;
import app.adapter.NotificationAdapter;
import app.feed.CommentsFragment;
import app.feed.FollowsFragment;
import app.feed.InboxFragment;
import app.feed.LikesFragment;
import app.feed.PendingRequestsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Test
    public void tabsListLikesCommentsFollowersAndRequestsAndAnswerThem() throws Exception {
        TestSupport.newProcess();
        String me = TestSupport.newUser("In Me");
        // The video belongs to me, so the like and the comment made below land in me's inbox.
        String vid = TestSupport.postVideo(me, "inbox clip");
        String liker = TestSupport.newUser("In Liker");
        String commenter = TestSupport.newUser("In Commenter");
        String fan = TestSupport.newUser("In Fan");
        String asker = TestSupport.newUser("In Asker");
        String asker2 = TestSupport.newUser("In Asker Two");
        TestSupport.call("POST", "insertLike.php?uid=" + liker + "&vid=" + vid);
        TestSupport.call("POST", "insertComment.php?uid=" + commenter + "&vid=" + vid + "&comment=nice");
        TestSupport.call("POST", "insertFollow.php?uid=" + fan + "&oid=" + me + "&prive=0");
        // With prive=1 these two follows become requests, which the Request tab lists, unlike
        // fan's plain follow above.
        TestSupport.call("POST", "insertFollow.php?uid=" + asker + "&oid=" + me + "&prive=1");
        TestSupport.call("POST", "insertFollow.php?uid=" + asker2 + "&oid=" + me + "&prive=1");
        TestSupport.signIn(me);

        PlayRecord main = Robolectric.buildActivity(PlayRecord.class).setup().get();
        main.findViewById(R.id.noty).performClick();
        // The fragment swap is not immediate, so the test waits until fl_main holds an
        // InboxFragment before it casts.
        TestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof InboxFragment);
        InboxFragment inbox = (InboxFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        assertEquals("Request", inbox.tabLayout.getTabAt(3).getText());

        View liked = row(((LikesFragment) inbox.pagerAdapter.getItem(0)).listView, 0);
        // Rows show the public userid and not the uid, so the expected value is fetched through
        // fetchProfile.
        assertEquals(userid(liker), text(liked, R.id.userid));
        assertEquals("Liked your video", text(liked, R.id.liked));
        View commented = row(((CommentsFragment) inbox.pagerAdapter.getItem(1)).listView, 0);
        assertEquals(userid(commenter), text(commented, R.id.userid));
        assertEquals("Commented on your video", text(commented, R.id.liked));

        inbox.tabLayout.getTabAt(2).view.performClick();
        View follower = row(((FollowsFragment) inbox.pagerAdapter.getItem(2)).listView, 0);
        assertEquals(userid(fan), text(follower, R.id.userid));
        Button followBack = follower.findViewById(R.id.follow);
        assertEquals("Follow", followBack.getText().toString());
        followBack.performClick();
        // Following back is confirmed on the server, where me's value toward fan must become 0,
        // before the label is checked.
        TestSupport.waitUntil(() -> state(me, fan, "In Fan").equals("0"));
        assertEquals("Following", followBack.getText().toString());

        inbox.tabLayout.getTabAt(3).view.performClick();
        PendingRequestsFragment requests = (PendingRequestsFragment) inbox.pagerAdapter.getItem(3);
        // A one-element array lets the anonymous observer change a counter that lives in the
        // enclosing method.
        int[] changes = {0};
        requests.requestList.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        View first = row(requests.requestList, 0);
        View second = row(requests.requestList, 1);
        // Asks the adapter for row 0 again outside layout; an adapter that notified its observers
        // from getView would raise the counter here.
        requests.requestList.getAdapter().getView(0, null, requests.requestList);
        assertEquals(0, changes[0]); // showing a row changes no data, so the list does not lay out again
        assertEquals(userid(asker), text(first, R.id.userid));
        assertEquals(userid(asker2), text(second, R.id.userid));
        // Accepting asker and cancelling asker2 should set their values toward me to 0 and 2. Both
        // are polled in one condition because the two requests may finish in either order.
        first.findViewById(R.id.follow).performClick();
        second.findViewById(R.id.cancel).performClick();
        TestSupport.waitUntil(() -> state(asker, me, "In Me").equals("0") && state(asker2, me, "In Me").equals("2"));
        // After it is answered, the accepted row hides its fully view.
        assertEquals(View.GONE, first.findViewById(R.id.fully).getVisibility());

        // back to the inbox: its tabs are filled again
        LoginTest.tab(main, R.id.home);
        // The fragment is read again from fl_main after the switch, and its likes tab must list
        // the liker once more.
        InboxFragment again = (InboxFragment) LoginTest.tab(main, R.id.noty);
        assertEquals(userid(liker), text(row(((LikesFragment) again.pagerAdapter.getItem(0)).listView, 0), R.id.userid));
    }

    @Test
    public void listsCanBeShownEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        // Each adapter is given an empty list.
        BaseAdapter[] adapters = {new RequestAdapter(context, new ArrayList<>(), 2), new NotificationAdapter(context, new ArrayList<>(), 1),
                new FollowingAdapter(context, new ArrayList<>(), 0), new FollowerAdapter(context, new ArrayList<>(), 0),
                new CommentAdapter(context, new ArrayList<>())};
        for (BaseAdapter adapter : adapters) {
            list.setAdapter(adapter);
            // The ListView's count reads through to the adapter, so 0 shows that each adapter
            // reports no rows without throwing.
            assertEquals(0, list.getCount());
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String userid(String uid) throws Exception {
        // Reads the first row of fetchProfile; an empty result makes getJSONObject(0) throw.
        return TestSupport.rows("fetchProfile.php?uid=" + uid).getJSONObject(0).getString("userid");
    }
}
