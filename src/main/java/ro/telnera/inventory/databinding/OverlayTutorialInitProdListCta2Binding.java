/*
 * Binds a layout whose root is a single TextView: with no children to find, bind only rejects a
 * null view and casts it, and getRoot hands back that same TextView.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.telnera.inventory.R;

public final class OverlayTutorialInitProdListCta2Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * No child fields: the root TextView is the only view this binding exposes.
   */
  private OverlayTutorialInitProdListCta2Binding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayTutorialInitProdListCta2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayTutorialInitProdListCta2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the TextView itself, which bind requires; parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.overlay_tutorial_init_prod_list_cta2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayTutorialInitProdListCta2Binding bind(@NonNull View rootView) {
    // Guards callers that ignore @NonNull; without it a null would pass through, since casting
    // null succeeds, and only fail later in use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than TextView or a subclass throws ClassCastException here.
    return new OverlayTutorialInitProdListCta2Binding((TextView) rootView);
  }
}
