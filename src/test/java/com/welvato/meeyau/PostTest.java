/*
 * Covers the last steps of posting a video: FinalUpload previews the clip, FinalDestination takes
 * a description and a privacy choice, and FinalProcess uploads the clip, the sound and the
 * thumbnail and creates the post. files prepares each test with a new signed-in user, a real clip,
 * mp3 and png made by ffmpeg in baseDir, and an intent carrying their names plus the motion,
 * reverse and mic values. answer taps a button in the latest dialog and checks that only Ok
 * finishes the screen, and kept reports whether a named file still exists.
 */
package com.welvato.meeyau;

import static app.media.ApiClient.baseDir;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /**
     * Holds the user made by the latest files call, so tests can compare it with what the screens
     * pass on.
     */
    static String uid;

    // A clip, its sound and a thumbnail in the working folder, as Processing and FinalUpload leave them.
    static Intent files(Class<?> screen) {
        TestSupport.newProcess();
        TestSupport.signIn(uid = TestSupport.newUser("Post User"));
        // Name and Video carry the same file name, and like Music and Thumb it is relative to
        // baseDir.
        String video = ProcessingTest.clip(1), music = UUID.randomUUID() + ".mp3", thumb = UUID.randomUUID() + ".png";
        TestSupport.ffmpeg("-f", "lavfi", "-i", "sine=duration=1", baseDir + music);
        TestSupport.ffmpeg("-f", "lavfi", "-i", "color=c=red:size=32x32", "-frames:v", "1", baseDir + thumb);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Name", video).putExtra("Video", video)
                .putExtra("Music", music).putExtra("Thumb", thumb).putExtra("Motion", 4).putExtra("Reverse", true).putExtra("Mic", true);
    }

    static boolean kept(Intent intent, String key) {
        return ProcessingTest.exists(intent.getStringExtra(key));
    }

    static void answer(Activity screen, int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        assertEquals(button == R.id.frmOk, screen.isFinishing());
    }

    @Test
    public void previewThenDescribe() throws Exception {
        Intent intent = files(FinalUpload.class);
        String video = baseDir + intent.getStringExtra("Name");
        // Metadata and a 40 by 30 frame are registered for the clip's path, so that FinalUpload
        // can read them; the thumbnail it writes must then probe as 40,30.
        ShadowMediaMetadataRetriever.addMetadata(video, 18, "40");
        ShadowMediaMetadataRetriever.addMetadata(video, 19, "30");
        ShadowMediaMetadataRetriever.addMetadata(video, 9, "0");
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        FinalUpload upload = Robolectric.buildActivity(FinalUpload.class, intent).setup().get();
        assertEquals("40,30", ProcessingTest.run("ffprobe", "-v", "error", "-show_entries", "stream=width,height", "-of", "csv=p=0",
                upload.thumbPath).trim());
        assertEquals(video, shadowOf(upload.videoView).getVideoURIString());
        // Firing the completion listener after a pause must start playback again, so the preview
        // loops.
        upload.videoView.pause();
        shadowOf(upload.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(upload.videoView.isPlaying());
        upload.nextButton.performClick();

        FinalDestination destination = Robolectric.buildActivity(FinalDestination.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        destination.description.setText("sunset walk");
        destination.privacySpinner.setSelection(1);
        // idle lets the work posted by the text and spinner changes run before the post click;
        // spinner index 1 arrives as Private 1.
        shadowOf(Looper.getMainLooper()).idle();
        destination.postButton.performClick();
        Intent post = shadowOf(destination).getNextStartedActivity();
        assertEquals(FinalProcess.class.getName(), post.getComponent().getClassName());
        // Thumb must be the name that FinalUpload chose, and all four values are joined so that
        // one assertion shows every mismatch.
        assertEquals("sunset walk 1 " + uid + " " + upload.thumbName,
                post.getStringExtra("Desc") + " " + post.getIntExtra("Private", 0) + " " + post.getStringExtra("User") + " " + post.getStringExtra("Thumb"));
        assertTrue(post.getIntExtra("Motion", 0) == 4 && post.getBooleanExtra("Reverse", false) && post.getBooleanExtra("Mic", false));
    }

    @Test
    public void postUploadsTheFilesAndShowsInFeedAndProfile() throws Exception {
        // FinalProcess also needs Desc and User, and the random description identifies this post.
        Intent intent = files(FinalProcess.class).putExtra("Desc", "post " + UUID.randomUUID()).putExtra("User", uid);
        Robolectric.buildActivity(FinalProcess.class, intent).setup();
        // Building the activity starts the upload, so the test polls until the user's post list is
        // no longer empty.
        TestSupport.waitUntil(() -> TestSupport.rows("fetchWholeuser.php?uid=" + uid).length() > 0);
        JSONObject own = TestSupport.rows("fetchWholeuser.php?uid=" + uid).getJSONObject(0);
        assertEquals(intent.getStringExtra("Desc"), own.getString("desci"));
        assertEquals(intent.getStringExtra("Video"), FeedTest.row("fetchTrend.php", own.getString("vid")).getString("res"));
        String[] folders = {"uploads/", "audio/", "thumb/"}, keys = {"Video", "Music", "Thumb"};
        for (int i = 0; i < 3; i++) {
            // Each file is downloaded from its backend folder and compared byte for byte with the
            // local copy, which must still exist at this point.
            try (InputStream in = new URL(TestSupport.BACKEND + folders[i] + intent.getStringExtra(keys[i])).openStream()) {
                assertArrayEquals(ProcessingTest.bytes(intent.getStringExtra(keys[i])), in.readAllBytes());
            }
        }
        // The server keeps its data in target/server/data/state.json, and the stored video holds
        // the true flags as 1.
        JSONObject stored = new JSONObject(new String(Files.readAllBytes(new File("target/server/data/state.json").toPath())))
                .getJSONObject("videos").getJSONObject(own.getString("vid"));
        assertEquals("4 1 1", stored.getString("motion") + " " + stored.getString("reverse") + " " + stored.getString("mic"));
    }

    @Test
    public void leavingAsksBeforeDeletingTheFiles() throws Exception {
        Intent intent = files(FinalUpload.class);
        FinalUpload upload = Robolectric.buildActivity(FinalUpload.class, intent).setup().get();
        upload.backButton.performClick();
        // No keeps both files and leaves the screen open; back then asks again, and Ok deletes the
        // files and finishes.
        answer(upload, R.id.frmNo);
        assertTrue(kept(intent, "Name") && kept(intent, "Music"));
        upload.onBackPressed();
        answer(upload, R.id.frmOk);
        assertFalse(kept(intent, "Name") || kept(intent, "Music"));

        intent = files(FinalDestination.class);
        FinalDestination destination = Robolectric.buildActivity(FinalDestination.class, intent).setup().get();
        destination.cancelButton.performClick();
        answer(destination, R.id.frmOk);
        // Cancelling in FinalDestination also deletes the thumbnail.
        assertFalse(kept(intent, "Name") || kept(intent, "Music") || kept(intent, "Thumb"));
    }
}
