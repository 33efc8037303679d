package com.belritra.datacapture.core;

import java.util.Objects;

/**
 * How two keys or values are compared: by equals, or by identity for weakly held values.
 */
enum Equivalence {
    EQUALS {
        @Override
        boolean equivalent(Object a, Object b) {
            return Objects.equals(a, b);
        }
    },
    IDENTITY {
        @Override
        boolean equivalent(Object a, Object b) {
            return a == b;
        }
    };

    abstract boolean equivalent(Object a, Object b);
}
