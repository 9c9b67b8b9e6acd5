/*
 * Turns an iterator into a sequence and guards sequences against repeated iteration.
 */
package app.sequence;

import java.util.Iterator;

import z4.k_2;

class SequencesKt extends SequencesBase {

    public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        k_2.e(iterator, "<this>");
        return constrainOnce(new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }

    public static final <T> Sequence<T> constrainOnce(Sequence<? extends T> sequence) {
        k_2.e(sequence, "<this>");
        // Already constrained sequences are returned as they are, avoiding a second wrapper.
        return !(sequence instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence<>(sequence) : (Sequence<T>) sequence;
    }
}
