// Stand-in for the GPU camera recorder's muxer, because that library is not served here. It
// records from its encoders (e video, f audio) since it was made; a() stops and writes the clip
// with Debian's ffmpeg, as long as it lasted (half a second at least).
package c.d.a.j;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class f_2 {
    public e_2 e;
    public e_2 f;
    private final String path;
    private final long start = SystemClock.uptimeMillis();

    public f_2(String path, e_2 video, e_2 audio) {
        this.path = path;
        e = video;
        f = audio;
    }

    public void a() {
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        for (e_2 encoder : new e_2[]{e, f}) {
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
