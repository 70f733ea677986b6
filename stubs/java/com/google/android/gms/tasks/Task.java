// Stand-in for the Google Task: a finished result or failure; the listener is handed the finished
// task on the executor.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract Exception getException();

    public abstract TResult getResult();

    /** getResult that throws the failure if it is of that class. */
    public abstract <X extends Throwable> TResult getResult(Class<X> type) throws X;

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        // Schedules the listener at once, without waiting for completion as the real Task does.
        executor.execute(() -> listener.onComplete(this));
        return this;
    }
}
