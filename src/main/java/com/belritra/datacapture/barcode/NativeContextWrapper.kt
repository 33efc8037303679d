package com.belritra.datacapture.barcode

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext

/**
 * The capture context of an engine context that was made outside this code.
 */
internal class NativeContextWrapper(native: NativeDataCaptureContext) : DataCaptureContext(native)
