package ro.telnera.inventory.ui._dialogs

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ro.telnera.inventory.BytemaskConfig
import ro.telnera.inventory.R
import ro.telnera.inventory.data.model.pojo.EventRefreshScannerState
import ro.telnera.inventory.data.model.eventbus_pojo.EventScannedBarcode
import ro.telnera.inventory.databinding.ActivityOrDialogBarcodeScanner3Binding
import ro.telnera.inventory.ui.BaseActivity
import ro.telnera.inventory.utils.C
import ro.telnera.inventory.utils.ExceptionHelper
import ro.telnera.inventory.utils.Functions
import ro.telnera.inventory.utils.BelritraScannerManager

/**
 * Bottom-sheet dialog that reports barcodes to iDialogBarcodeScanner from two sources. One is a
 * camera scanner shown inside mainFl, whose results arrive on the event bus as
 * EventScannedBarcode. The other is a hardware scanner that types into the hidden EditText. Each
 * accepted read closes the dialog.
 */
class DialogBarcodeScanner3 : BaseBottomSheetDialogFragment() {

    internal lateinit var binding: ActivityOrDialogBarcodeScanner3Binding
    /**
     * Filled from EXTRA_SHOW_OPTIONS. It sets whether the settings icon is visible and is passed
     * on to DialogBarcodeScanner2 when the user switches scanners.
     */
    private var showOptions: Boolean = false
    /**
     * When true, onBarcodeScanned ignores camera results that arrive within 1200 ms of the
     * previously accepted one.
     */
    private var isSettingsLockPopupForContiuousScanning: Boolean = false
    internal var iDialogBarcodeScanner: IDialogBarcodeScanner? = null
    /**
     * Stays 1 when EXTRA_TYPE is missing. It is forwarded unchanged to the callback, the scanner
     * manager and DialogBarcodeScanner2.
     */
    internal var typeScan: Int = 1

    // Hardware scanner input typed into the hidden EditText
    internal var lastReadCharacterTs: Long = 0
    /**
     * True while a polling loop waits for the hardware scanner to stop typing. lastReadCharacterTs
     * holds the time of the most recent typed character.
     */
    internal var scanInputStarted: Boolean = false

    /**
     * Time of the last camera result accepted by onBarcodeScanned. It starts at 0, so the first
     * result always passes the 1200 ms check.
     */
    private var lastScannedTimestamp: Long = 0
    /**
     * Created anew by each initializeScanner call and destroyed in onStop and onDismiss.
     */
    private var scannerManager: BelritraScannerManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityOrDialogBarcodeScanner3Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once when the view is created, so a change to this setting made while the dialog is
        // open is not seen here.
        isSettingsLockPopupForContiuousScanning =
            activity.app.userConfigSP.isSettingsLockPopupForContiuousScanning(false)

        // The label says unlimited for pro users. Otherwise it shows the remaining free count,
        // using a separate string when that count is zero or below.
        val freeScansLeftStr: String = if (activity.app.userConfigSP.isProScanner(false)) {
            getString(R.string.unlimited_scans)
        } else {
            val scensCount = activity.app.userConfigSP.getNumberOfAvailableProScans(false)
            if (scensCount <= 0) {
                getString(R.string.x_no_free_scans_left, scensCount)
            } else {
                getString(R.string.x_free_scans_left, scensCount)
            }
        }

        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(getString(R.string.pro_scanner))
        spannableStringBuilder.append("\n")
        spannableStringBuilder.append(freeScansLeftStr)
        // Both spans cover only the trailing count line, from total length minus its length to the
        // end. For a 3-character title, the newline and a 17-character count, the builder has 21
        // characters and the spans run from 4 to 21, leaving the title unstyled.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.LTGRAY),
            spannableStringBuilder.length - freeScansLeftStr.length,
            spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Passing true makes 12 a size in density-independent pixels.
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(12, true),
            spannableStringBuilder.length - freeScansLeftStr.length,
            spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.proScannerTv.text = spannableStringBuilder

        binding.settingsIv.setOnClickListener {
            DialogScaningSettings.newInstance()
                .show(childFragmentManager, "TAG_FRAGMENT_SCAN_OPTIONS")
        }
        // Stores the other scanner as the favourite, then dismisses this dialog and opens
        // DialogBarcodeScanner2 with the same options, type and callback, so the caller keeps
        // receiving results.
        binding.switchToProSw.setOnClickListener {
            activity.app.userConfigSP.setFavoriteBarcodeScanner(C.FAVORITE_SCANNER.GOOGLE.value)

            activity.app.fbH.insertFirebaseUserEvent(
                activity, "EVENT_SWITCHED_TO_GOOGLE_SCANNER", null
            )

            dismiss()
            DialogBarcodeScanner2.newInstance(
                activity,
                showOptions,
                typeScan,
                iDialogBarcodeScanner
            )
                .show(activity.fm, "TAG_FRAGMENT_BARCODE_SCANNER")
        }
        // The click listeners above read showOptions and typeScan only when clicked, so they see
        // the values applied here from the bundle.
        if (arguments != null) {
            if (requireArguments().containsKey("EXTRA_SHOW_OPTIONS")) {
                showOptions = requireArguments().getBoolean("EXTRA_SHOW_OPTIONS")
                binding.settingsIv.visibility = if (showOptions) View.VISIBLE else View.GONE
            }
            if (requireArguments().containsKey("EXTRA_TYPE")) {
                typeScan = requireArguments().getInt("EXTRA_TYPE")
            }
        }

        activity.app.fbH.insertFirebaseUserEvent(
            activity, "EVENT_DIALOG_BARCODE_OPENED", "belritra"
        )

        // Lets the field receive a hardware scanner's keystrokes without showing the on-screen
        // keyboard. TYPE_NULL makes input methods deliver plain key events.
        Functions.disableSoftInputFromAppearing(binding.hiddenEt)
        binding.hiddenEt.inputType = InputType.TYPE_NULL
        binding.hiddenEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The first character starts one polling loop. Later characters only refresh
                // lastReadCharacterTs, so a burst of keystrokes produces a single callback.
                if (!scanInputStarted) {
                    scanInputStarted = true
                    lastReadCharacterTs = System.currentTimeMillis()

                    val bcdScanDisposable = CompositeDisposable()
                    // Polls every 50 ms and handles results on the main thread; once 200 ms pass
                    // with no new character, the text counts as complete. Example: with the last
                    // character at t=1000, the ticks at 1150 and 1200 keep waiting, and the tick
                    // at 1250 (a 250 ms gap) reports the barcode.
                    val bcdScanObservable = Observable.interval(50, 50, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    bcdScanDisposable.add(
                        bcdScanObservable.subscribe({
                            if ((System.currentTimeMillis() - lastReadCharacterTs) > 200/*reading finished*/) {
                                val barcode = binding.hiddenEt.text.toString().trim()
                                // The third argument is true on this typed path and false on the
                                // camera path in onBarcodeScanned.
                                iDialogBarcodeScanner?.onBarcodeScannedSuccessfully(
                                    barcode,
                                    typeScan,
                                    true
                                )

                                // Clearing stops the interval, and resetting both fields lets the
                                // next burst start a fresh loop.
                                bcdScanDisposable.clear()
                                lastReadCharacterTs = 0
                                scanInputStarted = false
                                dismiss()
                            }
                        }, { throwable ->
                            lastReadCharacterTs = 0
                            // Errors are logged, and this handler does not start a new loop.
                            ExceptionHelper.logException(throwable)
                        })
                    )
                } else {
                    lastReadCharacterTs = System.currentTimeMillis()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The field must hold focus so the hardware scanner's keystrokes land in it.
        binding.hiddenEt.requestFocus()
    }

    /**
     * Chooses the billable or non-billable key from the pro status and shows the camera scanner
     * inside mainFl. Any exception is logged rather than passed back to the lifecycle method that
     * called this.
     */
    private fun initializeScanner() {
        try {
            val isProScanner = activity.app.userConfigSP.isProScanner(false)

            var belritraKey = BytemaskConfig.belritraNonbillable
            if (isProScanner) {
                belritraKey = BytemaskConfig.belritraBillable
            }

            scannerManager = BelritraScannerManager(activity, belritraKey, typeScan)
            scannerManager?.showScannerInDialog(binding.mainFl)
        } catch (exception: Exception) {
            ExceptionHelper.logException(exception)
        }
    }

    /**
     * Registers before the scanner is started so that its EventScannedBarcode posts can reach
     * onBarcodeScanned. onStop undoes both steps.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)

        initializeScanner()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)

        scannerManager?.destroyScanner()
    }

    /**
     * Pause and resume forward to the manager created in onStart. The null-safe calls do nothing
     * if no manager was assigned.
     */
    override fun onPause() {
        super.onPause()

        scannerManager?.pauseScanner()
    }

    override fun onResume() {
        super.onResume()

        scannerManager?.resumeScanner()
    }

    /**
     * Runs on the main thread, so dismiss, vibration and sound run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBarcodeScanned(evB: EventScannedBarcode) {
        val currentTimestamp = System.currentTimeMillis()
        // Without the lock setting every result passes. With it, a result 1000 ms after the last
        // accepted one is dropped and one 1300 ms after is accepted.
        if (currentTimestamp - lastScannedTimestamp > 1200 || !isSettingsLockPopupForContiuousScanning) {
            lastScannedTimestamp = currentTimestamp

            iDialogBarcodeScanner?.onBarcodeScannedSuccessfully(
                evB.rawBarcode,
                typeScan,
                false
            )

            // Picks the analytics event name by pro status and sends the barcode as the event's
            // value.
            val interval =
                if (activity.app.userConfigSP.isProScanner(false)) "EVENT_SCAN_WITH_PRO_SCANNER_BILLABLE"
                else "EVENT_SCAN_WITH_PRO_SCANNER_NON_BILLABLE"

            activity.app.fbH.insertFirebaseUserEvent(
                activity,
                interval,
                evB.rawBarcode
            )

            Functions.vibrate(activity)
            activity.app.soundHelper.playSoundWithVolume(
                activity.app.soundHelper.scanBarcodeBeep,
                0.2F
            )

            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventRefreshScannerState(eventRefreshScannerState: EventRefreshScannerState?) {
        // Re-creates the scanner 200 ms after a refresh event, on the main thread, with the
        // subscription held in the disposable from getmDisposable.
        getmDisposable()
            .add(
                Observable.timer(200, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        initializeScanner()
                    })
            )
    }

    /**
     * Destroys the camera scanner and posts EventRefreshScannerState, which subscribers such as
     * eventRefreshScannerState use to re-create a scanner.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        scannerManager?.destroyScanner()

        EventBus.getDefault().post(EventRefreshScannerState())
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {

        /**
         * Settings go into the arguments bundle. The callback is set as a field, so it is not part
         * of the bundle.
         */
        fun newInstance(
            activity: BaseActivity,
            showOptions: Boolean,
            typeScan: Int,
            iDialogBarcodeScanner: IDialogBarcodeScanner,
        ): DialogBarcodeScanner3 {
            val fragment = DialogBarcodeScanner3()
            val args = Bundle()
            args.putBoolean("EXTRA_SHOW_OPTIONS", showOptions)
            args.putInt("EXTRA_TYPE", typeScan)
            fragment.arguments = args
            fragment.iDialogBarcodeScanner = iDialogBarcodeScanner
            return fragment
        }
    }

}
