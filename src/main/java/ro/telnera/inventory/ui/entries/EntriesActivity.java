/*
 * The product detail screen: EntriesFragment with its summary, add entry (or counter, for a
 * take-stock inventory) and history tabs. The product comes from EXTRA_ID_PRODUCT, or from the
 * entry in EXTRA_ID_ENTRY, which is then opened for editing; without either a new product is
 * created first (with the barcode of EXTRA_BARCODE, when a scan brought the user here), so every
 * tab works on a stored product. While started, the screen keeps the view model loaded with the
 * product, its entries and the inventory's nomenclatures. A hardware scanner types into the
 * hidden field, and NFC tags arrive by foreground dispatch and are handed to the summary tab.
 */
package ro.telnera.inventory.ui.entries;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.pojo.ActionNFCTagScanned;
import ro.telnera.inventory.data.model.pojo.EventOnEditEntry;
import ro.telnera.inventory.data.model.pojo.EventPopulateRequiredSystemFields;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.MultipleActivitiesController;
import ro.telnera.inventory.ui.entries._events.EventDoSetBarcode;
import ro.telnera.inventory.ui.entries._events.EventOnBackPressed;
import ro.telnera.inventory.ui.entries._interfaces.IProductDetailActivity;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class EntriesActivity extends BaseActivity implements IProductDetailActivity {

    @BindView(R.id.product_detail_hidden_et)
    EditText hiddenEt;

    private EntriesViewModel mViewModel;
    private int selectedIdProduct;
    /**
     * The entry to open for editing once the entries are loaded; 0 when none.
     */
    private int idEntryToEdit;
    private NfcAdapter nfcAdapter;
    private PendingIntent nfcPendingIntent;
    private boolean isResumed;

    public static EntriesViewModel obtainViewModel(BaseActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(EntriesViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_product_detail, savedInstanceState);
        mViewModel = obtainViewModel(this);

        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.setTitle(getSelectedInventory().getName());

        Intent intent = getIntent();
        selectedIdProduct = intent.getIntExtra("EXTRA_ID_PRODUCT", 0);
        idEntryToEdit = intent.getIntExtra("EXTRA_ID_ENTRY", 0);
        if (savedInstanceState != null) {
            selectedIdProduct = savedInstanceState.getInt("EXTRA_ID_PRODUCT", selectedIdProduct);
        }
        if (intent.getStringExtra("EXTRA_BARCODE") != null) {
            mViewModel.setScannedBarcode(intent.getStringExtra("EXTRA_BARCODE"));
            EventBus.getDefault().postSticky(new EventDoSetBarcode());
        }
        if (intent.getStringExtra("EXTRA_EXPIRATION_DATE") != null) {
            mViewModel.setScannedExpirationDate(intent.getStringExtra("EXTRA_EXPIRATION_DATE"));
        }

        listenToExternalScanner(hiddenEt, "Entries", this::doProcessBarcodeFromExternalScanner);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.product_detail_container, new EntriesFragment())
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        int idInventory = getSelectedInventory().getIdNomInventory();

        // Nomenclatures and field definitions first, so the product and its entries are parsed
        // with them.
        getmDisposable().add(mViewModel.getAllCategoriesByIdInventory(idInventory).subscribeOn(Schedulers.io()).subscribe(l -> { }, ExceptionHelper::logException));
        getmDisposable().add(mViewModel.getAllMu(idInventory).subscribeOn(Schedulers.io()).subscribe(l -> { }, ExceptionHelper::logException));
        getmDisposable().add(mViewModel.getAllLocationsByIdInventory(idInventory).subscribeOn(Schedulers.io()).subscribe(l -> { }, ExceptionHelper::logException));
        getmDisposable().add(mViewModel.getAllTags(idInventory).subscribeOn(Schedulers.io()).subscribe(l -> { }, ExceptionHelper::logException));
        getmDisposable().add(mViewModel.getAllProductFieldsByIdInventory(idInventory).subscribeOn(Schedulers.io()).subscribe(l -> { }, ExceptionHelper::logException));
        getmDisposable().add(mViewModel.getAllEntryFieldsByIdInventory(idInventory).subscribeOn(Schedulers.io()).subscribe(l -> { }, ExceptionHelper::logException));
        getmDisposable().add(mViewModel.getAllSystemProductFieldsByIdInventory(idInventory)
                .flatMap(fields -> mViewModel.getAllSystemEntryFieldsByIdInventory(idInventory))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fields -> EventBus.getDefault().postSticky(new EventPopulateRequiredSystemFields()),
                        ExceptionHelper::logException));

        getmDisposable().add(getIdProductSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(idProduct -> {
                    selectedIdProduct = idProduct;
                    getmDisposable().add(mViewModel.getProductWithFieldValuesByIdProduct(idProduct).subscribeOn(Schedulers.io()).subscribe(p -> { }, ExceptionHelper::logException));
                    getmDisposable().add(mViewModel.getEntriesByIdProduct(idProduct)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(entries -> {
                                // The entry to edit is handed to the add entry tab once.
                                if (idEntryToEdit != 0) {
                                    EventBus.getDefault().post(new EventOnEditEntry(idEntryToEdit));
                                    idEntryToEdit = 0;
                                }
                            }, ExceptionHelper::logException));
                }, throwable -> {
                    ExceptionHelper.logException(throwable);
                    Functions.t(this, getString(R.string.operation_failed));
                }));
    }

    /**
     * The product to show: the one owning the entry to edit, the one given, or a new one stored
     * now with the scanned barcode.
     */
    private Single<Integer> getIdProductSingle() {
        if (selectedIdProduct == 0 && idEntryToEdit != 0) {
            return mViewModel.getIdProductByIdEntry(idEntryToEdit);
        } else if (selectedIdProduct == 0) {
            NomProducts newProduct = new NomProducts(getSelectedInventory().getIdNomInventory(),
                    getSelectedInventory().getIdNomInventoryFb(), "", mViewModel.getScannedBarcode());
            return mViewModel.insertOrUpdateProduct(newProduct, getSelectedInventory().getIdNomInventoryFb())
                    .map(ids -> ids.getLocalId().intValue());
        }
        return Single.just(selectedIdProduct);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("EXTRA_ID_PRODUCT", selectedIdProduct);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        enableNfcForegroundDispatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            EventBus.getDefault().post(new ActionNFCTagScanned(intent));
        }
    }

    /**
     * The summary tab decides whether to leave (it may first ask to save the product).
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new EventOnBackPressed());
    }

    public void doProcessBarcodeFromExternalScanner(String barcode) {
        MultipleActivitiesController.doAddOrGetProductByBarcode(this, barcode, getSelectedInventory(),
                getSelectedInventory().getType() == 2 ? MultipleActivitiesController.FROM_WHERE.ENTRIES_TS : MultipleActivitiesController.FROM_WHERE.ENTRIES_SM);
    }

    @Override
    public void requestFocusForHiddenBarcodeField() {
        hiddenEt.requestFocus();
    }

    /**
     * While this screen is in front, every NFC tag is delivered to it (onNewIntent).
     */
    @Override
    public void initNFC() {
        if (nfcAdapter == null) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        }
        if (nfcAdapter != null && nfcPendingIntent == null) {
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            nfcPendingIntent = PendingIntent.getActivity(this, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        }
        enableNfcForegroundDispatch();
    }

    private void enableNfcForegroundDispatch() {
        if (isResumed && nfcAdapter != null && nfcPendingIntent != null) {
            IntentFilter[] filters = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)};
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, filters, null);
        }
    }

    /**
     * Without NFC the user is told so; with NFC turned off, the NFC settings open.
     */
    @Override
    public void checkIfAdapterIsEnabled() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter == null) {
            Functions.t(this, getString(R.string.toast_nfc_error));
        } else if (!adapter.isEnabled()) {
            Functions.t(this, getString(R.string.toast_nfc_error));
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        }
    }

    @Override
    public int getSelectedIdProduct() {
        return selectedIdProduct;
    }
}
