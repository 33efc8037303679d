/*
 * Inflates or binds the activity_tutorial layout and holds typed references to eleven of its
 * views, along with the ConstraintLayout root. Both inflate overloads pass the inflated view to
 * bind. bind looks up each view by id in a fixed order and calls the private constructor only once
 * every lookup has succeeded. If a view is absent, bind stops at the first missing one and throws
 * a NullPointerException naming its resource, so a returned binding never holds a null field.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ro.telnera.inventory.R;

public final class ActivityTutorialBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which returns the same object bind received, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout actionsFl;

    @NonNull
    public final FloatingActionButton backFab;

    @NonNull
    public final ConstraintLayout backNextCl;

    @NonNull
    public final TextView backTv;

    @NonNull
    public final MaterialButton getStartedBtn;

    @NonNull
    public final ConstraintLayout getStartedCl;

    @NonNull
    public final FloatingActionButton nextFab;

    @NonNull
    public final TextView nextTv;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tosTv;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout actionsFl,
            @NonNull FloatingActionButton backFab, @NonNull ConstraintLayout backNextCl, @NonNull TextView backTv,
            @NonNull MaterialButton getStartedBtn, @NonNull ConstraintLayout getStartedCl,
            @NonNull FloatingActionButton nextFab, @NonNull TextView nextTv, @NonNull TabLayout tabLayout,
            @NonNull TextView tosTv, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.actionsFl = actionsFl;
        this.backFab = backFab;
        this.backNextCl = backNextCl;
        this.backTv = backTv;
        this.getStartedBtn = getStartedBtn;
        this.getStartedCl = getStartedCl;
        this.nextFab = nextFab;
        this.nextTv = nextTv;
        this.tabLayout = tabLayout;
        this.tosTv = tosTv;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root gets no parent layout params and stays
        // detached until the caller adds getRoot() to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, parent only supplies layout params and the inflated view itself
        // is returned; attaching happens separately below.
        View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; a null parent here
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTutorialBinding bind(@NonNull View rootView) {
        // Set just before each lookup so that, after a break, it still holds the id of the view
        // that was not found.
        int id;
        // A break skips the constructor and falls through to the exception below, and the lookup
        // order decides which view is reported: with both backTv and tosTv absent, id is
        // R.id.backTv at the break, so only backTv is named.
        missingId: {
            id = R.id.actionsFl;
            FrameLayout actionsFl = ViewBindings.findChildViewById(rootView, id);
            if (actionsFl == null) {
                break missingId;
            }

            id = R.id.backFab;
            FloatingActionButton backFab = ViewBindings.findChildViewById(rootView, id);
            if (backFab == null) {
                break missingId;
            }

            id = R.id.backNextCl;
            ConstraintLayout backNextCl = ViewBindings.findChildViewById(rootView, id);
            if (backNextCl == null) {
                break missingId;
            }

            id = R.id.backTv;
            TextView backTv = ViewBindings.findChildViewById(rootView, id);
            if (backTv == null) {
                break missingId;
            }

            id = R.id.getStartedBtn;
            MaterialButton getStartedBtn = ViewBindings.findChildViewById(rootView, id);
            if (getStartedBtn == null) {
                break missingId;
            }

            id = R.id.getStartedCl;
            ConstraintLayout getStartedCl = ViewBindings.findChildViewById(rootView, id);
            if (getStartedCl == null) {
                break missingId;
            }

            id = R.id.nextFab;
            FloatingActionButton nextFab = ViewBindings.findChildViewById(rootView, id);
            if (nextFab == null) {
                break missingId;
            }

            id = R.id.nextTv;
            TextView nextTv = ViewBindings.findChildViewById(rootView, id);
            if (nextTv == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tosTv;
            TextView tosTv = ViewBindings.findChildViewById(rootView, id);
            if (tosTv == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast expects the root to be a ConstraintLayout; a root of another type throws
            // ClassCastException here, after all eleven lookups have passed.
            return new ActivityTutorialBinding((ConstraintLayout) rootView, actionsFl, backFab, backNextCl, backTv,
                    getStartedBtn, getStartedCl, nextFab, nextTv, tabLayout, tosTv, viewPager);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
