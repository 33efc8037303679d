/*
 * Wraps the image-preview dialog layout so callers reach its views through typed fields instead of
 * repeated id lookups. Both inflate overloads funnel into bind. bind checks that the one required
 * ImageView exists and reuses the root itself as the FrameLayout field. If the ImageView is
 * absent, it throws with the resource name of that id.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class DialogImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dialogImagePreviewIv;

  @NonNull
  public final FrameLayout dialogImagePreviewRoot;

  private DialogImagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView dialogImagePreviewIv, @NonNull FrameLayout dialogImagePreviewRoot) {
    this.rootView = rootView;
    this.dialogImagePreviewIv = dialogImagePreviewIv;
    this.dialogImagePreviewRoot = dialogImagePreviewRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the inflated root rather than
    // parent, while parent still supplies layout params. The addView below needs parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dialog_image_preview_iv;
      ImageView dialogImagePreviewIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogImagePreviewIv == null) {
        break missingId;
      }

      // No lookup is needed because this view is the root itself, so dialogImagePreviewRoot and
      // getRoot() return the same object. A root that is not a FrameLayout fails this cast with
      // ClassCastException.
      FrameLayout dialogImagePreviewRoot = (FrameLayout) rootView;

      return new DialogImagePreviewBinding((FrameLayout) rootView, dialogImagePreviewIv,
          dialogImagePreviewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
