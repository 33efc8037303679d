/*
 * View binding for activity_print_barcodes. inflate creates the layout, and bind looks up the
 * progress bar, web view and toolbar by id, wrapping the toolbar in its own binding. Lookup stops
 * at the first missing view and reports that id's resource name in a NullPointerException. A
 * returned binding therefore always has every field non-null.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class ActivityPrintBarcodesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar aPrintBarcodesPb;

  @NonNull
  public final WebView aPrintBarcodesWv;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityPrintBarcodesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar aPrintBarcodesPb, @NonNull WebView aPrintBarcodesWv,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.aPrintBarcodesPb = aPrintBarcodesPb;
    this.aPrintBarcodesWv = aPrintBarcodesWv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintBarcodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintBarcodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, so bind always receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_print_barcodes, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintBarcodesBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still naming the missing view.
    // For example, a missing web view leaves id at a_print_barcodes_wv.
    missingId: {
      id = R.id.a_print_barcodes_pb;
      ProgressBar aPrintBarcodesPb = ViewBindings.findChildViewById(rootView, id);
      if (aPrintBarcodesPb == null) {
        break missingId;
      }

      id = R.id.a_print_barcodes_wv;
      WebView aPrintBarcodesWv = ViewBindings.findChildViewById(rootView, id);
      if (aPrintBarcodesWv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound as a nested binding, so a view missing inside it fails in
      // ToolbarBinding.bind, not here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityPrintBarcodesBinding((ConstraintLayout) rootView, aPrintBarcodesPb,
          aPrintBarcodesWv, binding_toolbar);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
