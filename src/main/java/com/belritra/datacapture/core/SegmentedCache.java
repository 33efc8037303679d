package com.belritra.datacapture.core;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A concurrent map split into segments, each locked on its own, whose values are held strongly or
 * weakly. A weakly held value that is collected makes its entry drop out: reads see null at once,
 * and the entry is removed at the segment's next clean-up.
 */
public final class SegmentedCache {
    private static final int SEGMENT_COUNT = 4;
    private static final int SEGMENT_CAPACITY = 4;

    final EntryFactory entryFactory;
    final Equivalence keyEquivalence = Equivalence.EQUALS;
    private final ReferenceSegment[] segments = new ReferenceSegment[SEGMENT_COUNT];

    public SegmentedCache(ReferenceStrength valueStrength) {
        this.entryFactory = valueStrength == ReferenceStrength.STRONG
                ? StrongEntryFactory.getInstance() : WeakEntryFactory.getInstance();
        for (int i = 0; i < SEGMENT_COUNT; i++) {
            segments[i] = entryFactory.newSegment(this, SEGMENT_CAPACITY);
        }
    }

    /** The top bits pick the segment, so the low bits stay free for the bucket index. */
    ReferenceSegment segmentFor(int hash) {
        return segments[(hash >>> 30) & (SEGMENT_COUNT - 1)];
    }

    /** Spreads the key's hash so keys that differ only in high or low bits still spread. */
    private static int hash(Object key) {
        int h = key.hashCode();
        h += (h << 15) ^ 0xffffcd7d;
        h ^= (h >>> 10);
        h += (h << 3);
        h ^= (h >>> 6);
        h += (h << 2) + (h << 14);
        return h ^ (h >>> 16);
    }

    public Object put(Object key, Object value) {
        int hash = hash(key);
        return segmentFor(hash).put(key, hash, value, false);
    }

    public Object putIfAbsent(Object key, Object value) {
        int hash = hash(key);
        return segmentFor(hash).put(key, hash, value, true);
    }

    /** The value mapped to the key, or null when there is none or it was collected. */
    public Object get(Object key) {
        int hash = hash(key);
        ReferenceSegment segment = segmentFor(hash);
        try {
            AtomicReferenceArray table = segment.table;
            for (CacheEntry e = (CacheEntry) table.get(hash & (table.length() - 1)); e != null; e = e.getNext()) {
                if (e.getHash() == hash && e.getKey() != null && keyEquivalence.equivalent(key, e.getKey())) {
                    return e.getValue();
                }
            }
            return null;
        } finally {
            segment.maybeCleanUp();
        }
    }

    public boolean remove(Object key, Object value) {
        int hash = hash(key);
        return segmentFor(hash).remove(key, hash, value);
    }

    /** The number of entries, after each segment has dropped the entries whose values were collected. */
    public int size() {
        int size = 0;
        for (ReferenceSegment segment : segments) {
            segment.cleanUp();
            size += segment.count;
        }
        return size;
    }
}
