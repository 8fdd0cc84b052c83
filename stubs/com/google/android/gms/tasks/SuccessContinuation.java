// Stand-in for Play services' SuccessContinuation: the next task, given a successful result.
package com.google.android.gms.tasks;

public interface SuccessContinuation<T, R> {
    Task<R> then(T result) throws Exception;
}
