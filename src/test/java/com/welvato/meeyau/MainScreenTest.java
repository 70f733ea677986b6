/*
 * Checks the bottom navigation of PlayRecord for a signed-in viewer. Each tab puts its fragment
 * into fl_main, and the add item starts PortrateActivity without changing the selected tab. One
 * back press returns from another tab to the home feed, and a second back shows an exit dialog,
 * where No keeps the activity and Ok finishes it.
 */
package com.welvato.meeyau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import app.feed.DiscoverFragment;
import app.feed.InboxFragment;
import app.feed.ProfileFragment;
import app.feed.VideoFeedFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsOpenTheirScreensAndBackGoesHomeThenAsksToExit() {
        PlayRecord main = FeedTest.launch(TestSupport.newUser("Main Viewer"));
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        Class<?>[] tabs = {DiscoverFragment.class, InboxFragment.class, ProfileFragment.class};
        int[] ids = {R.id.search, R.id.noty, R.id.me};
        for (int i = 0; i < ids.length; i++) {
            nav.setSelectedItemId(ids[i]);
            // The value is copied into a local because the lambda can capture only an effectively
            // final variable, and the loop's i is not one.
            Class<?> expected = tabs[i];
            TestSupport.waitUntil(() -> expected.isInstance(shown(main)));
        }
        nav.setSelectedItemId(R.id.add);
        assertEquals(PortrateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // add opens a separate screen instead of a tab, so me stays selected.
        assertEquals(R.id.me, nav.getSelectedItemId());

        main.onBackPressed();
        TestSupport.waitUntil(() -> shown(main) instanceof VideoFeedFragment);
        assertEquals(R.id.home, nav.getSelectedItemId());

        main.onBackPressed();
        // getLatestDialog returns the dialog shown by this back press. After No the activity is
        // not finishing, so the third back press shows a new dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.frmNo).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.frmOk).performClick();
        assertFalse(again.isShowing());
        assertTrue(main.isFinishing());
    }

    private static Fragment shown(PlayRecord main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }
}
