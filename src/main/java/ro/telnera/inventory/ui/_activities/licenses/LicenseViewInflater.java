/*
 * Builds one expandable card per license record, plus plain-text helpers that turn the record's
 * codes into readable labels. createLicenseView inflates the card and fills in the title, source,
 * seat count, payment type, pack rows, additional info and expiry, then adds a tap that toggles
 * the details section. The label helpers work from the record's license (type) string and its
 * license source string, and several of them switch on those strings, so both must be non-null.
 * The only state is the Context used for string resources and the inflater built from it.
 */
package ro.telnera.inventory.ui._activities.licenses;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Date;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.others.LicenseRecord;
import ro.telnera.inventory.utils.misc.DateFormatter;

/**
 * Holds no per-license state, so one instance can create any number of cards, each built only from
 * its own LicenseRecord.
 */
class LicenseViewInflater {
    private final Context context;
    private final LayoutInflater inflater;

    public LicenseViewInflater(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public View createLicenseView(LicenseRecord license) {
        // A fresh card is inflated on every call, so nothing carries over between licenses.
        View view = inflater.inflate(R.layout.layout_announcement_one_license, null);
        
        TextView licenseTypeView = view.findViewById(R.id.licenseTypeTextView);
        TextView licenseQuantityView = view.findViewById(R.id.licenseQuantityTextView);
        TextView licenseSourceView = view.findViewById(R.id.licenseSourceTextView);
        TextView licenseExpiryView = view.findViewById(R.id.licenseExpiryTextView);
        TextView licensePaymentTypeView = view.findViewById(R.id.licensePaymentTypeTextView);
        TextView licenseAdditionalInfoView = view.findViewById(R.id.licenseAdditionalInfoTextView);
        LinearLayout detailsContainer = view.findViewById(R.id.licenseDetailsContainer);
        LinearLayout packsContainer = view.findViewById(R.id.licensePacksContainer);
        
        // The title depends on both type and source: a trial source adds a trial suffix, and an
        // admin type may become a seat count such as "3 x" followed by the pack name.
        licenseTypeView.setText(getLicenseTypeDisplay(license));
        licenseSourceView.setText(getLicenseSourceDisplay(license.getLicenseSource()));

        configureLicenseQuantity(license, licenseQuantityView);
        configurePaymentType(license, licensePaymentTypeView);
        // Payment type may hide its own view, and the packs container hides itself when the record
        // has no positive pack quantity.
        configurePacksInfo(license, packsContainer);


        licenseAdditionalInfoView.setText(generateAdditionalInfo(license));

        LinearLayout expiryContainer = view.findViewById(R.id.expiryContainer);
        licenseExpiryView.setText(formatExpirationDate(license.getValidUntil()));
        // Expiry shows only for the three trial sources and for "su"; every other source hides the
        // whole container even when a valid-until date exists, and a null date shows the
        // not-available string.
        expiryContainer.setVisibility(isTrialLicense(license.getLicenseSource()) ||
                "su".equals(license.getLicenseSource()) ?
                View.VISIBLE : View.GONE);

        // The details container starts with whatever visibility the layout gives it, and each tap
        // on the card flips it between VISIBLE and GONE.
        view.setOnClickListener(v -> {
            detailsContainer.setVisibility(
                detailsContainer.getVisibility() == View.VISIBLE ? 
                View.GONE : View.VISIBLE
            );
        });

        return view;
    }

    /**
     * Shows a seats label only for counts above one. A sync license with a pro sync quantity of 5
     * shows x_seats formatted with 5, while a null or 1 count hides the view.
     */
    private void configureLicenseQuantity(LicenseRecord license, TextView quantityView) {
        int quantity = getLicenseQuantity(license);
        if (quantity > 1) {
            quantityView.setVisibility(View.VISIBLE);
            quantityView.setText(context.getString(R.string.x_seats, quantity));
        } else {
            quantityView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the quantity field that matches the license type and falls back to 1 when that field
     * is null or the type is not one of the four pack types, so "admin" and "unlimited_export"
     * always count as 1 here.
     */
    private int getLicenseQuantity(LicenseRecord license) {
        switch (license.getLicense()) {
            case "sync":
                return license.getProSyncLicensesQty() != null ? 
                    license.getProSyncLicensesQty() : 1;
            case "pro_scanner":
                return license.getProScannerLicensesQty() != null ? 
                    license.getProScannerLicensesQty() : 1;
            case "premium":
                return license.getPremiumLicensesQty() != null ? 
                    license.getPremiumLicensesQty() : 1;
            case "high_usage":
                return license.getHighUsageLicensesQty() != null ? 
                    license.getHighUsageLicensesQty() : 1;
            default:
                return 1;
        }
    }

    /**
     * The checks run in priority order: sync and pro_scanner are subscriptions, premium and
     * unlimited_export are one-time purchases, and only when neither applies does a trial source
     * give the trial label. Anything else hides the view. The literal-first equals calls let a
     * null type fall through to the trial check.
     */
    private void configurePaymentType(LicenseRecord license, TextView paymentTypeView) {
        String licenseType = license.getLicense();
        Boolean isSubscription = "sync".equals(licenseType) || 
                                "pro_scanner".equals(licenseType);
        Boolean isOneTime = "premium".equals(licenseType) || 
                           "unlimited_export".equals(licenseType);
        
        if (isSubscription) {
            paymentTypeView.setText(context.getString(R.string.subscription_license));
        } else if (isOneTime) {
            paymentTypeView.setText(context.getString(R.string.one_time_purchase));
        } else if (isTrialLicense(license.getLicenseSource())) {
            paymentTypeView.setText(context.getString(R.string.trial_license));
        } else {
            paymentTypeView.setVisibility(View.GONE);
        }
    }

    private void configurePacksInfo(LicenseRecord license, LinearLayout packsContainer) {
        // Vom arăta doar packurile care conțin licențe
        boolean showSync = license.getProSyncLicensesQty() != null && license.getProSyncLicensesQty() > 0;
        // A pack qualifies only with a non-null quantity above zero; zero, negative and null
        // quantities are all skipped.
        boolean showProScanner = license.getProScannerLicensesQty() != null && license.getProScannerLicensesQty() > 0;
        boolean showPremium = license.getPremiumLicensesQty() != null && license.getPremiumLicensesQty() > 0;
        boolean showHighUsage = license.getHighUsageLicensesQty() != null && license.getHighUsageLicensesQty() > 0;

        // Dacă nu avem niciun pack cu licențe, ascundem containerul
        if (!showSync && !showProScanner && !showPremium && !showHighUsage) {
            packsContainer.setVisibility(View.GONE);
            return;
        }

        // Altfel, arătăm doar packurile cu licențe
        packsContainer.setVisibility(View.VISIBLE);
        // Clears any children the inflated layout already placed in the container before the rows
        // are appended.
        packsContainer.removeAllViews();

        // Rows are appended in a fixed order of sync, pro scanner, premium and high usage, so a
        // record with 3 sync and 2 premium seats gets exactly two rows in that order.
        if (showSync) {
            addPackRow(packsContainer, R.string.sync, license.getProSyncLicensesQty());
        }
        if (showProScanner) {
            addPackRow(packsContainer, R.string.pro_scanner, license.getProScannerLicensesQty());
        }
        if (showPremium) {
            addPackRow(packsContainer, R.string.premium, license.getPremiumLicensesQty());
        }
        if (showHighUsage) {
            addPackRow(packsContainer, R.string.high_usage, license.getHighUsageLicensesQty());
        }
    }

    /**
     * Each row is inflated on its own and added at the end of the container, with the quantity
     * formatted through the same x_seats string as the card's seat count.
     */
    private void addPackRow(LinearLayout container, int packTypeResId, Integer quantity) {
        View packView = inflater.inflate(R.layout.layout_item_license_pack, null);
        TextView packTypeView = packView.findViewById(R.id.packTypeTextView);
        TextView packQuantityView = packView.findViewById(R.id.packQuantityTextView);

        packTypeView.setText(context.getString(packTypeResId));
        packQuantityView.setText(context.getString(R.string.x_seats, quantity));

        container.addView(packView);
    }

    /**
     * Assembles multi-line text. The license key line always comes first and the added date
     * follows on the next line, while each later section is preceded by a blank line.
     */
    private String generateAdditionalInfo(LicenseRecord license) {
        StringBuilder info = new StringBuilder();

        // Informații de bază (mereu prezente)
        info.append(context.getString(R.string.license_key, license.getLicenseKey()));

        // 2. Data adăugării
        if (license.getAdded() != null) {
            info.append("\n").append(context.getString(R.string.license_added,
                    formatDate(license.getAdded())));
        }

        // 3. Informații pentru trial
        if (isTrialLicense(license.getLicenseSource()) && license.getValidUntil() != null) {
            // The trial expiry line is added only for trial sources with a non-null valid-until
            // date; an unparseable date still adds the line, with the not-available text.
            info.append("\n\n")
                    .append(context.getString(R.string.trial_expires_on,
                            formatExpirationDate(license.getValidUntil())));
        }

        // 4. Informații pentru licențe admin
        boolean hasAdminSource = isTrialFromAdminLicense(license);
        // For an admin-assigned team trial the admin's email is always printed, with the literal
        // "na" when the license object holds no usable adminEmail.
        if (hasAdminSource) {
            String adminEmail = getLicenseObjectValue(license, "adminEmail");
            if (adminEmail == null) {
                adminEmail = "na";
            }
            info.append("\n\n")
                    .append(context.getString(R.string.trial_license_assigned_by_admin_x,
                            adminEmail));
        }

        // Passing hasAdminSource lets appendAdminInfo skip the email line that the admin-trial
        // section above already printed for the same license.
        appendAdminInfo(info, license, hasAdminSource);

        return info.toString();
    }

    /**
     * Runs only for the "admin" source and collects name, email and original source, each on its
     * own line, with newlines added only between entries that are present. If none of the three is
     * present, nothing is appended, not even the blank separator.
     */
    private void appendAdminInfo(StringBuilder info, LicenseRecord license, boolean hasAdminSource) {
        if ("admin".equals(license.getLicenseSource())) {
            String adminName = getLicenseObjectValue(license, "adminName");
            String adminEmail = getLicenseObjectValue(license, "adminEmail");
            String adminSource = getLicenseObjectValue(license, "adminLicenseSource");

            StringBuilder adminInfo = new StringBuilder();
            if (adminName != null) {
                adminInfo.append(context.getString(R.string.license_admin_name, adminName));
            }
            if (adminEmail != null && !hasAdminSource) {
                if (adminInfo.length() > 0) adminInfo.append("\n");
                adminInfo.append(context.getString(R.string.license_admin_email, adminEmail));
            }
            if (adminSource != null) {
                if (adminInfo.length() > 0) adminInfo.append("\n");
                // The admin's original source goes through the same display mapping as the card's
                // own source, so "team_trial" shows the team-trial label.
                adminInfo.append(context.getString(R.string.license_admin_license_source,
                        getLicenseSourceDisplay(adminSource)));
            }

            if (adminInfo.length() != 0) {
                info.append("\n\n").append(adminInfo);
            }
        }
    }

    /**
     * Reads a key from the record's license object and normalizes it. A missing record, object or
     * key gives null; any other value is converted with toString and trimmed, so "  x " becomes
     * "x" and a blank value becomes null. Callers therefore need only one null check.
     */
    private String getLicenseObjectValue(LicenseRecord license, String key) {
        if (license == null || license.getLicenseObject() == null) {
            return null;
        }

        Object value = license.getLicenseObject().get(key);
        if (value == null) {
            return null;
        }

        // Verificăm dacă valoarea este goală sau nulă
        String stringValue = value.toString().trim();
        return stringValue.isEmpty() ? null : stringValue;
    }

    /**
     * Parses with DateFormatter.sdfDate and reformats with sdfDateUser. A null input or a
     * ParseException yields the not-available string, and the parse failure is also logged, so the
     * caller always gets displayable text.
     */
    private String formatDate(String isoDate) {
        if (isoDate == null) return context.getString(R.string.not_available);
        
        try {
            return DateFormatter.sdfDateUser.format(DateFormatter.sdfDate.parse(isoDate));
        } catch (ParseException e) {
            Log.e("LicenseView", "Error parsing date: " + isoDate, e);
            return context.getString(R.string.not_available);
        }
    }

    /**
     * Same parse-and-reformat path as formatDate, used for valid-until dates in both the expiry
     * field and the trial section.
     */
    private String formatExpirationDate(String isoDate) {
        if (isoDate == null) return context.getString(R.string.not_available);

        try {
            return DateFormatter.sdfDateUser.format(DateFormatter.sdfDate.parse(isoDate));
        } catch (ParseException e) {
            Log.e("LicenseView", "Error parsing date: " + isoDate, e);
            return context.getString(R.string.not_available);
        }
    }

    /**
     * Builds the card title from type, key and source, and its switch needs a non-null type. An
     * "admin" type returns early with the first positive pack count in the order sync, pro
     * scanner, premium, high usage. For example, pro scanner 4 with sync 0 gives "4 x" plus the
     * pro scanner name, and that early return never gets a trial or period suffix.
     */
    private String getLicenseTypeDisplay(LicenseRecord license) {
        String type = license.getLicense();
        String licenseKey = license.getLicenseKey();
        String source = license.getLicenseSource();

        // Verificăm prima dată tipul trial
        boolean isTrial = source != null && (
                source.equals("individual_trial") ||
                        source.equals("team_trial") ||
                        source.equals("promo_trial")
        );

        // Obținem tipul de bază al licenței
        String licenseTypeBase;
        switch (type) {
            case "sync":
                licenseTypeBase = context.getString(R.string.sync);
                break;
            case "admin":
                if (license.getProSyncLicensesQty() != null && license.getProSyncLicensesQty() > 0) {
                    return license.getProSyncLicensesQty() + " x " + context.getString(R.string.sync);
                } else if (license.getProScannerLicensesQty() != null && license.getProScannerLicensesQty() > 0) {
                    return license.getProScannerLicensesQty() + " x " + context.getString(R.string.pro_scanner);
                } else if (license.getPremiumLicensesQty() != null && license.getPremiumLicensesQty() > 0) {
                    return license.getPremiumLicensesQty() + " x " + context.getString(R.string.premium);
                } else if (license.getHighUsageLicensesQty() != null && license.getHighUsageLicensesQty() > 0) {
                    return license.getHighUsageLicensesQty() + " x " + context.getString(R.string.high_usage);
                } else {
                    licenseTypeBase = context.getString(R.string.license_type_admin);
                }
                break;
            case "premium":
                licenseTypeBase = context.getString(R.string.premium);
                break;
            case "high_usage":
                licenseTypeBase = context.getString(R.string.high_usage);
                break;
            case "pro_scanner":
                licenseTypeBase = context.getString(R.string.pro_scanner);
                break;
            case "unlimited_export":
                licenseTypeBase = context.getString(R.string.unlimited_export);
                break;
            default:
                licenseTypeBase = context.getString(R.string.license_type_unknown);
                break;
        }

        // Construim displayString-ul final
        String displayString;
        // A trial suffix wins over any period, so a sync trial is labelled as a trial even if its
        // key mentions a period.
        if (isTrial) {
            displayString = licenseTypeBase + " " + context.getString(R.string.trial);
        } else if (type.equals("sync") && licenseKey != null) {
            if (licenseKey.toLowerCase().contains("yearly")) {
                displayString = licenseTypeBase + " " + context.getString(R.string.yearly);
            } else if (licenseKey.toLowerCase().contains("monthly")) {
                displayString = licenseTypeBase + " " + context.getString(R.string.monthly);
            } else {
                displayString = licenseTypeBase;
            }
        } else {
            displayString = licenseTypeBase;
        }

        return displayString;
    }

    /**
     * Store and payment-provider sources get fixed names that are not translated, the others come
     * from string resources, and unknown values get the unknown label. A null source throws from
     * the string switch.
     */
    private String getLicenseSourceDisplay(String source) {
        switch (source) {
            case "gplay":
                return "Google Play";
            case "apple":
                return "Apple";
            case "admin":
                return context.getString(R.string.license_source_admin);
            case "stripe":
                return "Stripe";
            case "su":
                return context.getString(R.string.license_source_special_user);
            case "promo_trial":
                return context.getString(R.string.license_source_promo);
            case "individual_trial":
                return context.getString(R.string.license_source_individual_trial);
            case "team_trial":
                return context.getString(R.string.license_source_team_trial);
            case "unlimited_export":
                return context.getString(R.string.unlimited_export);
            default:
                return context.getString(R.string.license_source_unknown);
        }
    }

    /**
     * Accepts null because the literals are on the left; only these three sources count as trials
     * anywhere on the card.
     */
    private boolean isTrialLicense(String source) {
        return "individual_trial".equals(source) || "team_trial".equals(source) || "promo_trial".equals(source);
    }

    /**
     * True only when the source is "admin" and the license object's adminLicenseSource equals
     * "team_trial", compared through toString without trimming. Once adminLicenseSource is
     * present, the source itself must be non-null, since equals is called on it.
     */
    private boolean isTrialFromAdminLicense(LicenseRecord license) {
        if (license == null || license.getLicenseObject() == null) {
            return false;
        }

        // Verificăm dacă există adminLicenseSource
        if (license.getLicenseObject().get("adminLicenseSource") == null) {
            return false;
        }

        // Verificăm dacă licența este de tip admin și adminLicenseSource este team_trial
        return license.getLicenseSource().equals("admin") &&
                "team_trial".equals(license.getLicenseObject().get("adminLicenseSource").toString());
    }

    /**
     * Counts whole days until expiry with integer division, which truncates toward zero. 6.9 days
     * ahead gives 6 and returns true, and an expiry 20 hours in the past gives 0 and also returns
     * true, while 8 days ahead or a full day past returns false. A null or unparseable date
     * returns false.
     */
    private boolean isLicenseExpiringSoon(String expirationDate) {
        if (expirationDate == null) return false;

        try {
            Date expiration = DateFormatter.sdfDate.parse(expirationDate);
            Date now = new Date();
            long diff = expiration.getTime() - now.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            return days <= 7 && days >= 0;
        } catch (ParseException e) {
            Log.e("LicenseView", "Error parsing date: " + expirationDate, e);
            return false;
        }
    }
}
