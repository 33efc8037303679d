package com.belritra.datacapture.core;

/**
 * An entry that holds its value through a queued reference; getEntry gives the reference it holds
 * now, so a polled reference removes the entry only while it is still the current one.
 */
interface ValueReference {
    KeyReference getEntry();
}
