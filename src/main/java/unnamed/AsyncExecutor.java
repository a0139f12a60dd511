package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Vector;

/**
 * Runs tasks either on the shared pool or on named single-thread workers, one per name, kept in
 * workers.
 */
public final class AsyncExecutor {
    /**
     * Keyed by worker name. It is only read and written while execute holds this map's monitor.
     */
    public static HashMap<String, WorkerHolder> workers = new HashMap(2);

    public static class WorkerHolder {
        public long idleTimeout = 60000L;
        public int priority = 3;
        public String threadName;
        public WorkerThread thread;

        /**
         * Runs queued tasks in order on one thread and ends itself after a full idle period.
         */
        public class WorkerThread extends Thread {
            public Object lock;
            public Vector<Runnable> queue;
            public volatile boolean running;

            /**
             * Adding and notifying under the same lock wakes a worker blocked in the wait in run. A
             * worker that has stopped takes nothing and returns false.
             */
            public boolean enqueue(Runnable runnable) {
                synchronized (this.lock) {
                    if (!this.running) {
                        return false;
                    }
                    this.queue.add(runnable);
                    this.lock.notifyAll();
                    return true;
                }
            }

            @Override
            public void run() {
                while (this.running) {
                    if (this.queue.size() > 0) {
                        // The task stays at the head until it finishes, so the queue is non-empty
                        // while it runs.
                        Runnable task = this.queue.firstElement();
                        try {
                            // A throwing task is printed and does not end the worker loop.
                            task.run();
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                        this.queue.remove(0);
                    }
                    if (this.queue.size() == 0) {
                        synchronized (this.lock) {
                            try {
                                long currentTimeMillis = System.currentTimeMillis();
                                // Waits at most idleTimeout ms. An enqueue wakes it early; one made
                                // before the lock was taken is seen here and not waited for.
                                if (this.queue.size() == 0) {
                                    this.lock.wait(WorkerHolder.this.idleTimeout);
                                }
                                // Stop only after a full idle timeout with nothing queued.
                                if (this.queue.size() <= 0 && System.currentTimeMillis() - currentTimeMillis >= WorkerHolder.this.idleTimeout) {
                                    this.running = false;
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
                // Clearing the holder's thread lets the next ensureThread start a fresh one. A
                // replacement started meanwhile is left in place.
                this.queue.clear();
                synchronized (workers) {
                    if (WorkerHolder.this.thread == this) {
                        WorkerHolder.this.thread = null;
                    }
                }
            }

            public WorkerThread() {
                this.queue = new Vector(5);
                this.lock = new Object();
                this.running = true;
            }
        }

        public WorkerHolder() {
        }

        /**
         * Starts or replaces the worker if needed, then queues the task on it.
         */
        public void post(Runnable runnable) {
            ensureThread();
            WorkerThread thread = this.thread;
            if (thread != null && !thread.enqueue(runnable)) {
                // The worker stopped after ensureThread saw it running; a fresh one takes the task.
                ensureThread();
                this.thread.enqueue(runnable);
            }
        }

        public final void ensureThread() {
            if (this.thread == null) {
                this.thread = new WorkerThread();
                if (!TextUtils.isEmpty(this.threadName)) {
                    this.thread.setName(this.threadName);
                }
                this.thread.setPriority(this.priority);
                this.thread.start();
            } else if (!this.thread.running) {
                // A worker that has stopped no longer drains its queue, so a new one is started.
                this.thread = null;
                this.thread = new WorkerThread();
                if (!TextUtils.isEmpty(this.threadName)) {
                    this.thread.setName(this.threadName);
                }
                this.thread.setPriority(this.priority);
                this.thread.start();
            }
        }

        /**
         * For example, (30000, 0, "x") gives a 60000 ms timeout and priority 3.
         */
        public WorkerHolder(long idleTimeout, int priority, String threadName) {
            // Priorities outside the thread priority range fall back to 3.
            if (priority >= Thread.MIN_PRIORITY && priority <= Thread.MAX_PRIORITY) {
                this.priority = priority;
            } else {
                this.priority = 3;
            }
            // The idle timeout is at least one minute.
            if (idleTimeout < 60000L) {
                this.idleTimeout = 60000L;
            } else {
                this.idleTimeout = idleTimeout;
            }
            this.threadName = threadName;
        }
    }

    /**
     * Only a PriorityRunnable with getMode() 0 is run, and it goes to the pool: codes 1, 4142 and
     * 20 as urgent, others as normal. Other modes return without running. Any other task runs on
     * the worker named workerName, created on first use with the given priority and a one-minute
     * timeout.
     */
    public static void execute(String workerName, Runnable runnable, int priority) {
        if (runnable instanceof PriorityRunnable) {
            PriorityRunnable priorityRunnable = (PriorityRunnable) runnable;
            if (priorityRunnable.getMode() == 0) {
                if (priorityRunnable.getCode() == 1 || priorityRunnable.getCode() == 4142 || priorityRunnable.getCode() == 20) {
                    ThreadPool.getInstance().executeUrgent(runnable);
                    return;
                }
                executeOnPool(runnable);
                return;
            }
            return;
        }
        synchronized (workers) {
            WorkerHolder workerHolder = workers.get(workerName);
            if (workerHolder == null) {
                workerHolder = new WorkerHolder(60000L, priority, workerName);
                workers.put(workerName, workerHolder);
            }
            workerHolder.post(runnable);
        }
    }

    public static void executeOnPool(Runnable runnable) {
        ThreadPool.getInstance().execute(runnable);
    }
}
