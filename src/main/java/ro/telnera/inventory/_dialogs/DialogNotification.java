/*
 * Shows an in-app notification built from an InternalNotification. The title and button label are
 * plain text, while the description and the call-to-action text are rendered from HTML. The close
 * icon and the button both dismiss the dialog. Tapping the call-to-action text opens its URL in
 * whatever app handles it.
 */
package ro.telnera.inventory._dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ro.telnera.inventory.R;
import ro.telnera.inventory.pojo.InternalNotification;

public class DialogNotification extends Dialog
        implements
        android.view.View.OnClickListener
{
    private Activity activity;
    private ImageView closeBtn;
    private TextView titleTv,descriptionTv,moreDetailsTv;
    private Button okBtn;
    private InternalNotification internalNotification;


    public DialogNotification(final Activity a, final InternalNotification internalNotification) {
        super(a);
        this.activity = a;
        this.internalNotification = internalNotification;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification);
        super.onCreate(savedInstanceState);

        closeBtn = (ImageView) findViewById(R.id.close_btn);
        titleTv = (TextView) findViewById(R.id.d_notif_title);
        descriptionTv = (TextView) findViewById(R.id.d_notif_description);
        moreDetailsTv = (TextView) findViewById(R.id.d_notif_cta);
        okBtn = (Button) findViewById(R.id.d_notif_ok_btn);

        titleTv.setText(internalNotification.getTitleText());
        // Html.fromHtml turns markup such as bold tags into styled spans, which the TextView then
        // displays.
        descriptionTv.setText(Html.fromHtml(internalNotification.getDescriptionText()));
        moreDetailsTv.setText(Html.fromHtml(internalNotification.getCtaText()));
        okBtn.setText(internalNotification.getButtonText());

        moreDetailsTv.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.d_notif_ok_btn:
                dismiss();
                break;
            case R.id.d_notif_cta:
                // An ACTION_VIEW intent with the URL as data lets the system choose the app, for
                // example a browser for an http link.
                final Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(internalNotification.getCtaUrl()));
                // If no app on the device can handle the URL, the tap does nothing.
                // The dialog stays open after the tap.
                try {
                    activity.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // no app can handle this URL
                }
                break;
            default:
                break;
        }
    }


}
