package com.ralsatec.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the SDK's background work (backend calls, downloads, file sweeps).
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
