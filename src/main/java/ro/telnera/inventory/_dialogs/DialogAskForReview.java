/*
 * Asks the user to rate the app and routes them by score: four stars or more open the store
 * listing, and anything lower opens DialogContactUs. Each rating change is also saved through
 * FirebaseDbHelperMisc and closes the dialog. The text buttons either dismiss the dialog or, for
 * OK with no rating, leave it open.
 */
package ro.telnera.inventory._dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import ro.telnera.inventory.ORM.Rating;
import ro.telnera.inventory.R;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbHelperMisc;

public class DialogAskForReview extends Dialog implements
        android.view.View.OnClickListener {

    private Activity activity;
    private TextView neverBtn;
    private TextView notNowBtn;
    private TextView okBtn;
    private RatingBar ratingBar;

    public DialogAskForReview(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ask_for_review);
        super.onCreate(savedInstanceState);

        neverBtn = findViewById(R.id.d_ask_for_review_never_btn);
        notNowBtn = findViewById(R.id.d_ask_for_review_notnow_btn);
        okBtn = findViewById(R.id.d_ask_for_review_ok_btn);
        ratingBar = findViewById(R.id.d_ask_for_review_ratingbar);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // This runs on any rating change, whether it comes from the user or not. For
                // example, 3.5 goes to the contact dialog and 4.0 goes to the store.
                if (rating >= 4) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=ro.telnera.inventory"));
                    // If no app can handle the market URI, the exception is swallowed, so the
                    // rating is still saved and the dialog still dismissed.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                } else {
                    DialogContactUs dialogContactUs = new DialogContactUs(activity);
                    dialogContactUs.show();
                }

                // The record holds the score together with the current username, Firebase user ID
                // and email. Its last two fields are passed as empty strings.
                Rating ratingFb = new Rating(rating, Functions.getUsername(activity), Functions.getFirebaseAuthUserId(), Functions.getFirebaseAuthEmail(), "", "");
                FirebaseDbHelperMisc.saveRatingToDb(ratingFb);

                dismiss();
            }
        });

        neverBtn.setOnClickListener(this);
        notNowBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d_ask_for_review_never_btn:
                dismiss();
                break;
            case R.id.d_ask_for_review_notnow_btn:
                dismiss();
                break;
            // OK does not dismiss. A rating change already closes the dialog, so reaching this
            // case means nothing was picked, and the not-selected string is handed to Functions.t.
            case R.id.d_ask_for_review_ok_btn:
                Functions.t(activity, activity.getString(R.string.toast_rate_us_not_selected));
                break;
            default:
                break;
        }
    }


}
