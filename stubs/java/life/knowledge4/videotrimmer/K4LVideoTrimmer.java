// Stand-in for the K4L video trimmer view, because the trimmer library is not served here. It
// shows Save and Cancel: Save cuts the first max-duration seconds of the video with Debian's
// ffmpeg into the destination folder and hands the file's Uri to the listener; Cancel cancels.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;
import life.knowledge4.videotrimmer.utils.BackgroundExecutor;
import life.knowledge4.videotrimmer.utils.UiThreadExecutor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Has no video preview or trim bar, whereas the real trimmer lets the user pick the start and end;
 * Save here always keeps the first maxDuration seconds.
 */
public class K4LVideoTrimmer extends LinearLayout {
    private int maxDuration;
    private OnTrimVideoListener listener;
    private Uri video;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button save = new Button(context);
        save.setText("Save");
        save.setOnClickListener(v -> save());
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> listener.cancelAction());
        addView(save);
        addView(cancel);
    }

    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    public void setVideoURI(Uri uri) {
        video = uri;
    }

    private void save() {
        final String path = Environment.getExternalStorageDirectory() + File.separator + "MP4_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        BackgroundExecutor.execute("", () -> {
            try {
                // Cuts with an external ffmpeg process rather than in-process, and on failure only
                // logs, so the listener is never called.
                Process process = new ProcessBuilder("ffmpeg", "-y", "-i", video.getPath(), "-t", String.valueOf(maxDuration),
                        "-c", "copy", path).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                try {
                    if (process.waitFor() == 0) {
                        UiThreadExecutor.runTask("", () -> listener.getResult(Uri.parse(path)), 0);
                    } else {
                        Log.e("K4LVideoTrimmer", "ffmpeg failed on " + video);
                    }
                } finally {
                    process.destroy();
                }
            } catch (Exception e) {
                Log.e("K4LVideoTrimmer", "trim failed", e);
            }
        });
    }
}
