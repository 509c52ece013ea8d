/* 宿主平台替身（stand-in）：后台线程池，任务在后台线程上执行。 */
package kd.bos.ext.fi.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kd.bos.context.RequestContext;

public class ThreadService {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "er-task");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable task, TaskType taskType, RequestContext ctx) {
        POOL.execute(task);
    }
}
