// Stand-in for the Play billing library's internal immutable list (play_billing.zzu); zzh() is the empty one.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public final class zzu<E> extends AbstractList<E> {
    private final Object[] items;

    private zzu(Object[] items) {
        this.items = items;
    }

    public static <E> zzu<E> zzh() {
        return new zzu<>(new Object[0]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
