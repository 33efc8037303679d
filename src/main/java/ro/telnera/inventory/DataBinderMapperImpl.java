/*
 * Two lookups run in opposite directions. getDataBinder turns an R.layout id into a small internal
 * constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and constructs the
 * matching binding class. getLayoutId turns a root tag back into the R.layout id through
 * InnerLayoutIdLookup, and convertBrIdToString answers from InnerBrLookup. All three tables are
 * static and filled once in static initialisers, so the same eight layouts must appear in each
 * under matching names for both directions to agree.
 */
package ro.telnera.inventory;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

import ro.telnera.inventory.databinding.ActivityChatReportsBindingImpl;
import ro.telnera.inventory.databinding.ActivityExportManageFieldsBindingImpl;
import ro.telnera.inventory.databinding.ActivityOrDialogBarcodeScanner2BindingImpl;
import ro.telnera.inventory.databinding.ActivityReportsBindingImpl;
import ro.telnera.inventory.databinding.BsDialogInventoryValueBindingImpl;
import ro.telnera.inventory.databinding.BsDialogUsageBindingImpl;
import ro.telnera.inventory.databinding.DialogFeatureNeedsLicenseProScannerBindingImpl;
import ro.telnera.inventory.databinding.DialogScanningSettingsBindingImpl;

/**
 * Tells the data-binding runtime which binding class belongs to each of the app's data-binding
 * layouts. A layout's root carries the tag "layout/<name>_0", and the binding is created only when
 * the inflated root has that tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * stays free to mean "not one of these layouts" in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYCHATREPORTS = 1;
  private static final int LAYOUT_ACTIVITYEXPORTMANAGEFIELDS = 2;
  private static final int LAYOUT_ACTIVITYORDIALOGBARCODESCANNER2 = 3;
  private static final int LAYOUT_ACTIVITYREPORTS = 4;
  private static final int LAYOUT_BSDIALOGINVENTORYVALUE = 5;
  private static final int LAYOUT_BSDIALOGUSAGE = 6;
  private static final int LAYOUT_DIALOGFEATURENEEDSLICENSEPROSCANNER = 7;
  private static final int LAYOUT_DIALOGSCANNINGSETTINGS = 8;

  /**
   * Keyed by R.layout id and valued by the internal constants above; the initial capacity of 8
   * matches the eight entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_reports, LAYOUT_ACTIVITYCHATREPORTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_export_manage_fields, LAYOUT_ACTIVITYEXPORTMANAGEFIELDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_or_dialog_barcode_scanner2, LAYOUT_ACTIVITYORDIALOGBARCODESCANNER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reports, LAYOUT_ACTIVITYREPORTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bs_dialog_inventory_value, LAYOUT_BSDIALOGINVENTORYVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bs_dialog_usage, LAYOUT_BSDIALOGUSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_feature_needs_license_pro_scanner, LAYOUT_DIALOGFEATURENEEDSLICENSEPROSCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_scanning_settings, LAYOUT_DIALOGSCANNINGSETTINGS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.bs_dialog_usage yields 6, which selects the bs_dialog_usage case,
    // while the id of a layout without data binding yields 0 and skips straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without any tag is rejected before the switch, since no case could match it; a tag
      // naming a different layout is rejected inside its case with IllegalArgumentException
      // instead.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the "layout/<name>_0" string that layout's root carries
      // and builds its binding from the single root view; no default is needed because the lookup
      // only yields 1 to 8 here.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHATREPORTS: {
          if ("layout/activity_chat_reports_0".equals(tag)) {
            return new ActivityChatReportsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_reports is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXPORTMANAGEFIELDS: {
          if ("layout/activity_export_manage_fields_0".equals(tag)) {
            return new ActivityExportManageFieldsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_export_manage_fields is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDIALOGBARCODESCANNER2: {
          if ("layout/activity_or_dialog_barcode_scanner2_0".equals(tag)) {
            return new ActivityOrDialogBarcodeScanner2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_or_dialog_barcode_scanner2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPORTS: {
          if ("layout/activity_reports_0".equals(tag)) {
            return new ActivityReportsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reports is invalid. Received: " + tag);
        }
        case  LAYOUT_BSDIALOGINVENTORYVALUE: {
          if ("layout/bs_dialog_inventory_value_0".equals(tag)) {
            return new BsDialogInventoryValueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bs_dialog_inventory_value is invalid. Received: " + tag);
        }
        case  LAYOUT_BSDIALOGUSAGE: {
          if ("layout/bs_dialog_usage_0".equals(tag)) {
            return new BsDialogUsageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bs_dialog_usage is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFEATURENEEDSLICENSEPROSCANNER: {
          if ("layout/dialog_feature_needs_license_pro_scanner_0".equals(tag)) {
            return new DialogFeatureNeedsLicenseProScannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_feature_needs_license_pro_scanner is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSCANNINGSETTINGS: {
          if ("layout/dialog_scanning_settings_0".equals(tag)) {
            return new DialogScanningSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_scanning_settings is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is missing from INTERNAL_LAYOUT_ID_LOOKUP, because every case
    // either returns or throws.
    return null;
  }

  /**
   * None of the app's data-binding layouts has a merge root, so no multi-view binding exists.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and the check turns that into 0 instead of
    // failing while unboxing the Integer.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, the only key stored.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    // The layouts declare no variables, so "_all" is the only binding-resource id.
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of INTERNAL_LAYOUT_ID_LOOKUP: each root tag string maps to the R.layout id of
     * the layout that carries it, so a tag such as "layout/activity_reports_0" gives
     * R.layout.activity_reports.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_chat_reports_0", R.layout.activity_chat_reports);
      sKeys.put("layout/activity_export_manage_fields_0", R.layout.activity_export_manage_fields);
      sKeys.put("layout/activity_or_dialog_barcode_scanner2_0", R.layout.activity_or_dialog_barcode_scanner2);
      sKeys.put("layout/activity_reports_0", R.layout.activity_reports);
      sKeys.put("layout/bs_dialog_inventory_value_0", R.layout.bs_dialog_inventory_value);
      sKeys.put("layout/bs_dialog_usage_0", R.layout.bs_dialog_usage);
      sKeys.put("layout/dialog_feature_needs_license_pro_scanner_0", R.layout.dialog_feature_needs_license_pro_scanner);
      sKeys.put("layout/dialog_scanning_settings_0", R.layout.dialog_scanning_settings);
    }
  }
}
