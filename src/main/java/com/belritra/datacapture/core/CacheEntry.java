package com.belritra.datacapture.core;

/**
 * An entry of a segment's hash chain: its key, the key's hash, the next entry in the chain and the
 * value, which is null once a weakly held value has been collected.
 */
interface CacheEntry {
    Object getKey();

    int getHash();

    CacheEntry getNext();

    Object getValue();
}
