/*
 * Inflates the pro scanner layout, or wraps a root that is already inflated, and returns a holder
 * whose final fields point at its named child views. Both inflate overloads end in bind, which
 * looks the ids up one after another. The first id that is not found stops the search, and its
 * resource name goes into the exception message, so a renamed or removed view shows up when bind
 * runs rather than later when a field is used.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

/**
 * Binds the views of the pro scanner layout; every field is required, so binding fails unless all
 * five child views are present.
 */
public final class ActivityOrDialogBarcodeScanner3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText hiddenEt;

  @NonNull
  public final FrameLayout mainFl;

  @NonNull
  public final TextView proScannerTv;

  @NonNull
  public final ImageView settingsIv;

  @NonNull
  public final Switch switchToProSw;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private ActivityOrDialogBarcodeScanner3Binding(@NonNull ConstraintLayout rootView,
      @NonNull EditText hiddenEt, @NonNull FrameLayout mainFl, @NonNull TextView proScannerTv,
      @NonNull ImageView settingsIv, @NonNull Switch switchToProSw) {
    this.rootView = rootView;
    this.hiddenEt = hiddenEt;
    this.mainFl = mainFl;
    this.proScannerTv = proScannerTv;
    this.settingsIv = settingsIv;
    this.switchToProSw = switchToProSw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrDialogBarcodeScanner3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrDialogBarcodeScanner3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand keeps the returned view the inflated root
    // itself; with true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_or_dialog_barcode_scanner3, parent, false);
    // A caller that passes true must also pass a parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrDialogBarcodeScanner3Binding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the missing view.
    int id;
    // Each break jumps past the return to the error path below the block.
    missingId: {
      id = R.id.hiddenEt;
      // findChildViewById searches the root's descendants, not the root view itself.
      EditText hiddenEt = ViewBindings.findChildViewById(rootView, id);
      if (hiddenEt == null) {
        break missingId;
      }

      id = R.id.mainFl;
      FrameLayout mainFl = ViewBindings.findChildViewById(rootView, id);
      if (mainFl == null) {
        break missingId;
      }

      id = R.id.proScannerTv;
      TextView proScannerTv = ViewBindings.findChildViewById(rootView, id);
      if (proScannerTv == null) {
        break missingId;
      }

      id = R.id.settingsIv;
      ImageView settingsIv = ViewBindings.findChildViewById(rootView, id);
      if (settingsIv == null) {
        break missingId;
      }

      id = R.id.switchToProSw;
      Switch switchToProSw = ViewBindings.findChildViewById(rootView, id);
      if (switchToProSw == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityOrDialogBarcodeScanner3Binding((ConstraintLayout) rootView, hiddenEt,
          mainFl, proScannerTv, settingsIv, switchToProSw);
    }
    // getResourceName turns the numeric id into its package:type/name form, for example
    // ro.telnera.inventory:id/mainFl when mainFl is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
