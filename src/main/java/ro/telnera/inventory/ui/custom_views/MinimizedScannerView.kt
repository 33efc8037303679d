/*
 * A compact camera barcode scanner sits inside a layout and passes each accepted scan to a
 * listener set by the host screen. The scanner is created in init when camera permission is
 * already granted, otherwise the first time the window regains focus with permission. Detaching
 * destroys it and re-attaching recreates it, with isScannerDestroyed tracking that cycle. Pause
 * and resume come from the popup menu, the resume button or toggleScannerVisibility, and each
 * updates isScanning, the paused overlay and the stored paused setting. Choosing fullscreen tears
 * down the small scanner and sends fullscreen scans to the same listener.
 */
package ro.telnera.inventory.ui.custom_views

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat

import org.greenrobot.eventbus.EventBus

import ro.telnera.inventory.BytemaskConfig
import ro.telnera.inventory.R
import ro.telnera.inventory.data.model.pojo.EventRefreshScannerState
import ro.telnera.inventory.ui.BaseActivity
import ro.telnera.inventory.ui._dialogs.DialogBarcodeRouter
import ro.telnera.inventory.ui._dialogs.DialogScaningSettings
import ro.telnera.inventory.ui._dialogs.IDialogBarcodeScanner
import ro.telnera.inventory.utils.ExceptionHelper
import ro.telnera.inventory.utils.Functions
import ro.telnera.inventory.utils.BelritraScannerManager

class MinimizedScannerView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	private lateinit var scannerManager: BelritraScannerManager
	/**
	 * Only pauseScanning and resumeScanning change this flag, and it decides whether the menu
	 * offers pause or resume.
	 */
	private var isScanning = true
	private var onBarcodeScannedListener: IDialogBarcodeScanner? = null
	private lateinit var activity: BaseActivity
	private lateinit var scanCameraFl: FrameLayout
	private lateinit var scanMenuIv: ImageView
	private lateinit var pausedStateLayout: LinearLayout
	private lateinit var pausedStateTv: TextView
	private lateinit var resumeButton: Button
	/**
	 * Wall-clock time of the last accepted scan; it starts at 0, so the first scan always passes
	 * the debounce check.
	 */
	private var lastScannedTimestamp = 0L
	/**
	 * Set by destroyScanner and cleared by initializeScanner; onAttachedToWindow rebuilds the
	 * scanner only while it is true.
	 */
	private var isScannerDestroyed = false

	fun setOnBarcodeScannedListener(listener: IDialogBarcodeScanner) {
		this.onBarcodeScannedListener = listener
	}

	/** Null while no scanner was created, for example before the camera permission is granted. */
	fun getScannerManager(): BelritraScannerManager? = if (::scannerManager.isInitialized) scannerManager else null

	companion object {
		private const val TAG = "MinimizedScannerView"
		const val CAMERA_PERMISSION_REQUEST_CODE = 100
	}

	init {
		LayoutInflater.from(context).inflate(R.layout.custom_minimized_scanner_view, this, true)
		// The host context must be a BaseActivity, otherwise construction throws here.
		activity = (context as? BaseActivity)!!

		scanCameraFl = findViewById(R.id.scanCameraFl)
		scanMenuIv = findViewById(R.id.scanMenuIv)
		pausedStateLayout = findViewById(R.id.pausedStateLayout)
		pausedStateTv = findViewById(R.id.pausedStateTv)
		resumeButton = findViewById(R.id.resumeButton)

		// Without camera permission the scanner is not created here; it is created when the window
		// regains focus after the permission is granted.
		if (checkCameraPermission()) {
			initializeScanner()
		} else {
			(context as? Activity)?.requestPermissions(
				arrayOf(Manifest.permission.CAMERA),
				CAMERA_PERMISSION_REQUEST_CODE
			)
		}
		setupMenuButton()
		setupResumeButton()
	}

	private fun checkCameraPermission(): Boolean {
		return ContextCompat.checkSelfPermission(
			context,
			Manifest.permission.CAMERA
		) == PackageManager.PERMISSION_GRANTED
	}

	/**
	 * Errors are logged and swallowed; if the manager constructor throws, scannerManager stays
	 * uninitialized, so pause, resume and destroy skip it and onWindowFocusChanged may try again.
	 */
	private fun initializeScanner() {
		try {
			val isPROScanner = activity.app.userConfigSP.isProScanner(false)
			val licenseKey: String = if (isPROScanner) {
				BytemaskConfig.belritraBillable
			} else {
				BytemaskConfig.belritraNonbillable
			}
			scannerManager = BelritraScannerManager(activity, licenseKey, 1)
			// Clears any earlier preview so recreating after destroyScanner does not stack a
			// second one.
			scanCameraFl.removeAllViews()
			scannerManager.showSmallScanner(scanCameraFl)
			isScannerDestroyed = false
			scannerManager.setOnBarcodeScannedListener { barcode ->
				val currentTime = System.currentTimeMillis()
				// Ignore repeated scans within 1.2 seconds
				if (currentTime - lastScannedTimestamp > 1200) {
					// Example: with a scan accepted at 10,000 ms, a repeat at 10,900 (gap 900) is
					// dropped without moving the timestamp, and one at 11,300 (gap 1,300) is
					// accepted.
					lastScannedTimestamp = currentTime
					onBarcodeScannedListener?.onBarcodeScannedSuccessfully(barcode, 1, false)

					val scannerVersion = if (isPROScanner)
						"EVENT_SCAN_WITH_PRO_SCANNER_BILLABLE"
					else
						"EVENT_SCAN_WITH_PRO_SCANNER_NON_BILLABLE"

					// The event name follows the same pro flag that chose the license key.
					activity.app.fbH.insertFirebaseUserEvent(activity, scannerVersion, barcode)
					Functions.vibrate(activity)
					activity.app?.soundHelper?.playSoundWithVolume(activity.app.soundHelper.scanBarcodeBeep, 0.2f)
				}
			}
		} catch (e: Exception) {
			ExceptionHelper.logException(e)
		}
	}

	private fun setupMenuButton() {
		scanMenuIv.setOnClickListener {
			showPopupMenu(it as ImageView)
		}
	}

	private fun setupResumeButton() {
		resumeButton.setOnClickListener {
			resumeScanning()
		}
	}

	private fun showPopupMenu(view: ImageView) {
		val popupMenu = PopupMenu(context, view)
		popupMenu.menuInflater.inflate(R.menu.menu_scan, popupMenu.menu)

		// Show "Pause Scanning" if currently scanning, else show "Resume Scanning"
		popupMenu.menu.findItem(R.id.action_pause_scanning)?.isVisible = isScanning
		popupMenu.menu.findItem(R.id.action_resume_scanning)?.isVisible = !isScanning

		popupMenu.setOnMenuItemClickListener { menuItem ->
			when (menuItem.itemId) {
				R.id.action_fullscreen -> {
					// The small scanner is destroyed before the fullscreen dialog opens; later it
					// is rebuilt only in onAttachedToWindow, because the focus path needs an
					// uninitialized manager.
					destroyScanner()
					showFullscreenScanner()
				}
				R.id.action_pause_scanning -> pauseScanning()
				R.id.action_resume_scanning -> resumeScanning()
				R.id.action_scanning_settings -> {
					val dialog = DialogScaningSettings.newInstance()
					dialog.show(activity.fm, "TAG_FRAGMENT_SCAN_OPTIONS")
				}
				// Clears the continuous-scanning lock and posts EventRefreshScannerState so
				// subscribers can refresh their scanner state.
				R.id.action_cancel_continuous_scanning -> {
					activity.app?.userConfigSP?.setSettingsLockPopupForContiuousScanning(false)
					EventBus.getDefault().post(EventRefreshScannerState())
				}
				else -> return@setOnMenuItemClickListener false
			}
			// Handled items return true, while unknown ids return false from the else branch.
			return@setOnMenuItemClickListener true
		}
		popupMenu.show()
	}

	/**
	 * Swaps only the overlay and the preview visibility; it never pauses or resumes the scanner
	 * itself.
	 */
	fun showPausedState(isPaused: Boolean) {
		pausedStateLayout.visibility = if (isPaused) View.VISIBLE else View.GONE
		scanCameraFl.visibility = if (isPaused) View.GONE else View.VISIBLE
	}

	/**
	 * Does nothing unless the continuous-scanning lock is set. Replaying the stored flag also
	 * writes it back through saveScanningState.
	 */
	private fun loadScanningState() {
		val isPopupLocked: Boolean? = activity.app?.userConfigSP?.isSettingsLockPopupForContiuousScanning(false)
		if (isPopupLocked ?: false) {
			val isPaused = activity.app?.userConfigSP?.isSettingsIsContinuousScanningPaused() ?: false
			if (isPaused) {
				pauseScanning()
			} else {
				resumeScanning()
			}
		}
	}

	/**
	 * Without a scanner this is a no-op, so the flag, overlay and stored setting stay unchanged;
	 * resumeScanning works the same way.
	 */
	private fun pauseScanning() {
		if (::scannerManager.isInitialized) {
			scannerManager.pauseScanner()
			isScanning = false
			showPausedState(true)
			saveScanningState(true)
		}
	}

	private fun resumeScanning() {
		if (::scannerManager.isInitialized) {
			scannerManager.resumeScanner()
			isScanning = true
			showPausedState(false)
			saveScanningState(false)
		}
	}

	private fun saveScanningState(isPaused: Boolean) {
		activity.app?.userConfigSP?.setSettingsIsContinuousScanningPaused(isPaused)
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// The scanner is rebuilt only if an earlier detach or fullscreen switch destroyed it and
		// the view is visible with permission.
		if (isScannerDestroyed && visibility == View.VISIBLE && checkCameraPermission()) {
			initializeScanner()
		}
		// Restore the saved scanning state
		if (::scannerManager.isInitialized && !isScannerDestroyed) {
			loadScanningState()
		}
	}

	override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
		super.onWindowFocusChanged(hasWindowFocus)
		// Handles first creation after permission is granted; once a scanner has been created and
		// destroyed, the manager counts as initialized and this branch no longer runs.
		if (hasWindowFocus && visibility == View.VISIBLE && !::scannerManager.isInitialized && checkCameraPermission()) {
			initializeScanner()
			loadScanningState()
		}
	}

	/**
	 * Detaching always releases the scanner; re-attaching recreates it and reloads state.
	 */
	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		if (::scannerManager.isInitialized) {
			destroyScanner()
		}
	}

	fun toggleScannerVisibility(isVisible: Boolean) {
		// Hiding also brings up the paused overlay through pauseScanning when a scanner exists;
		// with no scanner, only the preview visibility changes.
		scanCameraFl.visibility = if (isVisible) View.VISIBLE else View.GONE
		if (isVisible) {
			resumeScanning() // Resume scanning only when the view becomes visible
		} else {
			pauseScanning() // Pause scanning when the view is hidden
		}
	}

	private fun showFullscreenScanner() {
		// Fullscreen scans are forwarded with the dialog's own typeScan and external flag and
		// bypass the 1.2-second debounce.
		DialogBarcodeRouter.startScanningDialog(
			activity,
			false,
			1,
			object : IDialogBarcodeScanner {
				override fun onBarcodeScannedSuccessfully(
					barcode: String,
					typeScan: Int,
					isFromExternalScanner: Boolean
				) {
					onBarcodeScannedListener?.onBarcodeScannedSuccessfully(barcode, typeScan, isFromExternalScanner)
				}
			}
		)
	}

	/**
	 * Leaves isScanning and the paused overlay untouched, so a rebuilt scanner starts from
	 * whatever loadScanningState restores.
	 */
	fun destroyScanner() {
		if (::scannerManager.isInitialized) {
			scannerManager.destroyScanner()
			isScannerDestroyed = true
		}
	}
}
