/*
 * Static entry points that open the premium, after-purchase and beta-notice dialogs from an
 * Activity, each building its dialog or screen and showing it at once, except the after-purchase
 * dialog, which appears one second later.
 */
package ro.telnera.inventory.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import ro.telnera.inventory.R;
import ro.telnera.inventory._activities.BuyLicenceActivity;
import ro.telnera.inventory._dialogs.DialogAfterBuying;
import ro.telnera.inventory._dialogs.DialogConfirmPremium;
import ro.telnera.inventory._dialogs.DialogNotification;
import ro.telnera.inventory.pojo.InternalNotification;

public class DialogHelper {

    /**
     * Despite its name, this starts BuyLicenceActivity instead of showing a dialog.
     */
    public static void showBuyPremiumDialog(final Activity activity) {
        Intent toBuyLicenceActivity = new Intent(activity, BuyLicenceActivity.class);
        activity.startActivity(toBuyLicenceActivity);
    }
    public static void showConfirmPremiumDialog(final Activity activity, int type) {
        DialogConfirmPremium dialogConfirmPremium = new DialogConfirmPremium(activity, type);
        dialogConfirmPremium.show();
    }
    public static void showAfterBuyingDialog(final Activity activity, int type) {
        // A Handler made with no arguments posts to the calling thread's Looper, so this must be
        // called from a thread that has one, such as the main thread; the dialog then appears 1000
        // ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogAfterBuying dialogAfterBuying = new DialogAfterBuying(activity, type);
                dialogAfterBuying.show();
            }
        }, 1000);

    }

    public static void showNotificationDialogShareOnlyInBeta(Activity activity) {

        // The title, description, call-to-action text and URL, and OK button label all come from
        // string resources.
        InternalNotification internalNotification = new InternalNotification(
                activity.getString(R.string.notif_beta_feature_title),
                activity.getString(R.string.notif_beta_feature_description),
                activity.getString(R.string.notif_beta_feature_cta_text),
                activity.getString(R.string.notif_beta_feature_cta_url),
                activity.getString(R.string.notif_beta_feature_ok_btn));
        DialogNotification notificationDialog = new DialogNotification(activity, internalNotification);
        notificationDialog.show();
    }
}
