/*
 * Wraps the layout_onetag layout, a RelativeLayout with one image view and one text view, in typed
 * final references. inflate creates the tree and passes it to bind. bind finds onetag_iv and then
 * onetag_tv, and throws naming the first one that is missing.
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

public final class LayoutOnetagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView onetagIv;

  @NonNull
  public final TextView onetagTv;

  private LayoutOnetagBinding(@NonNull RelativeLayout rootView, @NonNull ImageView onetagIv,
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

  @NonNull
  public static LayoutOnetagBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnetagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the tag's own root for bind. Attaching happens manually and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_onetag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnetagBinding bind(@NonNull View rootView) {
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

      // Casting the root fails with ClassCastException if the layout's root is not a
      // RelativeLayout.
      return new LayoutOnetagBinding((RelativeLayout) rootView, onetagIv, onetagTv);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
