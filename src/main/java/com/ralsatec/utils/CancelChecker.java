package com.ralsatec.utils;

/**
 * A flag a queued job reads before it starts its work.
 */
public class CancelChecker {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
