/*
 * Holds typed references to the views of the activity_customfields layout: a pager with a tab
 * strip, an add button with its label, text, image and container views, and the toolbar as a
 * nested binding. It follows the same path as the buy-license binding. inflate builds the layout
 * and passes its top view to bind. bind checks each required id in order and either returns a
 * filled instance or throws an exception naming the first id it could not find.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ro.telnera.inventory.R;

public final class ActivityCustomfieldsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aCustomFieldsSeeMoreTv;

  @NonNull
  public final FloatingActionButton addFab;

  @NonNull
  public final LinearLayout addFabLabelLl;

  @NonNull
  public final LinearLayout addFieldLl;

  @NonNull
  public final ViewPager customfieldsPager;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final LinearLayout listsLv;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textView6;

  /**
   * Nested binding of the same ToolbarBinding type that the buy-license screen holds, so code that
   * works on the toolbar can take it from either screen.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private so that only bind creates instances, and it does so only after every view was found.
   */
  private ActivityCustomfieldsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aCustomFieldsSeeMoreTv, @NonNull FloatingActionButton addFab,
      @NonNull LinearLayout addFabLabelLl, @NonNull LinearLayout addFieldLl,
      @NonNull ViewPager customfieldsPager, @NonNull ImageView imageView13,
      @NonNull LinearLayout listsLv, @NonNull TabLayout tabLayout, @NonNull TextView textView6,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.aCustomFieldsSeeMoreTv = aCustomFieldsSeeMoreTv;
    this.addFab = addFab;
    this.addFabLabelLl = addFabLabelLl;
    this.addFieldLl = addFieldLl;
    this.customfieldsPager = customfieldsPager;
    this.imageView13 = imageView13;
    this.listsLv = listsLv;
    this.tabLayout = tabLayout;
    this.textView6 = textView6;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomfieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomfieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and the returned view stays the layout's own root.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_customfields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Same rule as the other binding: the first absent id wins. If add_fab and tab_layout were both
   * missing, the message names add_fab because it is checked earlier.
   */
  @NonNull
  public static ActivityCustomfieldsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.a_custom_fields_see_more_tv;
      TextView aCustomFieldsSeeMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (aCustomFieldsSeeMoreTv == null) {
        break missingId;
      }

      id = R.id.add_fab;
      FloatingActionButton addFab = ViewBindings.findChildViewById(rootView, id);
      if (addFab == null) {
        break missingId;
      }

      id = R.id.add_fab_label_ll;
      LinearLayout addFabLabelLl = ViewBindings.findChildViewById(rootView, id);
      if (addFabLabelLl == null) {
        break missingId;
      }

      id = R.id.add_field_ll;
      LinearLayout addFieldLl = ViewBindings.findChildViewById(rootView, id);
      if (addFieldLl == null) {
        break missingId;
      }

      id = R.id.customfields_pager;
      // Stored as ViewPager; a view of another class under customfields_pager fails here with
      // ClassCastException rather than with the missing-view error.
      ViewPager customfieldsPager = ViewBindings.findChildViewById(rootView, id);
      if (customfieldsPager == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.lists_lv;
      LinearLayout listsLv = ViewBindings.findChildViewById(rootView, id);
      if (listsLv == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View and wrapped by ToolbarBinding.bind below; an error from that call
      // propagates out of this bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the layout's root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown here.
      return new ActivityCustomfieldsBinding((ConstraintLayout) rootView, aCustomFieldsSeeMoreTv,
          addFab, addFabLabelLl, addFieldLl, customfieldsPager, imageView13, listsLv, tabLayout,
          textView6, binding_toolbar);
    }
    // Reached only after a break, so id is the first missing one; its resource name gives a
    // readable package:type/name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
