/*
 * Shows a help dialog with up to three images, each with a caption picked by its drawable id. The
 * factory methods put three image resource ids in the arguments bundle, and onViewCreated reads
 * them back, treating 0 as "no image". A second image turns on the captions and a "scroll for
 * more" hint, which the first scroll of the dialog hides. onViewCreated also logs a help-opened
 * event. Dismissal is passed on to the host activity when it listens for it, and onStart fixes the
 * window width at 350 dp.
 */
package ro.telnera.inventory.ui._dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import ro.telnera.inventory.R;
import ro.telnera.inventory.utils.Functions;

public class DialogOneImage extends BaseDialogFragment {

    @BindView(R.id.main_iv1) ImageView  mainIv1;
    @BindView(R.id.main_iv2) ImageView  mainIv2;
    @BindView(R.id.main_iv3) ImageView  mainIv3;
    @BindView(R.id.oneimage_tv1) TextView   tv1;
    @BindView(R.id.oneimage_tv2) TextView   tv2;
    @BindView(R.id.oneimage_tv3) TextView   tv3;
    @BindView(R.id.oneimage_scroll_tv) TextView   scrollForMoreTv;
    @BindView(R.id.dialog_main_sv) ScrollView scrollView;

    /**
     * Ids read from the arguments in onViewCreated; 0 means that slot has no image.
     */
    int imageResource1 = 0;
    int imageResource2 = 0;
    int imageResource3 = 0;

    public DialogOneImage() {}

    /**
     * Creates a new instance of DialogOneImage showing up to three help images;
     * a resource of 0 leaves that image out.
     */
    public static DialogOneImage newInstance(int imageResource1, int imageResource2, int imageResource3) {
        DialogOneImage image = new DialogOneImage();

        // The ids travel in the fragment's arguments rather than fields, so they are still there
        // when the fragment is recreated.
        Bundle args = new Bundle();
        args.putInt("imageResource1", imageResource1);
        args.putInt("imageResource2", imageResource2);
        args.putInt("imageResource3", imageResource3);
        image.setArguments(args);

        return image;
    }

    /**
     * Single-image shortcut: it stores 0 for the other two slots, so onViewCreated skips the
     * caption block and no caption or scroll hint is made visible.
     */
    public static DialogOneImage newInstance(int imageResource1) {
        DialogOneImage image = new DialogOneImage();

        Bundle args = new Bundle();
        args.putInt("imageResource1", imageResource1);
        args.putInt("imageResource2", 0);
        args.putInt("imageResource3", 0);
        image.setArguments(args);

        return image;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_oneimage, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTv.setText(activity.getString(R.string.d_oneimage_title));

        // getInt yields 0 for a missing key, which the checks below read as no image.
        imageResource1 = getArguments().getInt("imageResource1");
        imageResource2 = getArguments().getInt("imageResource2");
        imageResource3 = getArguments().getInt("imageResource3");

        activity.app.fbH.insertFirebaseUserEvent(activity, "HELP_OPENED", null);

        mainIv1.setImageResource(imageResource1);
        // Captions and the scroll hint appear only when there is a second image. For example,
        // newInstance(R.drawable.help_tab_history) leaves imageResource2 at 0, so this whole block
        // is skipped.
        if (imageResource2 > 0) {
            mainIv2.setImageResource(imageResource2);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            scrollForMoreTv.setVisibility(View.VISIBLE);

            // Drawable ids outside these six cases match no branch and leave tv1 with the layout's
            // own text.
            switch (imageResource1) {
                case R.drawable.help_tab_calculator:
                case R.drawable.help_tab_entries_management:
                    tv1.setText(activity.getString(R.string.d_oneimage_calculator));
                    // Calculator and entries share one case, so the calculator label is set first
                    // and then replaced when the id is the entries drawable.
                    if (imageResource1 == R.drawable.help_tab_entries_management)
                        tv1.setText(activity.getString(R.string.d_oneimage_entries));
                    break;
                case R.drawable.help_tab_details:
                case R.drawable.help_tab_details_management:
                    tv1.setText(activity.getString(R.string.d_oneimage_details));
                    break;
                case R.drawable.help_tab_history:
                case R.drawable.help_tab_history_management:
                    tv1.setText(activity.getString(R.string.d_oneimage_history));
                    break;
            }

            // Captions for the second and third images follow the same mapping as the first. Their
            // entries check looks at each image's own id.
            switch (imageResource2) {
                case R.drawable.help_tab_calculator:
                case R.drawable.help_tab_entries_management:
                    tv2.setText(activity.getString(R.string.d_oneimage_calculator));
                    if (imageResource2 == R.drawable.help_tab_entries_management)
                        tv2.setText(activity.getString(R.string.d_oneimage_entries));
                    break;
                case R.drawable.help_tab_details:
                case R.drawable.help_tab_details_management:
                    tv2.setText(activity.getString(R.string.d_oneimage_details));
                    break;
                case R.drawable.help_tab_history:
                case R.drawable.help_tab_history_management:
                    tv2.setText(activity.getString(R.string.d_oneimage_history));
                    break;
            }
        }

        // This check does not depend on the second image, but tv3 is only made visible in the
        // block above, when imageResource2 is above 0.
        if (imageResource3 > 0) {
            mainIv3.setImageResource(imageResource3);

            switch (imageResource3) {
                case R.drawable.help_tab_calculator:
                case R.drawable.help_tab_entries_management:
                    tv3.setText(activity.getString(R.string.d_oneimage_calculator));
                    if (imageResource3 == R.drawable.help_tab_entries_management)
                        tv3.setText(activity.getString(R.string.d_oneimage_entries));
                    break;
                case R.drawable.help_tab_details:
                case R.drawable.help_tab_details_management:
                    tv3.setText(activity.getString(R.string.d_oneimage_details));
                    break;
                case R.drawable.help_tab_history:
                case R.drawable.help_tab_history_management:
                    tv3.setText(activity.getString(R.string.d_oneimage_history));
                    break;
            }
        }

        // Any scroll of the dialog hides the hint, and nothing shows it again while the dialog is
        // open.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> scrollForMoreTv.setVisibility(View.GONE));
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // The instanceof check lets host activities that do not listen for dismissal use this
        // dialog too.
        if (activity instanceof DialogInterface.OnDismissListener)
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 350 dp is turned into pixels for this screen's density, and the height fills the parent.
        // This runs after super.onStart(), when the dialog's window exists.
        int pixels = Functions.convertDpToPixel(350f, activity);
        getDialog().getWindow().setLayout(pixels , ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
