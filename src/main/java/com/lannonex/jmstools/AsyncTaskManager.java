/*
 * Runs work on one process-wide pool of 8 threads: callers hand in a Runnable, or a Callable whose
 * Integer result comes back through a Future, and shutdown stops intake while queued tasks still
 * finish. main is a timing demo that submits 100 sleeping tasks.
 */
package com.lannonex.jmstools;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncTaskManager {
    /**
     * Created eagerly with the class, so every caller shares this pool and its queue.
     */
    private static final AsyncTaskManager instance = new AsyncTaskManager();
    ExecutorService exe = Executors.newFixedThreadPool(8);

    private AsyncTaskManager() {

    }

    public final static AsyncTaskManager getInstance() {
        return instance;
    }

    public void addTask(Runnable task) {
        exe.execute(task);
    }

    /**
     * 设置Callable的异步特征
     */
    public Future<Integer> addTask(Callable<Integer> call) {
        // Future.get rethrows a failure of the Callable wrapped in an ExecutionException.
        return exe.submit(call);
    }

    public final void shutdown() {
        // The single instance can't be replaced, so any later addTask is rejected with a
        // RejectedExecutionException for the rest of the process.
        exe.shutdown();
    }

    public final static void main(String[] args) {
        Runnable run = new Runnable() {
            int i;

            @Override
            public void run() {
                try {
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("##task done:" + (i++));
            }
        };

        for (int i = 0; i < 100; i++) {
            long time = System.currentTimeMillis();
            if (i > 20)
                System.out.println("");
            AsyncTaskManager.getInstance().addTask(run);
            if (i > 20)
                System.out.println("");
            time = System.currentTimeMillis() - time;
            System.out.println("++add task:" + i + ":" + time);
            try {
                Thread.sleep(5L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns at once, and the JVM waits for queued work: ceil(100/8) = 13 rounds of 500 ms is
        // about 6.5 s.
        AsyncTaskManager.getInstance().shutdown();
    }

}
