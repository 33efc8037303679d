/*
 * Binds the views of the activity_admin_licences layout to typed final fields, so callers can
 * reach them without repeated lookups. The inflate overloads build the view tree from the layout
 * resource and pass its root to bind. bind looks up each required child by id, binds the nested
 * toolbar through ToolbarBinding, and builds the immutable instance through the private
 * constructor. A missing id stops binding with an exception that names it, so a layout edit that
 * drops or renames a view fails at bind time. getRoot returns the tree root for the caller to
 * display.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.telnera.inventory.R;

/**
 * An instance exists only after every required view was found, so no public field is null once
 * construction finishes.
 */
public final class ActivityAdminLicencesBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar aPb;

  @NonNull
  public final FloatingActionButton addFab;

  @NonNull
  public final TextView dManageLicencesPremiumTv;

  @NonNull
  public final TextView dManageLicencesSyncTv2;

  @NonNull
  public final ImageView filtersDisableSearchIb;

  @NonNull
  public final ConstraintLayout filtersSearchFl;

  @NonNull
  public final ImageView filtersSearchIb;

  @NonNull
  public final FrameLayout fl123;

  @NonNull
  public final MaterialButton gotoStoreBtn;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final FloatingActionButton importFab;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView listEmpty;

  @NonNull
  public final EditText listSearchSv;

  @NonNull
  public final ListView mainLv;

  @NonNull
  public final ConstraintLayout noAdminOverlayCl;

  @NonNull
  public final ConstraintLayout searchBar;

  @NonNull
  public final TextView seeMoreTv;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView6;

  /**
   * Holds a nested binding for the view with id toolbar rather than that view itself, giving typed
   * access to its inner views.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind or the inflate overloads, which check every argument
   * for null first.
   */
  private ActivityAdminLicencesBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar aPb,
      @NonNull FloatingActionButton addFab, @NonNull TextView dManageLicencesPremiumTv,
      @NonNull TextView dManageLicencesSyncTv2, @NonNull ImageView filtersDisableSearchIb,
      @NonNull ConstraintLayout filtersSearchFl, @NonNull ImageView filtersSearchIb,
      @NonNull FrameLayout fl123, @NonNull MaterialButton gotoStoreBtn,
      @NonNull ImageView imageView13, @NonNull FloatingActionButton importFab,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull TextView listEmpty, @NonNull EditText listSearchSv, @NonNull ListView mainLv,
      @NonNull ConstraintLayout noAdminOverlayCl, @NonNull ConstraintLayout searchBar,
      @NonNull TextView seeMoreTv, @NonNull TextView textView42, @NonNull TextView textView6,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.aPb = aPb;
    this.addFab = addFab;
    this.dManageLicencesPremiumTv = dManageLicencesPremiumTv;
    this.dManageLicencesSyncTv2 = dManageLicencesSyncTv2;
    this.filtersDisableSearchIb = filtersDisableSearchIb;
    this.filtersSearchFl = filtersSearchFl;
    this.filtersSearchIb = filtersSearchIb;
    this.fl123 = fl123;
    this.gotoStoreBtn = gotoStoreBtn;
    this.imageView13 = imageView13;
    this.importFab = importFab;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.listEmpty = listEmpty;
    this.listSearchSv = listSearchSv;
    this.mainLv = mainLv;
    this.noAdminOverlayCl = noAdminOverlayCl;
    this.searchBar = searchBar;
    this.seeMoreTv = seeMoreTv;
    this.textView42 = textView42;
    this.textView6 = textView6;
    this.toolbar = toolbar;
  }

  /**
   * Satisfies ViewBinding and returns the same view bind received, typed as the ConstraintLayout
   * it was cast to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static ActivityAdminLicencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static ActivityAdminLicencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout parameters can be resolved, but attachment is forced off so
    // the returned view is the layout's own root, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_admin_licences, parent, false);
    // Attaching by hand after inflation gives the same on-screen result while root still points at
    // the inflated view rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in a fixed order, and bind has no optional views: any single absent view makes
   * the whole call throw.
   */
  @NonNull
  public static ActivityAdminLicencesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block exists only as a break target: its success path returns, so falling out
    // of it always means a lookup failed.
    missingId: {
      id = R.id.a_pb;
      // Searches the descendants of rootView by id and returns null when the id is absent, which
      // is the only failure this block tests.
      ProgressBar aPb = ViewBindings.findChildViewById(rootView, id);
      if (aPb == null) {
        break missingId;
      }

      // id is overwritten before each lookup, so after a break it still holds the failed view's
      // id. For example, if a_pb is found but add_fab is not, the exception names add_fab.
      id = R.id.add_fab;
      FloatingActionButton addFab = ViewBindings.findChildViewById(rootView, id);
      if (addFab == null) {
        break missingId;
      }

      id = R.id.d_manage_licences_premium_tv;
      TextView dManageLicencesPremiumTv = ViewBindings.findChildViewById(rootView, id);
      if (dManageLicencesPremiumTv == null) {
        break missingId;
      }

      id = R.id.d_manage_licences_sync_tv2;
      TextView dManageLicencesSyncTv2 = ViewBindings.findChildViewById(rootView, id);
      if (dManageLicencesSyncTv2 == null) {
        break missingId;
      }

      id = R.id.filters_disable_search_ib;
      ImageView filtersDisableSearchIb = ViewBindings.findChildViewById(rootView, id);
      if (filtersDisableSearchIb == null) {
        break missingId;
      }

      id = R.id.filters_search_fl;
      ConstraintLayout filtersSearchFl = ViewBindings.findChildViewById(rootView, id);
      if (filtersSearchFl == null) {
        break missingId;
      }

      id = R.id.filters_search_ib;
      ImageView filtersSearchIb = ViewBindings.findChildViewById(rootView, id);
      if (filtersSearchIb == null) {
        break missingId;
      }

      id = R.id.fl123;
      FrameLayout fl123 = ViewBindings.findChildViewById(rootView, id);
      if (fl123 == null) {
        break missingId;
      }

      id = R.id.goto_store_btn;
      MaterialButton gotoStoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (gotoStoreBtn == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.import_fab;
      FloatingActionButton importFab = ViewBindings.findChildViewById(rootView, id);
      if (importFab == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.list_empty;
      TextView listEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listEmpty == null) {
        break missingId;
      }

      id = R.id.list_search_sv;
      EditText listSearchSv = ViewBindings.findChildViewById(rootView, id);
      if (listSearchSv == null) {
        break missingId;
      }

      id = R.id.main_lv;
      ListView mainLv = ViewBindings.findChildViewById(rootView, id);
      if (mainLv == null) {
        break missingId;
      }

      id = R.id.noAdminOverlayCl;
      ConstraintLayout noAdminOverlayCl = ViewBindings.findChildViewById(rootView, id);
      if (noAdminOverlayCl == null) {
        break missingId;
      }

      id = R.id.search_bar;
      ConstraintLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.see_more_tv;
      TextView seeMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreTv == null) {
        break missingId;
      }

      id = R.id.textView42;
      TextView textView42 = ViewBindings.findChildViewById(rootView, id);
      if (textView42 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is only handed to ToolbarBinding.bind and is not
      // stored.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the toolbar's inner views is delegated to ToolbarBinding.bind and runs only once
      // the toolbar view itself has been found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast assumes the layout root is a ConstraintLayout; if it were another class this
      // would throw ClassCastException instead of the missing-view exception.
      return new ActivityAdminLicencesBinding((ConstraintLayout) rootView, aPb, addFab,
          dManageLicencesPremiumTv, dManageLicencesSyncTv2, filtersDisableSearchIb,
          filtersSearchFl, filtersSearchIb, fl123, gotoStoreBtn, imageView13, importFab,
          linearLayout3, linearLayout4, listEmpty, listSearchSv, mainLv, noAdminOverlayCl,
          searchBar, seeMoreTv, textView42, textView6, binding_toolbar);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing add_fab is
    // reported by a name ending in id/add_fab rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying the view's resource name, raised at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
