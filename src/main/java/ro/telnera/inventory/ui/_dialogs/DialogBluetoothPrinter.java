/*
 * Shows a dialog that lists the paired Bluetooth devices whose major class is imaging and previews
 * a barcode of the text it was created with. It then either prints that barcode or, in chooser
 * mode, saves the chosen device as the label printer. onViewCreated sets up the format spinner and
 * the size seek bar, and their listeners call generateBarcode to refresh currentBarcodeBitmap.
 * onStart sizes the window and calls populatePrinters, which fills the list, picks
 * selectedBluetoothDevice and sets actionButtonState. onClick acts on that state: it asks to
 * enable Bluetooth, opens the Bluetooth settings, stores the device, or sends the bitmap as
 * printer commands over an RFCOMM socket on a background thread.
 */
package ro.telnera.inventory.ui._dialogs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._adapters.AdapterListBluetoothPrinters;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.SpinnerHelper;
import ro.telnera.inventory.utils.bluetoothprinter.EscPosPrinterCommands;
import ro.telnera.inventory.utils.bluetoothprinter.PrinterHelper;

public class DialogBluetoothPrinter extends BaseDialogFragment {

    /**
     * Decides what the action button does. populatePrinters sets it together with the button
     * label, and onClick branches on it.
     */
    public enum ButtonStates{
        PRINT,
        BLUETOOTH_NOT_ACTIVE,
        NO_PAIRED_PRINTER
    }

    /**
     * Argument key for the text to encode. newInstance stores it and onViewCreated reads it back,
     * with an empty string as the default.
     */
    private static final String ARG_PARAM1 = "barcodeText";
    private static final String ARG_CHOOSER_MODE = "chooserMode";

    @BindView(R.id.listview) public ListView mainLv;
    @BindView(R.id.list_empty) public TextView listEmptyTv;
    /**
     * Wraps the format spinner. It is not bound through annotations; onViewCreated creates it from
     * the view found by id.
     */
    public SpinnerHelper codeTypesSpn;
    @BindView(R.id.action_btn) public Button actionBtn;
    @BindView(R.id.d_bluetooth_barcode_iv) public ImageView barcodeIv;
    @BindView(R.id.d_bluetooth_size_sb) public SeekBar sizeSb;

    /**
     * Paired devices of imaging class, rebuilt on each populatePrinters call. The list adapter
     * shows this list and selectedPrinterPosition indexes into it.
     */
    private List<BluetoothDevice> bluetoothPrintersList;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Device used by the print and chooser branches of onClick. It is set from the list each time
     * the list is filled or a row is tapped.
     */
    private BluetoothDevice selectedBluetoothDevice;
    /**
     * Kept in fields rather than locals so the doOnEvent step of the print chain can reach the
     * same socket and stream that the background work opened.
     */
    private BluetoothSocket socket;
    private OutputStream outputStream;

    AdapterListBluetoothPrinters adapter;
    /**
     * Starts as PRINT, so the button acts as print until populatePrinters has run and set the real
     * state.
     */
    private ButtonStates actionButtonState = ButtonStates.PRINT;
    /**
     * Last preview from generateBarcode and the image that printing turns into commands. It is
     * null until an encode succeeds.
     */
    private Bitmap currentBarcodeBitmap;
    /**
     * Index of the last format that encoded. generateBarcode falls back to it when a newly chosen
     * format fails.
     */
    private int prevSpinnerSelection = 0;

    private String   barcodeText = "";
    /**
     * Row marked as chosen. It is kept across repopulations, so the choice survives the refresh in
     * onStart.
     */
    private int selectedPrinterPosition = 0;


    public static DialogBluetoothPrinter newInstance(String barcodeText) {
        final DialogBluetoothPrinter dialogFragment = new DialogBluetoothPrinter();
        final Bundle args = new Bundle();
        args.putString(ARG_PARAM1, barcodeText);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Chooser mode, opened from the print settings: nothing is printed; the chosen paired device
     * is stored as the label printer and the parent is told through the
     * "dialog_bluetooth_printer_updated" fragment result.
     */
    public static DialogBluetoothPrinter newChooserInstance() {
        // newInstance has already set an arguments bundle, so getArguments is not null here and
        // the flag can be added to it.
        final DialogBluetoothPrinter dialogFragment = newInstance("");
        dialogFragment.getArguments().putBoolean(ARG_CHOOSER_MODE, true);
        return dialogFragment;
    }

    /**
     * False when there are no arguments or the flag was never set, so a dialog made by newInstance
     * always prints.
     */
    private boolean isChooserMode() {
        return getArguments() != null && getArguments().getBoolean(ARG_CHOOSER_MODE, false);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_bluetooth_printer, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_DIALOG_BLUETOOTH_PRINTER_OPENED", null);

        codeTypesSpn = new SpinnerHelper(view.findViewById(R.id.d_bluetooth_codetypes_spn));
        barcodeText = getArguments().getString(ARG_PARAM1, "");

        mainLv.setEmptyView(listEmptyTv);
        mainLv.setDivider(new ColorDrawable(0xff888888));
        mainLv.setDividerHeight(1);

        titleTv.setText("Choose a printer");
        // Returning here leaves the spinner without an adapter and the seek bar without a
        // listener, so generateBarcode is never called in chooser mode.
        if (isChooserMode()) {
            // No barcode to print here, so the format, preview and size controls stay hidden.
            ((View) codeTypesSpn.getSpinner().getParent()).setVisibility(View.GONE);
            ((View) barcodeIv.getParent()).setVisibility(View.GONE);
            return;
        }


        //region Init spinner
        final List<BarcodeFormat> itemsList = Arrays.asList(
                BarcodeFormat.QR_CODE,
                BarcodeFormat.CODE_39,
                BarcodeFormat.AZTEC,
                BarcodeFormat.CODABAR,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.EAN_8,
                BarcodeFormat.EAN_13,
                BarcodeFormat.ITF,
                BarcodeFormat.PDF_417,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E
        );

        // A local adapter of BarcodeFormat values, separate from the printer-list field of the
        // same name. generateBarcode reads the chosen format back from it by position.
        ArrayAdapter<BarcodeFormat> adapter = new ArrayAdapter<>(activity, R.layout.layout_spinner_import_dialog, itemsList);
        adapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
        codeTypesSpn.setAdapter(adapter);
        // Each selection redraws the preview. prevSpinnerSelection is updated only after
        // generateBarcode returns, so during a failed encode it still points at the previous
        // format.
        codeTypesSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                final BarcodeFormat selectedItem = itemsList.get(i);
                generateBarcode();

                prevSpinnerSelection = i;
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        //endregion


        sizeSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Any progress change, whether from the user or from code, rebuilds the preview at the
            // new size.
            @Override public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                generateBarcode();
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Encodes barcodeText in the format chosen in the spinner, at a size scaled by the seek bar,
     * then stores the bitmap and shows it. On failure it tells the user, logs the error and puts
     * the spinner back on prevSpinnerSelection.
     */
    private void generateBarcode() {
        int width, height;
        final BarcodeFormat selectedBarcodeFormat = (BarcodeFormat) codeTypesSpn.getAdapter().getItem(codeTypesSpn.getSelectedItemPosition());
        int progress = sizeSb.getProgress();

        try {
            // base size at 100%, scaled by the seek bar progress
            if (selectedBarcodeFormat == BarcodeFormat.QR_CODE) {
                width = 220;
                height = 220;
            }
            else {
                width = 300;
                height = 120;
            }

            // Treats progress as a percentage and rounds. At 50, a linear code becomes 150 by 60
            // and a QR code 110 by 110; at 150, a QR code becomes 330 by 330.
            width = Math.round(width * (float) progress / 100f);
            height = Math.round(height * (float) progress / 100f);

            Log.d(C.T3, "width: " + width);
            Log.d(C.T3, "height: " + height);


            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // The field is replaced only when encoding succeeds, so after a failure printing still
            // uses the last image that encoded.
            currentBarcodeBitmap = barcodeEncoder.encodeBitmap(barcodeText, selectedBarcodeFormat, width, height);
            barcodeIv.setImageBitmap(currentBarcodeBitmap);
        }
        catch (Exception e) {
            // Falls back to toString when the exception has no localized message, so msg is not
            // null for the substring step.
            String msg = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
            // Drops everything up to and including the first ": " in the exception text. If there
            // is no ": ", the whole text is shown.
            final String reformatedMsg = msg.contains(": ") ? msg.substring((msg.indexOf(": ") + 2)) : msg;
            Functions.t(activity, reformatedMsg, true);

            ExceptionHelper.logException(e);
            // Puts the spinner back on the last format that encoded.
            codeTypesSpn.setSelection(prevSpinnerSelection);
        }
    }

    /**
     * Rebuilds the printer list from the adapter's bonded devices and sets actionButtonState, the
     * button label and the empty-list text to match. It is called from onStart and, while
     * Bluetooth is off, from its own timer. Any exception is logged and shown as a generic toast.
     */
    public void populatePrinters() {
        bluetoothPrintersList = new ArrayList<>();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        try {
            if (!bluetoothAdapter.isEnabled()) {
                listEmptyTv.setText("Bluetooth is not enabled");
                actionBtn.setText("Enable bluetooth");
                actionButtonState = ButtonStates.BLUETOOTH_NOT_ACTIVE;

                // While Bluetooth is off, this checks again every two seconds on the main thread,
                // so the list fills by itself once Bluetooth is turned on. The timer goes into
                // this dialog's disposables, while the print job goes into the activity's.
                getmDisposable().add(
                        Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                aLong -> populatePrinters(),
                                ExceptionHelper::logException
                        )
                );
            }
            else{
                final Set<BluetoothDevice> allBondedDevices = bluetoothAdapter.getBondedDevices();

                for (BluetoothDevice bluetoothDevice : allBondedDevices) {
                    // keep only imaging-class devices
                    if(bluetoothDevice.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING){
                        bluetoothPrintersList.add(bluetoothDevice);
                    }
                }


                // If none of the paired devices is an imaging device, the state is
                // NO_PAIRED_PRINTER, even when other devices are paired.
                if(bluetoothPrintersList.size() == 0){
                    actionButtonState = ButtonStates.NO_PAIRED_PRINTER;
                    listEmptyTv.setText("No paired bluetooth printers found");
                    actionBtn.setText("Pair printer");
                }
                else {
                    actionButtonState = ButtonStates.PRINT;
                    // The label depends on the mode, but the state is PRINT in both cases; onClick
                    // tells the two apart with isChooserMode.
                    actionBtn.setText(isChooserMode() ? getString(R.string.select) : "Print Barcode");

                    // selectedPrinterPosition is passed in so the adapter can mark the chosen row.
                    // An index past the end of the new list is reset to the first row.
                    if (selectedPrinterPosition >= bluetoothPrintersList.size()) selectedPrinterPosition = 0;
                    adapter = new AdapterListBluetoothPrinters(activity, bluetoothPrintersList, selectedPrinterPosition);
                    mainLv.setAdapter(adapter);
                    registerForContextMenu(mainLv);

                    // Picks a device at once, so the action button works without a tap. After the
                    // list shrinks past the old index, this is row 0.
                    selectedBluetoothDevice = adapter.getItem(selectedPrinterPosition);

                    // A tap builds a new adapter with the tapped position so the marked row moves,
                    // then takes the device from that adapter.
                    mainLv.setOnItemClickListener((parent, view, position, id) -> {
                        selectedPrinterPosition = position;

                        adapter = new AdapterListBluetoothPrinters(activity, bluetoothPrintersList, selectedPrinterPosition);
                        mainLv.setAdapter(adapter);

                        selectedBluetoothDevice = adapter.getItem(position);
                    });
                }
            }
        }
        catch (Exception e) {
            ExceptionHelper.logException(e);
            Functions.t(activity, getString(R.string.toast_something_went_wrong));
        }
    }

    /**
     * The checks run in order, so PRINT in chooser mode is handled before the plain print branch.
     */
    @OnClick({R.id.action_btn}) public void onClick(View view) {
        switch(view.getId()){
            case R.id.action_btn: {
                if(actionButtonState == ButtonStates.BLUETOOTH_NOT_ACTIVE) {
                    // Asks the system to turn Bluetooth on. This dialog reads no result; the
                    // two-second recheck in populatePrinters picks up the change.
                    Intent prompt = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.startActivityForResult(prompt, 0);
                }
                else if(actionButtonState == ButtonStates.NO_PAIRED_PRINTER) {
                    final Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                    // When the user comes back from settings, onStart runs again and repopulates
                    // the list with any newly paired printer.
                    startActivity(intent);
                }
                else if(actionButtonState == ButtonStates.PRINT && isChooserMode()) {
                    // Only the device address is stored. The empty result bundle just signals the
                    // change under its key.
                    activity.app.userConfigSP.setPrintedBarcodeBluetoothPrinterAddress(selectedBluetoothDevice.getAddress());
                    getParentFragmentManager().setFragmentResult("dialog_bluetooth_printer_updated", new Bundle());
                    dismiss();
                }
                else if(actionButtonState == ButtonStates.PRINT) {
                    Completable completable = Completable.fromAction(() -> {
                        // Converts the current preview into printer bytes off the main thread. An
                        // empty result is turned into an error, so the failure toast shows instead
                        // of a blank print.
                        byte[] commands = PrinterHelper.bitmapToPrinterCommands(currentBarcodeBitmap);
                        if(commands.length == 0)
                            throw new Exception(); // something went wrong

                        // The socket is closed here when the work ends, also when the screen's
                        // disposables were cleared meanwhile, so a print that is under way still
                        // finishes.
                        try {
                            // createRfcommSocket is called by reflection with channel 1, so the
                            // socket connects on that channel directly rather than through a
                            // service lookup.
                            socket = (BluetoothSocket) selectedBluetoothDevice.getClass().getMethod("createRfcommSocket", int.class).invoke(selectedBluetoothDevice, 1);
                            socket.connect();

                            outputStream = socket.getOutputStream();
                            outputStream.write(0x18);
                            outputStream.write(EscPosPrinterCommands.SELECT_PAGE_MODE); // init page mode
                            outputStream.write(EscPosPrinterCommands.ESC_ALIGN_CENTER); // center align
                            // The order matters: set-up commands first, then the image, three line
                            // feeds and the cut, and finally the commit and the return to standard
                            // mode, which close the page the set-up began.
                            outputStream.write(commands);
                            outputStream.write(EscPosPrinterCommands.FEED_LINE);
                            outputStream.write(EscPosPrinterCommands.FEED_LINE);
                            outputStream.write(EscPosPrinterCommands.FEED_LINE);
                            outputStream.write(EscPosPrinterCommands.FEED_PAPER_AND_CUT); // paper and cut
                            outputStream.write(EscPosPrinterCommands.COMMIT_PRINT_IN_PAGE_MODE); // commit print
                            outputStream.write(EscPosPrinterCommands.RETURN_TO_STANDARD_MODE); // quit page mode
                        } finally {
                            if (outputStream != null) outputStream.close();
                            if (socket != null) socket.close();
                        }
                    });

                    // Run on background thread
                    activity.getmDisposable().add(
                            completable
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                // Runs when the chain is subscribed, on the clicking main thread,
                                // before the background work starts.
                                activity.pd.setMessage("Printing...");
                                activity.pd.show();
                            })
                            .doOnEvent(throwable -> {
                                // Runs on the main thread after success or error. It hides the
                                // progress and closes the stream and socket if they were opened.
                                activity.pd.dismiss();
                                if (outputStream != null) outputStream.close();
                                if (socket != null) socket.close();
                            })
                            .doOnDispose(() -> activity.pd.dismiss())
                            .subscribe(
                                    () -> {},
                                    throwable -> {
                                        // Failed connections, failed writes and the empty-command
                                        // case all end here and show the same generic toast.
                                        ExceptionHelper.logException(throwable);
                                        Functions.t(activity, getString(R.string.toast_something_went_wrong), true);
                                    }
                            )
                    );
                }
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window is fixed at 350 by 550 dp, converted to pixels for this screen.
        final int width = Functions.convertDpToPixel(350, activity);
        final int height = Functions.convertDpToPixel(550, activity);
        //noinspection ConstantConditions
        getDialog().getWindow().setLayout(width, height);

        // Runs on every start, so returning from the enable prompt or from the settings refreshes
        // the list.
        populatePrinters();
    }

}
