package com.belritra.datacapture.core;

/**
 * Equality and hashing use only the wrapped long, so two instances with the same value are equal.
 */
public final class Timestamp2 {
    private final long value;
    
    private Timestamp2(long value) {
        this.value = value;
    }
    
    @Override
    public final boolean equals(Object other) {
        final long ownValue = this.value;
        return other instanceof Timestamp2 && ownValue == ((Timestamp2) other).value;
    }
    
    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }
    
    @Override
    public final String toString() {
        return "Timestamp(value=" + this.value + ")";
    }
    
    /**
     * Each call makes a new instance; compare with equals, not ==.
     */
    public static final Timestamp2 of(long value) {
        return new Timestamp2(value);
    }
}
