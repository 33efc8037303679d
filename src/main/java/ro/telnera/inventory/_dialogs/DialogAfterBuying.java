/*
 * Shows a confirmation dialog after a purchase and picks its title and HTML description from
 * dialogType: 2 gives the sync texts and any other value the premium texts. The hosting Activity
 * supplies the strings and starts the external viewer when the details line is tapped, and every
 * click goes through the single onClick switch.
 */
package ro.telnera.inventory._dialogs;

import android.app.Activity;
import android.app.Dialog;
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

public class DialogAfterBuying extends Dialog implements
        android.view.View.OnClickListener {

    private Activity activity;
    private int dialogType;
    private ImageView closeBtn;
    private TextView titleTv;
    private TextView descriptionTv;
    private TextView moreDetailsTv;
    private Button okBtn;

    /**
     * The Activity is kept so onCreate can read string resources and onClick can start a viewer.
     * dialogType is read only in onCreate, so it cannot change what the dialog shows once it is
     * created.
     */
    public DialogAfterBuying(Activity activity, int dialogType) {
        super(activity);
        this.activity = activity;
        this.dialogType =  dialogType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds content, or Android
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_after_buying);
        super.onCreate(savedInstanceState);

        closeBtn = findViewById(R.id.close_btn);
        titleTv = findViewById(R.id.d_after_buying_title);
        descriptionTv = findViewById(R.id.d_after_buying_description);
        moreDetailsTv = findViewById(R.id.d_after_buying_see_more_tv);
        okBtn = findViewById(R.id.d_after_buying_ok_btn);

        String title = activity.getString(R.string.d_after_buying_title_premium);
        String description = activity.getString(R.string.d_after_buying_description_premium);

        // The premium texts are the default. For example, dialogType 1 or 3 keeps them, and only 2
        // replaces both strings.
        if (dialogType == 2) {
            description = activity.getString(R.string.d_after_buying_description_sync);
            title = activity.getString(R.string.d_after_buying_title_sync);
        }

        titleTv.setText(title);
        descriptionTv.setText(Html.fromHtml(description));
        moreDetailsTv.setText(Html.fromHtml(activity.getString(R.string.dialog_credits_howcreditswork)));

        // Only type 1 makes the details line visible here. For other types it keeps the visibility
        // set in the layout, but its click listener is still attached.
        if (dialogType == 1)
            moreDetailsTv.setVisibility(View.VISIBLE);

        moreDetailsTv.setOnClickListener(this);

        closeBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.d_after_buying_ok_btn:
                dismiss();
                break;
            case R.id.d_after_buying_see_more_tv:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(activity.getString(R.string.dialog_credits_howcreditswork_url)));
                activity.startActivity(i);

                break;
            default:
                break;
        }
    }


}
