/*
 * Binds the fragment_product_list layout, whose LinearLayout root holds eleven looked-up children.
 * inflate builds the tree and hands it to bind. bind finds the children in order and stops at the
 * first missing one, reporting it by resource name. The root is exposed twice: through getRoot and
 * through productsMainLl, which hold the same object. Callers use these fields to reach the filter
 * controls, the search box, the category spinner and the pager.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ro.telnera.inventory.R;

public final class FragmentProductListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearFiltersIv;

  @NonNull
  public final ImageView filtersDisableCategoryIb;

  @NonNull
  public final ImageView filtersDisableSearchIb;

  @NonNull
  public final RelativeLayout filtersSearchFl;

  @NonNull
  public final ImageView filtersSearchIb;

  @NonNull
  public final FrameLayout fl123;

  @NonNull
  public final LinearLayout fl125;

  @NonNull
  public final ImageView invFiltersOtherfiltersIv;

  @NonNull
  public final EditText listSearchSv;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final Spinner productlistCategorySpn;

  @NonNull
  public final LinearLayout productsMainLl;

  /**
   * Private; only bind calls it. rootView and productsMainLl receive the same LinearLayout, so
   * changes made through either field affect one view.
   */
  private FragmentProductListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearFiltersIv, @NonNull ImageView filtersDisableCategoryIb,
      @NonNull ImageView filtersDisableSearchIb, @NonNull RelativeLayout filtersSearchFl,
      @NonNull ImageView filtersSearchIb, @NonNull FrameLayout fl123, @NonNull LinearLayout fl125,
      @NonNull ImageView invFiltersOtherfiltersIv, @NonNull EditText listSearchSv,
      @NonNull ViewPager pager, @NonNull Spinner productlistCategorySpn,
      @NonNull LinearLayout productsMainLl) {
    this.rootView = rootView;
    this.clearFiltersIv = clearFiltersIv;
    this.filtersDisableCategoryIb = filtersDisableCategoryIb;
    this.filtersDisableSearchIb = filtersDisableSearchIb;
    this.filtersSearchFl = filtersSearchFl;
    this.filtersSearchIb = filtersSearchIb;
    this.fl123 = fl123;
    this.fl125 = fl125;
    this.invFiltersOtherfiltersIv = invFiltersOtherfiltersIv;
    this.listSearchSv = listSearchSv;
    this.pager = pager;
    this.productlistCategorySpn = productlistCategorySpn;
    this.productsMainLl = productsMainLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that productsMainLl holds.
    return rootView;
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because the inflater is told not to attach. The
    // addView below attaches, and it needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Eleven lookups run in field order. Each sets id first, so a break leaves id naming the first
    // view not found, and the remaining lookups are skipped.
    missingId: {
      id = R.id.clearFiltersIv;
      ImageView clearFiltersIv = ViewBindings.findChildViewById(rootView, id);
      if (clearFiltersIv == null) {
        break missingId;
      }

      id = R.id.filters_disable_category_ib;
      ImageView filtersDisableCategoryIb = ViewBindings.findChildViewById(rootView, id);
      if (filtersDisableCategoryIb == null) {
        break missingId;
      }

      id = R.id.filters_disable_search_ib;
      ImageView filtersDisableSearchIb = ViewBindings.findChildViewById(rootView, id);
      if (filtersDisableSearchIb == null) {
        break missingId;
      }

      id = R.id.filters_search_fl;
      RelativeLayout filtersSearchFl = ViewBindings.findChildViewById(rootView, id);
      if (filtersSearchFl == null) {
        break missingId;
      }

      id = R.id.filters_search_ib;
      ImageView filtersSearchIb = ViewBindings.findChildViewById(rootView, id);
      if (filtersSearchIb == null) {
        break missingId;
      }

      // fl123 and fl125 are used as they stand. Their types, FrameLayout and LinearLayout, are
      // enforced by the implicit cast on each assignment.
      id = R.id.fl123;
      FrameLayout fl123 = ViewBindings.findChildViewById(rootView, id);
      if (fl123 == null) {
        break missingId;
      }

      id = R.id.fl125;
      LinearLayout fl125 = ViewBindings.findChildViewById(rootView, id);
      if (fl125 == null) {
        break missingId;
      }

      id = R.id.inv_filters_otherfilters_iv;
      ImageView invFiltersOtherfiltersIv = ViewBindings.findChildViewById(rootView, id);
      if (invFiltersOtherfiltersIv == null) {
        break missingId;
      }

      // The view under this id must be an EditText or a subclass. Any other type fails here with
      // ClassCastException.
      id = R.id.list_search_sv;
      EditText listSearchSv = ViewBindings.findChildViewById(rootView, id);
      if (listSearchSv == null) {
        break missingId;
      }

      // The pager id is also looked up by the product detail binding. Each binding searches only
      // its own tree, so the two do not clash.
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.productlist_category_spn;
      Spinner productlistCategorySpn = ViewBindings.findChildViewById(rootView, id);
      if (productlistCategorySpn == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root itself is taken by cast
      // instead. If the root is not a LinearLayout, this cast fails first, and the same cast on
      // the next statement then always succeeds.
      LinearLayout productsMainLl = (LinearLayout) rootView;

      return new FragmentProductListBinding((LinearLayout) rootView, clearFiltersIv,
          filtersDisableCategoryIb, filtersDisableSearchIb, filtersSearchFl, filtersSearchIb, fl123,
          fl125, invFiltersOtherfiltersIv, listSearchSv, pager, productlistCategorySpn,
          productsMainLl);
    }
    // For example, with the first ten views present and productlist_category_spn absent, id ends
    // up as R.id.productlist_category_spn, and the message ends in id/productlist_category_spn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
