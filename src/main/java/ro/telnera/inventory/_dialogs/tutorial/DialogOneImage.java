/*
 * Shows a help dialog with one to three tutorial images stacked in a scroll view, and records a
 * HELP_OPENED user event on creation. The one-image constructor leaves the second and third
 * resources at 0, and onCreate treats any value above 0 as present. When a second image is given,
 * caption text views and a scroll hint become visible. Each caption is chosen by comparing the
 * image's resource id with known help drawables. The first scroll change hides the hint, and the
 * close icon dismisses the dialog.
 */
package ro.telnera.inventory._dialogs.tutorial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;

public class DialogOneImage extends Dialog implements android.view.View.OnClickListener {
    private Activity activity;
    private ImageView closeIv, mainIv1, mainIv2, mainIv3;
    private TextView tv1, tv2, tv3, scrollForMoreTv;
    private ScrollView scrollView;

    /**
     * Drawable ids, where 0 means no image; 0 is the int default that the one-image constructor
     * leaves in place.
     */
    int imageResource1, imageResource2, imageResource3;

    public DialogOneImage(Activity activity, int imageResource) {
        super(activity);
        this.activity = activity;
        imageResource1 = imageResource;
    }

    public DialogOneImage(Activity activity, int imageResource, int imageResource2, int imageResource3) {
        super(activity);
        this.activity = activity;
        imageResource1 = imageResource;
        this.imageResource2 = imageResource2;
        this.imageResource3 = imageResource3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, because window features can't be requested once content is
        // set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyApplication.dbH.insertFirebaseUserEvent(activity, "HELP_OPENED", null);

        setContentView(R.layout.dialog_oneimage);
        super.onCreate(savedInstanceState);

        closeIv = (ImageView) findViewById(R.id.close_iv);
        mainIv1 = (ImageView) findViewById(R.id.main_iv1);
        mainIv2 = (ImageView) findViewById(R.id.main_iv2);
        mainIv3 = (ImageView) findViewById(R.id.main_iv3);
        tv1 = (TextView) findViewById(R.id.oneimage_tv1);
        tv2 = (TextView) findViewById(R.id.oneimage_tv2);
        tv3 = (TextView) findViewById(R.id.oneimage_tv3);
        scrollForMoreTv = (TextView) findViewById(R.id.oneimage_scroll_tv);
        scrollView = (ScrollView) findViewById(R.id.oneimage_scrollview);

        closeIv.setOnClickListener(this);
        mainIv1.setImageResource(imageResource1);

        // Captions and the scroll hint are made visible only here, so a single image gets no
        // caption, and tv3 becomes visible only when a second image exists.
        if (imageResource2 > 0) {
            mainIv2.setImageResource(imageResource2);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
            scrollForMoreTv.setVisibility(View.VISIBLE);

            // name each view
            if (imageResource1 == R.drawable.help_tab_details
                || imageResource1 == R.drawable.help_tab_details_management)
                tv1.setText(activity.getString(R.string.d_oneimage_details));
            else if (imageResource1 == R.drawable.help_tab_calculator
                || imageResource1 == R.drawable.help_tab_entries_management) {
                // Calculator and entries-management images share this branch: the label is first
                // set to calculator, then replaced with entries for help_tab_entries_management.
                tv1.setText(activity.getString(R.string.d_oneimage_calculator));
                if (imageResource1 == R.drawable.help_tab_entries_management)
                    tv1.setText(activity.getString(R.string.d_oneimage_entries));
            } else if (imageResource1 == R.drawable.help_tab_history
                || imageResource1 == R.drawable.help_tab_history_management)
                tv1.setText(activity.getString(R.string.d_oneimage_history));

            // Same mapping for the second image; an id matching none of these drawables leaves tv2
            // with its layout text.
            if (imageResource2 == R.drawable.help_tab_details
                || imageResource2 == R.drawable.help_tab_details_management)
                tv2.setText(activity.getString(R.string.d_oneimage_details));
            else if (imageResource2 == R.drawable.help_tab_calculator
                || imageResource2 == R.drawable.help_tab_entries_management) {
                tv2.setText(activity.getString(R.string.d_oneimage_calculator));
                if (imageResource2 == R.drawable.help_tab_entries_management)
                    tv2.setText(activity.getString(R.string.d_oneimage_entries));
            } else if (imageResource2 == R.drawable.help_tab_history
                || imageResource2 == R.drawable.help_tab_history_management)
                tv2.setText(activity.getString(R.string.d_oneimage_history));
        }

        // Checked outside the second-image block, so a third image still loads without a second
        // one, but tv3 then keeps the visibility the layout gives it.
        if (imageResource3 > 0) {
            mainIv3.setImageResource(imageResource3);

            if (imageResource3 == R.drawable.help_tab_details
                    || imageResource3 == R.drawable.help_tab_details_management)
                tv3.setText(activity.getString(R.string.d_oneimage_details));
            else if (imageResource3 == R.drawable.help_tab_calculator
                    || imageResource3 == R.drawable.help_tab_entries_management) {
                tv3.setText(activity.getString(R.string.d_oneimage_calculator));
                if (imageResource3 == R.drawable.help_tab_entries_management)
                    tv3.setText(activity.getString(R.string.d_oneimage_entries));
            } else if (imageResource3 == R.drawable.help_tab_history
                    || imageResource3 == R.drawable.help_tab_history_management)
                tv3.setText(activity.getString(R.string.d_oneimage_history));
        }

        // Any scroll change hides the hint, and nothing in this dialog makes it visible again.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                scrollForMoreTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both bodies are empty and don't call the Dialog versions.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                this.dismiss();
                break;
        }
    }

}
