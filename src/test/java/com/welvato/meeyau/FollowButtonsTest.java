/*
 * Robolectric tests of the follow button in three lists: search results, the follower list on the
 * Following screen and the inbox's follow tab. Each test makes a private user and clicks follow to
 * get Requested with server state 1, then clicks again to get Follow with state 2. They use
 * FollowingTest's row and state helpers, and the search test also checks that following oneself is
 * refused.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.FollowingTest.row;
import static com.welvato.meeyau.FollowingTest.state;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.feed.FollowsFragment;
import app.feed.FollowersFragment;
import app.feed.InboxFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FollowButtonsTest {

    @Test
    public void searchButtonRequestsAPrivateUserWithdrawsAndRefusesSelf() {
        TestSupport.newProcess();
        // A random word prefixes the names, so the search finds only this test's two users, with
        // self in row 0.
        String word = "Fb" + UUID.randomUUID().toString().substring(0, 6);
        String me = TestSupport.newUser(word + " Me");
        String shy = privateUser(word + " Shy");
        TestSupport.signIn(me);

        Search search = SearchTest.open(word);
        View self = row(search.listView, 0);
        View other = row(search.listView, 1);
        assertEquals(word + " Me", ((TextView) self.findViewById(R.id.name)).getText().toString());
        self.findViewById(R.id.follow).performClick();
        // The own row refuses with a toast, and the state from me toward me still reads 2 at the
        // end.
        assertEquals("You can't follow yourself !", ShadowToast.getTextOfLatestToast());

        Button button = other.findViewById(R.id.follow);
        button.performClick();
        assertEquals("Requested", button.getText().toString());
        // The server state reads 1 while the button says Requested, and 2 after the second click
        // withdraws.
        TestSupport.waitUntil(() -> state(me, shy, word).equals("1"));
        button.performClick();
        assertEquals("Follow", button.getText().toString());
        TestSupport.waitUntil(() -> state(me, shy, word).equals("2"));
        assertEquals("2", state(me, me, word));
    }

    @Test
    public void followerAndInboxButtonsRequestAPrivateFollowerAndWithdraw() {
        TestSupport.newProcess();
        String word = "Fc" + UUID.randomUUID().toString().substring(0, 6);
        String me = TestSupport.newUser("Fc Me");
        String fan = privateUser(word + " Fan");
        // The fan follows me with prive=0, so the fan appears in my followers list.
        TestSupport.call("POST", "insertFollow.php?uid=" + fan + "&oid=" + me + "&prive=0");
        TestSupport.signIn(me);

        // Following is opened with the name extra; item 1 of its pager holds the followers.
        Following following = Robolectric.buildActivity(Following.class,
                new Intent(RuntimeEnvironment.getApplication(), Following.class).putExtra("name", "Fc Me")).setup().get();
        Button button = row(((FollowersFragment) following.pagerAdapter.getItem(1)).lview, 0).findViewById(R.id.follow);
        button.performClick();
        assertEquals("Requested", button.getText().toString());
        TestSupport.waitUntil(() -> state(me, fan, word).equals("1"));
        button.performClick();
        assertEquals("Follow", button.getText().toString());
        TestSupport.waitUntil(() -> state(me, fan, word).equals("2"));

        PlayRecord main = Robolectric.buildActivity(PlayRecord.class).setup().get();
        // Tapping the noty item switches the main screen to the inbox.
        main.findViewById(R.id.noty).performClick();
        TestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof InboxFragment);
        InboxFragment inbox = (InboxFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        // Tab 2 of the inbox shows the follows list, whose first row is the fan.
        inbox.tabLayout.getTabAt(2).view.performClick();
        Button back = row(((FollowsFragment) inbox.pagerAdapter.getItem(2)).listView, 0).findViewById(R.id.follow);
        back.performClick();
        assertEquals("Requested", back.getText().toString());
        TestSupport.waitUntil(() -> state(me, fan, word).equals("1"));
        back.performClick();
        assertEquals("Follow", back.getText().toString());
        TestSupport.waitUntil(() -> state(me, fan, word).equals("2"));
    }

    private static String privateUser(String name) {
        String uid = TestSupport.newUser(name);
        // pri=1 makes the account private, which is why follow shows Requested; the username is u
        // followed by the uid.
        TestSupport.call("POST", "updateUser.php?uid=" + uid + "&name=" + TestSupport.q(name) + "&bio=&dp=&uname=u" + uid + "&pri=1");
        return uid;
    }
}
