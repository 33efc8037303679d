/*
 * Builds the product list of the purchase screen inside one parent layout, for either individual
 * or team licenses. Each populate method clears parentLayout and appends items in a fixed order,
 * while product rows, purchase restoration and the other-licenses expansion are handed to the
 * hosting activity through PlayLicenseManagerInterface. When the activity does not implement that
 * interface those calls do nothing, so only the spacers, sections and headers built here appear.
 * Products are looked up by id in allProductsMap, and a missing id passes null on to the activity.
 */
package ro.telnera.inventory.ui._activities.licenses;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import java.util.Map;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.pojo.LicenseToDisplay;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.Functions;

/**
 * Every view it creates goes into parentLayout, the only layout it writes to, so calling a
 * populate method again replaces the previous content.
 */
public class PlayLicenseLayoutManager {
    private final BaseActivity activity;
    private final ViewGroup parentLayout;
    private final ActivityResultLauncher<Intent> emailLauncher;
    private final MyApplication app;
    private final Map<String, LicenseToDisplay> allProductsMap;

    public PlayLicenseLayoutManager(BaseActivity activity,
                                    ViewGroup parentLayout,
                                    ActivityResultLauncher<Intent> emailLauncher,
                                    MyApplication app,
                                    Map<String, LicenseToDisplay> allProductsMap) {

        this.activity = activity;
        this.parentLayout = parentLayout;
        this.emailLauncher = emailLauncher;
        this.app = app;
        this.allProductsMap = allProductsMap;
    }

    /**
     * Appends the invoice section, the need-more-licenses section and a non-clickable
     * other-licenses header, in that order, at the current end of parentLayout.
     */
    public void setupLicenseViews() {
        addInvoiceSection();
        addMoreLicensesSection();
        addOtherLicensesHeader();
    }

    /**
     * Order after clearing: monthly sync, spacer, monthly pro scanner, spacer, restore purchases
     * when a user id exists, spacer, then the expandable header that reveals the remaining
     * products.
     */
    public void populateIndividualLicenses() {
        // Personal Sync
        parentLayout.removeAllViews();
        addOneGooglePlayProductToTheList(allProductsMap.get("sync_monthly_v2"));

        // Adaugă un spațiu gol
        View emptySpace = createAnEmptySpace();
        parentLayout.addView(emptySpace);

        // Pro Scanner
        addOneGooglePlayProductToTheList(allProductsMap.get("pro_scanner_monthly_v1"));

        // Adaugă alt spațiu gol
        View emptySpace2 = createAnEmptySpace();
        parentLayout.addView(emptySpace2);

        addRestorePurchases();

        View emptySpace3 = createAnEmptySpace();
        parentLayout.addView(emptySpace3);

        // Adăugăm header-ul expandabil pentru Other Licenses
        TextView expandableHeader = createExpandableHeader();
        parentLayout.addView(expandableHeader);
    }

    /**
     * Order after clearing: six sync packs, one spacer, six pro scanner packs, the three sections
     * from setupLicenseViews, six premium packs and finally restore purchases. No spacers separate
     * the other groups.
     */
    public void populateTeamLicenses() {
        parentLayout.removeAllViews();

        // Adăugăm cele 6 pack-uri de Sync
        addOneGooglePlayProductToTheList(allProductsMap.get("sync_pack1_monthly_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("sync_pack2_monthly_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("sync_pack3_monthly_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("sync_pack4_monthly_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("sync_pack5_monthly_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("sync_pack6_monthly_v1"));


        // Adaugă un spațiu gol
        View emptySpace = createAnEmptySpace();
        parentLayout.addView(emptySpace);

        // Pro Scanner Packs
        addOneGooglePlayProductToTheList(allProductsMap.get("pro_scanner_pack1_monthly_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("pro_scanner_pack2_monthly_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("pro_scanner_pack3_monthly_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("pro_scanner_pack4_monthly_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("pro_scanner_pack5_monthly_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("pro_scanner_pack6_monthly_v1"));

        setupLicenseViews();

        // Premium Packs
        addOneGooglePlayProductToTheList(allProductsMap.get("premium_pack1_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("premium_pack2_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("premium_pack3_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("premium_pack4_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("premium_pack5_v1"));
        addOneGooglePlayProductToTheList(allProductsMap.get("premium_pack6_v1"));

        addRestorePurchases();
    }

    /**
     * Builds the header used for individual licenses; unlike addOtherLicensesHeader it carries a
     * one-shot click handler.
     */
    private TextView createExpandableHeader() {
        TextView header = new TextView(activity);
        header.setText(R.string.other_licenses_only_on_android);
        header.setLayoutParams(createHeaderLayoutParams());

        // The first tap asks the activity to add the premium and unlimited export products, tells
        // it the header was expanded, then removes the listener so the products are requested only
        // once.
        header.setOnClickListener(v -> {
            // Adăugăm toate licențele rămase
            addOneGooglePlayProductToTheList(allProductsMap.get("premium_v2"));
            addOneGooglePlayProductToTheList(allProductsMap.get("unlimited_export"));

            // Notificăm activitatea că s-a expandat
            notifyOtherLicensesExpanded(header);

            // Eliminăm listener-ul pentru a preveni multiple click-uri
            header.setOnClickListener(null);
        });

        return header;
    }

    /**
     * The spacer has no content of its own, and the gap it makes comes from the large_16dp top
     * margin in createHeaderLayoutParams.
     */
    private View createAnEmptySpace() {
        View emptySpace = new View(activity);
        LinearLayout.LayoutParams params = createHeaderLayoutParams();
        emptySpace.setLayoutParams(params);
        return emptySpace;
    }

    /**
     * The inflated footer gets its click listener before it is appended to parentLayout.
     */
    private void addInvoiceSection() {
        LinearLayout invoiceLayout = inflateLayout(R.layout.layout_buy_license_footer_invoice);
        setupInvoiceClickListener(invoiceLayout);
        parentLayout.addView(invoiceLayout);
    }

    /**
     * Only the payLinkTv child is clickable; a tap opens an external link through
     * Functions.launchActionViewIntent and records a user event for it.
     */
    private void setupInvoiceClickListener(LinearLayout invoiceLayout) {
        invoiceLayout.findViewById(R.id.payLinkTv).setOnClickListener(v -> {
            Functions.launchActionViewIntent(activity, "https://pay.google.com/");
            app.fbH.insertUserEvent(activity, "GET_INVOICE_LINK_PRESSED", "https://pay.google.com/", null, 7);
        });
    }

    private void addMoreLicensesSection() {
        LinearLayout moreLicensesLayout = inflateLayout(R.layout.layout_buy_license_need_more_licenses);
        setupEmailClickListener(moreLicensesLayout);
        parentLayout.addView(moreLicensesLayout);
    }

    /**
     * The whole section is clickable. The email intent is wrapped in a chooser and started through
     * emailLauncher, so the result goes to whichever callback registered that launcher, and the
     * tap is logged as a user event.
     */
    private void setupEmailClickListener(LinearLayout layout) {
        layout.setOnClickListener(v -> {
            Intent emailIntent = createEmailIntent();
            emailLauncher.launch(Intent.createChooser(emailIntent, activity.getString(R.string.sending_email)));
            app.fbH.insertUserEvent(activity, "NEED_MORE_LICENSES_BTN_PRESSED", null, null, 7);
        });
    }

    private Intent createEmailIntent() {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps, while recipient,
        // subject and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@inventory-app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.need_more_licenses_message_subject));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.need_more_licenses_message_body));
        return intent;
    }

    private void addOtherLicensesHeader() {
        TextView header = new TextView(activity);
        header.setText(R.string.other_licenses_only_on_android);
        header.setLayoutParams(createHeaderLayoutParams());
        parentLayout.addView(header);
    }

    /**
     * Adds nothing when Functions.getFirebaseAuthUserId() returns an empty string, so the restore
     * link depends on having a user id; that call must not return null here.
     */
    private void addRestorePurchases() {
        if(Functions.getFirebaseAuthUserId().isEmpty()) return;

        TextView restorePurchases = new TextView(activity);
        restorePurchases.setText(R.string.restore_purchases);

        ColorStateList colorStateList = ColorStateList.valueOf(activity.getResources().getColor(R.color.secondary));
        restorePurchases.setTextColor(colorStateList);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.large_16dp);
        params.setMargins(0, margin, 0, 0);
        restorePurchases.setGravity(Gravity.CENTER_HORIZONTAL);

        // A tap swaps the link for an indeterminate spinner placed right after it, then asks the
        // activity to restore purchases. The Runnable passed along hides the spinner and shows the
        // link again once the activity calls it.
        restorePurchases.setOnClickListener(v -> {
            ProgressBar progressBar = new ProgressBar(activity);
            progressBar.setId(View.generateViewId());
            progressBar.setIndeterminate(true);
            LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            pbParams.gravity = Gravity.CENTER_HORIZONTAL;
            pbParams.setMargins(0, margin, 0, 0);
            progressBar.setLayoutParams(pbParams);

            // The index is looked up at tap time because other children may have been added after
            // the link; inserting at index + 1 keeps the spinner directly below it.
            int index = parentLayout.indexOfChild(restorePurchases);
            parentLayout.addView(progressBar, index + 1);

            restorePurchases.setVisibility(View.GONE);

            // Apel la interfața playLicense din Activity
            if (activity instanceof PlayLicenseManagerInterface) {
                ((PlayLicenseManagerInterface) activity).restorePurchases(() -> {
                    progressBar.setVisibility(View.GONE);
                    restorePurchases.setVisibility(View.VISIBLE);
                });
            }
        });

        restorePurchases.setLayoutParams(params);
        parentLayout.addView(restorePurchases);
    }

    /**
     * Shared by headers and spacers: wrap-content in both directions with a top margin of the
     * large_16dp dimension.
     */
    private LinearLayout.LayoutParams createHeaderLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.large_16dp);
        params.setMargins(0, margin, 0, 0);
        return params;
    }

    /**
     * Inflating against parentLayout with attachToRoot false gives the view LayoutParams that
     * match the parent without adding it, since callers add it themselves. The cast requires each
     * layout's root to be a LinearLayout.
     */
    private LinearLayout inflateLayout(int layoutId) {
        return (LinearLayout) activity.getLayoutInflater().inflate(layoutId, parentLayout, false);
    }

    /**
     * Where and how the product row appears is up to the activity, and without the interface the
     * product is skipped.
     */
    private void addOneGooglePlayProductToTheList(LicenseToDisplay license) {
        if (activity instanceof PlayLicenseManagerInterface) {
            ((PlayLicenseManagerInterface) activity).addOneGooglePlayProductToTheList(license);
        }
    }

    private void notifyOtherLicensesExpanded(View headerView) {
        if (activity instanceof PlayLicenseManagerInterface) {
            ((PlayLicenseManagerInterface) activity).onOtherLicensesExpanded(headerView);
        }
    }

}
