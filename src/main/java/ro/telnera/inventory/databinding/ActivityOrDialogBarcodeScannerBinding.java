/*
 * Gives typed access to the twelve views of the barcode-scanner layout, so callers use fields
 * instead of looking each view up. An instance comes from inflate, which builds the layout and
 * passes its root to bind, or from bind called on a root built elsewhere. bind finds each child by
 * id in a fixed order and creates the object only when all of them are present. As a result, every
 * public field of a returned instance is non-null, and getRoot hands back the root view for the
 * caller to display.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import ro.telnera.inventory.R;

public final class ActivityOrDialogBarcodeScannerBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot. It is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DecoratedBarcodeView aBarcodeScannerMainView;

  @NonNull
  public final CheckBox dBarcodeScannerAutoAddEntryChb;

  @NonNull
  public final CheckBox dBarcodeScannerAutoRemoveEntryChb;

  @NonNull
  public final LinearLayout dBarcodeScannerOptionsLl;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final CheckBox lockContinuousScanningChb;

  @NonNull
  public final TextView optionsTv;

  @NonNull
  public final TextView proScannerTv;

  @NonNull
  public final ImageView settingsIv;

  @NonNull
  public final LinearLayout switchToProScannerLl;

  @NonNull
  public final Switch switchToProSw;

  @NonNull
  public final FloatingActionButton torchFab;

  /**
   * Private, so bind is the only place an instance is created, and bind passes only views that
   * passed their null check.
   */
  private ActivityOrDialogBarcodeScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DecoratedBarcodeView aBarcodeScannerMainView,
      @NonNull CheckBox dBarcodeScannerAutoAddEntryChb,
      @NonNull CheckBox dBarcodeScannerAutoRemoveEntryChb,
      @NonNull LinearLayout dBarcodeScannerOptionsLl, @NonNull LinearLayout linearLayout7,
      @NonNull CheckBox lockContinuousScanningChb, @NonNull TextView optionsTv,
      @NonNull TextView proScannerTv, @NonNull ImageView settingsIv,
      @NonNull LinearLayout switchToProScannerLl, @NonNull Switch switchToProSw,
      @NonNull FloatingActionButton torchFab) {
    this.rootView = rootView;
    this.aBarcodeScannerMainView = aBarcodeScannerMainView;
    this.dBarcodeScannerAutoAddEntryChb = dBarcodeScannerAutoAddEntryChb;
    this.dBarcodeScannerAutoRemoveEntryChb = dBarcodeScannerAutoRemoveEntryChb;
    this.dBarcodeScannerOptionsLl = dBarcodeScannerOptionsLl;
    this.linearLayout7 = linearLayout7;
    this.lockContinuousScanningChb = lockContinuousScanningChb;
    this.optionsTv = optionsTv;
    this.proScannerTv = proScannerTv;
    this.settingsIv = settingsIv;
    this.switchToProScannerLl = switchToProScannerLl;
    this.switchToProSw = switchToProSw;
    this.torchFab = torchFab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrDialogBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout parameters from a container. Use the
    // three-argument form when the root will sit in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrDialogBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent then only supplies layout
    // parameters, and inflate returns the layout root itself. This lets bind receive that root and
    // not the parent.
    View root = inflater.inflate(R.layout.activity_or_dialog_barcode_scanner, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrDialogBarcodeScannerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was not
    // found. For example, if torchFab is absent, the eleven earlier checks pass and id still holds
    // the torchFab id when control leaves the block.
    missingId: {
      id = R.id.a_barcode_scanner_main_view;
      // findChildViewById searches rootView's children and their descendants and returns null when
      // none matches. The check below turns that null into a break out of the labelled block.
      DecoratedBarcodeView aBarcodeScannerMainView = ViewBindings.findChildViewById(rootView, id);
      if (aBarcodeScannerMainView == null) {
        break missingId;
      }

      id = R.id.d_barcode_scanner_auto_add_entry_chb;
      CheckBox dBarcodeScannerAutoAddEntryChb = ViewBindings.findChildViewById(rootView, id);
      if (dBarcodeScannerAutoAddEntryChb == null) {
        break missingId;
      }

      id = R.id.d_barcode_scanner_auto_remove_entry_chb;
      CheckBox dBarcodeScannerAutoRemoveEntryChb = ViewBindings.findChildViewById(rootView, id);
      if (dBarcodeScannerAutoRemoveEntryChb == null) {
        break missingId;
      }

      id = R.id.d_barcode_scanner_options_ll;
      LinearLayout dBarcodeScannerOptionsLl = ViewBindings.findChildViewById(rootView, id);
      if (dBarcodeScannerOptionsLl == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.lockContinuousScanningChb;
      CheckBox lockContinuousScanningChb = ViewBindings.findChildViewById(rootView, id);
      if (lockContinuousScanningChb == null) {
        break missingId;
      }

      id = R.id.optionsTv;
      TextView optionsTv = ViewBindings.findChildViewById(rootView, id);
      if (optionsTv == null) {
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

      id = R.id.switchToProScannerLl;
      LinearLayout switchToProScannerLl = ViewBindings.findChildViewById(rootView, id);
      if (switchToProScannerLl == null) {
        break missingId;
      }

      id = R.id.switchToProSw;
      Switch switchToProSw = ViewBindings.findChildViewById(rootView, id);
      if (switchToProSw == null) {
        break missingId;
      }

      id = R.id.torchFab;
      FloatingActionButton torchFab = ViewBindings.findChildViewById(rootView, id);
      if (torchFab == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout. It is
      // reached only after all twelve lookups succeeded.
      return new ActivityOrDialogBarcodeScannerBinding((ConstraintLayout) rootView,
          aBarcodeScannerMainView, dBarcodeScannerAutoAddEntryChb,
          dBarcodeScannerAutoRemoveEntryChb, dBarcodeScannerOptionsLl, linearLayout7,
          lockContinuousScanningChb, optionsTv, proScannerTv, settingsIv, switchToProScannerLl,
          switchToProSw, torchFab);
    }
    // Reached only through a break. When several views are missing, only the first in lookup order
    // is reported, because the block stops at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    // The numeric id is turned back into its resource name, so the message names the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
