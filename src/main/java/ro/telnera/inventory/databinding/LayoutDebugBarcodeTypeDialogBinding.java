/*
 * Holds direct references to the nine TextViews of the layout_debug_barcode_type_dialog layout and
 * to its ScrollView root. Either inflate overload loads the layout and passes it to bind. bind
 * looks up each child by id in a fixed order and creates an instance only once all nine are found;
 * otherwise it throws, naming the first id that failed. The constructor is private, so every
 * instance comes from bind, and every field is non-null and set exactly once.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutDebugBarcodeTypeDialogBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to ScrollView, so the layout's top element
   * must be a ScrollView or the cast throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvAddOnData;

  @NonNull
  public final TextView tvCompositeData;

  @NonNull
  public final TextView tvCompositeFlag;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvIsColorInverted;

  @NonNull
  public final TextView tvIsGs1DataCarrier;

  @NonNull
  public final TextView tvIsStructuredAppend;

  @NonNull
  public final TextView tvSymbolCount;

  @NonNull
  public final TextView tvSymbology;

  private LayoutDebugBarcodeTypeDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextView tvAddOnData, @NonNull TextView tvCompositeData,
      @NonNull TextView tvCompositeFlag, @NonNull TextView tvData,
      @NonNull TextView tvIsColorInverted, @NonNull TextView tvIsGs1DataCarrier,
      @NonNull TextView tvIsStructuredAppend, @NonNull TextView tvSymbolCount,
      @NonNull TextView tvSymbology) {
    this.rootView = rootView;
    this.tvAddOnData = tvAddOnData;
    this.tvCompositeData = tvCompositeData;
    this.tvCompositeFlag = tvCompositeFlag;
    this.tvData = tvData;
    this.tvIsColorInverted = tvIsColorInverted;
    this.tvIsGs1DataCarrier = tvIsGs1DataCarrier;
    this.tvIsStructuredAppend = tvIsStructuredAppend;
    this.tvSymbolCount = tvSymbolCount;
    this.tvSymbology = tvSymbology;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDebugBarcodeTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and the caller must add getRoot()
    // to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDebugBarcodeTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A non-null parent still supplies layout params for
    // the root, and attaching is done separately below, so bind always receives the layout's own
    // root view.
    View root = inflater.inflate(R.layout.layout_debug_barcode_type_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDebugBarcodeTypeDialogBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, so reaching the
    // return means all nine views exist. Lookups run in the order shown: with tvData and
    // tvSymbology both absent, id stays at R.id.tvData and only that name is reported.
    missingId: {
      id = R.id.tvAddOnData;
      TextView tvAddOnData = ViewBindings.findChildViewById(rootView, id);
      if (tvAddOnData == null) {
        break missingId;
      }

      id = R.id.tvCompositeData;
      TextView tvCompositeData = ViewBindings.findChildViewById(rootView, id);
      if (tvCompositeData == null) {
        break missingId;
      }

      id = R.id.tvCompositeFlag;
      TextView tvCompositeFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvCompositeFlag == null) {
        break missingId;
      }

      id = R.id.tvData;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tvIsColorInverted;
      TextView tvIsColorInverted = ViewBindings.findChildViewById(rootView, id);
      if (tvIsColorInverted == null) {
        break missingId;
      }

      id = R.id.tvIsGs1DataCarrier;
      TextView tvIsGs1DataCarrier = ViewBindings.findChildViewById(rootView, id);
      if (tvIsGs1DataCarrier == null) {
        break missingId;
      }

      id = R.id.tvIsStructuredAppend;
      TextView tvIsStructuredAppend = ViewBindings.findChildViewById(rootView, id);
      if (tvIsStructuredAppend == null) {
        break missingId;
      }

      id = R.id.tvSymbolCount;
      TextView tvSymbolCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbolCount == null) {
        break missingId;
      }

      id = R.id.tvSymbology;
      TextView tvSymbology = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbology == null) {
        break missingId;
      }

      return new LayoutDebugBarcodeTypeDialogBinding((ScrollView) rootView, tvAddOnData,
          tvCompositeData, tvCompositeFlag, tvData, tvIsColorInverted, tvIsGs1DataCarrier,
          tvIsStructuredAppend, tvSymbolCount, tvSymbology);
    }
    // Turns the int id into its full resource name so the message shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
