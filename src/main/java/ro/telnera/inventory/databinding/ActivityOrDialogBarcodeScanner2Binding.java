/*
 * Holds the views of the ML Kit scanner layout as final public fields, set once through the
 * protected constructor by a concrete subclass that has already located each view. The static
 * inflate methods create a binding from the layout resource, either attached to a parent or
 * standalone. The bind methods wrap a view that is already inflated. Each overload without a
 * component argument passes DataBindingUtil.getDefaultComponent() to its deprecated counterpart,
 * and only those counterparts call ViewDataBinding.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.HoleView;
import ro.telnera.inventory.utils.barcodescanner.customviews.CameraSourcePreview;
import ro.telnera.inventory.utils.barcodescanner.customviews.GraphicOverlay;

/**
 * Abstract data-binding class for activity_or_dialog_barcode_scanner2, the camera scanner that
 * reads through ML Kit. Instances come from ViewDataBinding's inflate and bind paths, and the views
 * are handed in through the protected constructor.
 */
public abstract class ActivityOrDialogBarcodeScanner2Binding extends ViewDataBinding {
  @NonNull
  public final CheckBox dBarcodeScannerAutoAddEntryChb;

  @NonNull
  public final CheckBox dBarcodeScannerAutoRemoveEntryChb;

  /**
   * Draws the detected barcodes over the camera preview.
   */
  @NonNull
  public final GraphicOverlay graphicOverlay;

  /**
   * Takes the keystrokes of a keyboard-style scanner gun; it never shows the soft keyboard.
   */
  @NonNull
  public final EditText hiddenEt;

  /**
   * The darkened frame with the view-finder hole; the processor can limit scanning to it.
   */
  @NonNull
  public final HoleView holeView;

  @NonNull
  public final CheckBox lockContinuousScanningChb;

  @NonNull
  public final LinearLayout optionsLl;

  @NonNull
  public final LinearLayout optionsLlExpanded;

  @NonNull
  public final TextView optionsTv;

  /**
   * Camera frames are shown in this view, and graphicOverlay draws on top of it.
   */
  @NonNull
  public final CameraSourcePreview previewView2;

  @NonNull
  public final ImageView settingsIv;

  @NonNull
  public final LinearLayout switchToProScannerLl;

  @NonNull
  public final Switch switchToProSw;

  @NonNull
  public final FloatingActionButton torchFab;

  /**
   * Only subclasses can call this constructor. They must pass the views in exactly this parameter
   * order, because several arguments share a type and a swap would still compile.
   */
  protected ActivityOrDialogBarcodeScanner2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox dBarcodeScannerAutoAddEntryChb,
      CheckBox dBarcodeScannerAutoRemoveEntryChb, GraphicOverlay graphicOverlay, EditText hiddenEt,
      HoleView holeView, CheckBox lockContinuousScanningChb, LinearLayout optionsLl,
      LinearLayout optionsLlExpanded, TextView optionsTv, CameraSourcePreview previewView2,
      ImageView settingsIv, LinearLayout switchToProScannerLl, Switch switchToProSw,
      FloatingActionButton torchFab) {
    // The binding component, root and _localFieldCount go to ViewDataBinding unchanged. Only the
    // view fields are kept here.
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned in parameter order; each field is final, so this is the only place a view can be
    // set.
    this.dBarcodeScannerAutoAddEntryChb = dBarcodeScannerAutoAddEntryChb;
    this.dBarcodeScannerAutoRemoveEntryChb = dBarcodeScannerAutoRemoveEntryChb;
    this.graphicOverlay = graphicOverlay;
    this.hiddenEt = hiddenEt;
    this.holeView = holeView;
    this.lockContinuousScanningChb = lockContinuousScanningChb;
    this.optionsLl = optionsLl;
    this.optionsLlExpanded = optionsLlExpanded;
    this.optionsTv = optionsTv;
    this.previewView2 = previewView2;
    this.settingsIv = settingsIv;
    this.switchToProScannerLl = switchToProScannerLl;
    this.switchToProSw = switchToProSw;
    this.torchFab = torchFab;
  }

  /**
   * Inflates the layout under root to get its layout params, adding the view to root only when
   * attachToRoot is true.
   */
  @NonNull
  public static ActivityOrDialogBarcodeScanner2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is process-wide and may be null when none was set; the binding then
    // works without one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrDialogBarcodeScanner2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the scanner layout and returns its binding, typed as this class,
    // through the component-aware path.
    return ViewDataBinding.<ActivityOrDialogBarcodeScanner2Binding>inflateInternal(inflater, R.layout.activity_or_dialog_barcode_scanner2, root, attachToRoot, component);
  }

  /**
   * Standalone inflation with no parent, so the caller adds the root view to a hierarchy itself.
   */
  @NonNull
  public static ActivityOrDialogBarcodeScanner2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrDialogBarcodeScanner2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false means the root gets no layout params from a parent until it
    // is added somewhere.
    return ViewDataBinding.<ActivityOrDialogBarcodeScanner2Binding>inflateInternal(inflater, R.layout.activity_or_dialog_barcode_scanner2, null, false, component);
  }

  /**
   * For a view tree inflated earlier, for example by setContentView, that still needs its binding.
   */
  @NonNull
  public static ActivityOrDialogBarcodeScanner2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrDialogBarcodeScanner2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is a root inflated from activity_or_dialog_barcode_scanner2.
    return (ActivityOrDialogBarcodeScanner2Binding)bind(component, view, R.layout.activity_or_dialog_barcode_scanner2);
  }
}
