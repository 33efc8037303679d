/*
 * Runs ML Kit barcode detection on camera frames through VisionProcessorBase. Each detected
 * barcode with a bounding box can be limited to those centered in the HoleView scan area. Each
 * kept barcode is drawn on the overlay, its value is normalized, and the result is posted on the
 * default EventBus as EventScannedBarcode. lastScannedBarcode suppresses reposting the same value
 * across consecutive detections until a different barcode is posted. stop closes the ML Kit client
 * after the base class stops.
 */
package ro.telnera.inventory.utils.barcodescanner

import android.content.Context
import android.util.Log

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

import org.greenrobot.eventbus.EventBus

import ro.telnera.inventory.data.model.eventbus_pojo.EventScannedBarcode
import ro.telnera.inventory.ui.custom_views.HoleView
import ro.telnera.inventory.utils.ExceptionHelper
import ro.telnera.inventory.utils.barcodescanner.customviews.GraphicOverlay

/** Detects barcodes with ML Kit and posts newly scanned values on the EventBus. */
class BarcodeScannerProcessor(
    context: Context,
    private val holeView: HoleView,
    private val limitScanning: Boolean
) : VisionProcessorBase<List<Barcode>>(context) {

    /**
     * Default options impose no format restriction.
     */
    val options: BarcodeScannerOptions = BarcodeScannerOptions.Builder().build()
    private val barcodeScanner = BarcodeScanning.getClient(options)
    private var lastScannedBarcode: String = ""
    private val previousFrameBarcodes = mutableSetOf<String>()

    override fun stop() {
        super.stop()
        barcodeScanner.close()
    }

    override fun detectInImage(image: InputImage): Task<List<Barcode>> {
        return barcodeScanner.process(image)
    }

    override fun onSuccess(barcodes: List<Barcode>, graphicOverlay: GraphicOverlay) {
        // An empty frame returns without touching lastScannedBarcode, so the same barcode
        // reappearing after a gap is not posted again.
        if (barcodes.isEmpty()) return
        
        // Get the scan area rectangle for filtering
        val scanAreaRect = holeView.scanAreaRect
        val currentFrameBarcodes = mutableSetOf<String>()

        for (barcode in barcodes) {
            // A barcode without a bounding box cannot be placed on screen, so it is skipped
            // entirely.
            val boundingBox = barcode.boundingBox ?: continue
            // Converts image coordinates to overlay view coordinates, so the box can be compared
            // with the scan area rectangle, which lives in view space.
            val translatedRect = graphicOverlay.translateRect(boundingBox)
            
            // Filter barcode: only show and process if centered within scan area (when limiting enabled)
            // When limitScanning is false, treat all barcodes equally
            if (!limitScanning || ViewfinderScanAreaMatcher.isBarcodeCenteredInScanArea(translatedRect, scanAreaRect)) {
                graphicOverlay.add(BarcodeGraphic(graphicOverlay, barcode))

                val normalized = BarcodeScanValueNormalizer.normalize(
                    barcode.rawValue,
                    barcode.displayValue,
                    barcode.format
                )
                val normalizedValue = normalized.lookupValue
                if (normalizedValue.isNotEmpty()) {
                    // Duplicate detection uses the raw value, falling back to the lookup value
                    // when the raw value is empty.
                    val rawBarcodeValue = normalized.rawValue.ifEmpty { normalizedValue }
                    currentFrameBarcodes.add(rawBarcodeValue)
                    // Consecutive repeats and values already seen in the previous frame are
                    // suppressed. For example, the detection sequence A, A, B, A posts A, B, A.
                    if (rawBarcodeValue != lastScannedBarcode && rawBarcodeValue !in previousFrameBarcodes) {
                        lastScannedBarcode = rawBarcodeValue
                        Log.d(
                            TAG,
                            "ML Kit barcode scan rawValue=${normalized.rawValue} displayValue=${normalized.displayValue} normalizedLookupValue=$normalizedValue format=${BarcodeScanValueNormalizer.formatName(normalized.format)} strippedAimPrefix=${normalized.strippedAimPrefix}"
                        )
                        // The event carries the raw, display and lookup values plus the format and
                        // the normalization flag, so subscribers can choose which value to match.
                        EventBus.getDefault().post(
                            EventScannedBarcode(
                                normalized.rawValue,
                                normalized.displayValue,
                                normalizedValue,
                                normalized.format,
                                normalized.isLookupValueNormalized
                            )
                        )
                    }
                }
            }
        }
        if (currentFrameBarcodes.isNotEmpty()) {
            previousFrameBarcodes.clear()
            previousFrameBarcodes.addAll(currentFrameBarcodes)
        }
    }

    override fun onFailure(e: Exception) {
        // Failures are only logged here; no event is posted and the last scanned value is kept.
        ExceptionHelper.logException(e)
        Log.e(TAG, "Barcode detection failed " + e)
    }

    companion object {
        private const val TAG = "BarcodeProcessor"
    }
}
