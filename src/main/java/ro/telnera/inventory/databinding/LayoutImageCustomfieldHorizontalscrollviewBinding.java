/*
 * Wraps the layout_image_customfield_horizontalscrollview layout, whose HorizontalScrollView root
 * must hold a LinearLayout with id imagesContainer. inflate creates the view tree, and bind checks
 * for that one child before returning the binding.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutImageCustomfieldHorizontalscrollviewBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout imagesContainer;

  /**
   * Private; bind is the only path to an instance.
   */
  private LayoutImageCustomfieldHorizontalscrollviewBinding(
      @NonNull HorizontalScrollView rootView, @NonNull LinearLayout imagesContainer) {
    this.rootView = rootView;
    this.imagesContainer = imagesContainer;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageCustomfieldHorizontalscrollviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageCustomfieldHorizontalscrollviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the scroll view itself. If attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_image_customfield_horizontalscrollview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageCustomfieldHorizontalscrollviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, a break always leaves id equal to R.id.imagesContainer.
    missingId: {
      id = R.id.imagesContainer;
      LinearLayout imagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagesContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a HorizontalScrollView.
      return new LayoutImageCustomfieldHorizontalscrollviewBinding((HorizontalScrollView) rootView,
          imagesContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing id, for example ending in id/imagesContainer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
