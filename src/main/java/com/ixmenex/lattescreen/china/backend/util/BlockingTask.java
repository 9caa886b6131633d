/*
 * Wraps a callable as a Runnable. Any Exception the callable throws is stored in slot zero of the
 * caller's errors array instead of escaping the run method.
 */
package com.ixmenex.lattescreen.china.backend.util;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

class BlockingTask implements Runnable {
    final TaskRunner runner;
    private final CountDownLatch latch;
    private final Callable callable;
    private final Exception[] errors;

    BlockingTask(TaskRunner runner, CountDownLatch latch, Callable callable, Exception[] errors) {
        this.runner = runner;
        this.latch = latch;
        this.callable = callable;
        this.errors = errors;
    }

    @Override
    public void run() {
        try {
            callable.call();
        } catch (Exception e) {
            errors[0] = e;
        } finally {
            // Counted down in finally, so a waiting thread is released even when the call fails.
            latch.countDown();
        }
    }
}
