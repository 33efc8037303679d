/*
 * Looks up the four text-input views of the custom label-size dialog layout and keeps them as
 * final fields beside its LinearLayout root. Callers get an instance either through inflate, which
 * builds the layout and then calls bind, or through bind on a view tree they already hold. The
 * constructor is private, so these are the only ways in. bind throws NullPointerException naming
 * the first absent view, so a binding never holds a null field.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

/**
 * Binding pentru dialog_custom_barcode_label_size.xml.
 */
public final class DialogCustomBarcodeLabelSizeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputEditText customLabelHeightEt;
    @NonNull
    public final TextInputLayout customLabelHeightTil;
    @NonNull
    public final TextInputEditText customLabelWidthEt;
    @NonNull
    public final TextInputLayout customLabelWidthTil;

    private DialogCustomBarcodeLabelSizeBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText customLabelHeightEt,
            @NonNull TextInputLayout customLabelHeightTil,
            @NonNull TextInputEditText customLabelWidthEt,
            @NonNull TextInputLayout customLabelWidthTil) {
        this.rootView = rootView;
        this.customLabelHeightEt = customLabelHeightEt;
        this.customLabelHeightTil = customLabelHeightTil;
        this.customLabelWidthEt = customLabelWidthEt;
        this.customLabelWidthTil = customLabelWidthTil;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCustomBarcodeLabelSizeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is left
        // detached; placing getRoot() somewhere is up to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustomBarcodeLabelSizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and attaching is done by hand below. A
        // non-null parent is still passed so the root's layout params come from it. attachToParent
        // true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_custom_barcode_label_size, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustomBarcodeLabelSizeBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump to the throw below while id still holds
        // the ID that was not found. Lookups run height before width, so if both height views are
        // absent the message names customLabelHeightEt.
        missingId:
        {
            id = R.id.customLabelHeightEt;
            TextInputEditText customLabelHeightEt = ViewBindings.findChildViewById(rootView, id);
            if (customLabelHeightEt == null) {
                break missingId;
            }

            id = R.id.customLabelHeightTil;
            TextInputLayout customLabelHeightTil = ViewBindings.findChildViewById(rootView, id);
            if (customLabelHeightTil == null) {
                break missingId;
            }

            id = R.id.customLabelWidthEt;
            TextInputEditText customLabelWidthEt = ViewBindings.findChildViewById(rootView, id);
            if (customLabelWidthEt == null) {
                break missingId;
            }

            id = R.id.customLabelWidthTil;
            TextInputLayout customLabelWidthTil = ViewBindings.findChildViewById(rootView, id);
            if (customLabelWidthTil == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a LinearLayout; any other root
            // class fails here with ClassCastException.
            return new DialogCustomBarcodeLabelSizeBinding((LinearLayout) rootView,
                    customLabelHeightEt, customLabelHeightTil, customLabelWidthEt,
                    customLabelWidthTil);
        }
        // getResourceName turns the integer ID into its package:type/name form so the message is
        // readable.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
