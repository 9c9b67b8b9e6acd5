/*
 * Builds an exception that describes how an already-finished task ended, for reporting a second
 * attempt to complete it.
 */
package app.tasks;

/**
 * Task cannot be completed since it was already completed.
 */
public final class DuplicateTaskCompletionException extends IllegalStateException {

    private DuplicateTaskCompletionException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public static IllegalStateException forCompletedTask(Task<?> task) {
        // For an unfinished task it returns a plain IllegalStateException instead of this type, so
        // callers cannot rely on the class of the result.
        if (!task.isComplete()) {
            return new IllegalStateException("DuplicateTaskCompletionException can only be created"
                    + " from completed Task.");
        }

        Exception exception = task.getException();
        // A failure takes priority over success and cancellation, and only a failure attaches a
        // cause. For example, a successful task with result 42 gives "Complete with: result 42"
        // and a null cause.
        String detail = exception != null ? "failure"
                : task.isSuccessful() ? "result " + task.getResult()
                : task.isCanceled() ? "cancellation"
                : "unknown issue";

        return new DuplicateTaskCompletionException("Complete with: " + detail, exception);
    }
}
