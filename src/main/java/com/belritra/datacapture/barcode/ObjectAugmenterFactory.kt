/*
 * Creates tracked-object augmenters, building a new ObjectAugmenter bound to each host passed to
 * forHost.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.internal.sdk.ui.overlay.TrackedObjectAugmenter

class ObjectAugmenterFactory : TrackedObjectAugmenter.Factory {

    override fun forHost(host: TrackedObjectAugmenter.Host): TrackedObjectAugmenter = ObjectAugmenter(host)
}
