/*
 * Shows a configurable notification dialog whose content and button behaviour all come from one
 * InternalNotification. newInstance serializes that object to JSON in the fragment arguments, and
 * onViewCreated parses it back into the internalNotification field. From it, onViewCreated fills
 * the title, description, image, call-to-action text and buttons. Clicks land in onClick, which
 * compares the button's action string with fixed action names and then posts an event, navigates,
 * starts an intent, updates stored user settings or runs an entry merge. onBackPressed and onStart
 * read the same field, so they rely on onViewCreated having parsed it first.
 */
package ro.telnera.inventory.ui._dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.pojo.ActionOpenAuthentication;
import ro.telnera.inventory.data.model.pojo.ActionPopulateOperationsLv;
import ro.telnera.inventory.data.model.pojo.EventAskForStoragePermission;
import ro.telnera.inventory.data.model.pojo.InternalNotification;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.AuthHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class DialogNotification extends BaseDialogFragment {


    @BindView(R.id.d_notif_image1)
    ImageView image1Iv;
    @BindView(R.id.d_notif_description)
    TextView descriptionTv;
    @BindView(R.id.d_notif_description2)
    TextView description2Tv;
    @BindView(R.id.d_notif_cta)
    TextView moreDetailsTv;
    @BindView(R.id.d_notif_positive_btn)
    Button positiveBtn;
    @BindView(R.id.d_notif_negative_btn)
    Button negativeBtn;

    @BindView(R.id.d_notif_neutral_btn)
    Button neutralBtn;

    /**
     * Parsed from the arguments in onViewCreated and null until then; every click handler, the
     * back-press override and onStart dereference it.
     */
    private InternalNotification internalNotification;


    /**
     * The notification travels as a Gson JSON string in the arguments bundle, so it is rebuilt
     * from the bundle when the fragment is recreated rather than held by reference.
     */
    public static DialogNotification newInstance(InternalNotification internalNotification) {
        DialogNotification f = new DialogNotification();

        Bundle args = new Bundle();
        args.putString("internalNotification", new Gson().toJson(internalNotification));
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_notification, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // TypeToken gives Gson the exact target type for parsing the JSON stored by newInstance;
        // the argument key must match the one used there.
        Type internalNotificationType = new TypeToken<InternalNotification>() {
        }.getType();
        internalNotification = new Gson().fromJson(getArguments().getString("internalNotification"), internalNotificationType);

        // titleTv and closeIv are not declared in this class, so they come from the base class
        // binding.
        titleTv.setText(internalNotification.getTitleText());

        //set description text
        if ("ACTION_TO_AUTHENTICATION_MIGRATION_FROM_BETA".equals(internalNotification.getPositiveBtnAction())) {
            descriptionTv.setText(getText(R.string.d_new_version_warning_description_beta));
        } else if (internalNotification.getHtmlDescriptionPart1() != null && internalNotification.getHtmlDescriptionPart1().length() > 0) {
            // we have richformat html text
            descriptionTv.setText(Html.fromHtml(internalNotification.getHtmlDescriptionPart1()));
            // LinkMovementMethod makes links inside the parsed HTML clickable.
            descriptionTv.setMovementMethod(LinkMovementMethod.getInstance());
            // The second HTML part is shown only together with a non-empty first part; otherwise
            // description2Tv keeps its layout visibility.
            if (internalNotification.getHtmlDescriptionPart2().length() > 0) {
                description2Tv.setVisibility(View.VISIBLE);
                description2Tv.setText(Html.fromHtml(internalNotification.getHtmlDescriptionPart2()));
                description2Tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            // we have a simple, raw text
            descriptionTv.setText(internalNotification.getDescriptionText());
        }

        // A positive drawable resource id shows the image; when a valid image URL is also set, the
        // second Picasso load targets the same ImageView and replaces the resource request.
        if (internalNotification.getImage1Resource() > 0) {
            image1Iv.setVisibility(View.VISIBLE);
            Picasso.get().load(internalNotification.getImage1Resource()).into(image1Iv);
        }

        if (URLUtil.isValidUrl(internalNotification.getImageUrl())) {
            image1Iv.setVisibility(View.VISIBLE);
            Picasso.get().load(internalNotification.getImageUrl()).into(image1Iv);
        }
        // The call-to-action text is always parsed as HTML.
        moreDetailsTv.setText(Html.fromHtml(internalNotification.getCtaText()));

        positiveBtn.setText(internalNotification.getPositiveButtonText());

        // Negative and neutral buttons are revealed only for non-empty labels; a null or empty
        // label leaves them in the layout's default visibility.
        if (internalNotification.getNegativeButtonText() != null && internalNotification.getNegativeButtonText().length() > 0) {
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setText(internalNotification.getNegativeButtonText());
        }

        if (internalNotification.getNeutralButtonText() != null && internalNotification.getNeutralButtonText().length() > 0) {
            neutralBtn.setVisibility(View.VISIBLE);
            neutralBtn.setText(internalNotification.getNeutralButtonText());
        }

        if (!internalNotification.isCloseBtnDisplayed()) {
            closeIv.setVisibility(View.GONE);
        }


    }

    /**
     * Shared handler for the three buttons and the call-to-action text, dispatched by view id;
     * each button reads its own action field (positive, negative or neutral).
     */
    @OnClick({R.id.d_notif_positive_btn, R.id.d_notif_negative_btn, R.id.d_notif_neutral_btn, R.id.d_notif_cta})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d_notif_positive_btn:
                // Action names are compared with the constant on the left, so a null action passes
                // every equals check and the URL check and reaches the last else, which only
                // dismisses.
                if ("ACTION_TO_DEBUG".equals(internalNotification.getPositiveBtnAction())) {
                    activity.navigateToDebugActivity();
                    dismiss();
                } else if ("ACTION_TO_AUTHENTICATION".equals(internalNotification.getPositiveBtnAction())) {
                    EventBus.getDefault().post(new ActionOpenAuthentication());
                    dismiss();
                } else if ("ACTION_TO_AUTHENTICATION_MIGRATION_FROM_BETA".equals(internalNotification.getPositiveBtnAction())) {
                    EventBus.getDefault().post(new ActionOpenAuthentication());
                    dismiss();
                } else if ("ACTION_PERFORM_MERGE_ENTRIES".equals(internalNotification.getPositiveBtnAction()) ||
                        "ACTION_CONTINUE_MERGE_AND_SHARE".equals(internalNotification.getPositiveBtnAction())) {

                    // Merges entries for the selected inventory off the main thread. The progress
                    // dialog opens on subscribe, and doOnEvent closes it on both success and
                    // error. Results are handled on the main thread.
                    Injection.provideGeneralRepository(activity.app).mergeEntries(activity,
                            internalNotification.getSelectedNomInventory().getIdNomInventory(),
                            internalNotification.getSelectedNomInventory().getIdNomInventoryFb())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(d -> {
                                activity.pd.setMessage(getString(R.string.msg_merging));
                                activity.pd.show();
                            }).doOnEvent((result, throwable) -> {
                        activity.pd.dismiss();
                    }).doOnSuccess(mergeEntriesResponse -> {
                        // Zero decompressed and zero merged entries counts as success with nothing
                        // to do. By contrast, 3 decompressed and 5 merged logs an event with value
                        // "5" and shows both counts in the toast.
                        if (mergeEntriesResponse.getHowManyDecompressedEntries() == 0 && mergeEntriesResponse.getHowManyMergedEntries() == 0) {
                            //succes but no entries to merge

                            Functions.t(activity, getString(R.string.msg_no_entries_to_merge), true);
                        } else {
                            activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_ENTRIES_MERGED", String.valueOf(mergeEntriesResponse.getHowManyMergedEntries()));
                            Functions.t(activity, getString(R.string.msg_merged_succesfully,
                                    mergeEntriesResponse.getHowManyDecompressedEntries(),
                                    mergeEntriesResponse.getHowManyMergedEntries()), true);
                        }


                        // The list refresh event is posted, and for the merge-and-share action
                        // only, sharing opens after the merge has finished.
                        dismiss();
                        EventBus.getDefault().post(new ActionPopulateOperationsLv());
                        if ("ACTION_CONTINUE_MERGE_AND_SHARE".equals(internalNotification.getPositiveBtnAction())) {
                            activity.navigateToShareInventoryActivity(internalNotification.getSelectedNomInventory());
                        }

                    }).doOnError(throwable -> {
                        // The error is toasted here and then logged by the subscribe error
                        // consumer; the success consumer is empty because all success work sits in
                        // doOnSuccess.
                        Functions.t(activity, getString(R.string.toast_something_went_wrong), true);

                    }).subscribe(mergeEntriesResponse -> {
                    }, ExceptionHelper::logException);
                } else if ("ACTION_PLAY_UPDATE".equals(internalNotification.getPositiveBtnAction())) {
                    // The store-app intent is tried first; if no activity can handle it,
                    // ActivityNotFoundException triggers the web page fallback with the same
                    // package id.
                    final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    dismiss();
                } else if (URLUtil.isValidUrl(internalNotification.getPositiveBtnAction())) {
                    //open a link
                    Functions.launchActionViewIntent(activity, internalNotification.getPositiveBtnAction());
                    dismiss();
                } else if ("ACTION_CONTINUE_STORAGE_PERMISSION".equals(internalNotification.getPositiveBtnAction())) {
                    // The request code is forwarded so the receiver of the event can ask for
                    // storage permission and match the result to this request.
                    EventBus.getDefault().post(new EventAskForStoragePermission(internalNotification.getRequestCode()));
                    dismiss();
                } else if ("ACTION_ACCEPT_TERMS_AND_CONDITIONS".equals(internalNotification.getPositiveBtnAction())) {
                    // Accepting the terms records an event and persists acceptance before the
                    // dialog closes.
                    activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_ACCEPTED_TOS", null);
                    activity.app.userConfigSP.setTermsAndConditionsAccepted(true);
                    dismiss();
                } else if ("ACTION_BUY_LICENSE".equals(internalNotification.getPositiveBtnAction())) {
                    activity.navigateToBuyLicenseActivity(0);
                    dismiss();
                } else if ("ACTION_AUTHENTICATE".equals(internalNotification.getPositiveBtnAction())) {
                    AuthHelper.doLogin(activity);
                    dismiss();
                } else if ("ACTION_MANAGE_LICENSES".equals(internalNotification.getPositiveBtnAction())) {
                    activity.navigateToManageLicenses();
                    dismiss();
                } else if ("ACTION_CONTACT_US_FOR_MORE_LICENSES_EMAIL".equals(internalNotification.getPositiveBtnAction())) {
                    // ACTION_SENDTO with a mailto URI limits handlers to email apps, shown through
                    // a chooser; the analytics event is sent after the dismiss.
                    Intent Email = new Intent(Intent.ACTION_SENDTO);
                    Email.setData(Uri.parse("mailto:"));
                    Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-vendor.example"});
                    Email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.need_more_licenses_message_subject));
                    Email.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.need_more_licenses_message_body));
                    startActivity(Intent.createChooser(Email, getString(R.string.sending_message)));
                    dismiss();
                    activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_NEED_MORE_LICENSES_SEND_EMAIL_BTN_PRESSED", null);
                } else if ("ACTION_CONTINUE_NOTIFICATION_PERMISSION".equals(internalNotification.getPositiveBtnAction())) {
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that
                    // nothing is requested and the dialog just closes. The grant result is
                    // ignored, and the subscription is tracked in the base disposable container.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        RxPermissions rxPermissions = new RxPermissions(this);
                        getmDisposable().add(rxPermissions
                                .request(Manifest.permission.POST_NOTIFICATIONS)
                                .subscribe(granted -> {
                                },
                                        ExceptionHelper::logException)
                        );
                    }
                    dismiss();
                } else {
                    dismiss();
                }
                break;
            // Negative actions: rejecting the terms keeps this dialog open and shows the contact
            // dialog on top of it, while the other branches dismiss.
            case R.id.d_notif_negative_btn:
                if ("ACTION_DO_NOT_MERGE_AND_SHARE".equals(internalNotification.getNegativeBtnAction())) {
                    dismiss();
                    // Declining the merge still opens sharing for the selected inventory, after
                    // dismissing.
                    activity.navigateToShareInventoryActivity(internalNotification.getSelectedNomInventory());
                } else if ("ACTION_DONT_SHOW_AGAIN_MIGRATION_FROM_BETA".equals(internalNotification.getNegativeBtnAction())) {
                    activity.app.userConfigSP.setWarningReshareInventoriesShown(true);
                    dismiss();
                } else if ("ACTION_DO_NOT_SHOW_MIGRATION_DIALOG".equals(internalNotification.getNegativeBtnAction())) {
                    // Clears the stored migration-failure flag before closing.
                    activity.app.userConfigSP.setRoomMigrationFailed(false);
                    dismiss();
                } else if ("ACTION_REJECT_TERMS_AND_CONDITIONS".equals(internalNotification.getNegativeBtnAction())) {
                    activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_REJECT_TOS_CLICK", null);
                    activity.app.userConfigSP.setTermsAndConditionsAccepted(false);
                    DialogContactUs.newInstance().show(activity.fm, "TAG_FRAGMENT_D_CONTACT_US");
                } else {
                    dismiss();
                }
                break;
            case R.id.d_notif_neutral_btn:
                if ("ACTION_CONTACT_US_FOR_MORE_LICENSES_WHATSAPP".equals(internalNotification.getNeutralBtnAction())) {
                    try {
                        // The message is URL-encoded as UTF-8 for the query string. Encoding or
                        // launch failures are caught and logged, and this branch leaves the dialog
                        // open.
                        String text = activity.getString(R.string.hello) + ". " + activity.getString(R.string.need_more_licenses_message_subject);
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse("https://wa.me/+15555550100?text=" + URLEncoder.encode(text, "UTF-8")));
                        startActivity(sendIntent);
                        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_NEED_MORE_LICENSES_SEND_WHATSAPP_BTN_PRESSED", null);
                    } catch (Exception e) {
                        ExceptionHelper.logException(e);
                    }

                } else {
                    dismiss();
                }
                break;
            case R.id.d_notif_cta:
                // The call-to-action only opens its URL and does not dismiss the dialog.
                Functions.launchActionViewIntent(activity, internalNotification.getCtaUrl());
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A custom Dialog lets back press be intercepted. While terms acceptance is pending, back
        // finishes the host activity instead of dismissing, so the terms cannot be skipped.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                if ("ACTION_ACCEPT_TERMS_AND_CONDITIONS".equals(internalNotification.getPositiveBtnAction())) {
                    //forces activity to close !!!
                    activity.finish();
                } else {
                    super.onBackPressed();
                }
            }
        };

    }

    @Override
    public void onStart() {
        super.onStart();
        // Default width is 320 dp converted to pixels, with content height; a fullscreen
        // notification overrides both to match the parent.
        int width = Functions.convertDpToPixel(320, activity);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (internalNotification.isFullscreen()) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // The dialog and its window are checked before the layout is set. The soft input mode call
        // is guarded, and any failure is logged.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width, height);
            try {
                getDialog().getWindow().setSoftInputMode(4194304);
            } catch (Exception e) {
                ExceptionHelper.logException(e);
            }
        }

    }
}
