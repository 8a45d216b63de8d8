package com.app.baseframework.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The framework's shared background threads.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ExecutorService single = Executors.newSingleThreadExecutor();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    /**
     * The single-thread executor (tasks run one after another) when isSingle, else the shared pool.
     */
    public ExecutorService getThreadPool(boolean isSingle) {
        return isSingle ? single : pool;
    }
}
