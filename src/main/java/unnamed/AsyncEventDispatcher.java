package unnamed;

import java.util.logging.Level;

/**
 * An asynchronous event dispatcher
 */
public final class AsyncEventDispatcher implements Runnable, EventDispatcher {
    // Holds the queue of events dispatching asynchronously
    public final PendingEventQueue queue;
    public final EventHub config;

    // Whether or not this async event dispatcher is running
    public volatile boolean running;

    public AsyncEventDispatcher(EventHub config) {
        this.config = config;
        this.queue = new PendingEventQueue();
    }

    @Override
    public void dispatch(Subscription subscriber, Object event) {
        PendingEvent e = PendingEvent.obtain(subscriber, event);

        // The enqueue and the running check share the lock used by run's final empty check. An
        // event queued while the worker exits is therefore either taken by pollNow or starts a new
        // worker.
        synchronized (this) {
            queue.enqueue(e);

            if (!running) {
                running = true;
                config.getExecutor().execute(this);
            }
        }
    }

    @Override
    public void run() {
        boolean exited = false;
        try {
            while (true) {
                // Waits with a timeout of 1000 before trying to exit.
                PendingEvent e = queue.poll(1000);

                if (e == null) {
                    synchronized (this) {
                        e = queue.pollNow();
                        if (e == null) {
                            running = false;
                            exited = true;
                            return;
                        }
                    }
                }

                // A single worker delivers events one at a time in queue order.
                config.deliver(e);
            }
        } catch (InterruptedException e) {
            config.getLogger()
                    .log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            // Also cleared on interrupt or a delivery exception, so the next dispatch starts a
            // fresh worker. A normal exit cleared it under the lock already, and a worker that a
            // dispatch started since then keeps its flag.
            if (!exited) {
                running = false;
            }
        }
    }
}
