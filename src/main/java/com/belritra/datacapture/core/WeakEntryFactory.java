/*
 * Singleton EntryFactory for weakly held values: it builds WeakEntry objects and WeakSegment
 * segments, and passes the WeakSegment's queue whenever a value is stored or copied.
 */
package com.belritra.datacapture.core;

final class WeakEntryFactory implements EntryFactory {

    static WeakEntryFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ReferenceStrength getStrength() {
        return ReferenceStrength.WEAK;
    }

    @Override
    public CacheEntry copyEntry(ReferenceSegment segment, CacheEntry original, CacheEntry newNext) {
        // The segment must be a WeakSegment and the entries WeakEntry instances, or these casts
        // throw ClassCastException.
        WeakSegment weakSegment = (WeakSegment) segment;
        WeakEntry weakOriginal = (WeakEntry) original;
        WeakEntry weakNext = (WeakEntry) newNext;
        Object value = weakOriginal.getValue();
        // A collected value makes this return null, which resize and removeFromChain treat as a
        // dropped entry, leaving it out and lowering count.
        if (value == null) {
            // value collected
            return null;
        }
        return weakOriginal.copy(weakSegment.queue, weakNext);
    }

    @Override
    public CacheEntry newEntry(ReferenceSegment segment, Object key, int hash, CacheEntry next) {
        return new WeakEntry(key, hash, (WeakEntry) next);
    }

    @Override
    public void setEntryValue(ReferenceSegment segment, CacheEntry entry, Object value) {
        WeakSegment weakSegment = (WeakSegment) segment;
        ((WeakEntry) entry).setValue(value, weakSegment.queue);
    }

    @Override
    public ReferenceSegment newSegment(SegmentedCache map, int initialCapacity) {
        return new WeakSegment(map, initialCapacity);
    }

    private static final WeakEntryFactory INSTANCE = new WeakEntryFactory();
}
