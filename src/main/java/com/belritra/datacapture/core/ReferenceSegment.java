/*
 * Implements one lock-striped segment of a concurrent hash table: buckets are chains of CacheEntry
 * objects in an AtomicReferenceArray, writers hold the segment's own lock, and the volatile table
 * and count let readers go without it. Creating, copying and filling entries is delegated to the
 * owning map's entryFactory, which may drop entries whose values were collected. Links are not
 * rewritten here; removal and resize copy entries instead, and the expunge methods unlink entries
 * whose key or value reference was queued.
 */
package com.belritra.datacapture.core;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A segment of the hash table. The segment itself is the lock that guards its writes.
 */
abstract class ReferenceSegment extends ReentrantLock {
    public static final int ZERO = 0;

    /**
     * The per-segment table.
     */
    volatile AtomicReferenceArray table;

    /**
     * The map this segment belongs to.
     */
    final SegmentedCache map;

    /**
     * The number of live elements in this segment's region.
     */
    volatile int count;

    /**
     * Number of updates that alter the table.
     */
    int modCount;

    /**
     * The table is expanded when its size exceeds this threshold, three quarters of the capacity.
     */
    int threshold;

    /**
     * Counts accesses; every 64th one triggers a clean-up.
     */
    final AtomicInteger accessCount = new AtomicInteger();

    /**
     * Threshold value that is bumped by one when reached.
     */
    final int noHash;

    ReferenceSegment(SegmentedCache map, int initialCapacity) {
        this.map = map;
        this.noHash = -1;
        // Bucket indices mask the hash with length - 1, so capacities are expected to be powers of
        // two; with 16 slots the mask is 15 and hash 37 lands in bucket 5.
        setTable(newTable(initialCapacity));
    }

    static AtomicReferenceArray newTable(int size) {
        return new AtomicReferenceArray(size);
    }

    final void maybeCleanUp() {
        // When the counter wraps past Integer.MAX_VALUE it reaches Integer.MIN_VALUE, whose low
        // six bits are zero, so the rhythm survives overflow.
        if ((this.accessCount.incrementAndGet() & 63) == 0) {
            cleanUp();
        }
    }

    void onCleanUp() {
    }

    final void cleanUp() {
        // tryLock lets a contended segment skip clean-up instead of blocking; put and remove
        // already hold this reentrant lock, so their calls always get in, and the counter resets
        // only when clean-up runs.
        if (tryLock()) {
            try {
                onCleanUp();
                this.accessCount.set(0);
            } finally {
                unlock();
            }
        }
    }

    final void setTable(AtomicReferenceArray newTable) {
        // Example: 16 slots give threshold 12; put resizes when count + 1 exceeds it, so the
        // thirteenth entry doubles the table to 32 slots and threshold 24.
        this.threshold = (newTable.length() * 3) / 4;
        if (this.threshold == this.noHash) {
            this.threshold++;
        }
        this.table = newTable;
    }

    // Drains at most 16 references per call.
    final void expungeCollectedKeys(ReferenceQueue keyReferenceQueue) {
        int i = 0;
        do {
            Reference reference = keyReferenceQueue.poll();
            if (reference == null) {
                return;
            }
            // The dequeued reference leads back to its entry, whose hash selects the owning
            // segment; that may not be this one, so that segment's lock is taken.
            KeyReference keyReference = (KeyReference) reference;
            CacheEntry collected = keyReference.getEntry();
            int hash = collected.getHash();
            ReferenceSegment segment = this.map.segmentFor(hash);
            Object collectedKey = collected.getKey();
            segment.lock();
            try {
                AtomicReferenceArray table = segment.table;
                int index = (table.length() - 1) & hash;
                CacheEntry first = (CacheEntry) table.get(index);
                for (CacheEntry e = first; e != null; e = e.getNext()) {
                    Object key = e.getKey();
                    // Only the entry still holding the dequeued key reference is unlinked; a newer
                    // entry with an equivalent key stays, and the scan stops at the first key
                    // match either way.
                    if (e.getHash() == hash && key != null && segment.map.keyEquivalence.equivalent(collectedKey, key)) {
                        if (((ValueReference) e).getEntry() == keyReference) {
                            segment.modCount++;
                            // removeFromChain lowers count for copies the factory drops, so
                            // newCount must be read after it or those decrements would be
                            // overwritten.
                            CacheEntry newFirst = segment.removeFromChain(first, e);
                            int newCount = segment.count - 1;
                            table.set(index, newFirst);
                            segment.count = newCount;
                        }
                        break;
                    }
                }
            } finally {
                segment.unlock();
            }
        } while (++i != 16);
    }

    // Drains at most 16 references per call.
    final void expungeCollectedValues(ReferenceQueue valueReferenceQueue) {
        int i = 0;
        do {
            Reference reference = valueReferenceQueue.poll();
            if (reference == null) {
                return;
            }
            // Here the dequeued reference is the entry itself, so the chain is searched by
            // identity, not by key.
            CacheEntry entry = (CacheEntry) reference;
            int hash = entry.getHash();
            ReferenceSegment segment = this.map.segmentFor(hash);
            segment.lock();
            try {
                AtomicReferenceArray table = segment.table;
                int index = hash & (table.length() - 1);
                CacheEntry first = (CacheEntry) table.get(index);
                for (CacheEntry e = first; e != null; e = e.getNext()) {
                    if (e == entry) {
                        segment.modCount++;
                        CacheEntry newFirst = segment.removeFromChain(first, e);
                        int newCount = segment.count - 1;
                        table.set(index, newFirst);
                        segment.count = newCount;
                        break;
                    }
                }
            } finally {
                segment.unlock();
            }
        } while (++i != 16);
    }

    void onClear() {
    }

    abstract ReferenceSegment asSegment();

    /**
     * Inserts or replaces under the lock and returns the previous live value, or null when there
     * was none; with onlyIfAbsent set, a live value is kept and returned.
     */
    final Object put(Object key, int hash, Object value, boolean onlyIfAbsent) {
        Object oldValue;
        lock();
        try {
            cleanUp();
            int newCount = this.count + 1;
            // Resizing may drop entries whose values were collected, lowering count, so newCount
            // is recomputed afterwards.
            if (newCount > this.threshold) {
                resize();
                newCount = this.count + 1;
            }
            AtomicReferenceArray table = this.table;
            int index = (table.length() - 1) & hash;
            CacheEntry first = (CacheEntry) table.get(index);
            CacheEntry e = first;
            while (e != null) {
                Object entryKey = e.getKey();
                if (e.getHash() != hash || entryKey == null || !this.map.keyEquivalence.equivalent(key, entryKey)) {
                    e = e.getNext();
                } else {
                    oldValue = e.getValue();
                    // An entry whose value reads null is reused and reported as absent even with
                    // onlyIfAbsent; count stays as is because the entry was already counted.
                    if (oldValue == null) {
                        this.modCount++;
                        this.map.entryFactory.setEntryValue(asSegment(), e, value);
                        // This volatile self-assignment gives readers that later read count a
                        // happens-before edge to the value just stored.
                        this.count = this.count;
                        return null;
                    } else if (onlyIfAbsent) {
                        return oldValue;
                    } else {
                        this.modCount++;
                        this.map.entryFactory.setEntryValue(asSegment(), e, value);
                        return oldValue;
                    }
                }
            }
            this.modCount++;
            // The new entry is prepended to the bucket and given its value before the slot write
            // makes it reachable.
            CacheEntry newEntry = this.map.entryFactory.newEntry(asSegment(), key, hash, first);
            this.map.entryFactory.setEntryValue(asSegment(), newEntry, value);
            table.set(index, newEntry);
            this.count = newCount;
            return null;
        } finally {
            unlock();
        }
    }

    /**
     * Doubles capacity, returning unchanged once it has reached 2^30. Each entry keeps its index
     * or moves up by the old capacity; per bucket, the trailing run sharing one new index moves as
     * is and only entries ahead of it are copied.
     */
    final void resize() {
        AtomicReferenceArray oldTable = this.table;
        int oldCapacity = oldTable.length();
        if (oldCapacity < 1073741824) {
            int i;
            CacheEntry e;
            int newCount = this.count;
            AtomicReferenceArray newTable = newTable(oldCapacity << 1);
            this.threshold = (newTable.length() * 3) / 4;
            int newMask = newTable.length() - 1;
            for (int oldIndex = 0; oldIndex < oldCapacity; oldIndex++) {
                CacheEntry head = (CacheEntry) oldTable.get(oldIndex);
                if (head != null) {
                    CacheEntry next = head.getNext();
                    // Example: from 16 to 32 slots the mask goes from 15 to 31; hashes 37 and 53
                    // share old bucket 5 but split to buckets 5 and 21.
                    int headIndex = head.getHash() & newMask;
                    if (next == null) {
                        newTable.set(headIndex, head);
                    } else {
                        CacheEntry tail = head;
                        i = headIndex;
                        e = next;
                        while (e != null) {
                            int newIndex = e.getHash() & newMask;
                            if (newIndex != i) {
                                i = newIndex;
                                tail = e;
                            }
                            e = e.getNext();
                        }
                        newTable.set(i, tail);
                        e = head;
                        while (e != tail) {
                            i = e.getHash() & newMask;
                            CacheEntry newNext = (CacheEntry) newTable.get(i);
                            CacheEntry newFirst = this.map.entryFactory.copyEntry(asSegment(), e, newNext);
                            // A null copy means the factory dropped the entry, such as one with a
                            // collected weak value, so it is left out and newCount falls by one.
                            if (newFirst != null) {
                                newTable.set(i, newFirst);
                            } else {
                                newCount--;
                            }
                            e = e.getNext();
                        }
                    }
                }
            }
            // The old table is only read during resize, so unlocked readers use it intact until
            // this volatile write swaps in the finished one.
            this.table = newTable;
            this.count = newCount;
        }
    }

    /**
     * Unlinks the key's entry and returns true only when its value matches value under the
     * strength's equivalence; a null value is unlinked but yields false, and a live mismatch
     * leaves the chain untouched.
     */
    final boolean remove(Object key, int hash, Object value) {
        lock();
        try {
            cleanUp();
            AtomicReferenceArray table = this.table;
            int index = (table.length() - 1) & hash;
            CacheEntry first = (CacheEntry) table.get(index);
            CacheEntry e = first;
            while (e != null) {
                Object entryKey = e.getKey();
                if (e.getHash() == hash && entryKey != null && this.map.keyEquivalence.equivalent(key, entryKey)) {
                    Object entryValue = e.getValue();
                    boolean explicitRemoval = false;
                    if (this.map.entryFactory.getStrength().getEquivalence().equivalent(value, entryValue)) {
                        explicitRemoval = true;
                    } else if (e.getValue() != null) {
                        return false;
                    }
                    this.modCount++;
                    CacheEntry newFirst = removeFromChain(first, e);
                    int newCount = this.count - 1;
                    table.set(index, newFirst);
                    this.count = newCount;
                    return explicitRemoval;
                }
                e = e.getNext();
            }
            return false;
        } finally {
            unlock();
        }
    }

    /**
     * Copies each entry from start up to end onto end's successor and returns the new head, so
     * copies come out reversed: removing C from A->B->C->D gives B'->A'->D. end must lie on
     * start's chain, and dropped copies lower count here.
     */
    final CacheEntry removeFromChain(CacheEntry start, CacheEntry end) {
        int i = this.count;
        CacheEntry newFirst = end.getNext();
        for (CacheEntry e = start; e != end; e = e.getNext()) {
            CacheEntry next = this.map.entryFactory.copyEntry(asSegment(), e, newFirst);
            if (next != null) {
                newFirst = next;
            } else {
                i--;
            }
        }
        this.count = i;
        return newFirst;
    }
}
