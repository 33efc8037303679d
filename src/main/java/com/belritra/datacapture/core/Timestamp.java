/*
 * Immutable wrapper around one long, created through of, with equality, hashing and toString all
 * derived from that value; of returns a new object each call, so compare with equals.
 */
package com.belritra.datacapture.core;

public final class Timestamp {
    private final long value;
    
    private Timestamp(long value) {
        this.value = value;
    }
    
    @Override
    public final boolean equals(Object other) {
        return other instanceof Timestamp && this.value == ((Timestamp) other).value;
    }
    
    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }
    
    @Override
    public final String toString() {
        return "Timestamp(value=" + this.value + ")";
    }
    
    public static final Timestamp of(long value) {
        return new Timestamp(value);
    }
}
