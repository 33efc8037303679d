/*
 * Timer task that, when its timer fires it, calls cancel() on the CancellableTimer it was
 * constructed with.
 */
package com.belritra.datacapture.core;

import java.util.TimerTask;

public final class CancelTimerTask extends TimerTask {
    final CancellableTimer target;
    
    public CancelTimerTask(CancellableTimer target) {
        super();
        this.target = target;
    }
    
    @Override
    public final void run() {
        this.target.cancel();
    }
}
