/*
 * Tests the Share screen opened from the feed and from a video's own page. Save downloads the
 * video, writes a processed copy to outputPath, deletes the downloaded input and shows a toast.
 * Share then offers that output through a content Uri. For the owner the delete button is visible,
 * and a result with deleted=1 makes the video screen finish, while cancel leaves it open. A file
 * that can't be downloaded ends save with a toast and the loader hidden.
 */
package com.welvato.meeyau;

import static com.welvato.meeyau.FeedTest.row;
import static com.welvato.meeyau.TestSupport.newUser;
import static com.welvato.meeyau.TestSupport.postVideo;
import static com.welvato.meeyau.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.feed.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void feedShareButtonSavesAndSharesTheStampedVideo() throws Exception {
        String vid = postVideo(newUser("Share Owner"), "share clip");
        PlayRecord feed = FeedTest.launch(newUser("Share Viewer"));
        FeedTest.feed(feed, vid).shareButton.performClick();
        // The fake MediaStore provider is registered before Share is built, so the stream Uri
        // shared later can be opened through the content resolver.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        Share share = Robolectric.buildActivity(Share.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        // A viewer who does not own the video gets no delete button.
        assertEquals(View.GONE, share.deleteButton.getVisibility());

        share.saveButton.performClick();
        waitUntil(() -> "Your video saved !".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(share.inputPath).exists());
        // Decodes the saved file to a null sink, as a check that it is readable video.
        TestSupport.ffmpeg("-i", share.outputPath, "-f", "null", "-");

        share.shareButton.performClick();
        waitUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        // The chooser wraps the send intent; the Uri in its EXTRA_STREAM must read back exactly
        // the bytes at outputPath.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(new File(share.outputPath).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void ownerDeletesTheVideoFromShareAndItsScreenCloses() {
        String owner = newUser("Delete Owner");
        String vid = postVideo(owner, "delete me");
        // newProcess runs after the video is posted and before sign-in, so the main screen and
        // profile load fresh for the owner.
        TestSupport.newProcess();
        TestSupport.signIn(owner);
        PlayRecord main = Robolectric.buildActivity(PlayRecord.class).setup().get();
        ProfileFragment profile = (ProfileFragment) LoginTest.tab(main, R.id.me);
        waitUntil(() -> profile.gridAdapter != null);
        // tapCell taps the owner's first grid cell and returns the intent that starts VideoView.
        VideoView video = Robolectric.buildActivity(VideoView.class, OwnProfileTest.tapCell(profile.gridView, 0, shadowOf(main))).setup().get();

        Share cancelled = openShare(video);
        cancelled.cancelButton.performClick();
        // Cancel finishes Share without deleting anything, so the video screen stays open.
        returnTo(video, cancelled);
        assertFalse(video.isFinishing());

        Share share = openShare(video);
        assertEquals(View.VISIBLE, share.deleteButton.getVisibility());
        share.deleteButton.performClick();
        // The result carries deleted=1; on receiving it VideoView finishes, and the video's row
        // then disappears from the server.
        assertEquals(1, shadowOf(share).getResultIntent().getIntExtra("deleted", 0));
        returnTo(video, share);
        assertTrue(video.isFinishing());
        waitUntil(() -> row("fetchWholeuser.php?uid=" + owner, vid) == null);
    }

    @Test
    public void aVideoThatCannotBeDownloadedIsNotProcessed() {
        // The res name is random, so no server file exists for it and the download fails.
        Share share = Robolectric.buildActivity(Share.class, new Intent().putExtra("vid", "0")
                .putExtra("res", "gone-" + UUID.randomUUID() + ".mp4").putExtra("from", 1)).setup().get();
        share.saveButton.performClick();
        waitUntil(() -> "Video not downloaded !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, share.loader.getVisibility());
        // A failed download leaves no input file behind.
        assertFalse(new File(share.inputPath).exists());
    }

    private static Share openShare(VideoView video) {
        video.shareButton.performClick();
        // The started intent is peeked, not taken, so returnTo can consume the same one when it
        // delivers the result.
        return Robolectric.buildActivity(Share.class, shadowOf(video).peekNextStartedActivity()).setup().get();
    }

    private static void returnTo(VideoView video, Share share) {
        assertTrue(share.isFinishing());
        // Share's result is delivered to VideoView against the intent VideoView started, as if
        // Share had returned.
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivity(), shadowOf(share).getResultCode(),
                shadowOf(share).getResultIntent());
    }
}
