// Stand-in for the Task implementation: finished when made with a result (b) or a failure (a);
// a(executor, listener) hands the finished task to the listener on the executor.
package c.e.b.c.k;

import java.util.concurrent.Executor;

public class c0<T> extends g_2<T> {
    private T result;
    private Exception failure;

    public void b(T value) {
        result = value;
    }

    public void a(Exception e) {
        failure = e;
    }

    public void a(Executor executor, c_2<T> listener) {
        executor.execute(() -> listener.a(this));
    }

    @Override
    public boolean d() {
        return failure == null;
    }

    @Override
    public Exception a() {
        return failure;
    }

    @Override
    public T b() {
        if (failure != null) {
            throw new IllegalStateException(failure);
        }
        return result;
    }

    @Override
    public <X extends Throwable> T a(Class<X> type) throws X {
        if (type.isInstance(failure)) {
            throw type.cast(failure);
        }
        return b();
    }
}
