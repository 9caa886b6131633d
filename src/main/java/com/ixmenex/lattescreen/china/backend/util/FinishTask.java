/*
 * Calls the task's onDone callback and returns null. It holds no state besides the runner.
 */
package com.ixmenex.lattescreen.china.backend.util;

import java.util.concurrent.Callable;

class FinishTask implements Callable<Object> {
    final TaskRunner runner;

    FinishTask(TaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public Object call() {
        runner.task.onDone();
        return null;
    }
}
