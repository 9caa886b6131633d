/*
 * Carries a Throwable, including Errors that never reach the Exception path, and passes it to the
 * task's onThrowable callback when called.
 */
package com.ixmenex.lattescreen.china.backend.util;

import java.util.concurrent.Callable;

class ThrowableTask implements Callable<Object> {
    final TaskRunner runner;
    private final Throwable throwable;

    ThrowableTask(TaskRunner runner, Throwable throwable) {
        this.runner = runner;
        this.throwable = throwable;
    }

    @Override
    public Object call() {
        runner.task.onThrowable(this.throwable);
        return null;
    }
}
