package com.belritra.datacapture.core;

/**
 * Makes the entries and segments of one reference strength.
 */
interface EntryFactory {
    ReferenceStrength getStrength();

    /** Returns null when the original's value has been collected. */
    CacheEntry copyEntry(ReferenceSegment segment, CacheEntry original, CacheEntry newNext);

    CacheEntry newEntry(ReferenceSegment segment, Object key, int hash, CacheEntry next);

    void setEntryValue(ReferenceSegment segment, CacheEntry entry, Object value);

    ReferenceSegment newSegment(SegmentedCache map, int initialCapacity);
}
