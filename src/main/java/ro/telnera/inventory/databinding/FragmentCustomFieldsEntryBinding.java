/*
 * Binds the custom-fields entry fragment layout to typed fields: a list view and a text view under
 * a FrameLayout root. inflate builds the tree from R.layout.fragment_custom_fields_entry and hands
 * it to bind, which finds both children or throws with the name of the first one missing.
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
 * Built only by bind through the private constructor, with both fields final.
 */
public final class FragmentCustomFieldsEntryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView entryFieldsRv;

    @NonNull
    public final TextView listEmptyTv;

    private FragmentCustomFieldsEntryBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView entryFieldsRv, @NonNull TextView listEmptyTv) {
        this.rootView = rootView;
        this.entryFieldsRv = entryFieldsRv;
        this.listEmptyTv = listEmptyTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCustomFieldsEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomFieldsEntryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the code below, and the parent, if given, only supplies layout
        // params here.
        View root = inflater.inflate(R.layout.fragment_custom_fields_entry, parent, false);
        // When attaching is requested, the parent must be non-null, or NullPointerException is
        // thrown.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomFieldsEntryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The list is checked before the empty-state text, so if both are missing the list's id is
        // the one reported.
        missingId: {
            id = R.id.entry_fields_rv;
            // Searches the descendants of the root and yields null when no view carries this id.
            RecyclerView entryFieldsRv = ViewBindings.findChildViewById(rootView, id);
            if (entryFieldsRv == null) {
                break missingId;
            }

            id = R.id.list_empty_tv;
            TextView listEmptyTv = ViewBindings.findChildViewById(rootView, id);
            if (listEmptyTv == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only here, so any other root type fails after both
            // lookups succeed.
            return new FragmentCustomFieldsEntryBinding((FrameLayout) rootView, entryFieldsRv,
                    listEmptyTv);
        }
        // Turns the failing id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
