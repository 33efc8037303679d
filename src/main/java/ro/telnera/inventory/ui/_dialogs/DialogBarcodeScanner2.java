/*
 * Shows a barcode-scanning dialog that feeds results to a caller-supplied callback from two
 * sources: camera scans, which arrive as EventScannedBarcode events, and scanner-gun keystrokes
 * typed into a hidden text field. The camera source is built and started in onResume, stopped in
 * onPause and released in onDestroy, while the event subscription lives only between onStart and
 * onStop. The torch state, the auto add/remove entry choices and the continuous-scanning lock are
 * read from and written back to userConfigSP. An options panel toggles open and closed, and a
 * switch hands scanning over to DialogBarcodeScanner3 with the same callback.
 */
package ro.telnera.inventory.ui._dialogs;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.eventbus_pojo.EventScannedBarcode;
import ro.telnera.inventory.databinding.ActivityOrDialogBarcodeScanner2Binding;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.barcodescanner.BarcodeScannerProcessor;
import ro.telnera.inventory.utils.barcodescanner.CameraSource;

public class DialogBarcodeScanner2 extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener {
    ActivityOrDialogBarcodeScanner2Binding binding;
    private ExecutorService cameraExecutor;
    private boolean isTorchOn = false;
    private boolean isOptionsOpened = false;
    /**
     * Starts at 0, so the first camera event always passes the 1200 ms repeat check in
     * onBarcodeScanned.
     */
    private long lastScannedTimestamp = 0;
    /**
     * When true, the dialog stays open after a camera scan and drops repeats closer than 1200 ms;
     * it is mirrored from the checkbox in onCheckedChanged.
     */
    private boolean isSettingsLockPopupForContiuousScanning = false;
    private boolean showOptions = true;
    /**
     * Passed back unchanged to the callback with every result; it stays 1 when the EXTRA_TYPE
     * argument is absent.
     */
    private int typeScan = 1;
    private CameraSource cameraSource = null;
    /**
     * True while a scanner-gun burst is being collected; lastReadCharacterTs holds the time of its
     * latest character.
     */
    boolean scanInputStarted = false;
    long lastReadCharacterTs = 0;

    /**
     * Receives every scan result; it is kept only in this field, unlike showOptions and typeScan,
     * which go into the arguments Bundle.
     */
    private IDialogBarcodeScanner iDialogBarcodeScanner = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(R.layout.activity_or_dialog_barcode_scanner2, inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(v);
        return v;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cameraExecutor = Executors.newSingleThreadExecutor();

        isSettingsLockPopupForContiuousScanning = activity.app.userConfigSP.isSettingsLockPopupForContiuousScanning(false);
        // Checked here before any listener is attached, so loading the saved value does not run
        // onCheckedChanged or rewrite the preference.
        binding.lockContinuousScanningChb.setChecked(isSettingsLockPopupForContiuousScanning);

        binding.optionsTv.setText(String.format("▼ %s ▼", Functions.capitalize(getString(R.string.options))));
        binding.optionsTv.setOnClickListener(v -> {
            if (!isOptionsOpened) {
                binding.optionsLlExpanded.setVisibility(View.VISIBLE);
                binding.optionsTv.setText(String.format("▲ %s ▲", Functions.capitalize(getString(R.string.options))));

                binding.dBarcodeScannerAutoAddEntryChb.setChecked(activity.app.userConfigSP.isSettingsAutoAddEntry());
                binding.dBarcodeScannerAutoRemoveEntryChb.setChecked(activity.app.userConfigSP.isSettingsAutoRemoveEntry());
                // Listeners are attached only once the panel is first opened, after the boxes have
                // been loaded from the saved preferences.
                binding.dBarcodeScannerAutoAddEntryChb.setOnCheckedChangeListener(this);
                binding.dBarcodeScannerAutoRemoveEntryChb.setOnCheckedChangeListener(this);
                binding.lockContinuousScanningChb.setOnCheckedChangeListener(this);
            } else {
                binding.optionsLlExpanded.setVisibility(View.GONE);
                binding.optionsTv.setText(String.format("▼ %s ▼", Functions.capitalize(getString(R.string.options))));
            }
            isOptionsOpened = !isOptionsOpened;
        });

        isTorchOn = activity.app.userConfigSP.isBarcodeFlashlightOn();
        // Applies the saved torch state 150 ms later on the main thread; if cameraSource is still
        // null by then, setTorchOnOrOff does nothing.
        getmDisposable().add(Observable.timer(150, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> setTorchOnOrOff(),
                ExceptionHelper::logException));

        if (getArguments() != null && getArguments().containsKey("EXTRA_SHOW_OPTIONS")) {
            showOptions = getArguments().getBoolean("EXTRA_SHOW_OPTIONS");
            if (showOptions) {
                binding.optionsLl.setVisibility(View.VISIBLE);
                binding.settingsIv.setVisibility(View.VISIBLE);
            } else {
                binding.optionsLl.setVisibility(View.GONE);
                binding.settingsIv.setVisibility(View.GONE);
            }
        }
        if (getArguments() != null && getArguments().containsKey("EXTRA_TYPE"))
            typeScan = getArguments().getInt("EXTRA_TYPE");

        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_DIALOG_BARCODE_OPENED", "ml");

        binding.settingsIv.setOnClickListener(v -> DialogScaningSettings.Companion.newInstance().show(getParentFragmentManager(), "TAG_FRAGMENT_SCAN_OPTIONS"));

        binding.switchToProScannerLl.setOnClickListener(v -> doSwitchToPro());
        binding.switchToProSw.setOnClickListener(v -> doSwitchToPro());

        // The hidden field collects keystrokes from a scanner gun without showing a soft keyboard.
        Functions.disableSoftInputFromAppearing(binding.hiddenEt);
        binding.hiddenEt.setInputType(InputType.TYPE_NULL);
        binding.hiddenEt.addTextChangedListener(new TextWatcher() {
            @SuppressLint("CheckResult")
            @Override
            public void afterTextChanged(Editable s) {
                // The first character of a burst starts a 50 ms poll; each later character only
                // moves lastReadCharacterTs forward.
                if (!scanInputStarted) {
                    scanInputStarted = true;
                    lastReadCharacterTs = System.currentTimeMillis();
                    final CompositeDisposable disposable = new CompositeDisposable();
                    disposable.add(Observable
                            .interval(50, 50, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                // A burst is complete after 200 ms with no new character; for
                                // example, with the last character at 120 ms, the polls at 300 ms
                                // (gap 180) keep waiting and the poll at 350 ms (gap 230) delivers
                                // the trimmed text with isFromScannerGun set to true.
                                if ((System.currentTimeMillis() - lastReadCharacterTs) > 200) {
                                    String barcodeStr = binding.hiddenEt.getText().toString().trim();
                                    if (iDialogBarcodeScanner != null)
                                        iDialogBarcodeScanner.onBarcodeScannedSuccessfully(barcodeStr, typeScan, true);
                                    // Clearing the composite stops the poll, so each burst is
                                    // delivered once.
                                    disposable.clear();

                                    lastReadCharacterTs = 0;
                                    scanInputStarted = false;
                                    dismiss(); // remove this if you want to continuosly scan with the bluetooth gun
                                }
                            }, throwable -> {
                                lastReadCharacterTs = 0;
                                ExceptionHelper.logException(throwable);
                            }));
                } else
                    lastReadCharacterTs = System.currentTimeMillis();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        binding.hiddenEt.requestFocus();
    }

    /**
     * The activity parameter is not read; the result callback is attached after construction.
     */
    public static DialogBarcodeScanner2 newInstance(BaseActivity activity, boolean showOptions, int typeScan, IDialogBarcodeScanner iDialogBarcodeScanner) {
        Bundle b = new Bundle();
        b.putBoolean("EXTRA_SHOW_OPTIONS", showOptions);
        b.putInt("EXTRA_TYPE", typeScan);
        DialogBarcodeScanner2 dialog = new DialogBarcodeScanner2();
        dialog.setArguments(b);
        dialog.iDialogBarcodeScanner = iDialogBarcodeScanner;
        return dialog;
    }

    public void doSwitchToPro() {
        activity.app.userConfigSP.setFavoriteBarcodeScanner(C.FAVORITE_SCANNER.PRO.getValue());
        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_SWITCHED_TO_PRO_SCANNER", null);
        dismiss();
        // The replacement dialog forwards its results to this dialog's callback, so the caller
        // keeps receiving scans after the switch.
        DialogBarcodeScanner3.Companion.newInstance(activity, showOptions, typeScan, (barcode, type, isFromScannerGun) -> {
            if (iDialogBarcodeScanner != null)
                iDialogBarcodeScanner.onBarcodeScannedSuccessfully(barcode, type, isFromScannerGun);
        }).show(getParentFragmentManager(), "TAG_FRAGMENT_BARCODE_SCANNER");
    }

    @OnClick({R.id.torchFab})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.torchFab:
                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_BARCODE_TORCH_PRESSED", null);
                // The new state is applied to the camera first and then saved, so the next dialog
                // opens with the same torch state.
                isTorchOn = !isTorchOn;
                setTorchOnOrOff();
                activity.app.userConfigSP.setBarcodeFlashlightOn(isTorchOn);
                break;
        }
    }

    /**
     * Does nothing until a camera source exists. The icon changes even if updating the flash mode
     * throws; the error is only logged.
     */
    private void setTorchOnOrOff() {
        if (cameraSource == null)
            return;
        if (isTorchOn) {
            binding.torchFab.setImageResource(R.drawable.icon_lightbulb64_on);
            try {
                cameraSource.updateFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } catch (Exception ex) {
                ExceptionHelper.logException(ex);
            }
        } else {
            binding.torchFab.setImageResource(R.drawable.icon_lightbulb64_off);
            try {
                cameraSource.updateFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } catch (Exception ex) {
                ExceptionHelper.logException(ex);
            }
        }
    }

    /**
     * Keeps an existing source but sets a new BarcodeScannerProcessor on every call, so the
     * limit-to-viewfinder setting is read again on each resume.
     */
    private void createCameraSource() {
        if (cameraSource == null) {
            cameraSource = new CameraSource(requireActivity(), binding.graphicOverlay);
        }

        try {
            boolean limitScanningToTheViewFinder = activity.app.userConfigSP.isLimitScanningToTheViewFinder();
            cameraSource.setMachineLearningFrameProcessor(new BarcodeScannerProcessor(requireContext(), binding.holeView, limitScanningToTheViewFinder));
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            Functions.t(requireActivity(), "Can not create image processor: " + e.getMessage());
        }
    }

    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                binding.previewView2.start(cameraSource, binding.graphicOverlay);
            } catch (IOException e) {
                Log.e(C.T, "Unable to start camera source.", e);
                // Releasing and clearing the failed source makes later torch calls do nothing and
                // lets the next onResume build a fresh source.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        createCameraSource();
        startCameraSource();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            binding.previewView2.stop();
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fixes the dialog window at 350 by 550 dp, converted to pixels for this device.
        int width = Functions.convertDpToPixel(350, activity);
        int height = Functions.convertDpToPixel(550, activity);

        getDialog().getWindow().setLayout(width, height);

        // Registered only while started, so camera events reach onBarcodeScanned only between
        // onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraExecutor != null)
            cameraExecutor.shutdown();
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Auto add and auto remove exclude each other: turning either on or off clears the
            // other box and its preference.
            case R.id.d_barcode_scanner_auto_add_entry_chb:
                // The other box's listener is detached while it is unchecked; otherwise its branch
                // would run and overwrite the preference this branch is about to set.
                binding.dBarcodeScannerAutoRemoveEntryChb.setOnCheckedChangeListener(null);
                binding.dBarcodeScannerAutoRemoveEntryChb.setChecked(false);
                binding.dBarcodeScannerAutoRemoveEntryChb.setOnCheckedChangeListener(this);
                activity.app.userConfigSP.setSettingsAutoRemoveEntry(false);

                activity.app.userConfigSP.setSettingsAutoAddEntry(isChecked);
                if (isChecked)
                    Functions.t(activity, getString(R.string.toast_settings_auto_add_entry_on), true);
                else
                    Functions.t(activity, getString(R.string.toast_settings_auto_add_entry_off), true);
                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_AUTO_ADD_ENTRY_AFTER_BARCODE_SCAN_SET_TO", String.valueOf(isChecked));
                break;
            case R.id.d_barcode_scanner_auto_remove_entry_chb:
                binding.dBarcodeScannerAutoAddEntryChb.setOnCheckedChangeListener(null);
                binding.dBarcodeScannerAutoAddEntryChb.setChecked(false);
                binding.dBarcodeScannerAutoAddEntryChb.setOnCheckedChangeListener(this);
                activity.app.userConfigSP.setSettingsAutoAddEntry(false);

                activity.app.userConfigSP.setSettingsAutoRemoveEntry(isChecked);
                if (isChecked)
                    Functions.t(activity, getString(R.string.toast_settings_auto_remove_entry_on), true);
                else
                    Functions.t(activity, getString(R.string.toast_settings_auto_remove_entry_off), true);
                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_AUTO_REMOVE_ENTRY_AFTER_BARCODE_SCAN_SET_TO", String.valueOf(isChecked));
                break;
            case R.id.lockContinuousScanningChb:
                // Updating the field takes effect on the next camera scan, with no need to reopen
                // the dialog.
                isSettingsLockPopupForContiuousScanning = isChecked;
                activity.app.userConfigSP.setSettingsLockPopupForContiuousScanning(isChecked);
                if (isChecked)
                    Functions.t(activity, getString(R.string.setting_saved), true);
                else
                    Functions.t(activity, getString(R.string.setting_saved), true);
                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_LOCK_CONTINUOUS_SCANNING_SET_TO", String.valueOf(isChecked));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarcodeScanned(EventScannedBarcode evB) {
        long now = System.currentTimeMillis();
        // with the popup locked for continuous scanning, ignore repeats within 1.2 s
        if ((now - lastScannedTimestamp) > 1200 || !isSettingsLockPopupForContiuousScanning) {
            lastScannedTimestamp = now;
            if (iDialogBarcodeScanner != null)
                iDialogBarcodeScanner.onBarcodeScannedSuccessfully(evB.getRawBarcode(), typeScan, false);
            Functions.vibrate(activity);
            activity.app.soundHelper.playSoundWithVolume(activity.app.soundHelper.getScanBarcodeBeep(), 0.2f);
            if (!isSettingsLockPopupForContiuousScanning)
                dismiss();
        }
    }
}
