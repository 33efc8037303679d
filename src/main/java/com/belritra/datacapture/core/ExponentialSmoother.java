/*
 * Exponentially smooths a stream of long samples: the first sample seeds the average, later ones
 * are blended in, and the double result is truncated on return.
 */
package com.belritra.datacapture.core;

final class ExponentialSmoother {

    private double smoothedValue;

    private boolean initialized;

    private final double smoothingFactor;

    public ExponentialSmoother(double smoothingFactor) {
        this.smoothingFactor = smoothingFactor;
    }

    public long smooth(long value) {
        if (!this.initialized) {
            this.smoothedValue = value;
            initialized = true;
        } else {
            // Example with factor 0.5: previous 100 and sample 200 give 150; a larger factor
            // weights history more.
            this.smoothedValue = this.smoothedValue * this.smoothingFactor +
                value * (1 - this.smoothingFactor);
        }
        return (long) this.smoothedValue;
    }
}
