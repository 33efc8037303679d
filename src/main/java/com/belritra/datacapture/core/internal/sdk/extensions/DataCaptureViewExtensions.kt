package com.belritra.datacapture.core.internal.sdk.extensions

import com.belritra.datacapture.core.ui.DataCaptureView

/**
 * The orientation of the view's configuration, one of the Configuration.ORIENTATION_ values.
 */
fun DataCaptureView.getOrientation(): Int = context.resources.configuration.orientation
