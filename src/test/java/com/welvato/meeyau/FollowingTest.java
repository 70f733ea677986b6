/*
 * Drives the Following screen under Robolectric against the test backend. It creates three users
 * and two follow rows, so that me follows idol and fan follows me, then signs in as me and checks
 * that each tab lists the right person and that its button changes server state. The static
 * helpers row and state are shared with InboxTest. row pumps the main looper until a ListView has
 * laid out a position. state reads a follow value back from the search endpoint, so each tap is
 * checked against what the server stored and not only against the button label.
 */
package com.welvato.meeyau;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.feed.FollowingFragment;
import app.feed.FollowersFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FollowingTest {

    @Test
    public void tabsListWhomIFollowAndMyFollowersWithWorkingButtons() {
        TestSupport.newProcess();
        String me = TestSupport.newUser("Fw Me");
        String idol = TestSupport.newUser("Fw Idol");
        String fan = TestSupport.newUser("Fw Fan");
        // Both follows use prive=0 and are made on the server before the screen is built, so its
        // first load already sees them.
        TestSupport.call("POST", "insertFollow.php?uid=" + me + "&oid=" + idol + "&prive=0");
        TestSupport.call("POST", "insertFollow.php?uid=" + fan + "&oid=" + me + "&prive=0");
        TestSupport.signIn(me);

        // The name extra becomes the action bar title, as the next assertion checks.
        Following screen = Robolectric.buildActivity(Following.class,
                new Intent(RuntimeEnvironment.getApplication(), Following.class).putExtra("name", "Fw Me")).setup().get();
        assertEquals("Fw Me", screen.getSupportActionBar().getTitle());
        assertEquals("Follower", screen.tabLayout.getTabAt(1).getText());
        // Tabs are taken from the pager adapter by position: 0 lists whom me follows, 1 lists me's
        // followers.
        FollowingFragment followingTab = (FollowingFragment) screen.pagerAdapter.getItem(0);
        FollowersFragment followerTab = (FollowersFragment) screen.pagerAdapter.getItem(1);

        // row waits for layout, because getChildAt read straight away can return null while the
        // list is still filling.
        View idolRow = row(followingTab.followingList, 0);
        assertEquals("Fw Idol", ((TextView) idolRow.findViewById(R.id.name)).getText().toString());
        View fanRow = row(followerTab.lview, 0);
        assertEquals("Fw Fan", ((TextView) fanRow.findViewById(R.id.name)).getText().toString());
        Button back = fanRow.findViewById(R.id.follow);
        assertEquals("Follow", back.getText().toString());

        // The follow goes to the server off the main thread, so the test polls until me's value
        // toward fan reads 0 and only then checks that the label became Following.
        back.performClick();
        TestSupport.waitUntil(() -> state(me, fan, "Fw Fan").equals("0"));
        assertEquals("Following", back.getText().toString());
        Button unfollow = idolRow.findViewById(R.id.follow);
        assertEquals("Following", unfollow.getText().toString());
        // Tapping Following on the idol row unfollows: the server value becomes 2 and the label
        // goes back to Follow.
        unfollow.performClick();
        TestSupport.waitUntil(() -> state(me, idol, "Fw Idol").equals("2"));
        assertEquals("Follow", unfollow.getText().toString());
    }

    /** A row's view, once the list has laid it out. */
    static View row(ListView list, int position) {
        TestSupport.waitUntil(() -> {
            // Each poll advances the paused main looper by 50 ms so that queued work can run;
            // without this the list would never get children. For position 1 the loop ends once
            // two children exist.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getChildCount() > position;
        });
        return list.getChildAt(position);
    }

    /** uid's follow state toward other (found by name), as the server keeps it. */
    static String state(String uid, String other, String name) {
        try {
            // The name search can return several users, so the results are filtered by the other
            // user's uid.
            JSONArray found = TestSupport.rows("fetchSearch.php?uid=" + uid + "&search=" + TestSupport.q(name));
            for (int i = 0; i < found.length(); i++) {
                if (found.getJSONObject(i).getString("uid").equals(other)) {
                    return found.getJSONObject(i).getString("follow");
                }
            }
        } catch (Exception e) {
            // Checked JSON and network exceptions are wrapped in an unchecked AssertionError so
            // that they can leave the lambdas that call this method.
            throw new AssertionError(e);
        }
        // An empty string means other was not found, and it never equals the 0 or 2 that callers
        // wait for.
        return "";
    }
}
