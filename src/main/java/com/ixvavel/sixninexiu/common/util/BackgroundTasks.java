package com.ixvavel.sixninexiu.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A background pool for downloads and connects. Keyed tasks run once per key until the key is
 * removed, so the same url is not fetched twice at a time.
 */
public class BackgroundTasks {
    private static final BackgroundTasks INSTANCE = new BackgroundTasks();

    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Runnable> running = new ConcurrentHashMap<>();

    public static BackgroundTasks getInstance() {
        return INSTANCE;
    }

    public static BackgroundTasks get() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** Runs the task unless one with the same key is still registered. */
    public void executeTask(String key, Runnable task) {
        if (running.putIfAbsent(key, task) == null) {
            executor.execute(task);
        }
    }

    public void runTask(String key, Runnable task) {
        executeTask(key, task);
    }

    /** The keyed task is done; the key may run again. */
    public void removeTask(String key) {
        running.remove(key);
    }
}
