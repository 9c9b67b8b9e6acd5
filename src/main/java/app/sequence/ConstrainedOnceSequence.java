/*
 * Wraps a sequence so it can be iterated at most once: the first iterator call atomically takes
 * the source out of the reference, so even across threads any later call throws
 * IllegalStateException.
 */
package app.sequence;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import z4.k_2;

public final class ConstrainedOnceSequence<T> implements Sequence<T> {

    private final AtomicReference<Sequence<T>> sourceRef;

    public ConstrainedOnceSequence(Sequence<? extends T> sequence) {
        k_2.e(sequence, "sequence");
        sourceRef = new AtomicReference<>((Sequence<T>) sequence);
    }

    @Override
    public Iterator<T> iterator() {
        Sequence<T> andSet = sourceRef.getAndSet(null);
        if (andSet == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }

        return andSet.iterator();
    }
}
