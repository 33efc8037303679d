package com.belritra.datacapture.core;

public abstract class NonInstantiableBase {
    // The argument is ignored; this only delegates to the private constructor.
    public NonInstantiableBase(int marker) {
        this();
    }

    private NonInstantiableBase() {
    }
}
