package com.belritra.datacapture.core;

/**
 * How a cache holds its values: strongly values are kept and compared by equals, weakly held values
 * may be collected and are compared by identity.
 */
public enum ReferenceStrength {
    STRONG,
    WEAK;

    Equivalence getEquivalence() {
        return this == STRONG ? Equivalence.EQUALS : Equivalence.IDENTITY;
    }
}
