// Stand-in for TaskExecutors: a is MAIN_THREAD, posting to the main looper.
package c.e.b.c.k;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class i_2 {
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
