/*
 * Shows the prompt raised when a feature needs a licence, choosing one of two layouts by the
 * licenseType argument. For any type other than 2 it asks the promo server which free-trial route
 * to offer. The user can then enter an email to claim an in-app trial, open the promo code dialog,
 * or go to the store section. A successful claim activates a licence on the device and dismisses.
 * A sticky EventLicenceActivated also dismisses, because the dialog is registered on EventBus
 * between onStart and onStop. Network calls are added to getmDisposable().
 */
package ro.telnera.inventory.ui._dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.api.request.FreePremiumPojoV2;
import ro.telnera.inventory.data.model.pojo.EventLicenceActivated;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.data.remote.IServerServiceFirebaseFunctions;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.LicencesHelper;

public class DialogFeatureNeedsLicense extends BaseDialogFragment {

    /**
     * Holds -1 until onCreateView reads the argument. onCreateView reads the argument bundle
     * without a null check, so the dialog must be created through newInstance.
     */
    private int licenseType = -1;
    IRemoteDataSource remoteRepository;

    @BindView(R.id.d_confirm_premium_description)
    TextView descriptionTv;
    @BindView(R.id.d_confirm_premium_premium_trial_fl)
    View premiumTrialFl;
    @BindView(R.id.d_confirm_premium_premium_trial_btn)
    View premiumTrialBtn;
    @BindView(R.id.d_confirm_promo_code_trial_btn)
    View promoCodeTrialBtn;
    @BindView(R.id.d_confirm_premium_first_or_tv)
    View firstOrTv;
    @BindView(R.id.d_confirm_premium_premium_trial_cl)
    View premiumTrialCl;
    @BindView(R.id.d_confirm_premium_email_met)
    EditText premiumTrialEmailMet;
    @BindView(R.id.d_confirm_premium_premium_trial_ok_btn)
    Button premiumTrialOkBtn;
    @BindView(R.id.d_confirm_premium_newsletter_chb)
    CheckBox premiumTrialNewsletterChb;
    @BindView(R.id.loadingPromoPb)
    View loadingPromoPb;

    public DialogFeatureNeedsLicense() {
    }

    /**
     * Puts the type in the arguments bundle, which Android restores when it recreates the
     * fragment.
     */
    public static DialogFeatureNeedsLicense newInstance(int licenseType) {
        DialogFeatureNeedsLicense frag = new DialogFeatureNeedsLicense();
        Bundle args = new Bundle();
        args.putInt("licenseType", licenseType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Example: newInstance(2) gives the sync layout and no promo lookup; any other value, such
        // as 1, gives the premium layout.
        licenseType = getArguments().getInt("licenseType");
        if (licenseType == 2) {
            return super.onCreateView(R.layout.dialog_feature_needs_license_sync, inflater, container, savedInstanceState);
        }
        return super.onCreateView(R.layout.dialog_feature_needs_license_premium, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        licenseType = getArguments().getInt("licenseType");
        // The type is logged as text, e.g. "1".
        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_FEATURE_NEEDS_LICENSE_OPENED", String.valueOf(licenseType));

        //contact server
        remoteRepository = Injection.provideRemoteDataSource(activity.app);

        // The promo lookup runs only for the premium layout.
        if (licenseType != 2) {
            checkPromoCodeStatus();
        }

    }

    /**
     * Sends this device's id to the promo endpoint and, on the main thread, decides whether the
     * email trial button or the promo code button is shown. Errors are only logged, leaving the
     * layout's default visibility.
     */
    private void checkPromoCodeStatus() {
        String deviceId = Functions.getDeviceId(activity);
        IServerServiceFirebaseFunctions apiService = IServerServiceFirebaseFunctions.Builder.build();
        getmDisposable().add(
                apiService.promoGetAvailablePromo("YOUR_SERVER_ACCESS_TOKEN", deviceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEvent((obj, throwable) -> {
                            // Runs on the main thread after both success and error, so the spinner
                            // is hidden either way.
                            loadingPromoPb.setVisibility(View.GONE);
                        })
                        .subscribe(response -> {
                            // Status 1 shows the email trial button and hides the promo code
                            // button. Status 2 checks the two activation flags in order. Every
                            // path that returns early leaves firstOrTv visible.
                            if (response.getStatus() > 0) {
                                if (response.getStatus() == 1) {
                                    //free trial not activated
                                    premiumTrialBtn.setVisibility(View.VISIBLE);
                                    promoCodeTrialBtn.setVisibility(View.GONE);
                                    return;
                                } else if (response.getStatus() == 2) {
                                    //a free trial was activated from app or anywhere else
                                    if (response.getData() == null) return;
                                    // Boolean.TRUE.equals treats a null flag the same as false, so
                                    // a missing flag still offers the email trial.
                                    if (!Boolean.TRUE.equals(response.getData().isPromoFromAppActivated())) {
                                        //check if not already activated from app from another device
                                        premiumTrialBtn.setVisibility(View.VISIBLE);
                                        promoCodeTrialBtn.setVisibility(View.GONE);
                                        return;
                                    }
                                    // Reached only when the in-app trial is already activated. The
                                    // promo code route is offered unless support has activated it
                                    // too.
                                    if (!Boolean.TRUE.equals(response.getData().isPromoFromSupportActivated())) {
                                        //check if is activated from support for this one
                                        premiumTrialBtn.setVisibility(View.GONE);
                                        promoCodeTrialBtn.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                }
                            }
                            // Reached when the status is zero or negative, a positive value other
                            // than 1 or 2, or 2 with both flags true. firstOrTv is hidden and both
                            // buttons keep whatever visibility they already had.
                            firstOrTv.setVisibility(View.GONE);
                        }, ExceptionHelper::logException));
    }

    /**
     * Builds the trial claim from the form, device id, signed-in user id and locale, then sends it
     * as JSON. A positive response status activates a licence on the device.
     */
    private void activateAppPromoCode() {
        String email = premiumTrialEmailMet.getText().toString();
        boolean newsletter = premiumTrialNewsletterChb.isChecked();
        // An empty email stops here with a toast, and no request is sent.
        if (email.length() == 0) {
            Functions.t(activity, getString(R.string.toast_free_credit_no_email));
            return;
        }

        String deviceId = Functions.getDeviceId(activity);
        String userId = Functions.getFirebaseAuthUserId();
        String language = Locale.getDefault().toString();
        // Seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000.
        Long promoFromAppAdded = System.currentTimeMillis() / 1000L;
        Boolean promoFromAppActivated = true;
        FreePremiumPojoV2 freePremiumPojo = new FreePremiumPojoV2();
        freePremiumPojo.setPromoFromAppActivated(promoFromAppActivated);
        freePremiumPojo.setEmail(email);
        freePremiumPojo.setAndroidId(deviceId);
        freePremiumPojo.setNewsletter(newsletter);
        freePremiumPojo.setUserId(userId);
        freePremiumPojo.setPromoFromAppAdded(promoFromAppAdded);
        freePremiumPojo.setLanguage(language);
        Gson gson = new Gson();
        // Gson serialises the filled pojo into one JSON string, which is passed to the request as
        // a single argument.
        String jsonPojo = gson.toJson(freePremiumPojo);

        IServerServiceFirebaseFunctions apiService = IServerServiceFirebaseFunctions.Builder.build();
        getmDisposable().add(
                apiService.promoActivatePromo("YOUR_SERVER_ACCESS_TOKEN", deviceId, jsonPojo)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(s -> activity.showProgressDialog(activity.getString(R.string.validating)))
                        .doOnEvent((obj, throwable) -> activity.hideProgressDialog())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                                    // A positive status activates licence type 5 on the device and
                                    // closes the dialog. A zero or negative status, or a request
                                    // error, shows the same failure toast and keeps the dialog
                                    // open.
                                    if (response.getStatus() > 0) {
                                        LicencesHelper.activateLicenceOnTheDevice(activity.app, 5);
                                        dismiss();
                                    } else {
                                        Functions.t(activity, activity.getString(R.string.toast_failed_to_allocate_license), true);
                                    }
                                },
                                (Throwable throwable) -> {
                                    ExceptionHelper.logException(throwable);
                                    Functions.t(activity, activity.getString(R.string.toast_failed_to_allocate_license), true);
                                }
                        ));
    }

    /**
     * One handler serves all five click targets, dispatching on the clicked view's id.
     */
    @OnClick({R.id.d_confirm_premium_premium_trial_btn, R.id.d_confirm_promo_code_trial_btn, R.id.d_confirm_premium_premium_trial_ok_btn, R.id.d_confirm_premium_goto_store_btn, R.id.d_confirm_premium_close_premium_trial_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.d_confirm_premium_premium_trial_btn:
                // Swaps the trial button for the email form and focuses the email field.
                // SHOW_IMPLICIT asks for the keyboard without forcing it.
                premiumTrialCl.setVisibility(View.VISIBLE);
                premiumTrialBtn.setVisibility(View.GONE);
                premiumTrialEmailMet.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(premiumTrialEmailMet, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.d_confirm_promo_code_trial_btn:
                DialogHelper.showCreditsPromoDialog(activity, licenseType);
                break;
            case R.id.d_confirm_premium_premium_trial_ok_btn:
                // The claim is only attempted when online; offline taps just show a toast.
                if (!Functions.isOnline(activity)) {
                    Functions.t(activity, getString(R.string.toast_no_internet));
                } else {
                    activateAppPromoCode();
                }
                break;
            // Reverses the trial button branch: hides the form, restores the button and hides the
            // keyboard.
            case R.id.d_confirm_premium_close_premium_trial_iv:
                premiumTrialCl.setVisibility(View.GONE);
                premiumTrialBtn.setVisibility(View.VISIBLE);
                Functions.hideKeyboardFrom(activity, premiumTrialEmailMet);
                break;
            case R.id.d_confirm_premium_goto_store_btn:
                // The host activity is told to show the buy section first, then this dialog
                // closes.
                activity.showBuyLicenseSection();
                dismiss();
                break;
        }
    }

    /**
     * EventBus hands a sticky event to a subscriber as soon as it registers. A licence activated
     * before onStart therefore closes the dialog immediately. Removing the event stops it from
     * being delivered again to later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventLicenceActivated(EventLicenceActivated event) {
        dismiss();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        //full-width dialog
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Registration here pairs with unregister in onStop. EventBus throws if the same object
        // registers twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
