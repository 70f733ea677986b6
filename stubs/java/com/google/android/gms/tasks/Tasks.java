// Stand-in for Tasks: tasks finished when made, with a result or a failure.
package com.google.android.gms.tasks;

public class Tasks {
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new FinishedTask<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception failure) {
        return new FinishedTask<>(null, failure);
    }

    private static class FinishedTask<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception failure;

        FinishedTask(TResult result, Exception failure) {
            this.result = result;
            this.failure = failure;
        }

        @Override
        public boolean isSuccessful() {
            return failure == null;
        }

        @Override
        public Exception getException() {
            return failure;
        }

        @Override
        public TResult getResult() {
            if (failure != null) {
                // Throws IllegalStateException here, whereas the real Task throws
                // RuntimeExecutionException wrapping the failure.
                throw new IllegalStateException(failure);
            }
            return result;
        }

        @Override
        public <X extends Throwable> TResult getResult(Class<X> type) throws X {
            if (type.isInstance(failure)) {
                throw type.cast(failure);
            }
            return getResult();
        }
    }
}
