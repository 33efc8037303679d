package com.belritra.datacapture.core;

/**
 * A segment of strong entries; nothing is ever collected, so clean-up has nothing to drain.
 */
final class StrongSegment extends ReferenceSegment {
    StrongSegment(SegmentedCache map, int initialCapacity) {
        super(map, initialCapacity);
    }

    @Override
    ReferenceSegment asSegment() {
        return this;
    }
}
