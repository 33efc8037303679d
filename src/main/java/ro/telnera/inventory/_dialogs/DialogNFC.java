/*
 * Lets the user choose, from a product detail screen, between reading an NFC tag and writing one
 * of the product's values to it. Each option is a row layout holding a radio button, and
 * setReadChecked keeps the row highlights and both buttons in step. The write spinner lists only
 * the non-empty values among a quick field, the SKU, the barcode and the product name, and
 * choosing any entry selects write. The activity reads the outcome through isReadActionSelected,
 * getSelectedValue and getIdField.
 */
package ro.telnera.inventory._dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;

import ro.telnera.inventory.R;
import ro.telnera.inventory._activities.ProductDetailActivity;
import ro.telnera.inventory.adapters.AdapterNFCDialogWriteSpinner;

public class DialogNFC extends Dialog
        implements
        android.view.View.OnClickListener, RadioButton.OnCheckedChangeListener{

    private ProductDetailActivity activity;
    private ImageView closeIv;
    private RelativeLayout readRl,writeRl;
    private RadioButton readRb, writeRb;
    private Spinner writeSpn;
    AdapterNFCDialogWriteSpinner arrayAdapter;
    private String sku;
    private String barcode;
    private String productName;
    private String nfcFieldName;
    private String nfcFieldValue;
    /**
     * Not used by the dialog; it is only returned unchanged by getIdField.
     */
    private long nfcFieldId;


    public DialogNFC(final ProductDetailActivity a, final String sku, final String barcode, final String productName, final String nfcFieldName, final String nfcFieldValue, final long nfcFieldId) {
        super(a);
        this.activity = a;
        this.sku = sku;
        this.barcode = barcode;
        this.productName = productName;
        this.nfcFieldName = nfcFieldName;
        this.nfcFieldValue = nfcFieldValue;
        this.nfcFieldId = nfcFieldId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_nfc);
        super.onCreate(savedInstanceState);


        closeIv= (ImageView) findViewById(R.id.close_iv);
        readRl= (RelativeLayout) findViewById(R.id.d_nfc_read_rl);
        writeRl= (RelativeLayout) findViewById(R.id.d_nfc_write_rl);
        readRb = (RadioButton) findViewById(R.id.d_nfc_read_rb);
        writeRb= (RadioButton) findViewById(R.id.d_nfc_write_rb);
        writeSpn = (Spinner) findViewById(R.id.d_nfc_write_spn);

        closeIv.setOnClickListener(this);

        readRl.setOnClickListener(this);
        writeRl.setOnClickListener(this);
        readRb.setOnCheckedChangeListener(this);
        writeRb.setOnCheckedChangeListener(this);

        //Set the write option as the default selected
        writeRb.setChecked(true);


        // Any selection in the spinner, including the one it reports after its adapter is set,
        // switches the choice to write.
        writeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                setReadChecked(false);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

        populateWriteSpinner();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Tapping either row works like tapping its radio button.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.d_nfc_read_rl:
                setReadChecked(true);
                break;
            case R.id.d_nfc_write_rl:
                setReadChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Only the button gaining the check is handled. setReadChecked unchecks the other button,
     * which fires this again with false and is ignored. Re-checking a button that is already
     * checked fires nothing, so the calls do not loop.
     */
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        if (b) {
            switch (compoundButton.getId()) {
                case R.id.d_nfc_read_rb:
                    setReadChecked(true);
                    break;
                case R.id.d_nfc_write_rb:
                    setReadChecked(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets both buttons explicitly so they act as an exclusive pair, and gives the chosen row the
     * selected colour and the other row white.
     */
    private void setReadChecked(final boolean readChecked) {
        final int selectedColor = ContextCompat.getColor(activity, R.color.selected_product_layout);
        final int normalColor = ContextCompat.getColor(activity,R.color.white);
        if(readChecked){
            readRl.setBackgroundColor(selectedColor);
            writeRl.setBackgroundColor(normalColor);
            readRb.setChecked(true);
            writeRb.setChecked(false);
        }else{
            writeRl.setBackgroundColor(selectedColor);
            readRl.setBackgroundColor(normalColor);
            writeRb.setChecked(true);
            readRb.setChecked(false);
        }
    }
    /**
     * Keys 1 to 4 fix the type of each entry: quick field, SKU, barcode, product name. ids lists
     * the present keys in that order for the adapter. Example: with an empty SKU, ids is [1, 3,
     * 4]. An empty string leaves its entry out entirely.
     */
    private void populateWriteSpinner() {

        final ArrayList<Integer> ids = new ArrayList<>();
        final HashMap<Integer,String> fields = new HashMap<>();
        final HashMap<Integer,String> values = new HashMap<>();

        //aDD QUICK FIELD
        if(nfcFieldValue.length()>0){

            fields.put(1,nfcFieldName);
            values.put(1,nfcFieldValue);
            ids.add(1);
        }
        //ADD SKU
        if(sku.length()>0){
            fields.put(2,activity.getString(R.string.d_nfc_sku));
            values.put(2,sku);
            ids.add(2);
        }
        //ADD BARCODE
        if(barcode.length()>0){
            fields.put(3,activity.getString(R.string.d_nfc_barcode));
            values.put(3,barcode);
            ids.add(3);
        }
        //ADD Product Name
        if(productName.length()>0){
            fields.put(4,activity.getString(R.string.d_nfc_prodname));
            values.put(4,productName);
            ids.add(4);
        }

        arrayAdapter = new AdapterNFCDialogWriteSpinner(activity,ids,fields,values);
        writeSpn.setAdapter(arrayAdapter);
    }

    public boolean isReadActionSelected(){
        // Read state of the radio button, which setReadChecked keeps opposite to the write button.
        return readRb.isChecked();
    }

    public String getSelectedValue(){
        // Maps the spinner's selected position back to its value through the adapter. With an
        // empty spinner the position is AdapterView.INVALID_POSITION (-1).
        return arrayAdapter.getValue(writeSpn.getSelectedItemPosition());
    }

    public long getIdField(){
        return nfcFieldId;
    }
}
