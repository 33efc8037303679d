/*
 * Lets the user enter a support promo code, sends it as a JSON body with this device's id, user id
 * and locale to the backend, and activates a licence on the device when the reply's status is
 * positive. newInstance stores the requested licence type in the arguments, onViewCreated reads it
 * back and wires the send button, and sendPromoCode validates the input, checks connectivity and
 * then makes the call. Both kinds of failure leave the dialog open with a toast.
 */
package ro.telnera.inventory.ui._dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.api.request.FreePremiumPojoV2;
import ro.telnera.inventory.data.remote.IServerServiceFirebaseFunctions;
import ro.telnera.inventory.databinding.DialogCreditsPromoBinding;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.LicencesHelper;

/**
 * Activates a promo code given by support. The device id is shown so the user can quote it; the
 * code is sent with it to the backend's promo function, and only a positive status from there
 * activates the promo licence (sync promo for the sync prompt, premium promo otherwise).
 */
public class DialogPromoCode extends BaseDialogFragment {

    private DialogCreditsPromoBinding binding;
    private int licenseType;

    /**
     * Without a type the stored value is 0, which takes the premium path for both the title and
     * the licence choice.
     */
    public static DialogPromoCode newInstance() {
        return newInstance(0);
    }

    /**
     * licenseType is the DialogFeatureNeedsLicense type: 2 for sync, anything else for premium.
     */
    public static DialogPromoCode newInstance(int licenseType) {
        DialogPromoCode frag = new DialogPromoCode();
        Bundle args = new Bundle();
        // Kept in the arguments rather than only in a field, so it is still there when the
        // fragment is recreated.
        args.putInt("licenseType", licenseType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(R.layout.dialog_credits_promo, inflater, container, savedInstanceState);
        binding = DialogCreditsPromoBinding.bind(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here, before the send button gets its listener, so sendPromoCode always sees the
        // stored type.
        licenseType = requireArguments().getInt("licenseType");
        if (titleTv != null) {
            titleTv.setText(licenseType == 2 ? R.string.promo_sync : R.string.promo_premium);
        }
        binding.dialogCreditsCodeToSendTv.setText(Functions.getDeviceId(activity));
        binding.dPromoSendBtn.setOnClickListener(v -> sendPromoCode());
    }

    private void sendPromoCode() {
        String code = binding.dialogCreditsVerificationMet.getText() == null
                ? "" : binding.dialogCreditsVerificationMet.getText().toString().trim();
        // Empty or whitespace-only input shows the error on the text layout and sends nothing, and
        // a later valid attempt clears that error.
        if (code.isEmpty()) {
            binding.dialogCreditsVerificationTil.setError(getString(R.string.lay_enter_access_code));
            return;
        }
        binding.dialogCreditsVerificationTil.setError(null);
        // When offline, a toast is shown and no request is built.
        if (!Functions.isOnline(activity)) {
            Functions.t(activity, getString(R.string.toast_no_internet));
            return;
        }

        String deviceId = Functions.getDeviceId(activity);
        FreePremiumPojoV2 freePremiumPojo = new FreePremiumPojoV2();
        freePremiumPojo.setAndroidId(deviceId);
        freePremiumPojo.setUserId(Functions.getFirebaseAuthUserId());
        freePremiumPojo.setLanguage(Locale.getDefault().toString());
        freePremiumPojo.setPromoFromSupportActivated(true);
        freePremiumPojo.setPromoFromSupportCode(code);
        // Epoch seconds, for example 12,345 ms divides to 12.
        freePremiumPojo.setPromoFromSupportAdded(System.currentTimeMillis() / 1000L);
        String jsonPojo = new Gson().toJson(freePremiumPojo);

        // The progress dialog appears when the request is subscribed, and doOnEvent hides it on
        // success or error alike, before the result reaches the main thread.
        getmDisposable().add(
                IServerServiceFirebaseFunctions.Builder.build()
                        .promoActivatePromo("YOUR_SERVER_ACCESS_TOKEN", deviceId, jsonPojo)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(s -> activity.showProgressDialog(activity.getString(R.string.validating)))
                        .doOnEvent((obj, throwable) -> activity.hideProgressDialog())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                                    if (response.getStatus() > 0) {
                                        // The licence type passed on is 13 when licenseType is 2
                                        // and 2 otherwise, and the dialog closes only on this
                                        // path.
                                        LicencesHelper.activateLicenceOnTheDevice(activity.app, licenseType == 2 ? 13 : 2);
                                        dismiss();
                                    } else {
                                        // A zero or negative status gets the same failure toast as
                                        // a network error.
                                        Functions.t(activity, activity.getString(R.string.toast_failed_to_allocate_license), true);
                                    }
                                },
                                throwable -> {
                                    ExceptionHelper.logException(throwable);
                                    Functions.t(activity, activity.getString(R.string.toast_failed_to_allocate_license), true);
                                }));
    }
}
