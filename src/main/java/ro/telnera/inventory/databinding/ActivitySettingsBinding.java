/*
 * Wraps the settings screen layout in an object holding a typed, non-null reference to each view
 * the code needs, plus a nested ToolbarBinding for the toolbar. Callers either inflate the layout
 * through one of the two inflate methods or pass an inflated root to bind. Both paths end in bind,
 * which looks up every id in a fixed order and only then calls the private constructor. A null
 * lookup makes bind throw a NullPointerException naming the first missing id, so a returned
 * binding never holds a null field.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

/**
 * Final, with a private constructor, so an instance can only come out of bind after its full set
 * of lookups has succeeded.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed through getRoot; bind casts it to
   * RelativeLayout, so a root of any other class fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and is non-null, because bind
   * returns an instance only after every lookup found its view. The fields are declared in the
   * same order in which bind looks them up.
   */
  @NonNull
  public final RadioButton aSettingsAutoBackupLocally;

  /**
   * RadioGroups and RadioButtons get separate fields, each resolved by its own id, so code can
   * reach a button directly without asking the group for it.
   */
  @NonNull
  public final RadioGroup aSettingsAutoBackupRg;

  @NonNull
  public final RadioButton aSettingsAutoBackupToCloud;

  @NonNull
  public final MaterialButton aSettingsChangeDisplayLayoutBtn;

  @NonNull
  public final RadioButton aSettingsDarkModeOff;

  @NonNull
  public final RadioButton aSettingsDarkModeOn;

  @NonNull
  public final Spinner aSettingsDateFormatSpn;

  @NonNull
  public final Spinner aSettingsDisplayedTabSpn;

  @NonNull
  public final MaterialButton aSettingsExportSettingsBtn;

  @NonNull
  public final MaterialButton aSettingsFetchConfigsBtn;

  @NonNull
  public final LinearLayout aSettingsFooterLl2;

  @NonNull
  public final LinearLayout aSettingsGeneralLl;

  @NonNull
  public final RadioGroup aSettingsImagesRg;

  @NonNull
  public final MaterialButton aSettingsImagesUtilsBtn;

  @NonNull
  public final MaterialButton aSettingsJoinBetaBtn;

  @NonNull
  public final Spinner aSettingsLanguageSpn;

  @NonNull
  public final CheckBox aSettingsNotificationsExpirationDate;

  /**
   * The edit text and its TextInputLayout are two fields with two ids: typed text is read from the
   * edit text, while hint and error display belong to the TextInputLayout object.
   */
  @NonNull
  public final TextInputEditText aSettingsNotificationsExpirationDateAlarmHourEt;

  @NonNull
  public final TextInputLayout aSettingsNotificationsExpirationDateAlarmHourTil;

  @NonNull
  public final CheckBox aSettingsNotificationsMinStock;

  @NonNull
  public final LinearLayout aSettingsOtherLl;

  @NonNull
  public final RadioGroup aSettingsOtherRg;

  @NonNull
  public final TextView aSettingsOtherTitleTv;

  @NonNull
  public final LinearLayout aSettingsProductListLl;

  @NonNull
  public final CheckBox aSettingsRememberLastLocationChb;

  @NonNull
  public final RadioButton aSettingsSaveImagesLocally;

  @NonNull
  public final RadioButton aSettingsSaveImagesToCloud;

  @NonNull
  public final CheckBox aSettingsScanLocationFromABarcode;

  @NonNull
  public final MaterialButton aSettingsScanOptions;

  @NonNull
  public final LinearLayout aSettingsSharedInventoryLl;

  @NonNull
  public final MaterialButton aSettingsSyncAllInventoryBtn;

  @NonNull
  public final MaterialButton aSettingsSyncUpdatesBtn;

  @NonNull
  public final LinearLayout aSettingsWhereToStore;

  @NonNull
  public final TextView aSettingsWhereToStoreTv;

  @NonNull
  public final TextInputEditText customPrefixEt;

  /**
   * This is the framework android.widget.Switch, as imported, so its API is the platform one
   * rather than a Material switch.
   */
  @NonNull
  public final Switch customPrefixSw;

  @NonNull
  public final TextInputLayout customPrefixTil;

  /**
   * Named exactly as its layout id, which bind resolves as R.id.fl2452; renaming the id in the
   * layout changes both the R.id constant and this field.
   */
  @NonNull
  public final FrameLayout fl2452;

  @NonNull
  public final ScrollView mainSv;

  @NonNull
  public final LinearLayout moreSettingsLl;

  @NonNull
  public final TextView moreSettingsTv;

  @NonNull
  public final RadioButton preferredNumberFormatCommaAndPointRb;

  @NonNull
  public final RadioButton preferredNumberFormatPointAndCommaRb;

  @NonNull
  public final CheckBox settingConfirmProductAddChb;

  @NonNull
  public final TextView settingsAppVersionTv;

  @NonNull
  public final LinearLayout settingsBarcodeRl;

  /**
   * A RelativeLayout, while other settings fields ending in Rl are LinearLayouts; the field type
   * follows the view class behind the id, not the suffix. Changing the view's class in the layout
   * means changing this type too, or the lookup in bind throws a ClassCastException.
   */
  @NonNull
  public final RelativeLayout settingsEntriesRl;

  @NonNull
  public final LinearLayout settingsExportRl;

  @NonNull
  public final LinearLayout settingsLocaleLl;

  @NonNull
  public final LinearLayout settingsNotificationsRl;

  @NonNull
  public final TextView settingsWebsiteTv;

  /**
   * The numbered TextViews are as required as the named views: if any of them is gone from the
   * layout, bind throws instead of leaving the field null.
   */
  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13552;

  @NonNull
  public final TextView textView1355352;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView315353;

  @NonNull
  public final TextView textView315353353;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView57;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView635;

  @NonNull
  public final TextView textView63511;

  /**
   * Not a view but a nested binding, built by ToolbarBinding.bind from the view found under
   * R.id.toolbar; the toolbar's own views are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tv24263646;

  /**
   * Called only from bind. Many parameters share a type, twenty of them TextView, so bind's
   * argument list must match this order exactly; swapping two same-typed arguments still compiles
   * but wires a field to the wrong view.
   */
  private ActivitySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton aSettingsAutoBackupLocally, @NonNull RadioGroup aSettingsAutoBackupRg,
      @NonNull RadioButton aSettingsAutoBackupToCloud,
      @NonNull MaterialButton aSettingsChangeDisplayLayoutBtn,
      @NonNull RadioButton aSettingsDarkModeOff, @NonNull RadioButton aSettingsDarkModeOn,
      @NonNull Spinner aSettingsDateFormatSpn, @NonNull Spinner aSettingsDisplayedTabSpn,
      @NonNull MaterialButton aSettingsExportSettingsBtn,
      @NonNull MaterialButton aSettingsFetchConfigsBtn, @NonNull LinearLayout aSettingsFooterLl2,
      @NonNull LinearLayout aSettingsGeneralLl, @NonNull RadioGroup aSettingsImagesRg,
      @NonNull MaterialButton aSettingsImagesUtilsBtn,
      @NonNull MaterialButton aSettingsJoinBetaBtn, @NonNull Spinner aSettingsLanguageSpn,
      @NonNull CheckBox aSettingsNotificationsExpirationDate,
      @NonNull TextInputEditText aSettingsNotificationsExpirationDateAlarmHourEt,
      @NonNull TextInputLayout aSettingsNotificationsExpirationDateAlarmHourTil,
      @NonNull CheckBox aSettingsNotificationsMinStock, @NonNull LinearLayout aSettingsOtherLl,
      @NonNull RadioGroup aSettingsOtherRg, @NonNull TextView aSettingsOtherTitleTv,
      @NonNull LinearLayout aSettingsProductListLl,
      @NonNull CheckBox aSettingsRememberLastLocationChb,
      @NonNull RadioButton aSettingsSaveImagesLocally,
      @NonNull RadioButton aSettingsSaveImagesToCloud,
      @NonNull CheckBox aSettingsScanLocationFromABarcode,
      @NonNull MaterialButton aSettingsScanOptions, @NonNull LinearLayout aSettingsSharedInventoryLl,
      @NonNull MaterialButton aSettingsSyncAllInventoryBtn,
      @NonNull MaterialButton aSettingsSyncUpdatesBtn,
      @NonNull LinearLayout aSettingsWhereToStore, @NonNull TextView aSettingsWhereToStoreTv,
      @NonNull TextInputEditText customPrefixEt, @NonNull Switch customPrefixSw,
      @NonNull TextInputLayout customPrefixTil, @NonNull FrameLayout fl2452,
      @NonNull ScrollView mainSv, @NonNull LinearLayout moreSettingsLl,
      @NonNull TextView moreSettingsTv,
      @NonNull RadioButton preferredNumberFormatCommaAndPointRb,
      @NonNull RadioButton preferredNumberFormatPointAndCommaRb,
      @NonNull CheckBox settingConfirmProductAddChb, @NonNull TextView settingsAppVersionTv,
      @NonNull LinearLayout settingsBarcodeRl, @NonNull RelativeLayout settingsEntriesRl,
      @NonNull LinearLayout settingsExportRl, @NonNull LinearLayout settingsLocaleLl,
      @NonNull LinearLayout settingsNotificationsRl, @NonNull TextView settingsWebsiteTv,
      @NonNull TextView textView12, @NonNull TextView textView13552, @NonNull TextView textView1355352,
      @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView textView17,
      @NonNull TextView textView315353, @NonNull TextView textView315353353,
      @NonNull TextView textView35, @NonNull TextView textView39, @NonNull TextView textView57,
      @NonNull TextView textView6, @NonNull TextView textView635,
      @NonNull TextView textView63511, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tv24263646) {
    // Plain one-to-one assignments with no null checks, since bind has already checked each value
    // before calling. The binding only stores references and never sets text, listeners or checked
    // state on any view.
    this.rootView = rootView;
    this.aSettingsAutoBackupLocally = aSettingsAutoBackupLocally;
    this.aSettingsAutoBackupRg = aSettingsAutoBackupRg;
    this.aSettingsAutoBackupToCloud = aSettingsAutoBackupToCloud;
    this.aSettingsChangeDisplayLayoutBtn = aSettingsChangeDisplayLayoutBtn;
    this.aSettingsDarkModeOff = aSettingsDarkModeOff;
    this.aSettingsDarkModeOn = aSettingsDarkModeOn;
    this.aSettingsDateFormatSpn = aSettingsDateFormatSpn;
    this.aSettingsDisplayedTabSpn = aSettingsDisplayedTabSpn;
    this.aSettingsExportSettingsBtn = aSettingsExportSettingsBtn;
    this.aSettingsFetchConfigsBtn = aSettingsFetchConfigsBtn;
    this.aSettingsFooterLl2 = aSettingsFooterLl2;
    this.aSettingsGeneralLl = aSettingsGeneralLl;
    this.aSettingsImagesRg = aSettingsImagesRg;
    this.aSettingsImagesUtilsBtn = aSettingsImagesUtilsBtn;
    this.aSettingsJoinBetaBtn = aSettingsJoinBetaBtn;
    this.aSettingsLanguageSpn = aSettingsLanguageSpn;
    this.aSettingsNotificationsExpirationDate = aSettingsNotificationsExpirationDate;
    this.aSettingsNotificationsExpirationDateAlarmHourEt = aSettingsNotificationsExpirationDateAlarmHourEt;
    this.aSettingsNotificationsExpirationDateAlarmHourTil = aSettingsNotificationsExpirationDateAlarmHourTil;
    this.aSettingsNotificationsMinStock = aSettingsNotificationsMinStock;
    this.aSettingsOtherLl = aSettingsOtherLl;
    this.aSettingsOtherRg = aSettingsOtherRg;
    this.aSettingsOtherTitleTv = aSettingsOtherTitleTv;
    this.aSettingsProductListLl = aSettingsProductListLl;
    this.aSettingsRememberLastLocationChb = aSettingsRememberLastLocationChb;
    this.aSettingsSaveImagesLocally = aSettingsSaveImagesLocally;
    this.aSettingsSaveImagesToCloud = aSettingsSaveImagesToCloud;
    this.aSettingsScanLocationFromABarcode = aSettingsScanLocationFromABarcode;
    this.aSettingsScanOptions = aSettingsScanOptions;
    this.aSettingsSharedInventoryLl = aSettingsSharedInventoryLl;
    this.aSettingsSyncAllInventoryBtn = aSettingsSyncAllInventoryBtn;
    this.aSettingsSyncUpdatesBtn = aSettingsSyncUpdatesBtn;
    this.aSettingsWhereToStore = aSettingsWhereToStore;
    this.aSettingsWhereToStoreTv = aSettingsWhereToStoreTv;
    this.customPrefixEt = customPrefixEt;
    this.customPrefixSw = customPrefixSw;
    this.customPrefixTil = customPrefixTil;
    this.fl2452 = fl2452;
    this.mainSv = mainSv;
    this.moreSettingsLl = moreSettingsLl;
    this.moreSettingsTv = moreSettingsTv;
    this.preferredNumberFormatCommaAndPointRb = preferredNumberFormatCommaAndPointRb;
    this.preferredNumberFormatPointAndCommaRb = preferredNumberFormatPointAndCommaRb;
    this.settingConfirmProductAddChb = settingConfirmProductAddChb;
    this.settingsAppVersionTv = settingsAppVersionTv;
    this.settingsBarcodeRl = settingsBarcodeRl;
    this.settingsEntriesRl = settingsEntriesRl;
    this.settingsExportRl = settingsExportRl;
    this.settingsLocaleLl = settingsLocaleLl;
    this.settingsNotificationsRl = settingsNotificationsRl;
    this.settingsWebsiteTv = settingsWebsiteTv;
    this.textView12 = textView12;
    this.textView13552 = textView13552;
    this.textView1355352 = textView1355352;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView315353 = textView315353;
    this.textView315353353 = textView315353353;
    this.textView35 = textView35;
    this.textView39 = textView39;
    this.textView57 = textView57;
    this.textView6 = textView6;
    this.textView635 = textView635;
    this.textView63511 = textView63511;
    // Stores the nested binding, not the raw toolbar view that bind found.
    this.toolbar = toolbar;
    this.tv24263646 = tv24263646;
  }

  /**
   * Narrows ViewBinding.getRoot's return type from View to RelativeLayout, so callers get the top
   * view, for example to pass to an Activity's setContentView, without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, leaving it to the caller where the root goes.
   * With a null parent, LayoutInflater builds no layout params for the root, so the root's layout_
   * attributes from the XML are not applied here.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view itself afterwards. The parent is
   * still passed so the inflater can build layout params for the root from its layout_ attributes.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // With attachToParent true and a null parent, parent.addView throws a NullPointerException
    // before any lookup runs. With true and a real parent, the root is added first and bind runs
    // afterwards, so if bind then throws, the root stays in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups and checks happen in bind; inflate adds none of its own.
    return bind(root);
  }

  /**
   * Accepts any view, not only one made by inflate, as long as every id below is found from it and
   * the view itself is a RelativeLayout.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the view that was
    // missing, which the error message below relies on, so it must be assigned before each lookup,
    // not after.
    int id;
    // Labeled block used as one exit for failures: any null lookup breaks to the throw below,
    // while success leaves through the return at the block's end, so the code after the block runs
    // only when a view is missing.
    missingId: {
      id = R.id.a_settings_auto_backup_locally;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. An
      // id that exists but belongs to another view class throws a ClassCastException here rather
      // than breaking; a null result means no view with that id was found.
      RadioButton aSettingsAutoBackupLocally = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsAutoBackupLocally == null) {
        break missingId;
      }

      id = R.id.a_settings_auto_backup_rg;
      RadioGroup aSettingsAutoBackupRg = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsAutoBackupRg == null) {
        break missingId;
      }

      id = R.id.a_settings_auto_backup_to_cloud;
      RadioButton aSettingsAutoBackupToCloud = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsAutoBackupToCloud == null) {
        break missingId;
      }

      id = R.id.a_settings_change_display_layout_btn;
      MaterialButton aSettingsChangeDisplayLayoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsChangeDisplayLayoutBtn == null) {
        break missingId;
      }

      id = R.id.a_settings_dark_mode_off;
      RadioButton aSettingsDarkModeOff = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsDarkModeOff == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first miss. Example: if the layout lacks
      // a_settings_dark_mode_on, the five lookups above succeed, id is left at
      // R.id.a_settings_dark_mode_on, and the break skips every later check, so only that id is
      // reported even if later ones are missing too.
      id = R.id.a_settings_dark_mode_on;
      RadioButton aSettingsDarkModeOn = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsDarkModeOn == null) {
        break missingId;
      }

      id = R.id.a_settings_date_format_spn;
      Spinner aSettingsDateFormatSpn = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsDateFormatSpn == null) {
        break missingId;
      }

      id = R.id.a_settings_displayed_tab_spn;
      Spinner aSettingsDisplayedTabSpn = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsDisplayedTabSpn == null) {
        break missingId;
      }

      id = R.id.a_settings_export_settings_btn;
      MaterialButton aSettingsExportSettingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsExportSettingsBtn == null) {
        break missingId;
      }

      id = R.id.a_settings_fetch_configs_btn;
      MaterialButton aSettingsFetchConfigsBtn = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsFetchConfigsBtn == null) {
        break missingId;
      }

      id = R.id.a_settings_footer_ll2;
      LinearLayout aSettingsFooterLl2 = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsFooterLl2 == null) {
        break missingId;
      }

      id = R.id.a_settings_general_ll;
      LinearLayout aSettingsGeneralLl = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsGeneralLl == null) {
        break missingId;
      }

      id = R.id.a_settings_images_rg;
      RadioGroup aSettingsImagesRg = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsImagesRg == null) {
        break missingId;
      }

      id = R.id.a_settings_images_utils_btn;
      MaterialButton aSettingsImagesUtilsBtn = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsImagesUtilsBtn == null) {
        break missingId;
      }

      id = R.id.a_settings_join_beta_btn;
      MaterialButton aSettingsJoinBetaBtn = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsJoinBetaBtn == null) {
        break missingId;
      }

      id = R.id.a_settings_language_spn;
      Spinner aSettingsLanguageSpn = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsLanguageSpn == null) {
        break missingId;
      }

      id = R.id.a_settings_notifications_expiration_date;
      CheckBox aSettingsNotificationsExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsNotificationsExpirationDate == null) {
        break missingId;
      }

      // Edit text and TextInputLayout are checked one after the other, each by its own id; having
      // one of them in the layout does not satisfy the other's check.
      id = R.id.a_settings_notifications_expiration_date_alarm_hour_et;
      TextInputEditText aSettingsNotificationsExpirationDateAlarmHourEt = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsNotificationsExpirationDateAlarmHourEt == null) {
        break missingId;
      }

      id = R.id.a_settings_notifications_expiration_date_alarm_hour_til;
      TextInputLayout aSettingsNotificationsExpirationDateAlarmHourTil = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsNotificationsExpirationDateAlarmHourTil == null) {
        break missingId;
      }

      id = R.id.a_settings_notifications_min_stock;
      CheckBox aSettingsNotificationsMinStock = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsNotificationsMinStock == null) {
        break missingId;
      }

      id = R.id.a_settings_other_ll;
      LinearLayout aSettingsOtherLl = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsOtherLl == null) {
        break missingId;
      }

      id = R.id.a_settings_other_rg;
      RadioGroup aSettingsOtherRg = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsOtherRg == null) {
        break missingId;
      }

      id = R.id.a_settings_other_title_tv;
      TextView aSettingsOtherTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsOtherTitleTv == null) {
        break missingId;
      }

      id = R.id.a_settings_product_list_ll;
      LinearLayout aSettingsProductListLl = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsProductListLl == null) {
        break missingId;
      }

      id = R.id.a_settings_remember_last_location_chb;
      CheckBox aSettingsRememberLastLocationChb = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsRememberLastLocationChb == null) {
        break missingId;
      }

      id = R.id.a_settings_save_images_locally;
      RadioButton aSettingsSaveImagesLocally = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsSaveImagesLocally == null) {
        break missingId;
      }

      id = R.id.a_settings_save_images_to_cloud;
      RadioButton aSettingsSaveImagesToCloud = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsSaveImagesToCloud == null) {
        break missingId;
      }

      id = R.id.a_settings_scan_location_from_a_barcode;
      CheckBox aSettingsScanLocationFromABarcode = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsScanLocationFromABarcode == null) {
        break missingId;
      }

      id = R.id.a_settings_scan_options;
      MaterialButton aSettingsScanOptions = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsScanOptions == null) {
        break missingId;
      }

      id = R.id.a_settings_shared_inventory_ll;
      LinearLayout aSettingsSharedInventoryLl = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsSharedInventoryLl == null) {
        break missingId;
      }

      id = R.id.a_settings_sync_all_inventory_btn;
      MaterialButton aSettingsSyncAllInventoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsSyncAllInventoryBtn == null) {
        break missingId;
      }

      id = R.id.a_settings_sync_updates_btn;
      MaterialButton aSettingsSyncUpdatesBtn = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsSyncUpdatesBtn == null) {
        break missingId;
      }

      id = R.id.a_settings_where_to_store;
      LinearLayout aSettingsWhereToStore = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsWhereToStore == null) {
        break missingId;
      }

      id = R.id.a_settings_where_to_store_tv;
      TextView aSettingsWhereToStoreTv = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsWhereToStoreTv == null) {
        break missingId;
      }

      id = R.id.customPrefixEt;
      TextInputEditText customPrefixEt = ViewBindings.findChildViewById(rootView, id);
      if (customPrefixEt == null) {
        break missingId;
      }

      id = R.id.customPrefixSw;
      Switch customPrefixSw = ViewBindings.findChildViewById(rootView, id);
      if (customPrefixSw == null) {
        break missingId;
      }

      id = R.id.customPrefixTil;
      TextInputLayout customPrefixTil = ViewBindings.findChildViewById(rootView, id);
      if (customPrefixTil == null) {
        break missingId;
      }

      id = R.id.fl2452;
      FrameLayout fl2452 = ViewBindings.findChildViewById(rootView, id);
      if (fl2452 == null) {
        break missingId;
      }

      // Resolved like any other view; nothing here checks which view contains which, only that
      // each id is found by the search from rootView.
      id = R.id.mainSv;
      ScrollView mainSv = ViewBindings.findChildViewById(rootView, id);
      if (mainSv == null) {
        break missingId;
      }

      id = R.id.moreSettingsLl;
      LinearLayout moreSettingsLl = ViewBindings.findChildViewById(rootView, id);
      if (moreSettingsLl == null) {
        break missingId;
      }

      id = R.id.moreSettingsTv;
      TextView moreSettingsTv = ViewBindings.findChildViewById(rootView, id);
      if (moreSettingsTv == null) {
        break missingId;
      }

      // The two number-format radio buttons are checked independently; neither lookup confirms
      // they share a RadioGroup.
      id = R.id.preferred_number_format_comma_and_point_rb;
      RadioButton preferredNumberFormatCommaAndPointRb = ViewBindings.findChildViewById(rootView, id);
      if (preferredNumberFormatCommaAndPointRb == null) {
        break missingId;
      }

      id = R.id.preferred_number_format_point_and_comma_rb;
      RadioButton preferredNumberFormatPointAndCommaRb = ViewBindings.findChildViewById(rootView, id);
      if (preferredNumberFormatPointAndCommaRb == null) {
        break missingId;
      }

      id = R.id.settingConfirmProductAddChb;
      CheckBox settingConfirmProductAddChb = ViewBindings.findChildViewById(rootView, id);
      if (settingConfirmProductAddChb == null) {
        break missingId;
      }

      id = R.id.settings_app_version_tv;
      TextView settingsAppVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppVersionTv == null) {
        break missingId;
      }

      id = R.id.settings_barcode_rl;
      LinearLayout settingsBarcodeRl = ViewBindings.findChildViewById(rootView, id);
      if (settingsBarcodeRl == null) {
        break missingId;
      }

      id = R.id.settings_entries_rl;
      RelativeLayout settingsEntriesRl = ViewBindings.findChildViewById(rootView, id);
      if (settingsEntriesRl == null) {
        break missingId;
      }

      id = R.id.settings_export_rl;
      LinearLayout settingsExportRl = ViewBindings.findChildViewById(rootView, id);
      if (settingsExportRl == null) {
        break missingId;
      }

      id = R.id.settings_locale_ll;
      LinearLayout settingsLocaleLl = ViewBindings.findChildViewById(rootView, id);
      if (settingsLocaleLl == null) {
        break missingId;
      }

      id = R.id.settings_notifications_rl;
      LinearLayout settingsNotificationsRl = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationsRl == null) {
        break missingId;
      }

      id = R.id.settings_website_tv;
      TextView settingsWebsiteTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsWebsiteTv == null) {
        break missingId;
      }

      // Like every id here, a missing numbered TextView id makes each bind call throw, with that
      // id's name in the message.
      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13552;
      TextView textView13552 = ViewBindings.findChildViewById(rootView, id);
      if (textView13552 == null) {
        break missingId;
      }

      id = R.id.textView1355352;
      TextView textView1355352 = ViewBindings.findChildViewById(rootView, id);
      if (textView1355352 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView315353;
      TextView textView315353 = ViewBindings.findChildViewById(rootView, id);
      if (textView315353 == null) {
        break missingId;
      }

      id = R.id.textView315353353;
      TextView textView315353353 = ViewBindings.findChildViewById(rootView, id);
      if (textView315353353 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView57;
      TextView textView57 = ViewBindings.findChildViewById(rootView, id);
      if (textView57 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView635;
      TextView textView635 = ViewBindings.findChildViewById(rootView, id);
      if (textView635 == null) {
        break missingId;
      }

      id = R.id.textView63511;
      TextView textView63511 = ViewBindings.findChildViewById(rootView, id);
      if (textView63511 == null) {
        break missingId;
      }

      // Fetched as a plain View because it is handed to ToolbarBinding.bind rather than stored as
      // it is.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs between the toolbar lookup and the tv24263646 lookup, so whatever ToolbarBinding.bind
      // raises comes before the check for tv24263646.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv24263646;
      TextView tv24263646 = ViewBindings.findChildViewById(rootView, id);
      if (tv24263646 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast to RelativeLayout happens here, after
      // all children were found, so a root of the wrong class fails only at this point. Argument
      // order must match the constructor's parameter list.
      return new ActivitySettingsBinding((RelativeLayout) rootView, aSettingsAutoBackupLocally,
          aSettingsAutoBackupRg, aSettingsAutoBackupToCloud, aSettingsChangeDisplayLayoutBtn,
          aSettingsDarkModeOff, aSettingsDarkModeOn, aSettingsDateFormatSpn,
          aSettingsDisplayedTabSpn, aSettingsExportSettingsBtn, aSettingsFetchConfigsBtn,
          aSettingsFooterLl2, aSettingsGeneralLl, aSettingsImagesRg, aSettingsImagesUtilsBtn,
          aSettingsJoinBetaBtn, aSettingsLanguageSpn, aSettingsNotificationsExpirationDate,
          aSettingsNotificationsExpirationDateAlarmHourEt,
          aSettingsNotificationsExpirationDateAlarmHourTil, aSettingsNotificationsMinStock,
          aSettingsOtherLl, aSettingsOtherRg, aSettingsOtherTitleTv, aSettingsProductListLl,
          aSettingsRememberLastLocationChb, aSettingsSaveImagesLocally, aSettingsSaveImagesToCloud,
          aSettingsScanLocationFromABarcode, aSettingsScanOptions, aSettingsSharedInventoryLl,
          aSettingsSyncAllInventoryBtn, aSettingsSyncUpdatesBtn, aSettingsWhereToStore,
          aSettingsWhereToStoreTv, customPrefixEt, customPrefixSw, customPrefixTil, fl2452,
          mainSv, moreSettingsLl, moreSettingsTv, preferredNumberFormatCommaAndPointRb,
          preferredNumberFormatPointAndCommaRb, settingConfirmProductAddChb, settingsAppVersionTv,
          settingsBarcodeRl, settingsEntriesRl, settingsExportRl, settingsLocaleLl,
          settingsNotificationsRl, settingsWebsiteTv, textView12, textView13552, textView1355352,
          textView15, textView16, textView17, textView315353, textView315353353, textView35,
          textView39, textView57, textView6, textView635, textView63511, binding_toolbar,
          tv24263646);
    }
    // Reachable only through a break, with id left at the failed lookup. getResourceName turns it
    // into the full resource name of the form package:type/entry, so a missing textView12 yields a
    // message ending in :id/textView12.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though no null is dereferenced, so a caller
    // that wants to handle a missing view has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
