/*
 * Holds typed references to the views of the activity_manage_mus layout, whose top element is a
 * ConstraintLayout. Both inflate overloads build the tree and pass it to bind. bind finds the
 * eight required children by id, wraps the included toolbar in a ToolbarBinding and passes
 * everything to the private constructor. The fields and lookup order are the same as in
 * ActivityManageCategoriesBinding; only the inflated layout differs. A missing child makes bind
 * throw, so a returned binding has every field set.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.telnera.inventory.R;

public final class ActivityManageMusBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout actionsLl;

    @NonNull
    public final FloatingActionButton addFab;

    @NonNull
    public final LinearLayout addTextLl;

    @NonNull
    public final ImageView arrowIv;

    @NonNull
    public final TextView listEmpty;

    @NonNull
    public final ListView listview;

    @NonNull
    public final TextView textView6;

    /**
     * Stores a nested binding rather than the toolbar View itself.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Private, so instances exist only after bind has null-checked every view.
     */
    private ActivityManageMusBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actionsLl,
            @NonNull FloatingActionButton addFab, @NonNull LinearLayout addTextLl, @NonNull ImageView arrowIv,
            @NonNull TextView listEmpty, @NonNull ListView listview, @NonNull TextView textView6,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.actionsLl = actionsLl;
        this.addFab = addFab;
        this.addTextLl = addTextLl;
        this.arrowIv = arrowIv;
        this.listEmpty = listEmpty;
        this.listview = listview;
        this.textView6 = textView6;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, leaving the root unattached and without container layout params.
     */
    @NonNull
    public static ActivityManageMusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityManageMusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root, not the parent. A non-null
        // parent still provides the root's layout params.
        View root = inflater.inflate(R.layout.activity_manage_mus, parent, false);
        // Needs a non-null parent when true; the one-argument overload always sends false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityManageMusBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Views are looked up in the listed order. The first null ends the search, so at most one
        // missing id is reported.
        missingId: {
            id = R.id.actionsLl;
            // The lookup covers the root's descendants but not the root, and returns null when the
            // id is absent. A view of the wrong type makes the typed assignment throw
            // ClassCastException.
            LinearLayout actionsLl = ViewBindings.findChildViewById(rootView, id);
            if (actionsLl == null) {
                break missingId;
            }

            id = R.id.add_fab;
            FloatingActionButton addFab = ViewBindings.findChildViewById(rootView, id);
            if (addFab == null) {
                break missingId;
            }

            id = R.id.addTextLl;
            LinearLayout addTextLl = ViewBindings.findChildViewById(rootView, id);
            if (addTextLl == null) {
                break missingId;
            }

            id = R.id.arrowIv;
            ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
            if (arrowIv == null) {
                break missingId;
            }

            id = R.id.list_empty;
            TextView listEmpty = ViewBindings.findChildViewById(rootView, id);
            if (listEmpty == null) {
                break missingId;
            }

            id = R.id.listview;
            ListView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // A plain View, because it only feeds ToolbarBinding.bind.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The cast requires the top element of activity_manage_mus to be a ConstraintLayout.
            return new ActivityManageMusBinding((ConstraintLayout) rootView, actionsLl, addFab, addTextLl, arrowIv,
                    listEmpty, listview, textView6, binding_toolbar);
        }
        // Example: if textView6 is missing, id still holds R.id.textView6, giving a message that
        // ends with package:id/textView6.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
