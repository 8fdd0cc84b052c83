// Stand-in for Play services' Task: completes once with a result or an exception; listeners
// added before or after completion run once, on the main looper; continuations run on the
// executor they are given.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {
    private static final Executor MAIN = command -> new Handler(Looper.getMainLooper()).post(command);
    private static final Executor DIRECT = Runnable::run;

    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Returns null while the task is pending and wraps a failure in IllegalStateException, unlike
     * Play services, which throws IllegalStateException when pending and RuntimeExecutionException
     * on failure.
     */
    public synchronized T getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public void setResult(T value) {
        finish(value, null);
    }

    public void setException(Exception error) {
        finish(null, error);
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        whenDone(MAIN, () -> listener.onComplete(this));
        return this;
    }

    /** Scoped to the activity: dropped when it is destroyed by then. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        whenDone(MAIN, () -> {
            // Checked only when the listener runs, and only for destruction, whereas Play services
            // removes such a listener once the activity stops.
            if (!activity.isDestroyed()) listener.onComplete(this);
        });
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        whenDone(MAIN, () -> {
            if (isSuccessful()) listener.onSuccess(result);
        });
        return this;
    }

    public <R> Task<R> continueWithTask(Executor executor, Continuation<T, Task<R>> continuation) {
        Task<R> next = new Task<>();
        whenDone(executor, () -> {
            try {
                next.follow(continuation.then(this));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next;
    }

    public <R> Task<R> onSuccessTask(Executor executor, SuccessContinuation<T, R> continuation) {
        Task<R> next = new Task<>();
        whenDone(executor, () -> {
            if (!isSuccessful()) {
                next.setException(exception);
                return;
            }
            try {
                next.follow(continuation.then(result));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next;
    }

    private void follow(Task<T> source) {
        source.whenDone(DIRECT, () -> finish(source.result, source.exception));
    }

    private void finish(T value, Exception error) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = error;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) r.run();
    }

    private void whenDone(Executor executor, Runnable action) {
        synchronized (this) {
            if (!complete) {
                waiting.add(() -> executor.execute(action));
                return;
            }
        }
        executor.execute(action);
    }
}
