/*
 * Bundles three executors. Disk work goes to a single thread, so those tasks run one at a time in
 * submission order. Network work goes to a fixed pool of THREAD_COUNT threads, and a third
 * executor posts tasks to the main looper so results reach the UI thread.
 */
package com.pelsatro.goddess.publics.db;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * describe : 提供  公共线程池
 */
public class AppExecutors {
    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor mainThread;

    private AppExecutors(Executor diskIO,
                         Executor mainThread,
                         Executor networkIO
                         ) {
        this.diskIO = diskIO;
        this.mainThread = mainThread;
        this.networkIO = networkIO;
    }


    public Executor getDiskIO() {
        return diskIO;
    }

    public Executor getNetworkIO() {
        return networkIO;
    }

    /**
     * 结果回到主线程
     */
    public Executor callbackExecutor() {
        return mainThread;
    }

    public AppExecutors() {
        // THREAD_COUNT is a compile-time constant, so using it here before its declaration is
        // legal and yields a pool of 3 threads.
        this(Executors.newSingleThreadExecutor(), new MainThreadExecutor()
                , Executors.newFixedThreadPool(THREAD_COUNT));
    }

    private static final int THREAD_COUNT = 3;

    private static class MainThreadExecutor implements Executor {

        private Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post always queues the task, so it runs later even when execute is called on the
            // main thread.
            mainHandler.post(command);
        }
    }
}
