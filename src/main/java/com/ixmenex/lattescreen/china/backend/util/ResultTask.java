/*
 * Holds the background result and hands it to the task's onResult callback when called. The result
 * is typed only as Object here.
 */
package com.ixmenex.lattescreen.china.backend.util;

import java.util.concurrent.Callable;

class ResultTask implements Callable<Object> {
    final TaskRunner runner;
    private final Object result;

    ResultTask(TaskRunner runner, Object result) {
        this.runner = runner;
        this.result = result;
    }

    @Override
    public Object call() {
        runner.task.onResult(this.result);
        return null;
    }
}
