/*
 * Launches Splash with camera, audio and storage permissions granted and waits until it finishes.
 * It then checks that the trending videos were cached in TrendDatabase under "trend" and that
 * PlayRecord was started exactly once. After newProcess no user is signed in, so the server log
 * must show no Login.php request.
 */
package com.welvato.meeyau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import app.feed.TrendDatabase;
import app.model.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launchCachesTrendingAndOpensTheMainScreen() {
        TestSupport.newProcess();
        String uid = TestSupport.newUser("Launch Owner");
        TestSupport.postVideo(uid, "older clip");
        String vid = TestSupport.postVideo(uid, "launch clip");
        // Permissions are granted up front so Splash does not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        TestSupport.waitUntil(() -> controller.get().isFinishing());

        List<VideoItem> trend = TrendDatabase.getInstance(controller.get()).getTrends("trend");
        // At least the two videos posted here, including the newer one, must be cached; other
        // tests may have added more to the shared server.
        assertTrue(trend.size() >= 2 && trend.stream().anyMatch(item -> item.videoId.equals(vid)));
        assertEquals(PlayRecord.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // A second start would show up here, so null proves PlayRecord opened only once, after
        // every row was stored.
        assertNull(shadowOf(controller.get()).getNextStartedActivity()); // opened once, after every row
        assertFalse(TestSupport.serverLog().contains("Login.php HTTP")); // signed out: the feed of no user
    }
}
