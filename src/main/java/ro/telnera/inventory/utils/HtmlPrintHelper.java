/*
 * Routes one label print by the stored output mode. doPrintBarcode reads the label settings once,
 * then either hands a PDF adapter to PrintManager on the calling thread or calls the Bluetooth
 * path. That path makes sure the printer permissions are held, finds the saved printer among the
 * paired devices and reads the protocol and offsets. It then renders and writes the label in one
 * background action, and a failure there is logged and toasted on the main thread.
 */
package ro.telnera.inventory.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.pref.UserConfigSP;
import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.bluetoothprinter.BarcodeLabelBitmapRenderer;
import ro.telnera.inventory.utils.bluetoothprinter.EscPosBluetoothPrinterHelper;
import ro.telnera.inventory.utils.bluetoothprinter.ZplBluetoothPrinterHelper;

/**
 * Prints one product barcode label with the stored label settings. In the Android print output
 * mode the label goes to the print framework as a one-page PDF; in the Bluetooth mode it is sent
 * to the saved printer, as an ESC/POS raster image or as ZPL, on the io scheduler.
 */
public class HtmlPrintHelper {

    private final BaseActivity activity;

    public HtmlPrintHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void doPrintBarcode(String productName, String barcode) {
        UserConfigSP userConfigSP = activity.app.userConfigSP;
        PrintedBarcodeConfigs configs = userConfigSP.getPrintedBarcodeConfigs();

        // Only the exact value "bluetooth_escpos" takes the Bluetooth path, and it does so for ZPL
        // printers too, since the protocol comes from its own setting. Any other value, null
        // included, prints through the Android framework.
        if ("bluetooth_escpos".equals(userConfigSP.getPrintedBarcodeOutputMode())) {
            doPrintBarcodeOverBluetooth(productName, barcode, configs);
            return;
        }

        // The callers give no SKU, so the SKU line stays empty whatever the settings say.
        PrintAttributes attributes = BarcodeLabelSizeHelper.buildPrintAttributes(configs);
        // Taken from the activity's original base context, as the export print does: the
        // locale-wrapped context would give a PrintManager not tied to the activity.
        PrintManager printManager = (PrintManager) activity.originalContext.getSystemService(Context.PRINT_SERVICE);
        // The job is named after the app with "_Barcode" added, and the same attributes object
        // goes both to the adapter and to the print call.
        printManager.print(activity.getString(R.string.app_name) + "_Barcode",
                new BarcodeLabelPrintDocumentAdapter(activity, productName, null, barcode,
                        configs.getShowProductName(), configs.getShowSku(), configs.getShowBarcodeText(),
                        configs, attributes),
                attributes);
    }

    private void doPrintBarcodeOverBluetooth(String productName, String barcode, PrintedBarcodeConfigs configs) {
        // When a Bluetooth printer permission is missing, the request is made and this call
        // returns. The callback calls it again with the same arguments only on a grant, so a
        // denial ends with a toast and no print.
        PermissionHelper permissionHelper = PermissionHelper.Builder.forActivity(activity);
        if (!permissionHelper.isBluetoothPrinterPermissionsGranted()) {
            permissionHelper.requestBluetoothPrinterPermissions(granted -> {
                if (granted) {
                    doPrintBarcodeOverBluetooth(productName, barcode, configs);
                } else {
                    Functions.t(activity, activity.getString(R.string.bluetooth_permission_denied), true);
                }
            });
            return;
        }

        UserConfigSP userConfigSP = activity.app.userConfigSP;
        // The saved address is matched against paired devices only, so a null here means that no
        // printer was saved or that the saved one is not paired.
        BluetoothDevice device = EscPosBluetoothPrinterHelper.findDeviceByAddress(
                EscPosBluetoothPrinterHelper.getPairedDevices(activity),
                userConfigSP.getPrintedBarcodeBluetoothPrinterAddress());
        if (device == null) {
            Functions.t(activity, activity.getString(R.string.bluetooth_printer_summary_none), true);
            return;
        }

        // Any protocol value other than "zpl" prints as ESC/POS. Every setting is read here on the
        // calling thread, so the background action works on fixed values.
        boolean zpl = "zpl".equals(userConfigSP.getPrintedBarcodeBluetoothProtocol());
        int zplTopOffsetMils = userConfigSP.getPrintedBarcodeBluetoothZplTopOffsetMils();
        String zplDpi = userConfigSP.getPrintedBarcodeBluetoothZplDpi();
        int startOffsetMils = userConfigSP.getPrintedBarcodeBluetoothStartOffsetMils();
        int tearOffsetMils = userConfigSP.getPrintedBarcodeBluetoothTearOffsetMils();

        // The subscription goes into the activity's disposable collection. Success does nothing
        // more. On failure the error's message is toasted, or a generic text when it has none.
        activity.getmDisposable().add(
                Completable.fromAction(() -> {
                    if (zpl) {
                        ZplBluetoothPrinterHelper.printLabel(activity, device, productName, null, barcode,
                                configs.getShowProductName(), configs.getShowSku(), configs.getShowBarcodeText(),
                                configs, zplTopOffsetMils, zplDpi);
                    } else {
                        // For ESC/POS the label is first drawn into a bitmap inside the background
                        // action and sent with the start and tear offsets. ZPL uses the top offset
                        // and dpi instead.
                        EscPosBluetoothPrinterHelper.printLabel(activity, device,
                                BarcodeLabelBitmapRenderer.renderLabel(productName, null, barcode,
                                        configs.getShowProductName(), configs.getShowSku(), configs.getShowBarcodeText(),
                                        configs),
                                startOffsetMils, tearOffsetMils);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                        }, throwable -> {
                            ExceptionHelper.logException(throwable);
                            Functions.t(activity, throwable.getMessage() != null
                                    ? throwable.getMessage()
                                    : activity.getString(R.string.toast_something_went_wrong), true);
                        }));
    }
}
