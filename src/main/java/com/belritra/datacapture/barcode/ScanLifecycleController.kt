/*
 * Tracks two separate states, a lifecycle state and a scan state, and calls the injected start,
 * stop, freeze and release actions only when a transition actually changes a state. Every method
 * is synchronized on the instance and returns early when its target state is already set, so
 * repeated calls do nothing. Scanning starts only when the lifecycle is Resumed and the scan state
 * is active. unfreeze ends the sequence: it moves the lifecycle to Destroyed, stops an active scan
 * and then calls release.
 */
package com.belritra.datacapture.barcode

internal class ScanLifecycleController(
    private val startScanning: () -> Unit,
    private val stopScanning: () -> Unit,
    private val onFreezeScanning: () -> Unit,
    private val release: () -> Unit,
    initialLifecycleState: LifecycleState,
    initialScanState: OverlayView
) : ScanController {

    @get:Synchronized
    var lifecycleState: LifecycleState = initialLifecycleState
        private set

    @get:Synchronized
    override var scanState: OverlayView = initialScanState
        private set

    @Synchronized
    override fun pause() {
        if (scanState == OverlayView.Frozen) {
            return
        }
        scanState = OverlayView.Frozen
        if (lifecycleState == LifecycleState.Resumed) {
            onFreezeScanning()
        }
    }

    @Synchronized
    override fun resume() {
        if (this.lifecycleState == LifecycleState.Resumed) {
            return
        }
        this.lifecycleState = LifecycleState.Resumed
        if (scanState.isActive()) {
            startScanning()
        }
    }

    @Synchronized
    override fun reset() {
        // Toggles the scan: an active scan state is frozen through pause, and any other state is
        // started.
        if (scanState.isActive()) {
            pause()
        } else {
            start()
        }
    }

    @Synchronized
    override fun start() {
        if (scanState == OverlayView.Started) {
            return
        }
        scanState = OverlayView.Started
        if (lifecycleState == LifecycleState.Resumed) {
            startScanning()
        }
    }

    @Synchronized
    override fun stop() {
        if (scanState == OverlayView.Stopped) {
            return
        }
        scanState = OverlayView.Stopped
        // stopScanning runs whatever the lifecycle state is.
        stopScanning()
    }

    @Synchronized
    override fun freeze() {
        if (this.lifecycleState == LifecycleState.Paused) {
            return
        }
        this.lifecycleState = LifecycleState.Paused
        if (scanState.isActive()) {
            stopScanning()
        }
    }

    @Synchronized
    override fun unfreeze() {
        if (this.lifecycleState == LifecycleState.Destroyed) {
            return
        }
        this.lifecycleState = LifecycleState.Destroyed
        if (scanState.isActive()) {
            stop()
        }
        release()
    }

}
