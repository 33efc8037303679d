/*
 * Resolves the six views of the location-quantity edit dialog and keeps them as final public
 * fields under a LinearLayout root: a close icon, title, product and location texts, a
 * QuantityPicker and a save button. inflate creates the layout and delegates to bind. bind checks
 * each ID in turn and builds the instance only when all six were found. The QuantityPicker is one
 * of this app's own view classes and is looked up the same way as the platform widgets.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.QuantityPicker;

/**
 * Binding pentru dialog_edit_location_quantity.xml.
 */
public final class DialogEditLocationQuantityBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView editQuantityDialogCloseIv;
    @NonNull
    public final TextView editQuantityDialogLocationTv;
    @NonNull
    public final TextView editQuantityDialogProductTv;
    /**
     * Typed as the app's own QuantityPicker, so the layout must declare that class under this ID
     * for the assignment in bind to succeed.
     */
    @NonNull
    public final QuantityPicker editQuantityDialogQuantityPicker;
    @NonNull
    public final Button editQuantityDialogSaveBtn;
    @NonNull
    public final TextView editQuantityDialogTitleTv;

    private DialogEditLocationQuantityBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView editQuantityDialogCloseIv,
            @NonNull TextView editQuantityDialogLocationTv,
            @NonNull TextView editQuantityDialogProductTv,
            @NonNull QuantityPicker editQuantityDialogQuantityPicker,
            @NonNull Button editQuantityDialogSaveBtn,
            @NonNull TextView editQuantityDialogTitleTv) {
        this.rootView = rootView;
        this.editQuantityDialogCloseIv = editQuantityDialogCloseIv;
        this.editQuantityDialogLocationTv = editQuantityDialogLocationTv;
        this.editQuantityDialogProductTv = editQuantityDialogProductTv;
        this.editQuantityDialogQuantityPicker = editQuantityDialogQuantityPicker;
        this.editQuantityDialogSaveBtn = editQuantityDialogSaveBtn;
        this.editQuantityDialogTitleTv = editQuantityDialogTitleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditLocationQuantityBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut that inflates with no parent and no attachment, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditLocationQuantityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater. When attachToParent is true the root is added
        // to parent by hand, which needs a non-null parent, and the inflated root is bound either
        // way.
        View root = inflater.inflate(R.layout.dialog_edit_location_quantity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditLocationQuantityBinding bind(@NonNull View rootView) {
        int id;
        // If any lookup returns null, control leaves the block with id set to that view's ID and
        // reaches the throw. For example, a layout missing only edit_quantity_dialog_save_btn
        // passes the first four lookups and then reports that ID.
        missingId:
        {
            id = R.id.edit_quantity_dialog_close_iv;
            ImageView editQuantityDialogCloseIv = ViewBindings.findChildViewById(rootView, id);
            if (editQuantityDialogCloseIv == null) {
                break missingId;
            }

            id = R.id.edit_quantity_dialog_location_tv;
            TextView editQuantityDialogLocationTv = ViewBindings.findChildViewById(rootView, id);
            if (editQuantityDialogLocationTv == null) {
                break missingId;
            }

            id = R.id.edit_quantity_dialog_product_tv;
            TextView editQuantityDialogProductTv = ViewBindings.findChildViewById(rootView, id);
            if (editQuantityDialogProductTv == null) {
                break missingId;
            }

            id = R.id.edit_quantity_dialog_quantity_picker;
            // If the view under this ID is not a QuantityPicker, this assignment throws
            // ClassCastException rather than taking the missing-ID path.
            QuantityPicker editQuantityDialogQuantityPicker = ViewBindings.findChildViewById(rootView, id);
            if (editQuantityDialogQuantityPicker == null) {
                break missingId;
            }

            id = R.id.edit_quantity_dialog_save_btn;
            Button editQuantityDialogSaveBtn = ViewBindings.findChildViewById(rootView, id);
            if (editQuantityDialogSaveBtn == null) {
                break missingId;
            }

            id = R.id.edit_quantity_dialog_title_tv;
            TextView editQuantityDialogTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (editQuantityDialogTitleTv == null) {
                break missingId;
            }

            // Built only once all six views are known. The root cast throws ClassCastException if
            // the layout's top element is not a LinearLayout.
            return new DialogEditLocationQuantityBinding((LinearLayout) rootView,
                    editQuantityDialogCloseIv, editQuantityDialogLocationTv,
                    editQuantityDialogProductTv, editQuantityDialogQuantityPicker,
                    editQuantityDialogSaveBtn, editQuantityDialogTitleTv);
        }
        // The message gives the missing ID by its resource name rather than its integer value.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
