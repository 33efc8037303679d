/*
 * Shows a live camera barcode scanner inside a FrameLayout, in either a small variant or a dialog
 * variant. The constructor builds a DataCaptureContext from the license key. Each show method then
 * builds capture settings, a BarcodeCapture mode, the default camera and a DataCaptureView with a
 * viewfinder overlay, and attaches a scan listener. A scan lowers the stored pro-scan count and
 * passes the text on: the small scanner hands it to the callback from setOnBarcodeScannedListener,
 * and the dialog scanner posts it on EventBus. pauseScanner, resumeScanner and destroyScanner
 * touch the lateinit barcodeCapture, so a show method must run before any of them.
 */
package ro.telnera.inventory.utils

import android.content.pm.PackageManager
import android.widget.FrameLayout
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay
import com.belritra.datacapture.core.area.RectangularLocationSelection
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.common.geometry.SizeWithUnit
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.FrameSourceState
import com.belritra.datacapture.core.source.TorchListener
import com.belritra.datacapture.core.source.TorchState
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.LogoStyle
import com.belritra.datacapture.core.ui.control.LinearControlGroupBuilder
import com.belritra.datacapture.core.ui.control.LinearControlGroupOrientation
import com.belritra.datacapture.core.ui.control.TorchSwitchControl
import com.belritra.datacapture.core.ui.control.ZoomSwitchControl
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinderStyle
import java.io.IOException
import java.security.NoSuchAlgorithmException
import org.greenrobot.eventbus.EventBus
import ro.telnera.inventory.data.model.eventbus_pojo.EventScannedBarcode
import ro.telnera.inventory.data.model.pojo.EventScannedBarcodeWithMetadata
import ro.telnera.inventory.ui.BaseActivity

class BelritraScannerManager @Throws(
    PackageManager.NameNotFoundException::class,
    IOException::class,
    NoSuchAlgorithmException::class
) constructor(
    private val activity: BaseActivity,
    private val licenseKey: String,
    private val scanType: Int
) {
    /**
     * Read when a scan happens, not when the scanner is shown, so it may be set before or after
     * showSmallScanner. The dialog scanner never calls it.
     */
    private var onBarcodeScannedListener: ((String) -> Unit)? = null
    private lateinit var dataCaptureContext: DataCaptureContext
    /**
     * Replaced each time a show method runs.
     */
    private lateinit var barcodeCapture: BarcodeCapture
    private lateinit var dataCaptureView: DataCaptureView
    /**
     * Stays null when Camera.getDefaultCamera() returns null, and every later camera call is
     * skipped through the safe call.
     */
    private var camera: Camera? = null
    private var barcodeCaptureListener: BarcodeCaptureListener? = null
    /**
     * Assigned only by the dialog scanner, and cleared again in destroyScanner.
     */
    private var torchListener: TorchListener? = null

    init {
        initializeScanner()
    }

    fun setOnBarcodeScannedListener(listener: (String) -> Unit) {
        onBarcodeScannedListener = listener
    }

    @Throws(
        PackageManager.NameNotFoundException::class,
        IOException::class,
        NoSuchAlgorithmException::class
    )
    /**
     * Called once from init, so dataCaptureContext is ready before any show method needs it.
     */
    private fun initializeScanner() {
        dataCaptureContext = DataCaptureContext.forLicenseKey(licenseKey)
    }

    /**
     * Reads symbology names from user config. When that list is non-empty, every Symbology entry
     * is enabled exactly when its enum name is in the list and disabled otherwise. For example,
     * ["QR", "CODE128"] enables those two and turns all others off. Names that match no entry have
     * no effect. When the list is null or empty, the fixed set of twelve below is enabled and the
     * rest keep the defaults of a new BarcodeCaptureSettings.
     */
    private fun createBarcodeCaptureSettings(): BarcodeCaptureSettings {
        val fromList = activity.app.userConfigSP.getBarcodeSymbologies(false)
        val mappings = Symbology.entries
        return BarcodeCaptureSettings().also { settings ->
            when {
                !fromList.isNullOrEmpty() -> {
                    for (mapping in mappings) {
                        settings.enableSymbology(mapping, fromList.contains(mapping.name))
                    }
                }

                else -> {
                    val enableSymbologies = listOf(
                        Symbology.MAXI_CODE,
                        Symbology.CODE128,
                        Symbology.CODE39,
                        Symbology.QR,
                        Symbology.EAN8,
                        Symbology.UPCE,
                        Symbology.EAN13_UPCA,
                        Symbology.DATA_MATRIX,
                        Symbology.PDF417,
                        Symbology.AZTEC,
                        Symbology.CODABAR,
                        Symbology.CODE93,
                    )
                    enableSymbologies.forEach {
                        settings.enableSymbology(it, true)
                    }
                }
            }

            // Limits recognition to a rectangle 60% of the view's width by 60% of its height. The
            // dialog scanner replaces this with 0.8 by 0.3.
            settings.locationSelection = RectangularLocationSelection.withSize(
                SizeWithUnit(
                    FloatWithUnit(0.6f, MeasureUnit.FRACTION),
                    FloatWithUnit(0.6f, MeasureUnit.FRACTION)
                )
            )
        }
    }

    /**
     * This variant uses 2x zoom and a rounded viewfinder, and has no on-screen controls or torch
     * tracking. It starts the camera itself at the end.
     */
    fun showSmallScanner(scannerView: FrameLayout) {
        val settings = createBarcodeCaptureSettings()

        barcodeCapture = BarcodeCapture.forDataCaptureContext(dataCaptureContext, settings)

        val cameraSettings = BarcodeCapture.createRecommendedCameraSettings().apply {
            zoomFactor = 2f
        }
        camera = Camera.getDefaultCamera()?.apply {
            applySettings(cameraSettings)
        }
        // A null camera is passed through as is when no default camera exists.
        dataCaptureContext.setFrameSource(camera)

        dataCaptureView = DataCaptureView.newInstance(activity, dataCaptureContext).apply {
            logoStyle = LogoStyle.MINIMAL
            logoAnchor = Anchor.BOTTOM_LEFT
            // Setting this to null turns off pinch-to-zoom on the preview.
            zoomGesture = null
        }

        val overlay = BarcodeCaptureOverlay.newInstance(barcodeCapture, dataCaptureView).apply {
            viewfinder = RectangularViewfinder(RectangularViewfinderStyle.ROUNDED)
        }
        dataCaptureView.addOverlay(overlay)

        barcodeCapture.addListener(object : BarcodeCaptureListener {
            override fun onBarcodeScanned(
                barcodeCapture: BarcodeCapture,
                session: BarcodeCaptureSession,
                frameData: FrameData
            ) {
                // Only the first newly recognized barcode is used. A barcode with null data is
                // ignored, and nothing is decremented for it.
                session.newlyRecognizedBarcodes.firstOrNull()?.data?.let { barcode ->
                    activity.app.userConfigSP.run {
                        // Lowers the stored count by one per accepted scan, so 5 becomes 4.
                        setNumberOfAvailableProScans(getNumberOfAvailableProScans(false) - 1)
                    }
                    onBarcodeScannedListener?.invoke(barcode)
                    // Recognition pauses for 1200 ms while the camera keeps running, so a code
                    // left in view is not reported again at once. The re-enable is posted through
                    // scannerView.
                    barcodeCapture.isEnabled = false
                    scannerView.postDelayed({
                        barcodeCapture.isEnabled = true
                    }, 1200)
                }
            }
        })

        // The view is attached only after the capture mode, overlay and listener are all wired.
        scannerView.addView(dataCaptureView)
        // The small scanner starts itself; the dialog scanner relies on the camera being turned on
        // inside showBelritraScanner.
        resumeScanner()
    }

    /**
     * The camera is already switched on inside showBelritraScanner, so only the view is attached
     * here.
     */
    fun showScannerInDialog(scannerView: FrameLayout) {
        showBelritraScanner()
        scannerView.addView(dataCaptureView)
    }

    /**
     * Builds the dialog scanner: a wide, short scan area of 0.8 by 0.3, recommended camera
     * settings with no zoom override, a remembered torch state, zoom and torch buttons, and the
     * legacy viewfinder.
     */
    private fun showBelritraScanner() {
        val settings = createBarcodeCaptureSettings().apply {
            locationSelection = RectangularLocationSelection.withSize(
                SizeWithUnit(
                    FloatWithUnit(0.8f, MeasureUnit.FRACTION),
                    FloatWithUnit(0.3f, MeasureUnit.FRACTION)
                )
            )
        }

        barcodeCapture = BarcodeCapture.forDataCaptureContext(dataCaptureContext, settings)

        val cameraSettings = BarcodeCapture.createRecommendedCameraSettings()
        camera = Camera.getDefaultCamera()?.apply {
            applySettings(cameraSettings)
        }
        dataCaptureContext.setFrameSource(camera)

        // The camera starts before the view exists, which is why showScannerInDialog does not call
        // resumeScanner.
        camera?.switchToDesiredState(FrameSourceState.ON)
        // Saves every torch change to user config, so the next dialog scanner can restore it.
        torchListener = object : TorchListener {
            override fun onTorchStateChanged(state: TorchState) {
                activity.app?.userConfigSP?.setBarcodeFlashlightOn(state == TorchState.ON)
            }
        }.also { listener -> camera?.addTorchListener(listener) }
        // The comparison with true treats a null app or config as torch off.
        if (activity.app?.userConfigSP?.isBarcodeFlashlightOn == true) {
            camera?.setDesiredTorchState(TorchState.ON)
        }

        dataCaptureView = DataCaptureView.newInstance(activity, dataCaptureContext).apply {
            logoStyle = LogoStyle.MINIMAL
            logoAnchor = Anchor.BOTTOM_LEFT
            zoomGesture = null
        }

        val controlGroup = LinearControlGroupBuilder(activity)
            .setControls(listOf(ZoomSwitchControl(activity), TorchSwitchControl(activity)))
            .setOrientation(LinearControlGroupOrientation.HORIZONTAL)
            .build()
        // The buttons sit 4 dip in from the bottom-right corner of the preview.
        dataCaptureView.addControl(
            controlGroup,
            Anchor.BOTTOM_RIGHT,
            PointWithUnit(FloatWithUnit(4f, MeasureUnit.DIP), FloatWithUnit(4f, MeasureUnit.DIP))
        )

        val overlay = BarcodeCaptureOverlay.newInstance(barcodeCapture, dataCaptureView).apply {
            viewfinder = RectangularViewfinder(RectangularViewfinderStyle.LEGACY)
        }
        dataCaptureView.addOverlay(overlay)

        barcodeCapture.addListener(object : BarcodeCaptureListener {
            override fun onBarcodeScanned(
                barcodeCapture: BarcodeCapture,
                session: BarcodeCaptureSession,
                frameData: FrameData
            ) {
                session.newlyRecognizedBarcodes.firstOrNull()?.data?.let { barcode ->
                    activity.app.userConfigSP.run {
                        setNumberOfAvailableProScans(getNumberOfAvailableProScans(false) - 1)
                    }

                    // Subscribers receive the plain text first, before any metadata event.
                    EventBus.getDefault().post(EventScannedBarcode(barcode))

                    // One scan stops both recognition and the camera, and nothing here turns them
                    // back on. Another scan needs resumeScanner.
                    barcodeCapture.isEnabled = false
                    camera?.switchToDesiredState(FrameSourceState.OFF)

                    // Scan type 7 also needs the full barcode metadata
                    if (scanType == 7) {
                        // Reads the same first barcode again, this time to send the full
                        // recognized object along with its text.
                        session.newlyRecognizedBarcodes.firstOrNull()?.let { recognizedBarcode ->
                            EventBus.getDefault()
                                .post(EventScannedBarcodeWithMetadata(barcode, recognizedBarcode))
                        }
                    }
                }
            }
        })
    }

    /**
     * Stops recognition and the camera but keeps the view and listeners, so resumeScanner can
     * restart them.
     */
    fun pauseScanner() {
        barcodeCapture.isEnabled = false
        camera?.switchToDesiredState(FrameSourceState.OFF)
    }

    /**
     * Needs a show method to have run first, because barcodeCapture is lateinit.
     */
    fun resumeScanner() {
        barcodeCapture.isEnabled = true
        camera?.switchToDesiredState(FrameSourceState.ON)
    }

    /**
     * Turns recognition and the camera off, detaches the torch listener and clears its field.
     */
    fun destroyScanner() {
        barcodeCapture.isEnabled = false
        camera?.switchToDesiredState(FrameSourceState.OFF)
        barcodeCaptureListener?.let { barcodeCapture.removeListener(it) }
        torchListener?.let { camera?.removeTorchListener(it) }
        torchListener = null
        // Detaches the current mode from the shared context, so a later show method adds a new
        // BarcodeCapture to the same context.
        dataCaptureContext.removeMode(barcodeCapture)
    }
}
