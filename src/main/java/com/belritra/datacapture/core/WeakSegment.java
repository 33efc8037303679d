package com.belritra.datacapture.core;

import java.lang.ref.ReferenceQueue;

/**
 * A segment of weak entries. Their value references are registered with this queue, and each
 * clean-up drains it, removing the entries whose values were collected.
 */
final class WeakSegment extends ReferenceSegment {
    final ReferenceQueue<Object> queue = new ReferenceQueue<>();

    WeakSegment(SegmentedCache map, int initialCapacity) {
        super(map, initialCapacity);
    }

    @Override
    void onCleanUp() {
        expungeCollectedKeys(this.queue);
    }

    @Override
    ReferenceSegment asSegment() {
        return this;
    }
}
