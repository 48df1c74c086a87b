// Stand-in for Minecraft's DefaultedList (class_2371): a list that is either growable or fixed-size and filled with a default.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class class_2371<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E initial;

    private class_2371(List<E> delegate, E initial) {
        this.delegate = delegate;
        this.initial = initial;
    }

    public static <E> class_2371<E> method_10211() {
        return new class_2371<>(new ArrayList<>(), null);
    }

    public static <E> class_2371<E> method_10213(int size, E initial) {
        return new class_2371<>(new ArrayList<>(Collections.nCopies(size, initial)), initial);
    }

    @Override
    public E get(int index) {
        return delegate.get(index);
    }

    @Override
    public E set(int index, E element) {
        // No null check here or in add, unlike Minecraft, which rejects a null element with an
        // exception.
        return delegate.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        if (initial != null) {
            throw new UnsupportedOperationException();
        }
        delegate.add(index, element);
    }

    @Override
    public E remove(int index) {
        if (initial != null) {
            throw new UnsupportedOperationException();
        }
        return delegate.remove(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public void clear() {
        if (initial == null) {
            delegate.clear();
        } else {
            Collections.fill(delegate, initial);
        }
    }
}
