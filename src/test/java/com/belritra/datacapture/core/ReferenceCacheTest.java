/*
 * Exercises SegmentedCache in both reference strengths. With strong references every value stays
 * until it is removed, and put, putIfAbsent and the two-argument remove report or check the values
 * already stored. With weak references, entries whose values nothing else holds drop out of size
 * and get after garbage collection.
 */
package com.belritra.datacapture.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The reference cache holds strongly held values until they are removed, and drops weakly held
 * values once nothing else holds them.
 */
public class ReferenceCacheTest {

    @Test
    public void strongCacheKeepsPutRemovesAndGrows() {
        SegmentedCache cache = new SegmentedCache(ReferenceStrength.STRONG);
        for (int i = 0; i < 100; i++) {
            assertNull(cache.put("key" + i, "value" + i));
        }
        // This collection pass shows the collector drops no strong entries: all 100 remain.
        System.gc();
        assertEquals(100, cache.size());
        assertEquals("value42", cache.get("key42"));
        assertEquals("value42", cache.put("key42", "other"));
        // The existing value is returned and stays, so the ignored value is never stored.
        assertEquals("other", cache.putIfAbsent("key42", "ignored"));
        assertFalse(cache.remove("key42", "value42"));
        assertTrue(cache.remove("key42", "other"));
        assertNull(cache.get("key42"));
        assertEquals(99, cache.size());
    }

    @Test
    public void weakCacheDropsCollectedValues() throws InterruptedException {
        SegmentedCache cache = new SegmentedCache(ReferenceStrength.WEAK);
        // This local variable keeps the value strongly reachable for the whole test, unlike the
        // ten values put right after it.
        Object kept = new Object();
        cache.put("kept", kept);
        for (int i = 0; i < 10; i++) {
            cache.put("dropped" + i, new Object());
        }
        assertEquals(11, cache.size());
        // Garbage collection can only be requested, so the loop retries up to 50 times with short
        // pauses and stops as soon as only the kept entry is left.
        for (int i = 0; i < 50 && cache.size() > 1; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertEquals(1, cache.size());
        assertSame(kept, cache.get("kept"));
        assertNull(cache.get("dropped3"));
        // A weak cache compares values by identity.
        assertFalse(cache.remove("kept", new Object()));
        assertTrue(cache.remove("kept", kept));
        assertEquals(0, cache.size());
    }
}
