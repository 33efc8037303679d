/*
 * Lets the user pick a format and size for printed barcodes, with a live preview of the barcode
 * and the product name and code text below it. onViewCreated loads the saved PrintedBarcodeConfigs
 * from the user preferences, and each format or size change writes it straight back. The seek bar
 * and both step buttons go through updateProgress, which derives width, height and text sizes from
 * one percent value, saves them and redraws the preview. generateBarcode encodes with
 * BarcodeEncoder; on failure it shows the message and puts the spinner back to
 * prevSpinnerSelection.
 */
package ro.telnera.inventory.ui._dialogs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Arrays;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.SpinnerHelper;

public class DialogPrintBarcodeOptions extends BaseDialogFragment {

    @BindView(R.id.d_bluetooth_barcode_iv) public ImageView barcodeIv;
    @BindView(R.id.d_bluetooth_size_sb) public SeekBar sizeSb;
    public SpinnerHelper codeTypesSpn;
    @BindView(R.id.upButton) public View upBtn;
    @BindView(R.id.downButton) public View downBtn;
    @BindView(R.id.barcodeTv) TextView barcodeTv;
    @BindView(R.id.productNameTv) TextView productNameTv;

    @BindView(R.id.action_btn) public Button actionBtn;

    /**
     * Spinner index that generateBarcode restores when encoding fails; onItemSelected updates it
     * after each selection.
     */
    private int prevSpinnerSelection = 0;

    private Bitmap currentBarcodeBitmap;

    private String productName = "";
    private String barcodeText = "";

    /**
     * This default is replaced by the saved config in onViewCreated.
     */
    private PrintedBarcodeConfigs printedBarcodeConfigs = new PrintedBarcodeConfigs();

    public DialogPrintBarcodeOptions() {}

    public static DialogPrintBarcodeOptions newInstance(String productName, String barcodeText) {
        DialogPrintBarcodeOptions dialog = new DialogPrintBarcodeOptions();
        Bundle args = new Bundle();
        args.putString("productName", productName);
        args.putString("barcodeText", barcodeText);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_print_barcode_options, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_DIALOG_PRINT_BARCODE_OPTIONS_OPENED", null);

        printedBarcodeConfigs = activity.app.userConfigSP.getPrintedBarcodeConfigs();

        codeTypesSpn = new SpinnerHelper(view.findViewById(R.id.d_bluetooth_codetypes_spn));

        // The fallback values apply when the caller left a key out or passed null, so the preview
        // still has some text to encode.
        productName = getArguments().getString("productName", getString(R.string.product_name));
        barcodeText = getArguments().getString("barcodeText", "2345678999923");

        titleTv.setText(R.string.print_barcode_options);

        productNameTv.setText(productName);
        barcodeTv.setText(barcodeText);

        // Inverse of the width formula in updateProgress: p = (width / 300 − 0.4) × 100. For
        // example, a saved width of 210 gives (0.7 − 0.4) × 100 = 30. The step buttons start from
        // currentProgress, so it is set here as well as on the bar.
        currentProgress = Math.round(((printedBarcodeConfigs.getWidth() / 300f) - 0.4f) * 100);
        sizeSb.setProgress(currentProgress);

        final List<BarcodeFormat> itemsList = Arrays.asList(C.BARCODE_FORMATS);
        ArrayAdapter<BarcodeFormat> aa = new ArrayAdapter<>(activity, R.layout.layout_spinner_import_dialog, itemsList);
        aa.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
        codeTypesSpn.setAdapter(aa);

        // The saved format is selected before the listener is attached below, so this call does
        // not save the config again.
        codeTypesSpn.setSelection(printedBarcodeConfigs.getTypeIndex(), false);
        prevSpinnerSelection = printedBarcodeConfigs.getTypeIndex();


        // The first preview uses the saved width and height and the spinner's current format.
        generateBarcode();
        setTextSize();

        codeTypesSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                BarcodeFormat format = itemsList.get(pos);

                // The chosen index is saved at once, so the next time the dialog opens it starts
                // on this format.
                printedBarcodeConfigs.setTypeIndex(pos);
                activity.app.userConfigSP.setPrintedBarcodeConfigs(printedBarcodeConfigs);

                generateBarcode();
                prevSpinnerSelection = pos;
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sizeSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires when the buttons call setProgress and the value changes, so a button
                // press reaches updateProgress through both paths with the same value.
                int prg = sizeSb.getProgress();
                updateProgress(prg);

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        upBtn.setOnClickListener(view1 -> {
            // The buttons step by 5 from the last applied value, kept within the seek bar's range.
            int prg = Math.min(currentProgress + 5, sizeSb.getMax());
            updateProgress(prg);
            sizeSb.setProgress(prg);
        });

        downBtn.setOnClickListener(view1 -> {
            // The lower clamp at 0 matches the upper clamp at the bar's max.
            int prg = Math.max(currentProgress - 5, 0);
            updateProgress(prg);
            sizeSb.setProgress(prg);
        });
    }

    /**
     * Last applied size percent, shared by updateProgress and the step buttons; it starts from the
     * saved width.
     */
    int currentProgress = 0;
    /**
     * All sizes grow linearly with the percent. At 50 the width is round(300 × 0.9) = 270, the
     * height round(120 × 0.9) = 108, and the text round(5) + 7 = 12. At 0 they are 120, 48 and 7.
     */
    private void updateProgress(int value) {
        currentProgress = value;
        float prgPercentage = (float) value / 100;

        int rWidth = Math.round((300f * (0.4f + prgPercentage)));
        printedBarcodeConfigs.setWidth(rWidth);

        int rHeight = Math.round((120f * (0.4f + prgPercentage)));
        printedBarcodeConfigs.setHeight(rHeight);

        int rTextSize = Math.round(10f  * prgPercentage) + 7;
        printedBarcodeConfigs.setProductNameSize(rTextSize);
        printedBarcodeConfigs.setBarcodeSize(rTextSize);

        // Each step is saved at once, so the last size shown is the one kept.
        activity.app.userConfigSP.setPrintedBarcodeConfigs(printedBarcodeConfigs);

        generateBarcode();
        setTextSize();
    }

    private void setTextSize() {
        // TextView.setTextSize(float) takes the value in scaled pixels.
        productNameTv.setTextSize(printedBarcodeConfigs.getProductNameSize());
        barcodeTv.setTextSize(printedBarcodeConfigs.getBarcodeSize());
    }

    private void generateBarcode() {
        String contentsToEncode = barcodeText;
        // The format comes from the spinner's current position, not from the saved type index.
        BarcodeFormat format = (BarcodeFormat) codeTypesSpn.getAdapter().getItem(codeTypesSpn.getSelectedItemPosition());

        int width = printedBarcodeConfigs.getWidth();
        int height = printedBarcodeConfigs.getHeight();

        // 2D formats are drawn square
        if (format == BarcodeFormat.QR_CODE || format == BarcodeFormat.DATA_MATRIX || format == BarcodeFormat.AZTEC) {
            // The 2D formats get the width for both sides, and their configured height is ignored.
            width = printedBarcodeConfigs.getWidth();
            height = printedBarcodeConfigs.getWidth();
        }
        try {
            // Encoding can throw when the text does not suit the chosen format's rules. Any
            // exception goes to the catch, and the preview keeps its previous bitmap.
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(contentsToEncode, format, width, height);
            currentBarcodeBitmap = bitmap;
            barcodeIv.setImageBitmap(bitmap);
        }
        catch (Exception e) {
            // A null message becomes empty so the indexOf call below cannot fail.
            String eMsg = (e.getLocalizedMessage() != null) ? e.getLocalizedMessage() : "";
            // Strip the prefix before ": " from the exception message
            int separatorIndex = eMsg.indexOf(": ");
            // Only the text after the first ": " is shown, so "Prefix: detail" becomes "detail". A
            // message without ": " is shown whole.
            if (separatorIndex >= 0) {
                eMsg = eMsg.substring(separatorIndex + 2);
            }
            Functions.t(activity, eMsg, true);

            ExceptionHelper.logException(e);
            // The spinner goes back to the previous index, so the format shown matches the preview
            // that is still on screen.
            codeTypesSpn.setSelection(prevSpinnerSelection);
        }
    }

    @OnClick(R.id.action_btn)
    public void onClick(View view) {
        if (view.getId() == R.id.action_btn) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is fixed at 350 × 550 dp, converted to pixels for this screen.
        int pixels = Functions.convertDpToPixel(350f, activity);
        int pixelsH = Functions.convertDpToPixel(550f, activity);
        getDialog().getWindow().setLayout(pixels , pixelsH);
    }
}
