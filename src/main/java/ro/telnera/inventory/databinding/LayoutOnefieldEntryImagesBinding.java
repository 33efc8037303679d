/*
 * Binds the layout_onefield_entry_images layout, whose LinearLayout root contains an image view, a
 * text view and two further linear layouts. Either inflate overload inflates that layout and hands
 * the root to bind. bind requires the four children by ID in a fixed order, then builds the object
 * through the private constructor. All fields are final and public, so callers work on these views
 * directly.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutOnefieldEntryImagesBinding implements ViewBinding {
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

  /**
   * Only bind calls this, once each of the four children has been found.
   */
  private LayoutOnefieldEntryImagesBinding(@NonNull LinearLayout rootView,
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
   * Inflates with a null parent, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static LayoutOnefieldEntryImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added with parent.addView after inflation, so attachToParent true requires a
   * non-null parent.
   */
  @NonNull
  public static LayoutOnefieldEntryImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_onefield_entry_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is add-new image, add-new text, main button layout, main layout. That order decides
   * which ID the error names when more than one is missing.
   */
  @NonNull
  public static LayoutOnefieldEntryImagesBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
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

      // ClassCastException is thrown here if the root is not a LinearLayout.
      return new LayoutOnefieldEntryImagesBinding((LinearLayout) rootView, cAddimageAddnewIv,
          cAddimageAddnewTv, cAddimageMainBtnLl, cAddimageMainLl);
    }
    // Example: if c_addimage_addnew_iv exists but c_addimage_addnew_tv does not, id holds
    // R.id.c_addimage_addnew_tv, its resource name goes into the NullPointerException message, and
    // the two layouts are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
