package com.belritra.datacapture.core;

/**
 * A timer that CancelTimerTask stops when it fires.
 */
public interface CancellableTimer {
    void cancel();
}
