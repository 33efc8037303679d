/*
 * Binds the layout_onetransactionimage layout, whose root is a ConstraintLayout, to two ImageView
 * fields, onetagImg and onetagIv. Both inflate overloads end in bind, which looks up onetag_img
 * first and then onetag_iv and throws a NullPointerException naming the first one it cannot find.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutOnetransactionimageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView onetagImg;

  @NonNull
  public final ImageView onetagIv;

  private LayoutOnetransactionimageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView onetagImg, @NonNull ImageView onetagIv) {
    this.rootView = rootView;
    this.onetagImg = onetagImg;
    this.onetagIv = onetagIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnetransactionimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnetransactionimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root comes back; parent only shapes its
    // LayoutParams and is added to afterwards just when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_onetransactionimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnetransactionimageBinding bind(@NonNull View rootView) {
    int id;
    // Example: if onetag_img exists but onetag_iv does not, id is R.id.onetag_iv at the break and
    // the message names it.
    missingId: {
      id = R.id.onetag_img;
      ImageView onetagImg = ViewBindings.findChildViewById(rootView, id);
      if (onetagImg == null) {
        break missingId;
      }

      id = R.id.onetag_iv;
      ImageView onetagIv = ViewBindings.findChildViewById(rootView, id);
      if (onetagIv == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // after both lookups have succeeded.
      return new LayoutOnetransactionimageBinding((ConstraintLayout) rootView, onetagImg, onetagIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
