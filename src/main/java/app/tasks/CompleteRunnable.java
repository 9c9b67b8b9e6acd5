/*
 * Runnable that a ListenerTaskDispatcher queues on its executor to pass a completed task to that
 * dispatcher's listener.
 */
package app.tasks;

final class CompleteRunnable implements Runnable {
    final ListenerTaskDispatcher owner;
    final Task task;

    CompleteRunnable(ListenerTaskDispatcher owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        // Both the null check and the onComplete call happen while holding the dispatcher's lock,
        // so the listener itself also runs inside that lock.
        synchronized (ListenerTaskDispatcher.getLock(owner)) {
            if (ListenerTaskDispatcher.getListener(owner) != null) {
                ListenerTaskDispatcher.getListener(owner).onComplete(task);
            }
        }
    }
}
