package app.tasks;

/**
 * Listens for the completion of a {@link Task}.
 *
 * @param <TResult> The task result.
 */
interface OnCompleteListener<TResult> {
    /**
     * Listener to be executed when task is complete.
     *
     * @param task The completed task.
     */
    void onComplete(Task task);
}
