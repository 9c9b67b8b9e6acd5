/*
 * Passes task completion to an optional listener on a supplied executor. onComplete checks the
 * listener under a lock and then queues a CompleteRunnable. When the executor runs it, that
 * runnable reads the listener again under the same lock before calling it.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

/**
 * Dispatcher that allows to handle when task is completed.
 */
final class ListenerTaskDispatcher implements OnCompleteListener {
    private final Object lock = new Object();
    private final Executor executor;
    @Nullable
    private CompleteListener listener;

    public ListenerTaskDispatcher(Executor executor, CompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task task) {
        // Only the null check is locked here, and execute is called outside the lock. That is why
        // CompleteRunnable repeats the check.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompleteRunnable(this, task));
    }

    /**
     * These static accessors let CompleteRunnable use this instance's lock and listener.
     */
    static Object getLock(ListenerTaskDispatcher dispatcher) {
        return dispatcher.lock;
    }

    static CompleteListener getListener(ListenerTaskDispatcher dispatcher) {
        return dispatcher.listener;
    }
}
