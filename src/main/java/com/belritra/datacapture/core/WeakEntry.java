/*
 * Keeps an entry's value behind a WeakReference that also points back to its entry. When the
 * segment polls that reference from its queue, it can tell which entry to drop. setValue replaces
 * the value, and copy rebuilds the entry on a new next link; the key and hash do not change.
 */
package com.belritra.datacapture.core;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * An entry whose value is held weakly. Each value set gets a new reference registered with the
 * segment's queue; the replaced reference is cleared so it is never reported.
 */
final class WeakEntry extends AbstractEntry implements ValueReference {

    private volatile WeakValue valueReference = null;

    WeakEntry(Object key, int hash, WeakEntry next) {
        super(key, hash, next);
    }

    @Override
    public Object getValue() {
        WeakValue reference = this.valueReference;
        // Null before the first setValue, and null again once the referent has been collected.
        return reference == null ? null : reference.get();
    }

    @Override
    public KeyReference getEntry() {
        return this.valueReference;
    }

    void setValue(Object value, ReferenceQueue<Object> queue) {
        WeakValue previous = this.valueReference;
        this.valueReference = new WeakValue(value, queue, this);
        if (previous != null) {
            previous.clear();
        }
    }

    WeakEntry copy(ReferenceQueue<Object> queue, WeakEntry newNext) {
        WeakEntry copy = new WeakEntry(this.key, this.hash, newNext);
        // When this entry's value is already collected, the copy gets a reference to null, so its
        // getValue also returns null.
        copy.setValue(getValue(), queue);
        return copy;
    }

    private static final class WeakValue extends WeakReference<Object> implements KeyReference {
        private final WeakEntry entry;

        WeakValue(Object value, ReferenceQueue<Object> queue, WeakEntry entry) {
            super(value, queue);
            this.entry = entry;
        }

        @Override
        public CacheEntry getEntry() {
            return this.entry;
        }
    }
}
