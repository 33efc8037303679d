/*
 * Holds typed references to the views of the activity_inventory_list layout, whose top element is
 * a DrawerLayout. Both inflate overloads build the tree and pass it to bind. bind finds each
 * required child by id and wraps the included toolbar in its own ToolbarBinding. It then gives
 * everything to the private constructor, storing the root twice, as rootView and as parentDl. A
 * missing child makes bind throw instead of returning a partial binding.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ro.telnera.inventory.R;

public final class ActivityInventoryListBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final LinearLayout announcementsLl;

    @NonNull
    public final FragmentContainerView inventoryList;

    @NonNull
    public final EditText inventoryListHiddenEt;

    @NonNull
    public final NavigationView navigationDrawerContainer;

    /**
     * The same object that getRoot returns, because bind assigns the root here instead of
     * searching for it.
     */
    @NonNull
    public final DrawerLayout parentDl;

    @NonNull
    public final ConstraintLayout parentRl;

    /**
     * Holds a nested binding rather than a View, so the toolbar's own children are reached through
     * this object.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    private ActivityInventoryListBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout announcementsLl,
            @NonNull FragmentContainerView inventoryList, @NonNull EditText inventoryListHiddenEt,
            @NonNull NavigationView navigationDrawerContainer, @NonNull DrawerLayout parentDl,
            @NonNull ConstraintLayout parentRl, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.announcementsLl = announcementsLl;
        this.inventoryList = inventoryList;
        this.inventoryListHiddenEt = inventoryListHiddenEt;
        this.navigationDrawerContainer = navigationDrawerContainer;
        this.parentDl = parentDl;
        this.parentRl = parentRl;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInventoryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInventoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout root; if it were true, the
        // inflater would return the parent. A non-null parent still supplies the root's layout
        // params.
        View root = inflater.inflate(R.layout.activity_inventory_list, parent, false);
        // Requires a non-null parent when true. The one-argument overload passes false, so it is
        // never affected.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInventoryListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in the listed order. The first null stops the search, and the views after it
        // are not checked.
        missingId: {
            id = R.id.announcementsLl;
            LinearLayout announcementsLl = ViewBindings.findChildViewById(rootView, id);
            if (announcementsLl == null) {
                break missingId;
            }

            id = R.id.inventory_list;
            FragmentContainerView inventoryList = ViewBindings.findChildViewById(rootView, id);
            if (inventoryList == null) {
                break missingId;
            }

            id = R.id.inventory_list_hidden_et;
            EditText inventoryListHiddenEt = ViewBindings.findChildViewById(rootView, id);
            if (inventoryListHiddenEt == null) {
                break missingId;
            }

            id = R.id.navigation_drawer_container;
            NavigationView navigationDrawerContainer = ViewBindings.findChildViewById(rootView, id);
            if (navigationDrawerContainer == null) {
                break missingId;
            }

            // The root serves as this field's view. The cast fails with ClassCastException unless
            // the layout's top element is a DrawerLayout, which the return type of getRoot also
            // relies on.
            DrawerLayout parentDl = (DrawerLayout) rootView;

            id = R.id.parent_rl;
            ConstraintLayout parentRl = ViewBindings.findChildViewById(rootView, id);
            if (parentRl == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Kept as a plain View because it is not stored; it is only handed to
            // ToolbarBinding.bind below.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The constructor receives the nested ToolbarBinding, not the raw toolbar view, and
            // receives the root both as rootView and as parentDl.
            return new ActivityInventoryListBinding((DrawerLayout) rootView, announcementsLl, inventoryList,
                    inventoryListHiddenEt, navigationDrawerContainer, parentDl, parentRl, binding_toolbar);
        }
        // Example: if navigation_drawer_container is absent, id still holds its R.id value, and
        // the message ends with a name of the form package:id/navigation_drawer_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
