/*
 * Binds the settings screen's views into the fields of a SettingsActivity and sends clicks on nine
 * of them to the activity's single onClick(View) method. The constructor finds each view by
 * resource id under a source view and checks its type. It stores the view in the activity and, for
 * clickable views, keeps its own reference so the listener can be removed later. unbind undoes all
 * of this in one call, which may run only once after construction: it clears the activity's
 * fields, removes every listener and drops the kept references, so this object no longer holds the
 * activity or its views.
 */
package ro.telnera.inventory.ui._activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; it is set in the constructor and nulled by unbind,
   * which treats null as the sign that bindings were already cleared.
   */
  private SettingsActivity target;

  /**
   * Each of the nine View fields below keeps one clicked view so unbind can detach its listener.
   * Four of them (change display layout, fetch configs, scan options, export settings) exist only
   * here, because those views have a click handler but no field in the activity.
   */
  private View joinBetaView;

  private View syncUpdatesView;

  private View websiteView;

  private View changeDisplayLayoutView;

  private View fetchConfigsView;

  private View scanOptionsView;

  private View syncAllInventoriesView;

  private View imageUtilsView;

  private View exportSettingsView;

  /**
   * Uses the activity window's decor view as the lookup root, so it finds the layout's views only
   * after the activity's content view has been set.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: Butter Knife's Utils throws when an id is missing or a view has the
   * wrong class, and the description string names the field or method in that error. The layout
   * ids and the activity's field types must therefore match what is listed here.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the activity field when there is
    // one, remembered in a field of this object, and then given its listener.
    View view;
    target.appVersionTv = Utils.findRequiredViewAsType(source, R.id.settings_app_version_tv, "field 'appVersionTv'", TextView.class);
    // The description names both the field and onClick because this one view serves both as a
    // bound field and as a click source.
    view = Utils.findRequiredView(source, R.id.settings_website_tv, "field 'websiteTv' and method 'onClick'");
    target.websiteTv = Utils.castView(view, R.id.settings_website_tv, "field 'websiteTv'", TextView.class);
    websiteView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another debounced click,
    // until the main thread re-enables clicks, so a quick double tap does not run onClick twice.
    // All nine listeners forward to the same target.onClick, which has to tell the views apart
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rememberLastLocationChb = Utils.findRequiredViewAsType(source, R.id.a_settings_remember_last_location_chb, "field 'rememberLastLocationChb'", CheckBox.class);
    target.scanLocationFromABarcodeChb = Utils.findRequiredViewAsType(source, R.id.a_settings_scan_location_from_a_barcode, "field 'scanLocationFromABarcodeChb'", CheckBox.class);
    target.settingConfirmProductAddChb = Utils.findRequiredViewAsType(source, R.id.settingConfirmProductAddChb, "field 'settingConfirmProductAddChb'", CheckBox.class);
    target.showMinStockNotification = Utils.findRequiredViewAsType(source, R.id.a_settings_notifications_min_stock, "field 'showMinStockNotification'", CheckBox.class);
    target.showExpirationDateNotification = Utils.findRequiredViewAsType(source, R.id.a_settings_notifications_expiration_date, "field 'showExpirationDateNotification'", CheckBox.class);
    // Bound with findRequiredView and no type argument, unlike the EditText next to it, so this
    // activity field holds a plain View with no narrower class check.
    target.expirationDateAlarmHourTil = Utils.findRequiredView(source, R.id.a_settings_notifications_expiration_date_alarm_hour_til, "field 'expirationDateAlarmHourTil'");
    target.expirationDateAlarmHourEt = Utils.findRequiredViewAsType(source, R.id.a_settings_notifications_expiration_date_alarm_hour_et, "field 'expirationDateAlarmHourEt'", EditText.class);
    target.sharedInventoryLl = Utils.findRequiredViewAsType(source, R.id.a_settings_shared_inventory_ll, "field 'sharedInventoryLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.a_settings_sync_updates_btn, "field 'syncUpdates' and method 'onClick'");
    target.syncUpdates = Utils.castView(view, R.id.a_settings_sync_updates_btn, "field 'syncUpdates'", Button.class);
    syncUpdatesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_settings_sync_all_inventory_btn, "field 'syncAllInventories' and method 'onClick'");
    target.syncAllInventories = Utils.castView(view, R.id.a_settings_sync_all_inventory_btn, "field 'syncAllInventories'", Button.class);
    syncAllInventoriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.productListLl = Utils.findRequiredViewAsType(source, R.id.a_settings_product_list_ll, "field 'productListLl'", LinearLayout.class);
    // These two are also assigned as plain Views without a class check, so any view type under
    // these ids is accepted.
    target.whereToStoreTv = Utils.findRequiredView(source, R.id.a_settings_where_to_store_tv, "field 'whereToStoreTv'");
    target.whereToStoreLl = Utils.findRequiredView(source, R.id.a_settings_where_to_store, "field 'whereToStoreLl'");
    target.saveImagesLocallyRb = Utils.findRequiredViewAsType(source, R.id.a_settings_save_images_locally, "field 'saveImagesLocallyRb'", RadioButton.class);
    target.saveImagesToCloudRb = Utils.findRequiredViewAsType(source, R.id.a_settings_save_images_to_cloud, "field 'saveImagesToCloudRb'", RadioButton.class);
    target.saveAutoBackupLocallyRb = Utils.findRequiredViewAsType(source, R.id.a_settings_auto_backup_locally, "field 'saveAutoBackupLocallyRb'", RadioButton.class);
    target.saveAutoBackupToCloudRb = Utils.findRequiredViewAsType(source, R.id.a_settings_auto_backup_to_cloud, "field 'saveAutoBackupToCloudRb'", RadioButton.class);
    target.generalLl = Utils.findRequiredViewAsType(source, R.id.a_settings_general_ll, "field 'generalLl'", LinearLayout.class);
    target.numberFormatCommaAndPointRb = Utils.findRequiredViewAsType(source, R.id.preferred_number_format_comma_and_point_rb, "field 'numberFormatCommaAndPointRb'", RadioButton.class);
    target.numberFormatPointAndCommaRb = Utils.findRequiredViewAsType(source, R.id.preferred_number_format_point_and_comma_rb, "field 'numberFormatPointAndCommaRb'", RadioButton.class);
    target.darkModeOnRb = Utils.findRequiredViewAsType(source, R.id.a_settings_dark_mode_on, "field 'darkModeOnRb'", RadioButton.class);
    target.darkModeOffRb = Utils.findRequiredViewAsType(source, R.id.a_settings_dark_mode_off, "field 'darkModeOffRb'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.a_settings_images_utils_btn, "field 'imageUtilsBtn' and method 'onClick'");
    target.imageUtilsBtn = Utils.castView(view, R.id.a_settings_images_utils_btn, "field 'imageUtilsBtn'", Button.class);
    imageUtilsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_settings_join_beta_btn, "field 'joinBetaBtn' and method 'onClick'");
    target.joinBetaBtn = Utils.castView(view, R.id.a_settings_join_beta_btn, "field 'joinBetaBtn'", Button.class);
    joinBetaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moreSettingsTv = Utils.findRequiredViewAsType(source, R.id.moreSettingsTv, "field 'moreSettingsTv'", TextView.class);
    target.moreSettingsLl = Utils.findRequiredViewAsType(source, R.id.moreSettingsLl, "field 'moreSettingsLl'", LinearLayout.class);
    target.customPrefixSw = Utils.findRequiredViewAsType(source, R.id.customPrefixSw, "field 'customPrefixSw'", Switch.class);
    target.customPrefixEt = Utils.findRequiredViewAsType(source, R.id.customPrefixEt, "field 'customPrefixEt'", EditText.class);
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.mainSv, "field 'mainSv'", ScrollView.class);
    // The description names only the method: this view and the three that follow are wired for
    // clicks but never stored in the activity. The fields of this object are the only references
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.a_settings_change_display_layout_btn, "method 'onClick'");
    changeDisplayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_settings_fetch_configs_btn, "method 'onClick'");
    fetchConfigsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_settings_scan_options, "method 'onClick'");
    scanOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_settings_export_settings_btn, "method 'onClick'");
    exportSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is cleared before any other work, so a second call reaches the null check and
    // throws IllegalStateException instead of calling setOnClickListener on view fields that are
    // already null.
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appVersionTv = null;
    target.websiteTv = null;
    target.rememberLastLocationChb = null;
    target.scanLocationFromABarcodeChb = null;
    target.settingConfirmProductAddChb = null;
    target.showMinStockNotification = null;
    target.showExpirationDateNotification = null;
    target.expirationDateAlarmHourTil = null;
    target.expirationDateAlarmHourEt = null;
    target.sharedInventoryLl = null;
    target.syncUpdates = null;
    target.syncAllInventories = null;
    target.productListLl = null;
    target.whereToStoreTv = null;
    target.whereToStoreLl = null;
    target.saveImagesLocallyRb = null;
    target.saveImagesToCloudRb = null;
    target.saveAutoBackupLocallyRb = null;
    target.saveAutoBackupToCloudRb = null;
    target.generalLl = null;
    target.numberFormatCommaAndPointRb = null;
    target.numberFormatPointAndCommaRb = null;
    target.darkModeOnRb = null;
    target.darkModeOffRb = null;
    target.imageUtilsBtn = null;
    target.joinBetaBtn = null;
    target.moreSettingsTv = null;
    target.moreSettingsLl = null;
    target.customPrefixSw = null;
    target.customPrefixEt = null;
    target.mainSv = null;

    // Removing each listener matters because the anonymous listeners capture the activity as
    // target. A view that outlives the activity would otherwise keep it reachable.
    websiteView.setOnClickListener(null);
    websiteView = null;
    syncUpdatesView.setOnClickListener(null);
    syncUpdatesView = null;
    syncAllInventoriesView.setOnClickListener(null);
    syncAllInventoriesView = null;
    imageUtilsView.setOnClickListener(null);
    imageUtilsView = null;
    joinBetaView.setOnClickListener(null);
    joinBetaView = null;
    changeDisplayLayoutView.setOnClickListener(null);
    changeDisplayLayoutView = null;
    fetchConfigsView.setOnClickListener(null);
    fetchConfigsView = null;
    scanOptionsView.setOnClickListener(null);
    scanOptionsView = null;
    exportSettingsView.setOnClickListener(null);
    exportSettingsView = null;
  }
}
