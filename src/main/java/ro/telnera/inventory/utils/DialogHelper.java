/*
 * Builds and shows the app's dialogs on top of a BaseActivity, reading all text from the
 * activity's string resources. Most methods fill an InternalNotification with a title, a
 * description, an optional link label and URL, and button labels paired with action strings. They
 * then wrap it in a DialogNotification and show it on the activity's fm fragment manager under the
 * shared tag TAG_FRAGMENT_D_NOTIFICATION. Five methods show their own dialog fragments under
 * separate tags, and two build a plain AlertDialog directly. The class keeps no state: each call
 * creates a fresh dialog. Because showing a dialog touches the UI, calls belong on the main
 * thread.
 */
package ro.telnera.inventory.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.pojo.InternalNotification;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._dialogs.DialogAfterBuying;
import ro.telnera.inventory.ui._dialogs.DialogChooseFieldToManage;
import ro.telnera.inventory.ui._dialogs.DialogFeatureNeedsLicense;
import ro.telnera.inventory.ui._dialogs.DialogNotification;
import ro.telnera.inventory.ui._dialogs.DialogPromoCode;

public class DialogHelper {

    public static void showFeatureNeedsLicenseDialog(BaseActivity activity, int licenseType) {
        DialogFeatureNeedsLicense dialogFeatureNeedsLicense = DialogFeatureNeedsLicense.newInstance(licenseType);
        // Each dedicated fragment dialog uses its own tag. That lets
        // FragmentManager.findFragmentByTag tell it apart from the notification dialogs, which all
        // share a single tag.
        dialogFeatureNeedsLicense.show(activity.fm, "TAG_FRAGMENT_D_CONFIRM_PREMIUM");
    }

    public static void showChooseFieldToManageDialog(BaseActivity activity) {
        DialogChooseFieldToManage dialogChooseFieldToManage = DialogChooseFieldToManage.newInstance();
        dialogChooseFieldToManage.show(activity.fm, "TAG_FRAGMENT_CHOOSE_FIELD");
    }

    public static void showCreditsPromoDialog(BaseActivity activity) {
        DialogPromoCode dialogPromoCode = DialogPromoCode.newInstance();
        dialogPromoCode.show(activity.fm, "TAG_FRAGMENT_D_PROMO");
    }

    /**
     * This overload also passes a license type into the promo dialog's factory. Both promo
     * overloads show under the same tag.
     */
    public static void showCreditsPromoDialog(BaseActivity activity, int licenseType) {
        DialogPromoCode dialogPromoCode = DialogPromoCode.newInstance(licenseType);
        dialogPromoCode.show(activity.fm, "TAG_FRAGMENT_D_PROMO");
    }

    public static void showAfterBuyingDialog(final BaseActivity activity, final int licenceType) {
        // A Handler built with no argument binds to the calling thread's Looper, and its
        // constructor throws on a thread without one. The dialog is created and shown one second
        // later, and activity.fm is read at that moment rather than when this method is called.
        new Handler().postDelayed(() -> {
            DialogAfterBuying dialogAfterBuying = DialogAfterBuying.newInstance(licenceType);
            dialogAfterBuying.show(activity.fm, "TAG_FRAGMENT_D_AFTER_BUYING");
        }, 1000);
    }

    public static void showNotificationDialogShareOnlyInBeta(BaseActivity activity) {
        // getText returns the resource as a CharSequence, and toString drops any styling spans,
        // giving the same plain text getString would. The link label and URL come from the beta
        // feature's call-to-action strings, and the single OK button gets an empty action string.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.notif_beta_feature_title),
                activity.getText(R.string.notif_beta_feature_description).toString(),
                activity.getString(R.string.notif_beta_feature_cta_text),
                activity.getString(R.string.notif_beta_feature_cta_url),
                activity.getString(R.string.ok_btn),
                "");
        internalNotification.setFullscreen(true);

        DialogNotification dialogNotification = DialogNotification.newInstance(
                internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showBuyLicenseDialogForUsersOutsideGooglePlay(BaseActivity activity) {
        // This is a description-only notice: the link label and URL are empty strings, and the OK
        // button carries an empty action string.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.activate_your_license),
                activity.getString(R.string.contact_admin_to_activate_the_license),
                "",
                "",
                activity.getString(R.string.ok_btn),
                "");

        DialogNotification dialogNotification = DialogNotification.newInstance(
                internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showDatabaseMigrationFailed(BaseActivity activity) {
        // The main button pairs the contact-support label with ACTION_TO_DEBUG. The setters below
        // add a negative don't-show-again button with its own action string, so each choice is
        // stored under a different action.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.database_migration_failed),
                activity.getString(R.string.toast_database_migration_failed),
                "",
                "",
                activity.getString(R.string.contact_support),
                "ACTION_TO_DEBUG");
        internalNotification.setNegativeButtonText(activity.getString(R.string.don_t_show_again));
        internalNotification.setNegativeBtnAction(
                "ACTION_DO_NOT_SHOW_MIGRATION_DIALOG");

        DialogNotification dialogNotification = DialogNotification.newInstance(
                internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showContactUsForMoreLicenses(BaseActivity activity) {
        // Email goes in the main button slot and WhatsApp in the neutral slot set below, each
        // paired with a distinct action string.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.action_contact_us),
                activity.getString(R.string.dialog_contact_for_more_licenses_description),
                "",
                "",
                activity.getString(R.string.contact_via_email),
                "ACTION_CONTACT_US_FOR_MORE_LICENSES_EMAIL");
        internalNotification.setNeutralButtonText(activity.getString(R.string.contact_via_whatsapp));
        internalNotification.setNeutralBtnAction("ACTION_CONTACT_US_FOR_MORE_LICENSES_WHATSAPP");

        DialogNotification dialogNotification = DialogNotification.newInstance(
                internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    /**
     * Production variant of the release-notes notice. It has a more-details link, one button
     * leading to authentication with ACTION_TO_AUTHENTICATION, and no negative button.
     */
    public static void showReleaseNotesMontsenyOldProductionUserDialog(BaseActivity activity) {
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.d_whats_new_title),
                activity.getString(R.string.d_whats_new_description_montseny),
                activity.getString(R.string.more_details),
                activity.getString(R.string.how_tos_release_notes_montseny),
                activity.getString(R.string.go_to_authentication),
                "ACTION_TO_AUTHENTICATION");
        internalNotification.setFullscreen(true);

        DialogNotification dialogNotification = DialogNotification.newInstance(
                internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showReleaseNotesMontsenyOldBetaUserDialog(BaseActivity activity) {
        // Beta variant: it uses the warning title, a beta-specific description and a separate
        // authentication action string. It also adds a don't-show-again negative button that the
        // production variant lacks.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.warning),
                activity.getText(R.string.d_new_version_warning_description_beta).toString(),
                activity.getString(R.string.more_details),
                activity.getString(R.string.how_tos_release_notes_montseny),
                activity.getString(R.string.go_to_authentication),
                "ACTION_TO_AUTHENTICATION_MIGRATION_FROM_BETA");
        internalNotification.setFullscreen(true);
        internalNotification.setNegativeButtonText(activity.getString(R.string.don_t_show_again));
        internalNotification.setNegativeBtnAction("ACTION_DONT_SHOW_AGAIN_MIGRATION_FROM_BETA");

        DialogNotification dialogNotification = DialogNotification.newInstance(
                internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showMergeActionsExplanation(BaseActivity activity,
            NomInventories selectedInventory) {
        // The eight-argument constructor adds the selected inventory and an example image resource
        // after the six text fields used by the shorter form.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.merge_entries),
                activity.getString(R.string.merge_entries_description),
                activity.getString(R.string.more_details),
                activity.getString(R.string.how_tos_merge_entries_url),
                activity.getString(R.string.perform_merge),
                "ACTION_PERFORM_MERGE_ENTRIES",
                selectedInventory,
                R.drawable.merge_example);
        internalNotification.setFullscreen(true);

        DialogNotification dialogNotification = DialogNotification.newInstance(
                internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showProposeMergeActionsExplanation(BaseActivity activity,
            NomInventories selectedInventory, int numberOfEntries) {
        String title = activity.getString(R.string.merge_entries);
        // getString formats the extra text with numberOfEntries as its format argument, for
        // example 3. The base merge description is then appended straight after it, and no
        // separator is added here.
        String description = activity.getString(R.string.merge_entries_description_extra, numberOfEntries) + activity.getString(R.string.merge_entries_description);
        String moreDetails = activity.getString(R.string.more_details);
        String url = activity.getString(R.string.how_tos_merge_entries_url);
        String negativeBtnText = activity.getString(R.string.do_not_perform_merge_and_continue_sharing);
        String positiveBtnText = activity.getString(R.string.perform_merge_and_continue_sharing);

        // The ten-argument form takes two text and action pairs: first the do-not-merge-and-share
        // choice, then the merge-and-share choice. They are followed by the inventory and the
        // example image.
        InternalNotification internalNotification = new InternalNotification(
                title,
                description,
                moreDetails,
                url,
                negativeBtnText,
                "ACTION_DO_NOT_MERGE_AND_SHARE",
                positiveBtnText,
                "ACTION_CONTINUE_MERGE_AND_SHARE",
                selectedInventory,
                R.drawable.merge_example);
        internalNotification.setFullscreen(true);

        DialogNotification dialogNotification = DialogNotification.newInstance(
                internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showAppNeedsUpdate(BaseActivity activity) {
        // The update_app string is used both as the title and as the button label. The button
        // carries ACTION_PLAY_UPDATE, and there is no link.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.update_app),
                activity.getString(R.string.description_update_app),
                "",
                "",
                activity.getString(R.string.update_app),
                "ACTION_PLAY_UPDATE"
        );

        DialogNotification dialogNotification = DialogNotification.newInstance(
                internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showUserNeedsToAuthenticate(BaseActivity activity) {
        // Same dialog as the next overload, but no request code is set on the notification.
        DialogNotification.newInstance(
                new InternalNotification(
                        activity.getString(R.string.not_authenticated),
                        activity.getString(R.string.toast_you_need_to_be_authenticated),
                        "",
                        "",
                        activity.getString(R.string.authenticate),
                        "ACTION_AUTHENTICATE"
                )
        ).show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    /**
     * The code travels with the notification as its request code, so the caller can tell after
     * signing in what it was about to do.
     */
    public static void showUserNeedsToAuthenticate(BaseActivity activity, int authCallbackActionCode) {
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.not_authenticated),
                activity.getString(R.string.toast_you_need_to_be_authenticated),
                "",
                "",
                activity.getString(R.string.authenticate),
                "ACTION_AUTHENTICATE");
        internalNotification.setRequestCode(authCallbackActionCode);

        DialogNotification.newInstance(internalNotification).show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    /**
     * Identical to the authentication dialog with a request code, except that the title is the
     * start-trial string.
     */
    public static void showUserNeedsToAuthenticateToActivateATrial(BaseActivity activity, int authCallbackActionCode) {
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.start_trial),
                activity.getString(R.string.toast_you_need_to_be_authenticated),
                "",
                "",
                activity.getString(R.string.authenticate),
                "ACTION_AUTHENTICATE");
        internalNotification.setRequestCode(authCallbackActionCode);

        DialogNotification.newInstance(internalNotification).show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showAlertDialog(BaseActivity activity, String title, String message) {
        // This plain AlertDialog is styled with CustomAlertDialogTheme. The OK listener is empty
        // because AlertDialog dismisses itself when one of its buttons is clicked.
        new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok_btn, (dialog, which) -> {
                })
                .show();
    }

    public static void showAfterBuyingPack(BaseActivity activity) {
        // The title is an empty string. The message, the admin-licences how-to link and the
        // manage-licenses button carry the content.
        DialogNotification.newInstance(
                new InternalNotification(
                        "",
                        activity.getString(R.string.after_buying_pack_message),
                        activity.getString(R.string.more_details),
                        activity.getString(R.string.howtos_admin_licences),
                        activity.getString(R.string.go_to_manage_licenses),
                        "ACTION_MANAGE_LICENSES"
                )
        ).show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showAfterAssigningASyncLicense(BaseActivity activity,
            String lastAddedUser) {
        // lastAddedUser is passed as the format argument of the message string. The title and the
        // OK button's action string are empty.
        DialogNotification.newInstance(
                new InternalNotification(
                        "",
                        activity.getString(R.string.after_assigning_sync_license, lastAddedUser),
                        activity.getString(R.string.more_details),
                        activity.getString(R.string.howtos_multi_user_sync),
                        activity.getString(R.string.ok_btn),
                        ""
                )
        ).show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showStoragePermissionExplanation(BaseActivity activity, int requestCode) {
        // In the eleven-argument form, the first button's text and action are empty strings, and
        // null means no selected inventory. requestCode is stored in the notification alongside
        // ACTION_CONTINUE_STORAGE_PERMISSION.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.file_storage_permission),
                activity.getString(R.string.file_storage_permission_description),
                "",
                "",
                "",
                "",
                activity.getString(R.string.file_storage_permission_proceed_to_permission_screen),
                "ACTION_CONTINUE_STORAGE_PERMISSION",
                null,
                R.drawable.storage_permission_example,
                requestCode);
        internalNotification.setFullscreen(true);

        DialogNotification dialogNotification = DialogNotification.newInstance(
                internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showNotificationPermissionExplanation(BaseActivity activity, int requestCode) {
        // The plain description is an empty string. The visible explanation comes from the HTML
        // description part set below.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.notifications_permission),
                "",
                "",
                "",
                "",
                "",
                activity.getString(R.string.allow_notifications),
                "ACTION_CONTINUE_NOTIFICATION_PERMISSION",
                null,
                R.drawable.notification_bell256,
                requestCode);
        internalNotification.setHtmlDescriptionPart1(activity.getString(R.string.notifications_permission_description_html));

        DialogNotification dialogNotification = DialogNotification.newInstance(
                internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showTermsAndConditionsForNewUser(BaseActivity activity) {
        // The plain description and HTML part one are both set from the same terms text resource,
        // and part two is added below.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.terms_and_conditions),
                activity.getString(R.string.terms_and_conditions_text_part1),
                activity.getString(R.string.terms_and_conditions),
                activity.getString(R.string.terms_and_conditions_url),
                activity.getString(R.string.terms_and_conditions_accept),
                "ACTION_ACCEPT_TERMS_AND_CONDITIONS"
        );
        internalNotification.setNegativeButtonText(activity.getString(R.string.terms_and_conditions_reject));
        internalNotification.setNegativeBtnAction("ACTION_REJECT_TERMS_AND_CONDITIONS");
        internalNotification.setFullscreen(true);
        // With the close button hidden, the accept and reject buttons are the dialog's only
        // controls for answering.
        internalNotification.setCloseBtnDisplayed(false);
        internalNotification.setHtmlDescriptionPart1(activity.getString(R.string.terms_and_conditions_text_part1));
        internalNotification.setHtmlDescriptionPart2(activity.getString(R.string.terms_and_conditions_text_part2));

        DialogNotification dialogNotification = DialogNotification.newInstance(internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showTermsAndConditionsForOldUser(BaseActivity activity) {
        // Unlike the new-user version, there is no reject button and the close-button flag is left
        // untouched. Accepting uses its own updated-terms action string.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.updated_terms_and_conditions),
                activity.getString(R.string.terms_and_conditions_text_part1),
                activity.getString(R.string.terms_and_conditions),
                activity.getString(R.string.terms_and_conditions_url),
                activity.getString(R.string.terms_and_conditions_continue),
                "ACTION_ACCEPT_UPDATED_TERMS_AND_CONDITIONS"
        );
        internalNotification.setFullscreen(true);
        internalNotification.setHtmlDescriptionPart1(activity.getString(R.string.terms_and_conditions_text_part1));
        internalNotification.setHtmlDescriptionPart2(activity.getString(R.string.terms_and_conditions_text_part2));

        DialogNotification dialogNotification = DialogNotification.newInstance(internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showBuyLicenseAfterPromoTrialCTA(BaseActivity activity) {
        // The single button pairs the choose-a-license label with ACTION_BUY_LICENSE, and the link
        // fields are empty.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.activate_your_license),
                activity.getString(R.string.activate_license_after_trial_description),
                "",
                "",
                activity.getString(R.string.choose_a_license),
                "ACTION_BUY_LICENSE");

        DialogNotification dialogNotification = DialogNotification.newInstance(internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showActivatePermission(BaseActivity activity) {
        new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                .setMessage(activity.getString(R.string.toast_permisssion_barcode_denied))
                .setPositiveButton(R.string.allow, (dialog, which) -> {
                    // The package-scheme URI built from the app's own package name tells the
                    // system settings screen which app's details page to open. Cancel only
                    // dismisses the dialog.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                })
                .setNeutralButton(R.string.cancel, (dialog, which) -> {
                }).show();
    }

    public static void showZebraDeviceSetup(BaseActivity activity) {
        // The link label and URL are empty. The more-details label and the Zebra how-to string sit
        // in the button text and action slots instead.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.configure_your_zebra),
                activity.getString(R.string.configure_your_zebra_description),
                "",
                "",
                activity.getString(R.string.more_details),
                activity.getString(R.string.howtos_configure_zebra)
        );

        DialogNotification dialogNotification = DialogNotification.newInstance(internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }

    public static void showNewFeatures1666(BaseActivity activity) {
        // The more-details link uses the latest-releases how-to string, and the OK button carries
        // an empty action string.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.new_features),
                activity.getString(R.string.new_feature_customize_export_fields_description),
                activity.getString(R.string.more_details),
                activity.getString(R.string.howtos_latest_releases),
                activity.getString(R.string.ok_btn),
                ""
        );

        DialogNotification dialogNotification = DialogNotification.newInstance(internalNotification);
        dialogNotification.show(activity.fm, "TAG_FRAGMENT_D_NOTIFICATION");
    }
}
