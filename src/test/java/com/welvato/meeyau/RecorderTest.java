/*
 * Exercises the PortrateActivity recorder, the Sounds library screen and the gallery import path.
 * Each recorder test opens through open, which also signs in a new user and creates baseDir.
 * Buttons are then driven while idle steps the main looper by hand, so timers and the 30 s
 * countdown advance in simulated milliseconds. Recorded clip names collect in clipNames, with
 * their files under baseDir, and are followed into the Processing intent and the Notes.txt
 * listing. The result helper runs a started screen and hands its result back, so picker, crop and
 * trim chains run inside one test.
 */
package com.welvato.meeyau;

import static app.media.ApiClient.baseDir;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.BitmapOverlayFilter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /**
     * notesText is static, so it is cleared here or text from an earlier test would reach this
     * recorder; the intent may be null for a plain launch.
     */
    static PortrateActivity open(Intent intent) {
        TestSupport.newProcess();
        PortrateActivity.notesText = "";
        TestSupport.signIn(TestSupport.newUser("Rec User"));
        new File(baseDir).mkdirs();
        return Robolectric.buildActivity(PortrateActivity.class, intent).setup().get();
    }

    static void idle(long millis) {
        // Only the main looper's clock moves; background threads are not stepped, which is why
        // some tests also sleep or poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Frames are held while recording, or one idle() plays the 30 s spin of the record button through.
    static void record(PortrateActivity a, long millis) throws InterruptedException {
        Thread.sleep(1000);
        // Pausing the choreographer holds animation frames, so idle advances the recording timers
        // without running the record button's spin.
        ShadowChoreographer.setPaused(true);
        a.recordButton.performClick();
        idle(millis);
        // A long enough idle lets the recorder stop on its own at the budget, and a click then
        // would start a new clip, so the stop click is sent only while recording is still active.
        if (a.recordingActive) {
            a.recordButton.performClick();
        }
        // Frames are released again, and a short idle lets pending work finish before the next
        // step.
        ShadowChoreographer.setPaused(false);
        idle(100);
    }

    static void tapRow(RecyclerView list, int position) {
        // Scrolling first binds a view holder for the position; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Builds the screen that the recorder last started, from that same intent, and passes its
     * result code and data back through receiveResult so the recorder's result handling runs. What
     * the recorder starts in response is peeked, not consumed.
     */
    static Intent result(PortrateActivity a, Class<? extends android.app.Activity> screen) {
        Intent request = shadowOf(a).getNextStartedActivity();
        android.app.Activity done = Robolectric.buildActivity(screen, request).setup().get();
        shadowOf(a).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        return shadowOf(a).peekNextStartedActivity();
    }

    @Test
    public void recordsClipsAndHandsThemToProcessing() throws Exception {
        PortrateActivity a = open(null);
        // These two toggles set what the Motion and Mic extras checked below carry.
        a.twoXSpeedButton.performClick();
        a.micButton.performClick();
        record(a, 2500);
        record(a, 1500);
        // The 30 s budget minus 2.5 s and 1.5 s of recording leaves 26 on the countdown.
        assertEquals("26", a.countdownText.getText().toString());

        a.soundsButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Processing.class.getName(), next.getComponent().getClassName());
        // With more than one clip, the names go in the Multiple extra and Notes.txt lists them in
        // recording order, one "file" line each with CRLF endings.
        assertEquals(a.clipNames, next.getStringArrayListExtra("Multiple"));
        assertEquals(4, next.getIntExtra("Motion", 0));
        assertTrue(next.getBooleanExtra("Mic", false));
        assertEquals("file " + a.clipNames.get(0) + "\r\nfile " + a.clipNames.get(1) + "\r\n",
                new String(ProcessingTest.bytes("Notes.txt")));
    }

    @Test
    public void budgetIsSharedByClipsUntilDiscarded() throws Exception {
        PortrateActivity a = open(null);
        record(a, 2000);
        // 40 s of idle runs past the 30 s budget, so the recorder stops itself and sets
        // maxLengthReached, and the second clip's file is still written.
        record(a, 40000);
        assertTrue(a.maxLengthReached);
        File first = new File(baseDir + a.clipNames.get(0)), rest = new File(baseDir + a.clipNames.get(1));
        assertTrue(first.exists() && rest.exists());
        // Once the budget is spent, pressing record does not start a recording and a toast says
        // why.
        a.recordButton.performClick();
        assertFalse(a.recordingActive);
        assertEquals("30 Seconds Video Captured already ", ShadowToast.getTextOfLatestToast());

        // processButton discards all clips and deletes their files, which resets the budget, so a
        // 1 s clip afterward shows 29.
        a.processButton.performClick();
        assertFalse(first.exists() || rest.exists());
        record(a, 1000);
        assertEquals("29", a.countdownText.getText().toString());
        a.soundsButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // A single clip is passed under Name, and no Multiple list is sent.
        assertEquals(a.clipNames.get(0), next.getStringExtra("Name"));
        assertNull(next.getStringArrayListExtra("Multiple"));
    }

    @Test
    public void timerFilterAndCameraSwitch() throws Exception {
        PortrateActivity a = open(null);
        a.timerButton.performClick();
        idle(100);
        ShadowChoreographer.setPaused(true);
        tapRow(a.timerList, 0);
        // Timer row 0 delays the start: recording has not begun after 2.8 s but has by 3.0 s.
        idle(2800);
        assertFalse(a.recordingActive);
        idle(200);
        assertTrue(a.recordingActive);
        a.recordButton.performClick();
        ShadowChoreographer.setPaused(false);
        idle(100);

        a.filterButton.performClick();
        idle(100);
        // Row 7 hides the filter list at once, but the renderer's private filter field is set on
        // another thread, so it is read by reflection and polled for up to about 2 s (100 tries of
        // 20 ms).
        tapRow(a.filterList, 7);
        assertEquals(View.GONE, a.filterList.getVisibility());
        Field filter = com.daasuu.camerarecorder.egl.GlPreviewRenderer.class.getDeclaredField("filter");
        filter.setAccessible(true);
        for (int i = 0; i < 100 && filter.get(a.cameraRecorder.glPreviewRenderer) == null; i++) {
            Thread.sleep(20);
        }
        assertTrue(filter.get(a.cameraRecorder.glPreviewRenderer) instanceof BitmapOverlayFilter);

        // Switching to the front lens keeps a camera recorder in place and disables the flash
        // button.
        a.cameraSwitchButton.performClick();
        idle(100);
        assertEquals(com.daasuu.camerarecorder.LensFacing.FRONT, a.cameraFacing);
        assertTrue(a.cameraRecorder != null && !a.flashButton.isEnabled());

        // a pause without a stop: the camera is released before it is built again
        ActivityController<PortrateActivity> paused = Robolectric.buildActivity(PortrateActivity.class).setup();
        // The recorder from before the pause is kept so the test can check that its renderer was
        // cleared and that resume built a different one.
        com.daasuu.camerarecorder.CameraRecorder before = paused.get().cameraRecorder;
        paused.pause().resume();
        assertNull(before.glPreviewRenderer);
        assertTrue(paused.get().cameraRecorder != null && paused.get().cameraRecorder != before);
    }

    @Test
    public void galleryVideoGoesThroughCropToTrimmedAndSoundsOpens() throws Exception {
        PortrateActivity a = open(null);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A fake MediaStore provider lets the test insert a gallery video and write its bytes
        // through the content resolver.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "gallery.mp4");
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        byte[] video = ProcessingTest.bytes(ProcessingTest.clip(1));
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(video);
        }

        // doneButton opens the file picker; its result goes on to the cropper, and the cropper's
        // result makes the recorder start Trimmed with the file path in Trim, whose bytes match
        // the original unchanged.
        a.doneButton.performClick();
        result(a, com.jaiselrahman.filepicker.activity.FilePickerActivity.class);
        Intent trimmed = result(a, net.vrgsoft.videcrop.VideoCropActivity.class);
        assertEquals(Trimmed.class.getName(), trimmed.getComponent().getClassName());
        assertArrayEquals(video, ProcessingTest.bytes(trimmed.getStringExtra("Trim")));

        PortrateActivity b = Robolectric.buildActivity(PortrateActivity.class).setup().get();
        // A fresh recorder's undo button opens Sounds.
        b.undoButton.performClick();
        assertEquals(Sounds.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void libraryIsListedPreviewedAndSelected() throws Exception {
        // Every data source reports a 4000 ms duration, so players can prepare and play without
        // real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        new File(baseDir).mkdirs();
        Sounds sounds = Robolectric.buildActivity(Sounds.class).setup().get();
        TestSupport.waitUntil(() -> sounds.listView.getChildCount() > 0);
        // There is one list row for each library entry that fetchMusic.php returns.
        assertEquals(TestSupport.rows("fetchMusic.php").length(), sounds.listView.getChildCount());
        JSONObject sound = TestSupport.rows("fetchMusic.php").getJSONObject(1);
        View row = sounds.listView.getChildAt(1);
        assertEquals(sound.getString("name"), ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(sound.getString("duration"), ((TextView) row.findViewById(R.id.duration)).getText().toString());

        String res = sound.getString("res");
        // Any local copy is removed first, so the preview is expected to use the remote library
        // address.
        new File(baseDir + res).delete();
        row.findViewById(R.id.dp).performClick();
        assertEquals(DataSource.toDataSource("http://www.media.example/Android/try1/library/audio/" + res),
                shadowOf(sounds.mediaPlayer).getDataSource());
        // Preparing runs off the UI thread, so right after the tap the player is still preparing;
        // idling lets it start, and a second tap stops playback.
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(sounds.mediaPlayer).getState()); // off the UI thread
        idle(100);
        assertTrue(sounds.mediaPlayer.isPlaying());
        row.findViewById(R.id.dp).performClick();
        idle(100);
        assertFalse(sounds.mediaPlayer.isPlaying());

        // Select writes the sound into baseDir under its res name, matching the server's bytes,
        // and sends res to the recorder in the "music" extra.
        row.findViewById(R.id.select).performClick();
        Intent recorder = ProcessingTest.next(sounds);
        assertEquals(res, recorder.getStringExtra("music"));
        try (InputStream in = new URL(TestSupport.BACKEND + "library/audio/" + res).openStream()) {
            assertArrayEquals(in.readAllBytes(), ProcessingTest.bytes(res));
        }

        PortrateActivity a = Robolectric.buildActivity(PortrateActivity.class, recorder).setup().get();
        // A recorder opened with music loops it, and playback moves with recording: 1000 ms
        // recorded leaves the player at position 1000.
        assertTrue(a.mediaPlayer.isLooping());
        record(a, 1000);
        assertEquals(1000, a.mediaPlayer.getCurrentPosition());
    }
}
