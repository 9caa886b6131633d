/*
 * Delivers a failure to the task's callbacks. Interruption errors go to onInterrupted, and every
 * other exception goes to onError.
 */
package com.ixmenex.lattescreen.china.backend.util;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;

class ErrorTask implements Callable<Object> {
    final TaskRunner runner;
    private final Exception error;

    ErrorTask(TaskRunner runner, Exception error) {
        this.runner = runner;
        this.error = error;
    }

    @Override
    public Object call() {
        // Both InterruptedException and InterruptedIOException count as an interruption here.
        if (error instanceof InterruptedException || error instanceof InterruptedIOException) {
            runner.task.onInterrupted(this.error);
        } else {
            runner.task.onError(this.error);
        }
        return null;
    }
}
