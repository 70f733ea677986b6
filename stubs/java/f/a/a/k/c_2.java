// Stand-in for the video trimmer's UI-thread executor, because the trimmer library is not served
// here: it posts tasks to the main looper under an id, and a(id) cancels those not yet run.
package f.a.a.k;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class c_2 {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void a(String id, Runnable task) {
        handler.postAtTime(task, id, SystemClock.uptimeMillis());
    }

    public static void a(String id) {
        handler.removeCallbacksAndMessages(id);
    }
}
