/*
 * Calls the task's onPreExecute callback and returns null, so the step can be passed wherever a
 * Callable is expected.
 */
package com.ixmenex.lattescreen.china.backend.util;

import java.util.concurrent.Callable;

class PreExecuteTask implements Callable<Object> {
    final TaskRunner runner;

    PreExecuteTask(TaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public Object call() {
        runner.task.onPreExecute();
        return null;
    }
}
