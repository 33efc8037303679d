/*
 * Gives typed access to the views of the activity_debug layout: a ScrollView root and 21 named
 * children. Twelve of the children are MaterialButtons; the rest are a Switch, a TextInputEditText
 * with its TextInputLayout, a LinearLayout, an ImageView and four TextViews. Callers either
 * inflate the layout, which always ends in bind, or call bind on a view tree they already hold.
 * bind resolves every child by id in a fixed order and only then calls the private constructor, so
 * a returned binding never holds a null field. The object keeps no state beyond these final
 * references and the root that getRoot returns.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
 * Implementing ViewBinding lets generic code reach the layout root through getRoot. Every view
 * field is public and final and is set once in the constructor.
 */
public final class ActivityDebugBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton aDebugCleanMemoryUsedByTheApp;

  @NonNull
  public final MaterialButton aDebugExpirationDateService;

  /**
   * This is the platform android.widget.Switch, not a Material switch, so only the framework
   * Switch API applies to it.
   */
  @NonNull
  public final Switch aDebugRobotAutomationSw;

  @NonNull
  public final MaterialButton aDebugSeeUsageBtn;

  @NonNull
  public final MaterialButton aDebugSendToDevBtn;

  @NonNull
  public final MaterialButton aDebugSyncBtn;

  @NonNull
  public final MaterialButton aDebugTestButton;

  @NonNull
  public final TextView aDebugTv2435363;

  @NonNull
  public final MaterialButton backupDbWorkerBtn;

  @NonNull
  public final MaterialButton checkAccessToInventoriesBtn;

  @NonNull
  public final MaterialButton checkLicensesStateBtn;

  @NonNull
  public final TextInputEditText configurationEt;

  @NonNull
  public final TextInputLayout configurationTil;

  @NonNull
  public final MaterialButton dialogBluetoothPrinterBtn;

  @NonNull
  public final LinearLayout hiddenLl;

  @NonNull
  public final ImageView scanIv;

  @NonNull
  public final MaterialButton showPopupsBtn;

  @NonNull
  public final MaterialButton showReviewPopupBtn;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView34645648;

  @NonNull
  public final TextView textView38;

  /**
   * Private, so bind is the only way to create an instance, and bind calls this only after every
   * lookup has returned non-null.
   */
  private ActivityDebugBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton aDebugCleanMemoryUsedByTheApp,
      @NonNull MaterialButton aDebugExpirationDateService, @NonNull Switch aDebugRobotAutomationSw,
      @NonNull MaterialButton aDebugSeeUsageBtn, @NonNull MaterialButton aDebugSendToDevBtn,
      @NonNull MaterialButton aDebugSyncBtn, @NonNull MaterialButton aDebugTestButton,
      @NonNull TextView aDebugTv2435363, @NonNull MaterialButton backupDbWorkerBtn,
      @NonNull MaterialButton checkAccessToInventoriesBtn,
      @NonNull MaterialButton checkLicensesStateBtn, @NonNull TextInputEditText configurationEt,
      @NonNull TextInputLayout configurationTil,
      @NonNull MaterialButton dialogBluetoothPrinterBtn, @NonNull LinearLayout hiddenLl,
      @NonNull ImageView scanIv, @NonNull MaterialButton showPopupsBtn,
      @NonNull MaterialButton showReviewPopupBtn, @NonNull TextView textView13,
      @NonNull TextView textView34645648, @NonNull TextView textView38) {
    this.rootView = rootView;
    this.aDebugCleanMemoryUsedByTheApp = aDebugCleanMemoryUsedByTheApp;
    this.aDebugExpirationDateService = aDebugExpirationDateService;
    this.aDebugRobotAutomationSw = aDebugRobotAutomationSw;
    this.aDebugSeeUsageBtn = aDebugSeeUsageBtn;
    this.aDebugSendToDevBtn = aDebugSendToDevBtn;
    this.aDebugSyncBtn = aDebugSyncBtn;
    this.aDebugTestButton = aDebugTestButton;
    this.aDebugTv2435363 = aDebugTv2435363;
    this.backupDbWorkerBtn = backupDbWorkerBtn;
    this.checkAccessToInventoriesBtn = checkAccessToInventoriesBtn;
    this.checkLicensesStateBtn = checkLicensesStateBtn;
    this.configurationEt = configurationEt;
    this.configurationTil = configurationTil;
    this.dialogBluetoothPrinterBtn = dialogBluetoothPrinterBtn;
    this.hiddenLl = hiddenLl;
    this.scanIv = scanIv;
    this.showPopupsBtn = showPopupsBtn;
    this.showReviewPopupBtn = showReviewPopupBtn;
    this.textView13 = textView13;
    this.textView34645648 = textView34645648;
    this.textView38 = textView38;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container; to show it, the caller places getRoot() in a hierarchy itself.
   */
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attachment is
    // always false here. With true, inflate would return the parent instead of the layout root,
    // and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added to the parent, so a missing view throws while the
    // root is already attached.
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Any lookup that returns null leaves this labeled block with break, skips the constructor and
    // falls through to the exception. At that point id still holds the failing lookup. For
    // example, if a_debug_sync_btn is absent, the first six lookups succeed, id ends as
    // R.id.a_debug_sync_btn, and the message names that id. Only the first missing id in this
    // order is reported.
    missingId: {
      id = R.id.a_debug_clean_memory_used_by_the_app;
      // findChildViewById is generic, so its result is cast to the declared local type on
      // assignment. A view that has the right id but a different class throws ClassCastException
      // instead of breaking out.
      MaterialButton aDebugCleanMemoryUsedByTheApp = ViewBindings.findChildViewById(rootView, id);
      if (aDebugCleanMemoryUsedByTheApp == null) {
        break missingId;
      }

      id = R.id.a_debug_expiration_date_service;
      MaterialButton aDebugExpirationDateService = ViewBindings.findChildViewById(rootView, id);
      if (aDebugExpirationDateService == null) {
        break missingId;
      }

      id = R.id.a_debug_robot_automation_sw;
      Switch aDebugRobotAutomationSw = ViewBindings.findChildViewById(rootView, id);
      if (aDebugRobotAutomationSw == null) {
        break missingId;
      }

      id = R.id.a_debug_see_usage_btn;
      MaterialButton aDebugSeeUsageBtn = ViewBindings.findChildViewById(rootView, id);
      if (aDebugSeeUsageBtn == null) {
        break missingId;
      }

      id = R.id.a_debug_send_to_dev_btn;
      MaterialButton aDebugSendToDevBtn = ViewBindings.findChildViewById(rootView, id);
      if (aDebugSendToDevBtn == null) {
        break missingId;
      }

      id = R.id.a_debug_sync_btn;
      MaterialButton aDebugSyncBtn = ViewBindings.findChildViewById(rootView, id);
      if (aDebugSyncBtn == null) {
        break missingId;
      }

      id = R.id.a_debug_test_button;
      MaterialButton aDebugTestButton = ViewBindings.findChildViewById(rootView, id);
      if (aDebugTestButton == null) {
        break missingId;
      }

      id = R.id.a_debug_tv2435363;
      TextView aDebugTv2435363 = ViewBindings.findChildViewById(rootView, id);
      if (aDebugTv2435363 == null) {
        break missingId;
      }

      id = R.id.backupDbWorkerBtn;
      MaterialButton backupDbWorkerBtn = ViewBindings.findChildViewById(rootView, id);
      if (backupDbWorkerBtn == null) {
        break missingId;
      }

      id = R.id.checkAccessToInventoriesBtn;
      MaterialButton checkAccessToInventoriesBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkAccessToInventoriesBtn == null) {
        break missingId;
      }

      id = R.id.checkLicensesStateBtn;
      MaterialButton checkLicensesStateBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkLicensesStateBtn == null) {
        break missingId;
      }

      id = R.id.configurationEt;
      TextInputEditText configurationEt = ViewBindings.findChildViewById(rootView, id);
      if (configurationEt == null) {
        break missingId;
      }

      id = R.id.configurationTil;
      TextInputLayout configurationTil = ViewBindings.findChildViewById(rootView, id);
      if (configurationTil == null) {
        break missingId;
      }

      id = R.id.dialogBluetoothPrinterBtn;
      MaterialButton dialogBluetoothPrinterBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogBluetoothPrinterBtn == null) {
        break missingId;
      }

      id = R.id.hiddenLl;
      LinearLayout hiddenLl = ViewBindings.findChildViewById(rootView, id);
      if (hiddenLl == null) {
        break missingId;
      }

      id = R.id.scanIv;
      ImageView scanIv = ViewBindings.findChildViewById(rootView, id);
      if (scanIv == null) {
        break missingId;
      }

      id = R.id.showPopupsBtn;
      MaterialButton showPopupsBtn = ViewBindings.findChildViewById(rootView, id);
      if (showPopupsBtn == null) {
        break missingId;
      }

      id = R.id.showReviewPopupBtn;
      MaterialButton showReviewPopupBtn = ViewBindings.findChildViewById(rootView, id);
      if (showReviewPopupBtn == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView34645648;
      TextView textView34645648 = ViewBindings.findChildViewById(rootView, id);
      if (textView34645648 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException here, after all the lookups have succeeded.
      return new ActivityDebugBinding((ScrollView) rootView, aDebugCleanMemoryUsedByTheApp,
          aDebugExpirationDateService, aDebugRobotAutomationSw, aDebugSeeUsageBtn,
          aDebugSendToDevBtn, aDebugSyncBtn, aDebugTestButton, aDebugTv2435363, backupDbWorkerBtn,
          checkAccessToInventoriesBtn, checkLicensesStateBtn, configurationEt, configurationTil,
          dialogBluetoothPrinterBtn, hiddenLl, scanIv, showPopupsBtn, showReviewPopupBtn,
          textView13, textView34645648, textView38);
    }
    // Reached only by a break, because the success path returns inside the block. getResourceName
    // turns the numeric id into its full package:type/entry name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
