/*
 * Tests the video pipeline that runs before upload: Processing joins clips, changes their speed,
 * reverses them and adds sound, Trimmer cuts a long clip, and Trimmed re-encodes large files.
 * Input clips are made with the ffmpeg command line in baseDir and the results are measured with
 * ffprobe, so both tools must be on the path. process builds Processing from an intent, waits for
 * the activity it starts, and checks that this is FinalUpload with a non-empty mp3. next is the
 * general wait used for all three screens. Several helpers here are also used by PostTest.
 */
package com.welvato.meeyau;

import static app.media.ApiClient.baseDir;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ProcessingTest {

    static String clip(String... source) {
        // baseDir is created on first use so that ffmpeg has somewhere to write.
        new File(baseDir).mkdirs();
        String name = UUID.randomUUID() + ".mp4";
        ArrayList<String> args = new ArrayList<>(Arrays.asList(source));
        // ffmpeg takes the output last, so yuv420p and the new random name are appended after the
        // caller's arguments.
        args.addAll(Arrays.asList("-pix_fmt", "yuv420p", baseDir + name));
        TestSupport.ffmpeg(args.toArray(new String[0]));
        return name;
    }

    static String clip(double seconds) {
        // A 160 by 120 test pattern at 25 fps with a sine tone, cut by -t to the given number of
        // seconds.
        return clip("-f", "lavfi", "-i", "testsrc=size=160x120:rate=25", "-f", "lavfi", "-i", "sine", "-t", "" + seconds);
    }

    static String run(String... command) throws Exception {
        // Standard error is discarded so an unread pipe cannot block the tool. Output is read
        // fully before waitFor, and a nonzero exit code fails the test.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] out = process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
        // ISO-8859-1 maps each byte to one char of the same value, so raw pixel bytes can be read
        // with charAt.
        return new String(out, "ISO-8859-1");
    }

    static double seconds(String name) throws Exception {
        // ffprobe prints the duration in seconds followed by a newline, which trim removes before
        // parsing.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", baseDir + name).trim());
    }

    static ArrayList<String> joined(String... clips) throws Exception {
        // Writes Notes.txt as a concat list with CRLF line ends; clips a and b give "file a",
        // CRLF, "file b", CRLF. The same names are returned for the Multiple extra.
        Files.write(new File(baseDir + "Notes.txt").toPath(), ("file " + String.join("\r\nfile ", clips) + "\r\n").getBytes());
        return new ArrayList<>(Arrays.asList(clips));
    }

    static boolean exists(String name) {
        return new File(baseDir + name).exists();
    }

    static byte[] bytes(String name) throws Exception {
        return Files.readAllBytes(new File(baseDir + name).toPath());
    }

    static Intent next(Activity screen) {
        // peek leaves the intent queued while polling, and get then removes it.
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    static Intent process(Intent intent) throws Exception {
        Intent next = next(Robolectric.buildActivity(Processing.class, intent.setClass(RuntimeEnvironment.getApplication(), Processing.class)).setup().get());
        assertEquals(FinalUpload.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("Music").endsWith(".mp3") && seconds(next.getStringExtra("Music")) > 0);
        return next;
    }

    @Test
    public void joinsClipsAndAddsTheSound() throws Exception {
        // Silent clips, as the recorder leaves them with the mic muted, so the sound can only come from the music.
        String video = "testsrc=size=160x120:rate=25:duration=1";
        // Two silent 1-second clips are joined, so the result must last 2 seconds and its audio
        // stream must come from the mp3.
        ArrayList<String> clips = joined(clip("-f", "lavfi", "-i", video), clip("-f", "lavfi", "-i", video));
        String music = UUID.randomUUID() + ".mp3";
        TestSupport.ffmpeg("-f", "lavfi", "-i", "sine=duration=4", baseDir + music);

        Intent next = process(new Intent().putStringArrayListExtra("Multiple", clips).putExtra("Music", music));
        assertEquals(2.0, seconds(next.getStringExtra("Name")), 0.1);
        assertEquals("mp3", run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=codec_name", "-of", "csv=p=0",
                baseDir + next.getStringExtra("Name")).trim());
        assertFalse(exists(clips.get(0)) || exists(clips.get(1)));
    }

    @Test
    public void stepsFollowMotionReverseAndSource() throws Exception {
        String fast = clip(2);
        // Motion 4 halves the length: a 2-second clip comes out at about 1 second, within 0.15 s,
        // and the source is deleted.
        Intent next = process(new Intent().putExtra("Name", fast).putExtra("Music", "").putExtra("Motion", 4));
        assertEquals(1.0, seconds(next.getStringExtra("Name")), 0.15);
        assertFalse(exists(fast));

        String redThenBlue = clip("-f", "lavfi", "-i", "color=c=red:size=64x64:duration=1", "-f", "lavfi", "-i", "color=c=blue:size=64x64:duration=1",
                "-f", "lavfi", "-i", "sine=duration=2", "-filter_complex", "[0][1]concat=n=2:v=1:a=0");
        next = process(new Intent().putExtra("Name", redThenBlue).putExtra("Music", "").putExtra("Motion", 3).putExtra("Reverse", true));
        // The first frame is scaled to one pixel and read as raw RGB. A red byte below 50 and a
        // blue byte above 200 show that the clip now starts with its blue second, so Reverse took
        // effect.
        String pixel = run("ffmpeg", "-v", "error", "-i", baseDir + next.getStringExtra("Name"), "-frames:v", "1", "-vf", "scale=1:1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        assertTrue(pixel.charAt(0) < 50 && pixel.charAt(2) > 200);

        next = process(new Intent().putStringArrayListExtra("Multiple", joined(clip(1), clip(1))).putExtra("Music", "").putExtra("Motion", 1));
        // Motion 1 slows the clip down: two joined 1-second clips, 2 seconds in all, come out at 6
        // seconds.
        assertEquals(6.0, seconds(next.getStringExtra("Name")), 0.2);

        String music = UUID.randomUUID() + ".mp3";
        TestSupport.ffmpeg("-f", "lavfi", "-i", "sine=duration=4", baseDir + music);
        next = process(new Intent().putExtra("Name", clip(2)).putExtra("Music", music).putExtra("Motion", 4));
        assertEquals(1.0, seconds(next.getStringExtra("Name")), 0.15);
        assertEquals(1.0, seconds(next.getStringExtra("Music")), 0.15); // the sound of the faster video

        String trimmed = clip(1);
        // An intent with only Trim passes the clip on under the same name and keeps the file.
        next = process(new Intent().putExtra("Trim", trimmed));
        assertEquals(trimmed, next.getStringExtra("Name"));
        assertTrue(exists(trimmed));
    }

    @Test
    public void trimmerCutsThirtySecondsAndOpensTrimmed() throws Exception {
        String source = clip(35);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Trimmer.class).putExtra("EXTRA_VIDEO_PATH", baseDir + source);
        Trimmer trimmer = Robolectric.buildActivity(Trimmer.class, intent).setup().get();
        // The trimmer view's first child starts the cut; from a 35-second source, the Trimmed
        // intent must carry a clip of about 30 seconds.
        trimmer.trimmerView.getChildAt(0).performClick();
        Intent trimmed = next(trimmer);
        assertEquals(Trimmed.class.getName(), trimmed.getComponent().getClassName());
        assertEquals(30.0, seconds(trimmed.getStringExtra("Trim")), 0.2);
    }

    @Test
    public void trimmedReencodesOnlyLargeVideos() throws Exception {
        TestSupport.newProcess();
        Robolectric.buildActivity(PlayRecord.class).setup();
        // High-quality mpeg4 over noise makes one second large enough to pass the 7000 KiB check
        // below, which is this case's precondition.
        String large = clip("-f", "lavfi", "-i", "testsrc2=size=640x360:rate=30,noise=alls=100:allf=t", "-f", "lavfi", "-i", "sine",
                "-t", "1", "-c:v", "mpeg4", "-q:v", "1");
        assertTrue(new File(baseDir + large).length() >= 7000 * 1024);
        // The large clip reaches Processing under a new name with a size below 7000 KiB, and the
        // original is deleted; a 1-second clip keeps its name.
        Intent processing = next(Robolectric.buildActivity(Trimmed.class, new Intent().putExtra("Trim", large)).setup().get());
        assertEquals(Processing.class.getName(), processing.getComponent().getClassName());
        File encoded = new File(baseDir + processing.getStringExtra("Trim"));
        assertTrue(encoded.length() > 0 && encoded.length() < 7000 * 1024);
        assertFalse(exists(large));

        String small = clip(1);
        assertEquals(small, next(Robolectric.buildActivity(Trimmed.class, new Intent().putExtra("Trim", small)).setup().get()).getStringExtra("Trim"));
    }
}
