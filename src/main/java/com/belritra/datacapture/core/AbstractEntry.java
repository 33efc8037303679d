package com.belritra.datacapture.core;

/**
 * Key, hash and next link shared by every entry kind; chains are never relinked in place, so all
 * three are final.
 */
abstract class AbstractEntry implements CacheEntry {
    final Object key;
    final int hash;
    final CacheEntry next;

    AbstractEntry(Object key, int hash, CacheEntry next) {
        this.key = key;
        this.hash = hash;
        this.next = next;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final int getHash() {
        return this.hash;
    }

    @Override
    public final CacheEntry getNext() {
        return this.next;
    }
}
