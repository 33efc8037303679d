/*
 * Gathers the views of the edit-quantity-by-location bottom sheet layout under a LinearLayout
 * root: a close icon, title and subtitle texts, a text for the empty case, and an inner
 * LinearLayout container. Instances come only from inflate or bind. bind resolves every ID before
 * calling the private constructor and otherwise throws NullPointerException with the missing
 * resource name.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

/**
 * Binding pentru dialog_edit_quantity_by_location_bottom_sheet.xml.
 */
public final class DialogEditQuantityByLocationBottomSheetBinding implements ViewBinding {

    /**
     * The outer root of the sheet, separate from editQuantityLocationContainer, which is a
     * LinearLayout found among its descendants.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView editQuantityLocationCloseIv;
    /**
     * Same type as the root but a separate child view. Callers that need the inner container must
     * use this field, not getRoot().
     */
    @NonNull
    public final LinearLayout editQuantityLocationContainer;
    @NonNull
    public final TextView editQuantityLocationEmptyTv;
    @NonNull
    public final TextView editQuantityLocationSubtitleTv;
    @NonNull
    public final TextView editQuantityLocationTitleTv;

    private DialogEditQuantityByLocationBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView editQuantityLocationCloseIv,
            @NonNull LinearLayout editQuantityLocationContainer,
            @NonNull TextView editQuantityLocationEmptyTv,
            @NonNull TextView editQuantityLocationSubtitleTv,
            @NonNull TextView editQuantityLocationTitleTv) {
        this.rootView = rootView;
        this.editQuantityLocationCloseIv = editQuantityLocationCloseIv;
        this.editQuantityLocationContainer = editQuantityLocationContainer;
        this.editQuantityLocationEmptyTv = editQuantityLocationEmptyTv;
        this.editQuantityLocationSubtitleTv = editQuantityLocationSubtitleTv;
        this.editQuantityLocationTitleTv = editQuantityLocationTitleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditQuantityByLocationBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is neither attached nor given a parent's layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditQuantityByLocationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. The root is added to it below, and only when
        // attachToParent is true, in which case parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_edit_quantity_by_location_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditQuantityByLocationBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so the break reports the first ID not found.
        // Lookups run in this order: close icon, container, empty text, subtitle, title.
        missingId:
        {
            id = R.id.edit_quantity_location_close_iv;
            ImageView editQuantityLocationCloseIv = ViewBindings.findChildViewById(rootView, id);
            if (editQuantityLocationCloseIv == null) {
                break missingId;
            }

            id = R.id.edit_quantity_location_container;
            LinearLayout editQuantityLocationContainer = ViewBindings.findChildViewById(rootView, id);
            if (editQuantityLocationContainer == null) {
                break missingId;
            }

            id = R.id.edit_quantity_location_empty_tv;
            TextView editQuantityLocationEmptyTv = ViewBindings.findChildViewById(rootView, id);
            if (editQuantityLocationEmptyTv == null) {
                break missingId;
            }

            id = R.id.edit_quantity_location_subtitle_tv;
            TextView editQuantityLocationSubtitleTv = ViewBindings.findChildViewById(rootView, id);
            if (editQuantityLocationSubtitleTv == null) {
                break missingId;
            }

            id = R.id.edit_quantity_location_title_tv;
            TextView editQuantityLocationTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (editQuantityLocationTitleTv == null) {
                break missingId;
            }

            // Built only after all five lookups returned views; the cast requires a LinearLayout
            // root.
            return new DialogEditQuantityByLocationBottomSheetBinding((LinearLayout) rootView,
                    editQuantityLocationCloseIv, editQuantityLocationContainer,
                    editQuantityLocationEmptyTv, editQuantityLocationSubtitleTv,
                    editQuantityLocationTitleTv);
        }
        // Turns the failing integer ID into its resource name for the exception message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
