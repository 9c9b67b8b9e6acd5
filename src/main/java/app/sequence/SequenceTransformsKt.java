/*
 * Holds sequence helpers: map wraps a sequence in a lazy TransformingSequence without touching any
 * element, and toList drains one iterator from the sequence into a list.
 */
package app.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import n4.n_2;

import y4.l_2;

import z4.k_2;

class SequenceTransformsKt extends SequenceTransformsBase {

    public static <T, R> Sequence<R> map(Sequence<? extends T> sequence, l_2<? super T, ? extends R> transform) {
        k_2.e(sequence, "<this>");
        k_2.e(transform, "transform");
        return new TransformingSequence<>(sequence, transform);
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        k_2.e(sequence, "<this>");
        Iterator<? extends T> iterator = sequence.iterator();
        // Zero and one elements are returned through n_2 calls, so an ArrayList is only allocated
        // once a second element exists.
        if (!iterator.hasNext()) return n_2.g();
        T next = iterator.next();
        if (!iterator.hasNext()) return n_2.d(next);
        ArrayList<T> arrayList = new ArrayList<>();
        arrayList.add(next);
        while (iterator.hasNext()) {
            arrayList.add(iterator.next());
        }
        return arrayList;
    }
}
