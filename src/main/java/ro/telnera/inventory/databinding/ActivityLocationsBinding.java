/*
 * Holds typed references to the views of the activity_locations layout, whose top element is a
 * ConstraintLayout. Both inflate overloads build the tree and pass it to bind. bind finds each of
 * the nine required children by id, wraps the included toolbar in a ToolbarBinding and calls the
 * private constructor. Unlike some sibling bindings, no field aliases the root; it is reachable
 * only through getRoot. Any missing child makes bind throw, so a returned binding always has every
 * field set.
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

public final class ActivityLocationsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * addFab and importFab are separate fields with the same type and are told apart only by their
     * ids, add_fab and import_fab.
     */
    @NonNull
    public final FloatingActionButton addFab;

    @NonNull
    public final LinearLayout addTextLl;

    @NonNull
    public final ImageView arrowIv;

    @NonNull
    public final FloatingActionButton importFab;

    @NonNull
    public final LinearLayout locationsAddLl;

    @NonNull
    public final TextView locationsEmpty;

    @NonNull
    public final ListView locationsLv;

    @NonNull
    public final TextView textView6;

    /**
     * Holds a nested binding, not a View, so the toolbar's children are reached through this
     * object.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Private, so the only way in is bind, which has null-checked every argument first.
     */
    private ActivityLocationsBinding(@NonNull ConstraintLayout rootView, @NonNull FloatingActionButton addFab,
            @NonNull LinearLayout addTextLl, @NonNull ImageView arrowIv, @NonNull FloatingActionButton importFab,
            @NonNull LinearLayout locationsAddLl, @NonNull TextView locationsEmpty, @NonNull ListView locationsLv,
            @NonNull TextView textView6, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.addFab = addFab;
        this.addTextLl = addTextLl;
        this.arrowIv = arrowIv;
        this.importFab = importFab;
        this.locationsAddLl = locationsAddLl;
        this.locationsEmpty = locationsEmpty;
        this.locationsLv = locationsLv;
        this.textView6 = textView6;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no container layout params and is left unattached for the
     * caller to place.
     */
    @NonNull
    public static ActivityLocationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLocationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout root itself, which is what bind
        // needs. A non-null parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.activity_locations, parent, false);
        // A true flag requires a non-null parent; the one-argument overload always passes false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocationsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run top to bottom, so only the first absent view is reported, even if several
        // are missing.
        missingId: {
            id = R.id.add_fab;
            // findChildViewById searches below the root, not the root itself, and gives null for
            // an unknown id. The assignment casts the result, so a view of the wrong type fails
            // with ClassCastException.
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

            id = R.id.import_fab;
            FloatingActionButton importFab = ViewBindings.findChildViewById(rootView, id);
            if (importFab == null) {
                break missingId;
            }

            id = R.id.locations_add_ll;
            LinearLayout locationsAddLl = ViewBindings.findChildViewById(rootView, id);
            if (locationsAddLl == null) {
                break missingId;
            }

            id = R.id.locations_empty;
            TextView locationsEmpty = ViewBindings.findChildViewById(rootView, id);
            if (locationsEmpty == null) {
                break missingId;
            }

            id = R.id.locations_lv;
            ListView locationsLv = ViewBindings.findChildViewById(rootView, id);
            if (locationsLv == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // A plain View, since it is only passed on to ToolbarBinding.bind and not stored.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The cast requires the layout's top element to be a ConstraintLayout, or
            // ClassCastException is thrown here.
            return new ActivityLocationsBinding((ConstraintLayout) rootView, addFab, addTextLl, arrowIv, importFab,
                    locationsAddLl, locationsEmpty, locationsLv, textView6, binding_toolbar);
        }
        // Example: if locations_lv is missing, id still holds R.id.locations_lv, so the message
        // names a resource of the form package:id/locations_lv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
