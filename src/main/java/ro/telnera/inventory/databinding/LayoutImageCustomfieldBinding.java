/*
 * Binds the close and main ImageViews and the ProgressBar of the layout_image_customfield layout,
 * with a FrameLayout root. inflate loads the layout, optionally adds it to a parent, and calls
 * bind. bind finds the three children by id in order and returns a binding only when all are
 * present; otherwise it throws, naming the first missing id. All fields are final and non-null.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutImageCustomfieldBinding implements ViewBinding {
  /**
   * bind casts the view it receives to FrameLayout, so the layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView oneimageCustomfieldCloseIv;

  @NonNull
  public final ImageView oneimageCustomfieldMainIv;

  @NonNull
  public final ProgressBar progressBar;

  private LayoutImageCustomfieldBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView oneimageCustomfieldCloseIv, @NonNull ImageView oneimageCustomfieldMainIv,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.oneimageCustomfieldCloseIv = oneimageCustomfieldCloseIv;
    this.oneimageCustomfieldMainIv = oneimageCustomfieldMainIv;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageCustomfieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageCustomfieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent still supplies layout params,
    // and attaching follows when requested.
    View root = inflater.inflate(R.layout.layout_image_customfield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageCustomfieldBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // The close image is checked first, then the main image, then the progress bar. If all three
    // are absent, id is R.id.oneimage_customfield_close_iv and that is the name reported.
    missingId: {
      id = R.id.oneimage_customfield_close_iv;
      ImageView oneimageCustomfieldCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (oneimageCustomfieldCloseIv == null) {
        break missingId;
      }

      id = R.id.oneimage_customfield_main_iv;
      ImageView oneimageCustomfieldMainIv = ViewBindings.findChildViewById(rootView, id);
      if (oneimageCustomfieldMainIv == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The result is cast to ProgressBar at this assignment, so the element with id progressBar
      // must be a ProgressBar or a subclass.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LayoutImageCustomfieldBinding((FrameLayout) rootView, oneimageCustomfieldCloseIv,
          oneimageCustomfieldMainIv, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
