/*
 * Routes a barcode scan request: it first asks for the camera permission through RxPermissions. If
 * the permission is granted, it reads the favorite scanner setting from userConfigSP and shows the
 * matching scanner dialog. If the pro scanner is chosen but neither a pro license nor any pro
 * scans are available, it shows a license prompt instead. Scan results reach the caller through
 * the given IDialogBarcodeScanner. A denied permission leads to a toast and a prompt to enable the
 * permission.
 */
package ro.telnera.inventory.ui._dialogs

import android.Manifest

import com.tbruyelle.rxpermissions2.RxPermissions

import ro.telnera.inventory.R
import ro.telnera.inventory.ui.BaseActivity
import ro.telnera.inventory.utils.DialogHelper
import ro.telnera.inventory.utils.ExceptionHelper
import ro.telnera.inventory.utils.Functions

/**
 * Opens the barcode scanner dialog chosen in the user config,
 * after the camera permission has been granted.
 */
class DialogBarcodeRouter {
    companion object {
        /**
         * Requests the camera permission and shows the favorite barcode scanner;
         * the pro scanner needs a pro license or available pro scans.
         */
        fun startScanningDialog(
            activity: BaseActivity, showOptions: Boolean, typeScan: Int,
            iDialogBarcodeScanner: IDialogBarcodeScanner,
        ) {
            // The permission subscription is added to the activity's disposable container. Errors
            // from the permission request are only logged.
            activity.getmDisposable().add(RxPermissions(activity)
                .request(Manifest.permission.CAMERA)
                .subscribe({ permissionResponse ->
                    if (permissionResponse) {
                        // check which option it was selected
                        when (activity.app.userConfigSP.getFavoriteBarcodeScanner(false)) {
                            // Setting 0 shows DialogBarcodeScanner, which receives the caller's
                            // listener directly.
                            0 -> {
                                DialogBarcodeScanner.newInstance(showOptions, typeScan, iDialogBarcodeScanner)
                                    .show(activity.fm, "TAG_FRAGMENT_BARCODE_SCANNER")
                            }
                            // Setting 2 selects the pro scanner. It opens only when isProScanner
                            // is true or at least one pro scan is left, so a count of 0 without
                            // the pro flag leads to the license dialog.
                            2 -> {
                                val availableProScanNumber =
                                    activity.app.userConfigSP.getNumberOfAvailableProScans(false)
                                if (activity.app.userConfigSP.isProScanner(false) ||
                                    availableProScanNumber > 0) {
                                    DialogBarcodeScanner3.newInstance(activity, showOptions, typeScan, iDialogBarcodeScanner)
                                        .show(activity.fm, "TAG_FRAGMENT_BARCODE_SCANNER")
                                } else {
                                    // The license dialog is shown through supportFragmentManager,
                                    // while the scanner dialogs use activity.fm.
                                    DialogFeatureNeedsLicenseProScanner.newInstance()
                                        .show(
                                            activity.supportFragmentManager,
                                            "TAG_FRAGMENT_FEATURE_NEEDS_PRO_LICENSE")
                                }
                            }
                            else -> {
                                // Every other setting value falls back to DialogBarcodeScanner2.
                                // The lambda passes its barcode, type and scanner-gun flag on to
                                // the caller's listener unchanged.
                                DialogBarcodeScanner2.newInstance(activity, showOptions, typeScan) { barcode, type, isFromScannerGun ->
                                    iDialogBarcodeScanner.onBarcodeScannedSuccessfully(
                                        barcode,
                                        type,
                                        isFromScannerGun
                                    )
                                }
                                    .show(activity.fm, "TAG_FRAGMENT_BARCODE_SCANNER")
                            }
                        }
                    } else {
                        // After the toast, showActivatePermission gives the user a way to enable
                        // the camera permission.
                        Functions.t(activity, activity.getString(R.string.toast_permisssion_barcode_denied))
                        DialogHelper.showActivatePermission(activity)
                    }
                }, { throwable ->
                    ExceptionHelper.logException(throwable)
                })
            )
        }
    }
}
