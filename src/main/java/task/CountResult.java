/*
 * An immutable holder for one task value, which may be null.
 */
package task;

/**
 * The result of a count task.
 */
public class CountResult<T> {

    private final T data;

    public CountResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
