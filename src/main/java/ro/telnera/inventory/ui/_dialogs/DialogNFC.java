/*
 * Dialog in which the user picks between reading an NFC tag and writing one of a product's values
 * to it. newInstance puts the values into the fragment arguments, and onViewCreated copies them
 * into fields and fills a spinner with the ones that are not empty. Row clicks, radio changes and
 * spinner picks all go through setReadChecked. That method keeps exactly one radio checked and
 * highlights its row. Callers read the outcome through isReadActionSelected and getSelectedValue.
 */
package ro.telnera.inventory.ui._dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._adapters.AdapterNFCDialogWriteSpinner;
import ro.telnera.inventory.utils.SpinnerHelper;

public class DialogNFC extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * These fields stay null until onViewCreated copies them from the arguments.
     */
    private String sku;
    private String barcode;
    private String productName;
    private String nfcFieldName;
    private String nfcFieldValue;
    private long nfcFieldId;
    @BindView(R.id.d_nfc_read_rl)
    View readRl;
    @BindView(R.id.d_nfc_write_rl)
    View writeRl;
    @BindView(R.id.d_nfc_read_rb)
    RadioButton readRb;
    @BindView(R.id.d_nfc_write_rb)
    RadioButton writeRb;
    /**
     * Created in onViewCreated, as is arrayAdapter, so getSelectedValue must be called only after
     * the view exists.
     */
    SpinnerHelper writeSpn;
    AdapterNFCDialogWriteSpinner arrayAdapter;

    /**
     * The values travel in the arguments bundle, which the fragment keeps across recreation,
     * instead of in constructor parameters.
     */
    public static DialogNFC newInstance(String sku, String barcode, String productName, String nfcFieldName, String nfcFieldValue, long nfcFieldId) {
        DialogNFC dialogNFC = new DialogNFC();

        Bundle args = new Bundle();
        args.putString("sku", sku);
        args.putString("barcode", barcode);
        args.putString("productName", productName);
        args.putString("nfcFieldName", nfcFieldName);
        args.putString("nfcFieldValue", nfcFieldValue);
        args.putLong("nfcFieldId", nfcFieldId);

        dialogNFC.setArguments(args);
        return dialogNFC;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_nfc, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_DIALOG_NFC_OPENED", null);
        writeSpn = new SpinnerHelper(view.findViewById(R.id.d_nfc_write_spn));
        titleTv.setText(activity.getString(R.string.d_nfc_title));
        // These must run before populateWriteSpinner, whose length() calls expect each string to
        // be non-null.
        sku = getArguments().getString("sku");
        barcode = getArguments().getString("barcode");
        productName = getArguments().getString("productName");
        nfcFieldName = getArguments().getString("nfcFieldName");
        nfcFieldValue = getArguments().getString("nfcFieldValue");
        nfcFieldId = getArguments().getLong("nfcFieldId");
        // The listeners are attached before setChecked(true), so that call reaches
        // onCheckedChanged and paints the write row as selected. The dialog starts in write mode.
        readRb.setOnCheckedChangeListener(this);
        writeRb.setOnCheckedChangeListener(this);
        writeRb.setChecked(true);
        writeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a value to write also switches the dialog back to write mode.
                setReadChecked(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        populateWriteSpinner();
    }

    @OnClick({R.id.d_nfc_read_rl, R.id.d_nfc_write_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.d_nfc_read_rl:
                setReadChecked(true);
                break;
            case R.id.d_nfc_write_rl:
                setReadChecked(false);
                break;
        }
    }

    @OnCheckedChanged({R.id.d_nfc_read_rb, R.id.d_nfc_write_rb})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events are ignored, which ends the chain that setReadChecked starts. Take a
        // click on the read row: setReadChecked(true) checks readRb, which calls back here with
        // true and runs setReadChecked(true) again. This time readRb is already checked and fires
        // nothing. Unchecking writeRb then calls back with false and stops here.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.d_nfc_read_rb:
                    setReadChecked(true);
                    break;
                case R.id.d_nfc_write_rb:
                    setReadChecked(false);
                    break;
            }
        }
    }

    /**
     * Both radios are set explicitly because they are not necessarily in one group. The selected
     * row gets the gray200 color and the other row the not-selected color.
     */
    private void setReadChecked(boolean isReadChecked) {
        int bgSelected = ContextCompat.getColor(activity, R.color.gray200);
        int bgUnselected = ContextCompat.getColor(activity, R.color.bg_color_not_selected_inverse);
        if (isReadChecked) {
            readRl.setBackgroundColor(bgSelected);
            writeRl.setBackgroundColor(bgUnselected);
            readRb.setChecked(true);
            writeRb.setChecked(false);
        } else {
            writeRl.setBackgroundColor(bgSelected);
            readRl.setBackgroundColor(bgUnselected);
            writeRb.setChecked(true);
            readRb.setChecked(false);
        }
    }

    /**
     * Each source has a fixed key: 1 for the custom NFC field, 2 for the SKU, 3 for the barcode
     * and 4 for the product name. Only non-empty values are listed, in key order. For example, SKU
     * "A1", empty barcode, product "Pen" and an empty field value give the list [2, 4], so
     * position 0 maps to key 2.
     */
    private void populateWriteSpinner() {
        ArrayList<Integer> scopeIntArray = new ArrayList<>();
        HashMap<Integer, String> scopeDesc = new HashMap<>();
        HashMap<Integer, String> scopeValue = new HashMap<>();
        // The custom field comes first and uses its own name as the label.
        if (nfcFieldValue.length() > 0) {
            scopeDesc.put(1, nfcFieldName);
            scopeValue.put(1, nfcFieldValue);
            scopeIntArray.add(1);
        }
        if (sku.length() > 0) {
            scopeDesc.put(2, activity.getString(R.string.sku));
            scopeValue.put(2, sku);
            scopeIntArray.add(2);
        }
        if (barcode.length() > 0) {
            scopeDesc.put(3, activity.getString(R.string.barcode));
            scopeValue.put(3, barcode);
            scopeIntArray.add(3);
        }
        if (productName.length() > 0) {
            scopeDesc.put(4, activity.getString(R.string.product_name));
            scopeValue.put(4, productName);
            scopeIntArray.add(4);
        }
        arrayAdapter = new AdapterNFCDialogWriteSpinner(activity, scopeIntArray, scopeDesc, scopeValue);
        writeSpn.setAdapter(arrayAdapter);
    }

    public boolean isReadActionSelected() {
        return readRb.isChecked();
    }

    /**
     * The spinner position is passed to the adapter, which maps it through the ordered key list
     * back to the stored value.
     */
    public String getSelectedValue() {
        return arrayAdapter.getValue(writeSpn.getSelectedItemPosition());
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart, once the dialog's window exists, and stretches it to fill
        // the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

}
