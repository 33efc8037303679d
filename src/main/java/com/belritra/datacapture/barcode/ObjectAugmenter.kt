package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.ui.overlay.TrackedObjectAugmenter

/**
 * The augmenter of one host view.
 */
internal class ObjectAugmenter(val host: TrackedObjectAugmenter.Host) : TrackedObjectAugmenter
