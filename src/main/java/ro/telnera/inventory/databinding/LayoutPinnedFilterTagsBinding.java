/*
 * Wraps the pinned-filter-tags layout so callers reach its LinearLayout container and SuperAct
 * child without repeated lookups. Both inflate overloads end in bind, which resolves each child by
 * id in a fixed order and passes the views, with the root, to the private constructor, so a
 * binding holds exactly the views found at bind time.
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

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.SuperAct;

public final class LayoutPinnedFilterTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pinnedSelectedTagsLl;

  @NonNull
  public final SuperAct pinnedTagsSact;

  private LayoutPinnedFilterTagsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pinnedSelectedTagsLl, @NonNull SuperAct pinnedTagsSact) {
    this.rootView = rootView;
    this.pinnedSelectedTagsLl = pinnedSelectedTagsLl;
    this.pinnedTagsSact = pinnedTagsSact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPinnedFilterTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPinnedFilterTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the parent only supplies layout params; when
    // attachToParent is true the root is added afterwards, so parent must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.layout_pinned_filter_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinnedFilterTagsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in field order, so a layout missing both children reports pinnedSelectedTagsLl,
    // the first id tried.
    missingId: {
      id = R.id.pinnedSelectedTagsLl;
      LinearLayout pinnedSelectedTagsLl = ViewBindings.findChildViewById(rootView, id);
      if (pinnedSelectedTagsLl == null) {
        break missingId;
      }

      id = R.id.pinnedTagsSact;
      SuperAct pinnedTagsSact = ViewBindings.findChildViewById(rootView, id);
      if (pinnedTagsSact == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException even when both children exist.
      return new LayoutPinnedFilterTagsBinding((LinearLayout) rootView, pinnedSelectedTagsLl,
          pinnedTagsSact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
