// Stand-in for the video trimmer's UI-thread executor, because the trimmer library is not served
// here: it posts tasks to the main looper under an id after a delay, and cancelAll(id) cancels
// those not yet run.
package life.knowledge4.videotrimmer.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class UiThreadExecutor {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runTask(String id, Runnable task, long delay) {
        handler.postAtTime(task, id, SystemClock.uptimeMillis() + delay);
    }

    public static void cancelAll(String id) {
        handler.removeCallbacksAndMessages(id);
    }
}
