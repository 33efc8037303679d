/*
 * Binds the layout_oneentryimage layout, whose RelativeLayout root holds an image view and a text
 * view. Both inflate overloads inflate that layout and pass the root to bind. bind requires both
 * children by ID before building the object.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutOneentryimageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView onetagIv;

  @NonNull
  public final TextView onetagTv;

  private LayoutOneentryimageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView onetagIv,
      @NonNull TextView onetagTv) {
    this.rootView = rootView;
    this.onetagIv = onetagIv;
    this.onetagTv = onetagTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The result is not attached anywhere; the caller adds getRoot() to a parent.
   */
  @NonNull
  public static LayoutOneentryimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the root is added with parent.addView
   * after inflation.
   */
  @NonNull
  public static LayoutOneentryimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_oneentryimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * onetag_iv is checked before onetag_tv, so if both are absent the error names onetag_iv.
   */
  @NonNull
  public static LayoutOneentryimageBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.onetag_iv;
      ImageView onetagIv = ViewBindings.findChildViewById(rootView, id);
      if (onetagIv == null) {
        break missingId;
      }

      id = R.id.onetag_tv;
      TextView onetagTv = ViewBindings.findChildViewById(rootView, id);
      if (onetagTv == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException at this cast.
      return new LayoutOneentryimageBinding((RelativeLayout) rootView, onetagIv, onetagTv);
    }
    // id holds whichever of the two IDs was tried last, and its resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
