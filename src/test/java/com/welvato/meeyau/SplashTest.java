package com.welvato.meeyau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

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
        String vid = TestSupport.postVideo(uid, "launch clip");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        TestSupport.waitUntil(() -> shadowOf(controller.get()).getNextStartedActivity() != null
                || controller.get().isFinishing());

        List<VideoItem> trend = TrendDatabase.getInstance(controller.get()).getTrends("trend");
        assertTrue(trend.stream().anyMatch(item -> item.videoId.equals(vid)));
        assertTrue(controller.get().isFinishing());
    }
}
