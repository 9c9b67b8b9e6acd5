/*
 * A two-step task: load runs doInBackground and wraps its value, and deliver passes a result to
 * onPostExecute; neither step switches threads, so the caller picks them.
 */
package task;

/**
 * Counts in the background and hands the result to the main thread.
 */
public abstract class CountLoadTask<Params, Progress, Result> {

    protected abstract Result doInBackground(Params params);

    protected void onPostExecute(CountResult<Result> result) {
    }

    /**
     * Counts; to be called off the main thread.
     */
    public CountResult<Result> load() {
        // Params is always null here.
        return new CountResult<>(doInBackground(null));
    }

    /**
     * Hands the result over; to be called on the main thread.
     */
    public void deliver(CountResult<Result> result) {
        onPostExecute(result);
    }
}
