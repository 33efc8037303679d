/*
 * Collects the buttons, text views and included toolbar of the image utilities screen from an
 * inflated layout whose root is a LinearLayout. Both inflate overloads inflate the layout and call
 * bind. bind looks up each child by id in a fixed order, wraps the toolbar view in a
 * ToolbarBinding, and passes everything to the private constructor. A missing view stops bind at
 * that point with a NullPointerException carrying the view's resource name, so a returned binding
 * never holds a null field.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

/**
 * A view binding class for the layout/activity_images_utils.xml file.
 */
public final class ActivityImagesUtilsBinding implements ViewBinding {
    /**
     * Top-level LinearLayout of the screen. Unlike the other fields, it is not looked up: bind
     * takes it directly from its argument.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton aImagesUtilsBackupLocalImages;

    @NonNull
    public final TextView aImagesUtilsCloudImagesTv;

    @NonNull
    public final MaterialButton aImagesUtilsDeleteNotLinked;

    @NonNull
    public final TextView aImagesUtilsInventoriesImagesTv;

    @NonNull
    public final TextView aImagesUtilsLocalImagesTv;

    @NonNull
    public final MaterialButton aImagesUtilsMoveToCloudBtn;

    @NonNull
    public final MaterialButton aImagesUtilsMoveToLocalMemoryBtn;

    @NonNull
    public final TextView aImagesUtilsUnlinkedImagesTv;

    @NonNull
    public final TextView aImagesUtilsWhereAreTheImagesStoredTv;

    @NonNull
    public final MaterialButton dMoveImagesChooseArchiveOrFiles;

    @NonNull
    public final TextView textView2;

    /**
     * Binding of the included toolbar layout, not the toolbar view itself.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Reachable only through bind, which supplies every view after its null check.
     */
    private ActivityImagesUtilsBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton aImagesUtilsBackupLocalImages,
            @NonNull TextView aImagesUtilsCloudImagesTv,
            @NonNull MaterialButton aImagesUtilsDeleteNotLinked,
            @NonNull TextView aImagesUtilsInventoriesImagesTv,
            @NonNull TextView aImagesUtilsLocalImagesTv,
            @NonNull MaterialButton aImagesUtilsMoveToCloudBtn,
            @NonNull MaterialButton aImagesUtilsMoveToLocalMemoryBtn,
            @NonNull TextView aImagesUtilsUnlinkedImagesTv,
            @NonNull TextView aImagesUtilsWhereAreTheImagesStoredTv,
            @NonNull MaterialButton dMoveImagesChooseArchiveOrFiles, @NonNull TextView textView2,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.aImagesUtilsBackupLocalImages = aImagesUtilsBackupLocalImages;
        this.aImagesUtilsCloudImagesTv = aImagesUtilsCloudImagesTv;
        this.aImagesUtilsDeleteNotLinked = aImagesUtilsDeleteNotLinked;
        this.aImagesUtilsInventoriesImagesTv = aImagesUtilsInventoriesImagesTv;
        this.aImagesUtilsLocalImagesTv = aImagesUtilsLocalImagesTv;
        this.aImagesUtilsMoveToCloudBtn = aImagesUtilsMoveToCloudBtn;
        this.aImagesUtilsMoveToLocalMemoryBtn = aImagesUtilsMoveToLocalMemoryBtn;
        this.aImagesUtilsUnlinkedImagesTv = aImagesUtilsUnlinkedImagesTv;
        this.aImagesUtilsWhereAreTheImagesStoredTv = aImagesUtilsWhereAreTheImagesStoredTv;
        this.dMoveImagesChooseArchiveOrFiles = dMoveImagesChooseArchiveOrFiles;
        this.textView2 = textView2;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImagesUtilsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImagesUtilsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attaching off and added by hand afterward, so the
        // returned binding wraps the layout root either way. Passing true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_images_utils, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImagesUtilsBinding bind(@NonNull View rootView) {
        // The labelled block lets any failed lookup jump straight to the error code with id still
        // holding the failed id. Lookups follow the field order. For example, with
        // a_images_utils_move_to_cloud_btn missing, the five lookups before it succeed, the sixth
        // returns null, and the exception names that id.
        int id;
        missingId: {
            id = R.id.a_images_utils_backup_local_images;
            // findChildViewById returns null rather than throwing when no view under rootView
            // carries the id.
            MaterialButton aImagesUtilsBackupLocalImages = ViewBindings.findChildViewById(rootView, id);
            if (aImagesUtilsBackupLocalImages == null) {
                break missingId;
            }

            id = R.id.a_images_utils_cloud_images_tv;
            TextView aImagesUtilsCloudImagesTv = ViewBindings.findChildViewById(rootView, id);
            if (aImagesUtilsCloudImagesTv == null) {
                break missingId;
            }

            id = R.id.a_images_utils_delete_not_linked;
            MaterialButton aImagesUtilsDeleteNotLinked = ViewBindings.findChildViewById(rootView, id);
            if (aImagesUtilsDeleteNotLinked == null) {
                break missingId;
            }

            id = R.id.a_images_utils_inventories_images_tv;
            TextView aImagesUtilsInventoriesImagesTv = ViewBindings.findChildViewById(rootView, id);
            if (aImagesUtilsInventoriesImagesTv == null) {
                break missingId;
            }

            id = R.id.a_images_utils_local_images_tv;
            TextView aImagesUtilsLocalImagesTv = ViewBindings.findChildViewById(rootView, id);
            if (aImagesUtilsLocalImagesTv == null) {
                break missingId;
            }

            id = R.id.a_images_utils_move_to_cloud_btn;
            MaterialButton aImagesUtilsMoveToCloudBtn = ViewBindings.findChildViewById(rootView, id);
            if (aImagesUtilsMoveToCloudBtn == null) {
                break missingId;
            }

            id = R.id.a_images_utils_move_to_local_memory_btn;
            MaterialButton aImagesUtilsMoveToLocalMemoryBtn = ViewBindings.findChildViewById(rootView, id);
            if (aImagesUtilsMoveToLocalMemoryBtn == null) {
                break missingId;
            }

            id = R.id.a_images_utils_unlinked_images_tv;
            TextView aImagesUtilsUnlinkedImagesTv = ViewBindings.findChildViewById(rootView, id);
            if (aImagesUtilsUnlinkedImagesTv == null) {
                break missingId;
            }

            id = R.id.a_images_utils_where_are_the_images_stored_tv;
            TextView aImagesUtilsWhereAreTheImagesStoredTv = ViewBindings.findChildViewById(rootView, id);
            if (aImagesUtilsWhereAreTheImagesStoredTv == null) {
                break missingId;
            }

            id = R.id.d_move_images_choose_archive_or_files;
            MaterialButton dMoveImagesChooseArchiveOrFiles = ViewBindings.findChildViewById(rootView, id);
            if (dMoveImagesChooseArchiveOrFiles == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The toolbar is taken as a plain View and then bound as its own layout, because
            // callers reach it through ToolbarBinding.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // Reached only after all twelve lookups succeed. The cast fails with
            // ClassCastException if rootView is not a LinearLayout.
            return new ActivityImagesUtilsBinding((LinearLayout) rootView,
                    aImagesUtilsBackupLocalImages, aImagesUtilsCloudImagesTv,
                    aImagesUtilsDeleteNotLinked, aImagesUtilsInventoriesImagesTv,
                    aImagesUtilsLocalImagesTv, aImagesUtilsMoveToCloudBtn,
                    aImagesUtilsMoveToLocalMemoryBtn, aImagesUtilsUnlinkedImagesTv,
                    aImagesUtilsWhereAreTheImagesStoredTv, dMoveImagesChooseArchiveOrFiles,
                    textView2, binding_toolbar);
        }
        // Turns the numeric id into its resource name so the message names the missing view rather
        // than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
