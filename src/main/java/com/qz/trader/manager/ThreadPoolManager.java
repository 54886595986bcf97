package com.qz.trader.manager;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared background pool for the ZMQ requests and trade work; its calls block on sockets for
 * seconds, so the pool is wide and idle threads time out.
 */
public class ThreadPoolManager {

    private static ThreadPoolProxy sNormalThreadPoolProxy;

    public static synchronized ThreadPoolProxy getNormalThreadPoolProxy() {
        if (sNormalThreadPoolProxy == null) {
            sNormalThreadPoolProxy = new ThreadPoolProxy(16, 30);
        }
        return sNormalThreadPoolProxy;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor mExecutor;

        ThreadPoolProxy(int poolSize, long keepAliveSeconds) {
            mExecutor = new ThreadPoolExecutor(poolSize, poolSize, keepAliveSeconds, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            mExecutor.allowCoreThreadTimeOut(true);
        }

        public void execute(Runnable task) {
            mExecutor.execute(task);
        }

        public Executor getExecutor() {
            return mExecutor;
        }
    }
}
