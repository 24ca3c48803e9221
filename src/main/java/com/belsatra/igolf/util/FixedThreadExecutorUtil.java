package com.belsatra.igolf.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs callers' tasks off the main thread. All instances share one fixed pool, so creating a
 * new FixedThreadExecutorUtil per task (as the callers do) does not create new threads.
 */
public class FixedThreadExecutorUtil {

    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
    // Daemon threads: a pending task never keeps the process alive on its own.
    private static final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "FixedThreadExecutorUtil");
                    t.setDaemon(true);
                    return t;
                }
            });

    public interface CallBack {
        void addTask();
    }

    public void RunInBackGround2(final CallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callBack.addTask();
            }
        });
    }
}
