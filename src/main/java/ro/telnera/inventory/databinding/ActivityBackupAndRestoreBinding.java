/*
 * Holds typed references to the views of the activity_backup_and_restore layout, including a radio
 * group, radio buttons, action buttons and the nested toolbar. Callers get an instance through
 * inflate, which builds the view tree from the layout resource, or through bind on an existing
 * tree. bind resolves every field by id in turn and passes the toolbar view to ToolbarBinding. The
 * first id that cannot be found stops binding with an exception naming it, so each public field is
 * non-null once an instance exists.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

/**
 * Immutable holder: all fields are final and are set only by the private constructor.
 */
public final class ActivityBackupAndRestoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup aBackupAutoBackupRg;

  @NonNull
  public final TextView aBackupLastBackupDateTv;

  @NonNull
  public final RadioButton aSettingsAutoBackupLocally;

  @NonNull
  public final RadioButton aSettingsAutoBackupToCloud;

  @NonNull
  public final TextView automaticDailyBackupsLabelTv;

  @NonNull
  public final MaterialButton dBackupBackupBtn;

  @NonNull
  public final MaterialButton dBackupBackupImagesBtn;

  @NonNull
  public final TextView dBackupMoreDetailsTv;

  @NonNull
  public final MaterialButton dBackupRestoreBtn;

  @NonNull
  public final MaterialButton dBackupRestoreFromCloudBtn;

  @NonNull
  public final LinearLayout dBackupRestoreLl;

  @NonNull
  public final MaterialButton dBackupRestoreLocallyBtn;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final TextView textView101;

  @NonNull
  public final TextView textView106;

  /**
   * Holds the toolbar's own binding rather than its root view, giving typed access to the views
   * inside it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Reachable only from bind, which has already checked each argument for null.
   */
  private ActivityBackupAndRestoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup aBackupAutoBackupRg, @NonNull TextView aBackupLastBackupDateTv,
      @NonNull RadioButton aSettingsAutoBackupLocally,
      @NonNull RadioButton aSettingsAutoBackupToCloud,
      @NonNull TextView automaticDailyBackupsLabelTv, @NonNull MaterialButton dBackupBackupBtn,
      @NonNull MaterialButton dBackupBackupImagesBtn, @NonNull TextView dBackupMoreDetailsTv,
      @NonNull MaterialButton dBackupRestoreBtn,
      @NonNull MaterialButton dBackupRestoreFromCloudBtn, @NonNull LinearLayout dBackupRestoreLl,
      @NonNull MaterialButton dBackupRestoreLocallyBtn, @NonNull ScrollView dialogMainSv,
      @NonNull TextView textView101, @NonNull TextView textView106, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.aBackupAutoBackupRg = aBackupAutoBackupRg;
    this.aBackupLastBackupDateTv = aBackupLastBackupDateTv;
    this.aSettingsAutoBackupLocally = aSettingsAutoBackupLocally;
    this.aSettingsAutoBackupToCloud = aSettingsAutoBackupToCloud;
    this.automaticDailyBackupsLabelTv = automaticDailyBackupsLabelTv;
    this.dBackupBackupBtn = dBackupBackupBtn;
    this.dBackupBackupImagesBtn = dBackupBackupImagesBtn;
    this.dBackupMoreDetailsTv = dBackupMoreDetailsTv;
    this.dBackupRestoreBtn = dBackupRestoreBtn;
    this.dBackupRestoreFromCloudBtn = dBackupRestoreFromCloudBtn;
    this.dBackupRestoreLl = dBackupRestoreLl;
    this.dBackupRestoreLocallyBtn = dBackupRestoreLocallyBtn;
    this.dialogMainSv = dialogMainSv;
    this.textView101 = textView101;
    this.textView106 = textView106;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view passed to bind, already cast to ConstraintLayout there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent and no attachment; the caller must add the returned root to a
   * container or window itself.
   */
  @NonNull
  public static ActivityBackupAndRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent throws when addView is called.
   */
  @NonNull
  public static ActivityBackupAndRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so inflate returns the layout root itself; with true it
    // would return the parent, and bind would receive the parent instead.
    View root = inflater.inflate(R.layout.activity_backup_and_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view is required: a view missing from the tree is reported by its resource name and no
   * instance is returned.
   */
  @NonNull
  public static ActivityBackupAndRestoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it identifies the view that was not
      // found. For example, if a_backup_auto_backup_rg exists but a_backup_last_backup_date_tv
      // does not, the message names the latter.
      id = R.id.a_backup_auto_backup_rg;
      RadioGroup aBackupAutoBackupRg = ViewBindings.findChildViewById(rootView, id);
      if (aBackupAutoBackupRg == null) {
        break missingId;
      }

      id = R.id.a_backup_last_backup_date_tv;
      TextView aBackupLastBackupDateTv = ViewBindings.findChildViewById(rootView, id);
      if (aBackupLastBackupDateTv == null) {
        break missingId;
      }

      id = R.id.a_settings_auto_backup_locally;
      RadioButton aSettingsAutoBackupLocally = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsAutoBackupLocally == null) {
        break missingId;
      }

      id = R.id.a_settings_auto_backup_to_cloud;
      RadioButton aSettingsAutoBackupToCloud = ViewBindings.findChildViewById(rootView, id);
      if (aSettingsAutoBackupToCloud == null) {
        break missingId;
      }

      id = R.id.automatic_daily_backups_label_tv;
      TextView automaticDailyBackupsLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (automaticDailyBackupsLabelTv == null) {
        break missingId;
      }

      id = R.id.d_backup_backup_btn;
      MaterialButton dBackupBackupBtn = ViewBindings.findChildViewById(rootView, id);
      if (dBackupBackupBtn == null) {
        break missingId;
      }

      id = R.id.d_backup_backup_images_btn;
      MaterialButton dBackupBackupImagesBtn = ViewBindings.findChildViewById(rootView, id);
      if (dBackupBackupImagesBtn == null) {
        break missingId;
      }

      id = R.id.d_backup_more_details_tv;
      TextView dBackupMoreDetailsTv = ViewBindings.findChildViewById(rootView, id);
      if (dBackupMoreDetailsTv == null) {
        break missingId;
      }

      id = R.id.d_backup_restore_btn;
      MaterialButton dBackupRestoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (dBackupRestoreBtn == null) {
        break missingId;
      }

      id = R.id.d_backup_restore_from_cloud_btn;
      MaterialButton dBackupRestoreFromCloudBtn = ViewBindings.findChildViewById(rootView, id);
      if (dBackupRestoreFromCloudBtn == null) {
        break missingId;
      }

      id = R.id.d_backup_restore_ll;
      LinearLayout dBackupRestoreLl = ViewBindings.findChildViewById(rootView, id);
      if (dBackupRestoreLl == null) {
        break missingId;
      }

      id = R.id.d_backup_restore_locally_btn;
      MaterialButton dBackupRestoreLocallyBtn = ViewBindings.findChildViewById(rootView, id);
      if (dBackupRestoreLocallyBtn == null) {
        break missingId;
      }

      id = R.id.dialog_main_sv;
      ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainSv == null) {
        break missingId;
      }

      id = R.id.textView101;
      TextView textView101 = ViewBindings.findChildViewById(rootView, id);
      if (textView101 == null) {
        break missingId;
      }

      id = R.id.textView106;
      TextView textView106 = ViewBindings.findChildViewById(rootView, id);
      if (textView106 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only the toolbar's presence is tested here; its inner views are handled by
      // ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, a
      // different failure from the missing-view path.
      return new ActivityBackupAndRestoreBinding((ConstraintLayout) rootView, aBackupAutoBackupRg,
          aBackupLastBackupDateTv, aSettingsAutoBackupLocally, aSettingsAutoBackupToCloud,
          automaticDailyBackupsLabelTv, dBackupBackupBtn, dBackupBackupImagesBtn,
          dBackupMoreDetailsTv, dBackupRestoreBtn, dBackupRestoreFromCloudBtn, dBackupRestoreLl,
          dBackupRestoreLocallyBtn, dialogMainSv, textView101, textView106, binding_toolbar);
    }
    // Runs only after a break from the block above, since the block's successful path returns.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by a resource name ending in id/ and the entry name
    // of the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
