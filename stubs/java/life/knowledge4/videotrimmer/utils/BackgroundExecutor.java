// Stand-in for the video trimmer's background executor, because the trimmer library is not served
// here: it runs tasks on their own threads under an id, and cancelAll(id, mayInterrupt) cancels them.
package life.knowledge4.videotrimmer.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

public final class BackgroundExecutor {
    private static final Map<FutureTask<?>, String> tasks = new ConcurrentHashMap<>();

    public static void execute(String id, Runnable runnable) {
        FutureTask<?> task = new FutureTask<>(runnable, null);
        tasks.put(task, id);
        // A new thread per task, with no delay or serial ordering, both of which the real executor
        // offers.
        new Thread(task).start();
    }

    public static void cancelAll(String id, boolean mayInterrupt) {
        for (Map.Entry<FutureTask<?>, String> task : tasks.entrySet()) {
            if (task.getValue().equals(id)) {
                task.getKey().cancel(mayInterrupt);
                tasks.remove(task.getKey());
            }
        }
    }
}
