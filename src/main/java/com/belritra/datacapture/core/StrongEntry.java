/*
 * Cache entry that keeps its value in a volatile strong field, so unlocked readers see the latest
 * stored value; copy builds a new entry with the same key, hash and value linked to a given next.
 */
package com.belritra.datacapture.core;

final class StrongEntry extends AbstractEntry {

    private volatile Object value = null;

    StrongEntry(Object key, int hash, StrongEntry next) {
        super(key, hash, next);
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    final void setValue(Object newValue) {
        this.value = newValue;
    }

    final StrongEntry copy(StrongEntry newNext) {
        StrongEntry copy = new StrongEntry(this.key, this.hash, newNext);
        copy.setValue(this.value);
        return copy;
    }
}
