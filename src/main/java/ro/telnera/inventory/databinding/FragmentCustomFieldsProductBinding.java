/*
 * Binds the custom-fields product fragment layout to typed fields: an empty-state text view and a
 * list view under a FrameLayout root. inflate builds the tree from
 * R.layout.fragment_custom_fields_product and hands the root to bind. bind resolves both children
 * by id or throws, naming the first that is missing.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

/**
 * Instances exist only through bind, since the constructor is private, and both view fields are
 * final.
 */
public final class FragmentCustomFieldsProductBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView listEmptyTv;

    @NonNull
    public final RecyclerView productFieldsRv;

    private FragmentCustomFieldsProductBinding(@NonNull FrameLayout rootView,
            @NonNull TextView listEmptyTv, @NonNull RecyclerView productFieldsRv) {
        this.rootView = rootView;
        this.listEmptyTv = listEmptyTv;
        this.productFieldsRv = productFieldsRv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCustomFieldsProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomFieldsProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The literal false leaves attaching to the lines below, while a given parent still
        // provides layout params for the root.
        View root = inflater.inflate(R.layout.fragment_custom_fields_product, parent, false);
        // Requesting attachment with a null parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomFieldsProductBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The text view is checked first here, the reverse of the entry fragment's order, so
            // it is the one reported when both views are missing.
            id = R.id.list_empty_tv;
            TextView listEmptyTv = ViewBindings.findChildViewById(rootView, id);
            if (listEmptyTv == null) {
                break missingId;
            }

            id = R.id.product_fields_rv;
            RecyclerView productFieldsRv = ViewBindings.findChildViewById(rootView, id);
            if (productFieldsRv == null) {
                break missingId;
            }

            // The FrameLayout cast of the root happens only after both lookups succeed.
            return new FragmentCustomFieldsProductBinding((FrameLayout) rootView, listEmptyTv,
                    productFieldsRv);
        }
        // Example: without the list, id still holds R.id.product_fields_rv, whose full resource
        // name goes into the thrown message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
