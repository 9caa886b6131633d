package com.ixmenex.lattescreen.china.backend.util;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Generic AsyncTask with exception handling.
 *
 * @param <ResultT> type of result
 */
public abstract class AsyncTask<ResultT> implements Callable<ResultT> {
    /**
     * All instances share threadPool unless a subclass replaces this before execute().
     */
    protected Executor executor;
    /**
     * Null by default, so TaskRunner posts callbacks to the main looper; set it before execute()
     * to use another thread.
     */
    protected Handler handler;
    protected FutureTask<Void> futureTask;
    protected StackTraceElement[] stackTrace;

    /**
     * At most 25 tasks run at once across the whole app; extra tasks queue.
     */
    protected static final Executor threadPool = Executors.newFixedThreadPool(25);

    /**
     * Factory method for creating FutureTask.
     *
     * @return FutureTask
     */
    public FutureTask<Void> createFutureTask() {
        // Overwritten on each start, so only the latest run can be reached through this field.
        futureTask = new FutureTask<Void>(createRunner());
        return futureTask;
    }

    /**
     * Starts the task.
     */
    public void execute() {
        // Captures the caller's stack so that errors raised later in the pool thread show where
        // execute() was called.
        startWithStack(Thread.currentThread().getStackTrace());
    }

    /**
     * Starts the task. Indicates that the thread stack should be {@code stackTrace}.
     *
     * @param stackTrace duplicate of the stack trace of the thread doing the execute(), presumably
     */
    protected void startWithStack(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
        executor.execute(createFutureTask());
    }

    public AsyncTask() {
        this.executor = threadPool;
    }

    // SOME OPTIONAL CALLBACKS
    /** Run on the ui thread before call. */
    protected void onPreExecute() {

    }

    /**
     * Be executed on the ui thread when call() succeeds.
     *
     * @param result if call() succeeds
     */
    protected void onResult(ResultT result) {

    }

    /**
     * Executed in ui thread on interruption.
     */
    protected void onInterrupted(Exception e) {
        // Default treats interruption like any other error.
        onError(e);
    }

    /**
     * Be executed on ui thread when call() throws an exception.
     *
     * @param e thrown error
     */
    protected void onError(Exception e) {
        onThrowable(e);
    }

    /**
     * Be executed on ui thread when call() throws a serious exception (OutOfMemoryError, etc.).
     *
     * @param t thrown error
     */
    protected void onThrowable(Throwable t) {
        Log.e("async task", "Throwable caught during background processing", t);
    }

    /**
     * Run under all scenarios.
     */
    protected void onDone() {

    }

    /**
     * Factory method for creating Runner.
     *
     * @return TaskRunner
     */
    protected TaskRunner<ResultT> createRunner() {
        return new TaskRunner<ResultT>(this);
    }

}
