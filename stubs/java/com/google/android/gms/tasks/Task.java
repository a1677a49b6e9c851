// Stand-in for Google Sign-In (com.google.android.gms: the real one needs Google Play services).
// An already finished task: it holds either its result or the exception it failed with.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult mResult;
    private final Exception mException;

    public Task(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (mException == null) {
            return mResult;
        }
        if (exceptionType.isInstance(mException)) {
            throw exceptionType.cast(mException);
        }
        // Google's Task throws RuntimeExecutionException here; this stub throws
        // IllegalStateException.
        throw new IllegalStateException(mException);
    }
}
