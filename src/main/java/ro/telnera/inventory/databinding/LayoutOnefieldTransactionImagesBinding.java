/*
 * Binds the images field layout: a LinearLayout root with an add-new image, an add-new text, and
 * two inner LinearLayouts. Both inflate overloads funnel into bind. bind looks each child up by id
 * in declaration order and returns a binding only when all four exist. Otherwise it throws with
 * the resource name of the first absent child.
 */
package ro.telnera.inventory.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutOnefieldTransactionImagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cAddimageAddnewIv;

  @NonNull
  public final TextView cAddimageAddnewTv;

  @NonNull
  public final LinearLayout cAddimageMainBtnLl;

  @NonNull
  public final LinearLayout cAddimageMainLl;

  private LayoutOnefieldTransactionImagesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cAddimageAddnewIv, @NonNull TextView cAddimageAddnewTv,
      @NonNull LinearLayout cAddimageMainBtnLl, @NonNull LinearLayout cAddimageMainLl) {
    this.rootView = rootView;
    this.cAddimageAddnewIv = cAddimageAddnewIv;
    this.cAddimageAddnewTv = cAddimageAddnewTv;
    this.cAddimageMainBtnLl = cAddimageMainBtnLl;
    this.cAddimageMainLl = cAddimageMainLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent, so the caller must add the root to a container itself.
   */
  @NonNull
  public static LayoutOnefieldTransactionImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout parameters only. addView attaches the view afterwards when
   * attachToParent is true, and that path needs a non-null parent.
   */
  @SuppressLint("RestrictedApi")
  @NonNull
  public static LayoutOnefieldTransactionImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.layout_onefield_transaction_images, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LayoutOnefieldTransactionImagesBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Lookups run in the order c_addimage_addnew_iv, c_addimage_addnew_tv, c_addimage_main_btn_ll,
    // c_addimage_main_ll. If the first two are found but c_addimage_main_btn_ll is not, id is left
    // at that value and the last lookup never runs.
    missingId: {
      id = R.id.c_addimage_addnew_iv;
      ImageView cAddimageAddnewIv = ViewBindings.findChildViewById(rootView, id);
      if (cAddimageAddnewIv == null) {
        break missingId;
      }

      id = R.id.c_addimage_addnew_tv;
      TextView cAddimageAddnewTv = ViewBindings.findChildViewById(rootView, id);
      if (cAddimageAddnewTv == null) {
        break missingId;
      }

      // The two inner LinearLayouts are distinct children found by id; neither is the root, which
      // is held separately in rootView.
      id = R.id.c_addimage_main_btn_ll;
      LinearLayout cAddimageMainBtnLl = ViewBindings.findChildViewById(rootView, id);
      if (cAddimageMainBtnLl == null) {
        break missingId;
      }

      id = R.id.c_addimage_main_ll;
      LinearLayout cAddimageMainLl = ViewBindings.findChildViewById(rootView, id);
      if (cAddimageMainLl == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new LayoutOnefieldTransactionImagesBinding((LinearLayout) rootView, cAddimageAddnewIv,
          cAddimageAddnewTv, cAddimageMainBtnLl, cAddimageMainLl);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
