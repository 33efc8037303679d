/*
 * Shows a title-less dialog with release notes and a details line, both rendered from HTML string
 * resources. The close icon and the OK button dismiss it, and tapping the details text opens a web
 * page outside the app.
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

public class DialogWhatsNew extends Dialog implements android.view.View.OnClickListener {

    private ImageView closeBtn;
    private Button whatsNewBtn;
    private TextView descriptionTv, moreDetailsTv;

    private Activity activity;

    public DialogWhatsNew(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Has to come before setContentView, since window features can't be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_whats_new);
        super.onCreate(savedInstanceState);

        closeBtn = (ImageView) findViewById(R.id.close_btn);
        descriptionTv = (TextView) findViewById(R.id.d_whats_new_description);
        moreDetailsTv = (TextView) findViewById(R.id.d_whats_new_details_tv);
        whatsNewBtn = (Button) findViewById(R.id.d_whats_new_ok_btn);

        // Html.fromHtml turns the markup in these strings into styled text.
        descriptionTv.setText(Html.fromHtml(activity.getString(R.string.d_whats_new_description_breithorn_production)));
        moreDetailsTv.setText(Html.fromHtml(activity.getString(R.string.d_whats_new_more_details)));
        // to activate clicking on links
        moreDetailsTv.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        whatsNewBtn.setOnClickListener(this);

    }

    /**
     * Only forwards to Dialog.onStop and adds no behaviour of its own.
     */
    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.d_whats_new_details_tv:
                //open blog
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://blog.stockapp.example/news/"));
                activity.startActivity(i);
                break;
            case R.id.d_whats_new_ok_btn:
                dismiss();
                break;
            default:
                break;
        }
    }
}
