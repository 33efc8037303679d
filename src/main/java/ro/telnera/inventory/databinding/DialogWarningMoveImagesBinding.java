/*
 * Binds the move-images warning dialog layout to typed final fields. inflate builds the view tree
 * from R.layout.dialog_warning_move_images and passes the root to bind. bind looks up ten required
 * children in a fixed order, wraps the title view in its own nested binding and passes everything
 * to the private constructor. A missing view stops binding with an exception naming that view, so
 * every field of a returned binding refers to a view that was found.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

/**
 * Created only through bind, because the constructor is private. Each field is final and keeps the
 * view found at bind time.
 */
public final class DialogWarningMoveImagesBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dContactSupportTv;

    @NonNull
    public final TextView dDescriptionTv;

    @NonNull
    public final MaterialButton dDontShowAgainBtn;

    @NonNull
    public final MaterialButton dMoveImagesChooseArchiveOrFiles;

    @NonNull
    public final LinearLayout dMoveImagesStep1Ll;

    @NonNull
    public final LinearLayout dMoveImagesStep2Ll;

    @NonNull
    public final MaterialButton dOkBtn;

    @NonNull
    public final LinearLayout dialogButtonsLl;

    @NonNull
    public final ScrollView dialogMainSv;

    /**
     * Holds a nested binding rather than a view, so the title's children are reached as
     * titleLayout's fields.
     */
    @NonNull
    public final LayoutBaseDialogTitleBinding titleLayout;

    /**
     * Parameter order must match the argument list in bind. Several parameters share the
     * MaterialButton and LinearLayout types, so a swap would compile and silently mix up the
     * buttons or step containers.
     */
    private DialogWarningMoveImagesBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView dContactSupportTv, @NonNull TextView dDescriptionTv,
            @NonNull MaterialButton dDontShowAgainBtn,
            @NonNull MaterialButton dMoveImagesChooseArchiveOrFiles,
            @NonNull LinearLayout dMoveImagesStep1Ll, @NonNull LinearLayout dMoveImagesStep2Ll,
            @NonNull MaterialButton dOkBtn, @NonNull LinearLayout dialogButtonsLl,
            @NonNull ScrollView dialogMainSv, @NonNull LayoutBaseDialogTitleBinding titleLayout) {
        this.rootView = rootView;
        this.dContactSupportTv = dContactSupportTv;
        this.dDescriptionTv = dDescriptionTv;
        this.dDontShowAgainBtn = dDontShowAgainBtn;
        this.dMoveImagesChooseArchiveOrFiles = dMoveImagesChooseArchiveOrFiles;
        this.dMoveImagesStep1Ll = dMoveImagesStep1Ll;
        this.dMoveImagesStep2Ll = dMoveImagesStep2Ll;
        this.dOkBtn = dOkBtn;
        this.dialogButtonsLl = dialogButtonsLl;
        this.dialogMainSv = dialogMainSv;
        this.titleLayout = titleLayout;
    }

    /**
     * Returns the same object bind cast from its root argument.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWarningMoveImagesBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned root has no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWarningMoveImagesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The literal false keeps the inflater from attaching the root, while the parent, when
        // present, still supplies layout params for it.
        View root = inflater.inflate(R.layout.dialog_warning_move_images, parent, false);
        // Attaching by hand needs a non-null parent. A true flag with a null parent throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is already in the parent, if requested, before bind checks its children.
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout, but that cast happens only after all ten lookups have
     * passed.
     */
    @NonNull
    public static DialogWarningMoveImagesBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The id is assigned before each lookup, so a break carries the id of the view being
        // searched for at that moment.
        missingId: {
            id = R.id.d_contact_support_tv;
            // Looks among the descendants of rootView and returns null if none has this id. A view
            // of another class under the id fails with ClassCastException instead.
            TextView dContactSupportTv = ViewBindings.findChildViewById(rootView, id);
            if (dContactSupportTv == null) {
                break missingId;
            }

            id = R.id.d_description_tv;
            TextView dDescriptionTv = ViewBindings.findChildViewById(rootView, id);
            if (dDescriptionTv == null) {
                break missingId;
            }

            id = R.id.d_dont_show_again_btn;
            MaterialButton dDontShowAgainBtn = ViewBindings.findChildViewById(rootView, id);
            if (dDontShowAgainBtn == null) {
                break missingId;
            }

            // Split over two lines only for width; it is checked like every other lookup.
            id = R.id.d_move_images_choose_archive_or_files;
            MaterialButton dMoveImagesChooseArchiveOrFiles =
                    ViewBindings.findChildViewById(rootView, id);
            if (dMoveImagesChooseArchiveOrFiles == null) {
                break missingId;
            }

            id = R.id.d_move_images_step1_ll;
            LinearLayout dMoveImagesStep1Ll = ViewBindings.findChildViewById(rootView, id);
            if (dMoveImagesStep1Ll == null) {
                break missingId;
            }

            id = R.id.d_move_images_step2_ll;
            LinearLayout dMoveImagesStep2Ll = ViewBindings.findChildViewById(rootView, id);
            if (dMoveImagesStep2Ll == null) {
                break missingId;
            }

            id = R.id.d_ok_btn;
            MaterialButton dOkBtn = ViewBindings.findChildViewById(rootView, id);
            if (dOkBtn == null) {
                break missingId;
            }

            id = R.id.dialog_buttons_ll;
            LinearLayout dialogButtonsLl = ViewBindings.findChildViewById(rootView, id);
            if (dialogButtonsLl == null) {
                break missingId;
            }

            id = R.id.dialog_main_sv;
            ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
            if (dialogMainSv == null) {
                break missingId;
            }

            id = R.id.title_layout;
            // Taken as a plain View because only its nested binding is kept.
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // Created only after all other views of this layout were found, and used in place of
            // the raw title view.
            LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

            // The cast of rootView to ConstraintLayout happens here, after the lookups, so a wrong
            // root type is reported only when every child exists.
            return new DialogWarningMoveImagesBinding((ConstraintLayout) rootView,
                    dContactSupportTv, dDescriptionTv, dDontShowAgainBtn,
                    dMoveImagesChooseArchiveOrFiles, dMoveImagesStep1Ll, dMoveImagesStep2Ll,
                    dOkBtn, dialogButtonsLl, dialogMainSv, binding_titleLayout);
        }
        // Example: if the second-step container is absent, id holds R.id.d_move_images_step2_ll,
        // and getResourceName gives its full "package:type/entry" name.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as NullPointerException carrying that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
