/*
 * Lets the user send feedback, with an optional reason from a spinner and a contact email, either
 * to the server as a Rating or through an email app. The send button checks for a connection and
 * for non-empty feedback, then builds the Rating and posts it on an IO thread. The mail link opens
 * an app chooser with a fixed recipient, a subject and, when there is any, the feedback as the
 * body. On start the window fills the screen.
 */
package ro.telnera.inventory.ui._dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.others.Rating;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.SpinnerHelper;

public class DialogContactUs extends BaseDialogFragment {

    /**
     * Both fields are read only on click. The email field gets focus and the keyboard when the
     * view is created.
     */
    @BindView(R.id.d_contactus_feedback_met) TextInputEditText feedbackMet;
    @BindView(R.id.d_contactus_email_met) TextInputEditText emailMet;

    private IRemoteDataSource serverRepository;
    SpinnerHelper reasonSpn;

    public static DialogContactUs newInstance() {
        return new DialogContactUs();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_contactus, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_DIALOG_CONTACT_OPENED", null);

        serverRepository = Injection.provideRemoteDataSource(activity.app);
        // The reason spinner wraps a view found by id, not one bound through annotations.
        reasonSpn = new SpinnerHelper(view.findViewById(R.id.d_contactus_reason_spn));
        titleTv.setText(activity.getString(R.string.d_contactus_title));

        //region Init spinner
        final String[] itemsList = activity.getResources().getStringArray(R.array.d_contactus_reasons);
        // Fills the spinner from a string array. Position 0 counts as no reason when sending.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.layout_spinner_default, itemsList);
        adapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
        reasonSpn.setAdapter(adapter);
        //endregion

        super.focusViewAndDisplayKeyboard(emailMet);
    }

    @OnClick({R.id.d_contactus_send_btn, R.id.sendMailTv}) public void onClick(View view) {
        switch(view.getId()){
            case R.id.d_contactus_send_btn: {
                // When offline, the user is told and nothing is read or sent.
                if(!Functions.isOnline(activity)) {
                    Functions.t(activity, getString(R.string.toast_no_internet));
                    break;
                }

                String email = emailMet.getText().toString();
                String feedbackTxt = feedbackMet.getText().toString();


                // Only an empty field is rejected, so text made of spaces passes. The email is not
                // checked and is sent as typed, even when empty.
                if (feedbackTxt.length() == 0){
                    Functions.t(activity, activity.getString(R.string.toast_contact_us_empty_feedback_field), true);
                } else {

                    // add reason to feedback if selected
                    if(reasonSpn.getSelectedItemPosition() > 0){
                        final String reasonTxt = reasonSpn.getSelectedItem().toString();
                        feedbackTxt = reasonTxt + " - " + feedbackTxt;
                    }

                    // The Rating carries the user name and the auth id and email from the helpers,
                    // plus the typed email and the combined text.
                    final Rating rating = new Rating(0, Functions.getUsername(activity), Functions.getFirebaseAuthUserId(), Functions.getFirebaseAuthEmail(),email, feedbackTxt);
                    // The dialog is dismissed and the thank-you toast shown only after the server
                    // has stored the rating. On failure the error is logged, the user is told, and
                    // the dialog stays open with the typed text, so it can be sent again.
                    activity.getmDisposable().add(
                        serverRepository.insertOrUpdateRating(rating)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                aLong -> {
                                    dismiss();
                                    Functions.t(activity, activity.getString(R.string.toast_contact_us_thankyou), true);
                                    activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_CONTACT_MSG_SENT", null);
                                },
                                throwable -> {
                                    ExceptionHelper.logException(throwable);
                                    Functions.t(activity, activity.getString(R.string.toast_something_went_wrong), true);
                                }
                        )
                    );
                }
                break;
            }
            case R.id.sendMailTv: {
                // Without an attached activity, nothing is opened.
                if (getActivity() == null)
                    return;

                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_CONTACT_US_SEND_EMAIL_CLICKED", null);

                // ACTION_SENDTO with a mailto: URI limits the chooser to email apps.
                final Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.dialog_contact_us_mail_subject));

                String feedbackTxt = feedbackMet.getText().toString();
                // The body is added only when feedback was typed. The chosen reason is not
                // included in the mail.
                if(feedbackTxt.length() > 0)
                    intent.putExtra(Intent.EXTRA_TEXT, feedbackTxt);

                // The chooser shows a title and lets the user pick the mail app each time.
                startActivity(Intent.createChooser(intent, getString(R.string.sending_email)));
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //noinspection ConstantConditions
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

}
