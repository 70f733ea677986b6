// Stand-in for the GPU camera recorder's muxer, because that library is not served here. It
// records from its encoders (video, audio) since it was made; stopRecording writes the clip
// with Debian's ffmpeg, as long as it lasted (half a second at least).
package com.daasuu.camerarecorder.capture;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaMuxerCaptureWrapper {
    public MediaEncoder videoEncoder;
    public MediaEncoder audioEncoder;
    private final String path;
    private final long start = SystemClock.uptimeMillis();

    public MediaMuxerCaptureWrapper(String path, MediaEncoder video, MediaEncoder audio) {
        this.path = path;
        videoEncoder = video;
        audioEncoder = audio;
    }

    public void stopRecording() {
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        for (MediaEncoder encoder : new MediaEncoder[]{videoEncoder, audioEncoder}) {
            if (encoder != null && encoder.source != null) {
                args.addAll(Arrays.asList("-f", "lavfi", "-i", encoder.source));
            }
        }
        long millis = Math.max(SystemClock.uptimeMillis() - start, 500);
        args.addAll(Arrays.asList("-t", String.valueOf(millis / 1000.0), "-pix_fmt", "yuv420p", "-preset", "ultrafast", path));
        try {
            new ProcessBuilder(args).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        } catch (Exception ex) {
            Log.e("CameraRecorder", "recording not written", ex);
        }
    }
}
