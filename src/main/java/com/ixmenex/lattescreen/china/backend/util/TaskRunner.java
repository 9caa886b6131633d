/*
 * Drives one AsyncTask from a worker thread. task.call() runs on that thread, while each callback
 * is posted to a Handler and the worker waits for it to finish. The steps run in the order
 * pre-execute, call, then result. An Exception from any of them takes the error path, and any
 * other Throwable takes the throwable path. Done is posted last in every case, and failures inside
 * error reporting are swallowed.
 */
package com.ixmenex.lattescreen.china.backend.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class TaskRunner<ResultT> implements Callable {
    protected Handler handler;

    protected AsyncTask<ResultT> task;

    @Override
    public Object call() {
        return runTask();
    }

    public TaskRunner(AsyncTask<ResultT> task) {
        this.task = task;
        // Falls back to the main looper when the task carries no handler, so callbacks run on the
        // UI thread by default.
        this.handler = task.handler!=null ? task.handler : new Handler(Looper.getMainLooper());
    }

    /**
     * Called by FutureTask.
     *
     * @return {@code null}
     */
    public Void runTask() {
        try {
            try {
                // Pre-execute finishes before call() starts because postAndWait blocks. If it
                // throws, call() and the result step are skipped and the failure goes to
                // dispatchError.
                dispatchPreExecute();
                ResultT result = runInBackground();
                dispatchResult(result);

            } catch (Exception e) {
                try {
                    dispatchError(e);
                } catch (Exception ex) {
                    // ignored
                }

            } catch (Throwable t) {
                try {
                    dispatchThrowable(t);
                } catch (Exception ex) {
                    // ignored
                }

            }
        } finally {
            dispatchDone();
        }

        return null;
    }

    protected void dispatchPreExecute() {
        postAndWait(new PreExecuteTask(this));
    }

    protected ResultT runInBackground() throws Exception {
        return task.call();
    }

    protected void dispatchResult(ResultT result) {
        postAndWait(new ResultTask(this, result));
    }

    protected void dispatchError(Exception e) {
        if (task.stackTrace != null) {
            // Appends the stack captured at execute() after the exception's own frames. For
            // example, 3 worker frames plus 5 caller frames give one trace of 8, so the log shows
            // where the task was started.
            List<StackTraceElement> elements = new ArrayList<StackTraceElement>(Arrays.asList(e
                    .getStackTrace()));
            elements.addAll(Arrays.asList(task.stackTrace));
            e.setStackTrace(elements.toArray(new StackTraceElement[elements.size()]));
        }
        postAndWait(new ErrorTask(this, e));
    }

    protected void dispatchThrowable(Throwable t) {
        if (task.stackTrace != null) {
            List<StackTraceElement> elements = new ArrayList<StackTraceElement>(Arrays.asList(t
                    .getStackTrace()));
            elements.addAll(Arrays.asList(task.stackTrace));
            t.setStackTrace(elements.toArray(new StackTraceElement[elements.size()]));
        }
        postAndWait(new ThrowableTask(this, t));
    }

    protected void dispatchDone() {
        postAndWait(new FinishTask(this));
    }

    /**
     * Blocks the calling thread on a one-count latch until the posted BlockingTask has run. It
     * then rethrows whatever that task caught, unchecked, so handler-side failures reach the
     * caller.
     */
    protected void postAndWait(Callable<?> callable) {
        CountDownLatch latch = new CountDownLatch(1);
        Exception[] errors = new Exception[1];
        this.handler.post(new BlockingTask(this, latch, callable, errors));
        try {
            latch.await();
            if (errors[0] != null) {
                throw errors[0];
            }
        } catch (Exception e) {
            // rethrown unchanged, checked exceptions included
            throw TaskRunner.<RuntimeException>sneakyThrow(e);
        }

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
