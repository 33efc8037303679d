/*
 * Stateless singleton EntryFactory for strongly held values: it builds StrongEntry objects and
 * StrongSegment segments and ignores the segment passed to its entry methods. Its copyEntry always
 * returns a fresh copy, never null, so resize and removeFromChain never drop an entry through it.
 */
package com.belritra.datacapture.core;

final class StrongEntryFactory implements EntryFactory {

    static StrongEntryFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ReferenceStrength getStrength() {
        return ReferenceStrength.STRONG;
    }

    @Override
    public CacheEntry copyEntry(ReferenceSegment segment,
                                CacheEntry original,
                                CacheEntry newNext) {
        // Both entries must be StrongEntry instances, or the casts throw ClassCastException.
        return ((StrongEntry) original).copy((StrongEntry) newNext);
    }

    @Override
    public CacheEntry newEntry(ReferenceSegment segment, Object key, int hash, CacheEntry next) {
        return new StrongEntry(key, hash, (StrongEntry) next);
    }

    @Override
    public void setEntryValue(ReferenceSegment segment, CacheEntry entry, Object value) {
        ((StrongEntry) entry).setValue(value);
    }

    @Override
    public ReferenceSegment newSegment(SegmentedCache map, int initialCapacity) {
        return new StrongSegment(map, initialCapacity);
    }

    private static final StrongEntryFactory INSTANCE = new StrongEntryFactory();
}
