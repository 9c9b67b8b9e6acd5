/*
 * Lazily maps each element of a source sequence through a transformer: every iterator call opens a
 * fresh source iterator, and next applies the transformer to one element only when asked.
 */
package app.sequence;

import java.util.Iterator;

import y4.l_2;

import z4.k_2;

public final class TransformingSequence<T, R> implements Sequence<R> {

    private final Sequence<T> source;

    private final l_2<T, R> transformer;

    public TransformingSequence(Sequence<? extends T> sequence, l_2<? super T, ? extends R> transformer) {
        k_2.e(sequence, "sequence");
        k_2.e(transformer, "transformer");
        this.source = (Sequence<T>) sequence;
        this.transformer = (l_2<T, R>) transformer;
    }

    @Override
    public Iterator<R> iterator() {
        return new Iterator<R>() {

            // Created when iterator() is called, so each returned iterator walks the source
            // independently; a constrained-once source throws on the second call.
            private final Iterator<T> sourceIterator = source.iterator();

            @Override
            public boolean hasNext() {
                return sourceIterator.hasNext();
            }

            @Override
            public R next() {
                return (R) transformer.invoke(sourceIterator.next());
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
