/*
 * Runs a camera barcode scanner in a dialog, decoding continuously with a ZXing
 * DecoratedBarcodeView. Each decoded text goes to the listener set by newInstance. In normal
 * mode the first valid scan beeps, is reported, and closes the dialog. When continuous scanning is
 * locked on, the dialog stays open and reports at most one scan every 1200 ms. An options panel
 * toggles auto-add, auto-remove and continuous scanning, which are saved in userConfigSP. The
 * torch state is also saved there and is restored shortly after the view is created. A switch
 * hands the same arguments and listener over to DialogBarcodeScanner3. The camera runs only while
 * the fragment is resumed.
 */
package ro.telnera.inventory.ui._dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ro.telnera.inventory.R;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class DialogBarcodeScanner extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Loaded from preferences in onViewCreated and flipped by the torch button.
	 */
	private boolean isTorchOn = false;
	private boolean isOptionsOpened = false;
	/**
	 * Starting at 0 means the first continuous scan always passes the 1200 ms check.
	 */
	private long lastScannedTimestamp = 0;
	/**
	 * When true, scans are reported without closing the dialog; the lock checkbox updates this in
	 * memory as well as in preferences.
	 */
	private boolean isSettingsLockPopupForContiuousScanning = false;
	private BeepManager beepManager;
	/**
	 * Kept outside the arguments, so a dialog recreated by the system has none and reports to no
	 * destroyed screen; barcodeResult then shows an error toast instead of reporting.
	 */
	private IDialogBarcodeScanner iDialogBarcodeScanner;
	private boolean showOptions = true;
	/**
	 * Passed through unchanged to the listener and to DialogBarcodeScanner3.
	 */
	private int typeScan = 1; //Default scan type


	@BindView(R.id.torchFab)
	FloatingActionButton torchFab;
	@BindView(R.id.a_barcode_scanner_main_view)
	DecoratedBarcodeView barcodeView;
	@BindView(R.id.d_barcode_scanner_auto_add_entry_chb)
	CheckBox autoAddEntryOnBarcodeScanChb;
	@BindView(R.id.d_barcode_scanner_auto_remove_entry_chb)
	CheckBox autoRemoveEntryOnBarcodeScanChb;
	@BindView(R.id.lockContinuousScanningChb)
	CheckBox lockForContinuousScanningChb;
	@BindView(R.id.settingsIv)
	View settingsIv;
	@BindView(R.id.d_barcode_scanner_options_ll)
	LinearLayout optionsLl;
	@BindView(R.id.optionsTv)
	TextView optionsTv;
	@BindView(R.id.switchToProScannerLl)
	View switchToProScannerLl;
	@BindView(R.id.switchToProSw)
	Switch switchToProSw;

	private BarcodeCallback barcodeCallback = new BarcodeCallback() {

		@Override
		public void barcodeResult(BarcodeResult result) {

			// Null or empty decode text shows a toast and reports nothing.
			if (result.getText() != null && !result.getText().isEmpty()) {
				if (iDialogBarcodeScanner == null) {
					Functions.t(activity, getString(R.string.toast_something_went_wrong));
					return;
				}

				if (!isSettingsLockPopupForContiuousScanning) {

					// Beeps, vibrates and reports the trimmed text. The camera is paused before
					// dismissing so no further decode callback runs while the dialog closes.
					beepManager.playBeepSoundAndVibrate();
					Functions.vibrate(activity);
					iDialogBarcodeScanner.onBarcodeScannedSuccessfully(result.getText().trim(), typeScan, false);
					barcodeView.pause();
					dismiss();

				} else {

					// Continuous scanning: ignore scans closer than 1200 ms to the previous one
					long currentTimeStamp = System.currentTimeMillis();
					// For example, with the last scan at 10000 ms, a scan at 11100 gives 9900,
					// which is not above 10000, so it is dropped; a scan at 11300 gives 10100 and
					// is reported.
					if (currentTimeStamp - 1200 > lastScannedTimestamp) {
						beepManager.playBeepSoundAndVibrate();
						Functions.vibrate(activity);
						iDialogBarcodeScanner.onBarcodeScannedSuccessfully(result.getText().trim(), typeScan, false);
						lastScannedTimestamp = currentTimeStamp;
					}

				}
			} else {
				Functions.t(activity, getString(R.string.toast_barcode_scanned_empty));
			}
		}

		@Override
		public void possibleResultPoints(List<ResultPoint> resultPoints) {
		}
	};

	/**
	 * Only the flag and scan type go into the Bundle; the listener is stored in the instance field.
	 */
	public static DialogBarcodeScanner newInstance(boolean showOptions, int typeScan, IDialogBarcodeScanner listener) {

		Bundle bundle = new Bundle();
		bundle.putBoolean("EXTRA_SHOW_OPTIONS", showOptions);
		bundle.putInt("EXTRA_TYPE", typeScan);
		DialogBarcodeScanner frag = new DialogBarcodeScanner();
		frag.setArguments(bundle);
		frag.iDialogBarcodeScanner = listener;
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(R.layout.activity_or_dialog_barcode_scanner, inflater, container, savedInstanceState);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Requires the activity context, so it is created once the view exists and the fragment is
		// attached.
		beepManager = new BeepManager(activity);

		isSettingsLockPopupForContiuousScanning = activity.app.userConfigSP.isSettingsLockPopupForContiuousScanning(false);
		// The checkbox is filled before any listener is attached, so restoring the saved value
		// does not write it back or show a toast.
		lockForContinuousScanningChb.setChecked(isSettingsLockPopupForContiuousScanning);

		optionsTv.setText(String.format("\u25BC %s \u25BC", Functions.capitalize(getString(R.string.options))));
		// Each time the panel opens, the checkbox states are reloaded from preferences and the
		// listeners are attached after setChecked. Closing only hides the panel and resets the
		// arrow text.
		optionsTv.setOnClickListener((v) -> {
			if (!isOptionsOpened) {
				optionsLl.setVisibility(View.VISIBLE);
				optionsTv.setText(String.format("\u25B2 %s \u25B2", Functions.capitalize(getString(R.string.options))));

				autoAddEntryOnBarcodeScanChb.setChecked(activity.app.userConfigSP.isSettingsAutoAddEntry());
				autoRemoveEntryOnBarcodeScanChb.setChecked(activity.app.userConfigSP.isSettingsAutoRemoveEntry());
				autoAddEntryOnBarcodeScanChb.setOnCheckedChangeListener(this);
				autoRemoveEntryOnBarcodeScanChb.setOnCheckedChangeListener(this);
				lockForContinuousScanningChb.setOnCheckedChangeListener(this);
			} else {
				optionsLl.setVisibility(View.GONE);
				optionsTv.setText(String.format("\u25BC %s \u25BC", Functions.capitalize(getString(R.string.options))));
			}
			isOptionsOpened = !isOptionsOpened;
		});


		barcodeView.getStatusView().setVisibility(View.GONE);
		barcodeView.decodeContinuous(barcodeCallback);

		isTorchOn = activity.app.userConfigSP.isBarcodeFlashlightOn();
		// The saved torch state is applied after a 150 ms timer on the main thread. The
		// subscription is held in the shared disposable, so it is cancelled if the dialog stops
		// first.
		getmDisposable().add(Observable.timer(150, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((x) ->
						setTorchOnOrOff(), ExceptionHelper::logException));


		// Only settingsIv depends on the flag; optionsTv is made visible in both branches.
		if (getArguments() != null) {
			if (getArguments().containsKey("EXTRA_SHOW_OPTIONS")) {
				showOptions = getArguments().getBoolean("EXTRA_SHOW_OPTIONS");
				if (showOptions) {
					optionsTv.setVisibility(View.VISIBLE);
					settingsIv.setVisibility(View.VISIBLE);
				} else {
					optionsTv.setVisibility(View.VISIBLE);
					settingsIv.setVisibility(View.GONE);
				}
			}
		}

		if (getArguments() != null) {
			if (getArguments().containsKey("EXTRA_TYPE")) {
				typeScan = getArguments().getInt("EXTRA_TYPE");
			}
		}

		// Opens the scanning-settings dialog on the parent fragment manager, alongside this one.
		settingsIv.setOnClickListener((v) -> {
			DialogScaningSettings dialog = DialogScaningSettings.Companion.newInstance();
			dialog.show(getParentFragmentManager(), "TAG_FRAGMENT_SCAN_OPTIONS");
		});

		switchToProScannerLl.setOnClickListener((v) -> {
			doSwitchToPro();
		});
		switchToProSw.setOnClickListener((v) -> {
			doSwitchToPro();
		});

		activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_DIALOG_BARCODE_OPENED", "zxing");
	}

	@OnClick({R.id.torchFab})
	public void click(View view) {
		switch (view.getId()) {
			case (R.id.torchFab):
				activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_BARCODE_TORCH_PRESSED", null);
				// Flips the state, applies it to the camera and icon, then saves it so the next
				// dialog starts the same way.
				isTorchOn = !isTorchOn;
				setTorchOnOrOff();
				activity.app.userConfigSP.setBarcodeFlashlightOn(isTorchOn);
				break;
		}
	}


	private void setTorchOnOrOff() {
		if (isTorchOn) {
			barcodeView.setTorchOn();
			torchFab.setImageResource(R.drawable.icon_lightbulb64_on);
		} else {
			barcodeView.setTorchOff();
			torchFab.setImageResource(R.drawable.icon_lightbulb64_off);
		}
	}

	/**
	 * Saves the PRO scanner as the favourite, closes this dialog and opens DialogBarcodeScanner3
	 * with the same showOptions and typeScan. Results are forwarded to this dialog's listener, and
	 * are ignored if it is null.
	 */
	public void doSwitchToPro() {
		activity.app.userConfigSP.setFavoriteBarcodeScanner(C.FAVORITE_SCANNER.PRO.getValue());
		activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_SWITCHED_TO_PRO_SCANNER", null);

		this.dismiss();
		DialogBarcodeScanner3.Companion.newInstance(activity, showOptions, typeScan, (barcode, type, isFromScannerGun) -> {
			if (iDialogBarcodeScanner != null) {
				iDialogBarcodeScanner.onBarcodeScannedSuccessfully(barcode, type, isFromScannerGun);
			}
		}).show((getParentFragmentManager()), "TAG_FRAGMENT_BARCODE_SCANNER");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Camera preview and decoding run only between onResume and onPause.
		barcodeView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		barcodeView.pause();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The dialog window exists by onStart, so the 350 x 500 dp size is applied here.
		int width = Functions.convertDpToPixel(350.0F, activity);
		int height = Functions.convertDpToPixel(500.0F, activity);
		getDialog().getWindow().setLayout(width, height);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		switch (compoundButton.getId()) {
			case (R.id.d_barcode_scanner_auto_add_entry_chb):
				//disable autoRemoveEntry
				autoRemoveEntryOnBarcodeScanChb.setOnCheckedChangeListener(null);
				autoRemoveEntryOnBarcodeScanChb.setChecked(false);
				autoRemoveEntryOnBarcodeScanChb.setOnCheckedChangeListener(this);
				activity.app.userConfigSP.setSettingsAutoRemoveEntry(false);
				activity.app.userConfigSP.setSettingsAutoAddEntry(isChecked);
				if (isChecked) {
					Functions.t(activity, getString(R.string.toast_settings_auto_add_entry_on), true);
				} else {
					Functions.t(activity, getString(R.string.toast_settings_auto_add_entry_off), true);
				}
				activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_AUTO_ADD_ENTRY_AFTER_BARCODE_SCAN_SET_TO", String.valueOf(isChecked));
				break;
			case (R.id.d_barcode_scanner_auto_remove_entry_chb):
				//disable autoAddEntry
				autoAddEntryOnBarcodeScanChb.setOnCheckedChangeListener(null);
				autoAddEntryOnBarcodeScanChb.setChecked(false);
				autoAddEntryOnBarcodeScanChb.setOnCheckedChangeListener(this);
				activity.app.userConfigSP.setSettingsAutoAddEntry(false);
				activity.app.userConfigSP.setSettingsAutoRemoveEntry(isChecked);
				if (isChecked) {
					Functions.t(activity, getString(R.string.toast_settings_auto_remove_entry_on), true);
				} else {
					Functions.t(activity, getString(R.string.toast_settings_auto_remove_entry_off), true);
				}
				activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_AUTO_REMOVE_ENTRY_AFTER_BARCODE_SCAN_SET_TO", String.valueOf(isChecked));
				break;
			case (R.id.lockContinuousScanningChb):
				// Updating the field switches barcodeResult between closing and staying open at
				// once, without reopening the dialog.
				isSettingsLockPopupForContiuousScanning = isChecked;
				activity.app.userConfigSP.setSettingsLockPopupForContiuousScanning(isChecked);
				if (isChecked) {
					Functions.t(activity, getString(R.string.setting_saved), true);
				} else {
					Functions.t(activity, getString(R.string.setting_saved), true);
				}
				activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_LOCK_CONTINUOUS_SCANNING_SET_TO", String.valueOf(isChecked));
				break;
		}

	}
}
