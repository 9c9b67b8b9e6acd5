package app.tasks;

/**
 * Source of Task that allows external calls to set the Task's state.
 *
 * @param <TResult> The result type of this source.
 */
public class TaskCompletionSource<TResult> {
    /**
     * One task per source; every set call completes this same task.
     */
    private final TaskImpl task = new TaskImpl<TResult>();

    /**
     * Task for this source.
     *
     * @return The task.
     */
    public Task<TResult> getTask() {
        return task;
    }

    /**
     * Set the task's exception.
     *
     * @param exception The exception
     */
    public void setException(Exception exception) {
        // Unlike trySetException, this reports nothing about whether it completed the task.
        task.setException(exception);
    }

    /**
     * Set the task's exception if not already completed.
     *
     * @param exception The exception.
     *
     * @return {@code true} if operation was successful.
     */
    public boolean trySetException(Exception exception) {
        // Returns false when the task is already completed.
        return task.trySetException(exception);
    }

    /**
     * Set the result value.
     *
     * @param result The result.
     */
    public void setResult(TResult result) {
        // Unlike trySetResult, this reports nothing about whether it completed the task.
        task.setResult(result);
    }

    /**
     * Set the result value if the operation is not already completed.
     *
     * @param result The result.
     *
     * @return {@code true} if the operation was successful.
     */
    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }
}
