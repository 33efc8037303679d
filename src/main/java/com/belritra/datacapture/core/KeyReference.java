package com.belritra.datacapture.core;

/**
 * A reference registered with a segment's queue; once its referent is collected it is polled from
 * that queue and names the entry it belonged to.
 */
interface KeyReference {
    CacheEntry getEntry();
}
