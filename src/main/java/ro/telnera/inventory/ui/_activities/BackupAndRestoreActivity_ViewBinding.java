/*
 * Connects BackupAndRestoreActivity's fields and handlers to the views of its layout. Each
 * required view is found by id, cast to its field's type and stored on the activity. Clickable
 * views get listeners that forward to target.onClick, and the local-restore button also forwards
 * long presses to target.onLongClick. Every view that gets a listener is also kept in a private
 * field, so unbind can later remove the listeners and drop all references. The constructor needs
 * the layout already inflated, and unbind may run only once.
 */
package ro.telnera.inventory.ui._activities;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class BackupAndRestoreActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BackupAndRestoreActivity target;

  /**
   * These views received listeners and are kept only so unbind can detach them.
   */
  private View backupImagesBtnView;
  private View restoreBtnView;
  private View restoreLocallyBtnView;
  private View restoreFromCloudBtnView;
  private View moreDetailsTvView;
  private View backupBtnView;

  public BackupAndRestoreActivity_ViewBinding(BackupAndRestoreActivity target) {
    // With no explicit root, views are searched from the window's decor view, which covers the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public BackupAndRestoreActivity_ViewBinding(final BackupAndRestoreActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and castView throws if the view has
    // another type. The description string names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.d_backup_backup_images_btn, "field 'backupImagesBtn' and method 'onClick'");
    target.backupImagesBtn = Utils.castView(view, R.id.d_backup_backup_images_btn, "field 'backupImagesBtn'", Button.class);
    backupImagesBtnView = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a quick double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_backup_restore_btn, "field 'restoreBtn' and method 'onClick'");
    target.restoreBtn = Utils.castView(view, R.id.d_backup_restore_btn, "field 'restoreBtn'", Button.class);
    restoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_backup_restore_locally_btn, "field 'restoreLocallyBtn', method 'onClick', and method 'onLongClick'");
    target.restoreLocallyBtn = Utils.castView(view, R.id.d_backup_restore_locally_btn, "field 'restoreLocallyBtn'", Button.class);
    restoreLocallyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Returning true consumes the long press, so the plain click listener is not also fired for
    // it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLongClick(p0);
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.d_backup_restore_from_cloud_btn, "field 'restoreFromCloudBtn' and method 'onClick'");
    target.restoreFromCloudBtn = Utils.castView(view, R.id.d_backup_restore_from_cloud_btn, "field 'restoreFromCloudBtn'", Button.class);
    restoreFromCloudBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_backup_more_details_tv, "field 'moreDetailsTv' and method 'onClick'");
    target.moreDetailsTv = Utils.castView(view, R.id.d_backup_more_details_tv, "field 'moreDetailsTv'", TextView.class);
    moreDetailsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without handlers are only assigned to fields and are not remembered for unbind.
    target.saveAutoBackupRg = Utils.findRequiredViewAsType(source, R.id.a_backup_auto_backup_rg, "field 'saveAutoBackupRg'", RadioGroup.class);
    target.lastBackupDateTv = Utils.findRequiredViewAsType(source, R.id.a_backup_last_backup_date_tv, "field 'lastBackupDateTv'", TextView.class);
    target.saveAutoBackupLocallyRb = Utils.findRequiredViewAsType(source, R.id.a_settings_auto_backup_locally, "field 'saveAutoBackupLocallyRb'", RadioButton.class);
    target.saveAutoBackupToCloudRb = Utils.findRequiredViewAsType(source, R.id.a_settings_auto_backup_to_cloud, "field 'saveAutoBackupToCloudRb'", RadioButton.class);
    // The backup button has a click handler but no field on the activity, so only this binding
    // holds its reference.
    view = Utils.findRequiredView(source, R.id.d_backup_backup_btn, "method 'onClick'");
    backupBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BackupAndRestoreActivity target = this.target;
    // A second unbind finds target already null and throws, instead of touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field on the activity is nulled, so the activity keeps no references to its
    // views.
    target.backupImagesBtn = null;
    target.restoreBtn = null;
    target.restoreLocallyBtn = null;
    target.restoreFromCloudBtn = null;
    target.moreDetailsTv = null;
    target.saveAutoBackupRg = null;
    target.lastBackupDateTv = null;
    target.saveAutoBackupLocallyRb = null;
    target.saveAutoBackupToCloudRb = null;

    // Each listener is removed before its reference is dropped, so these views stop calling into
    // the activity.
    backupImagesBtnView.setOnClickListener(null);
    backupImagesBtnView = null;
    restoreBtnView.setOnClickListener(null);
    restoreBtnView = null;
    restoreLocallyBtnView.setOnClickListener(null);
    // Only this view had a long-click listener, so it is the only one that needs that listener
    // cleared.
    restoreLocallyBtnView.setOnLongClickListener(null);
    restoreLocallyBtnView = null;
    restoreFromCloudBtnView.setOnClickListener(null);
    restoreFromCloudBtnView = null;
    moreDetailsTvView.setOnClickListener(null);
    moreDetailsTvView = null;
    backupBtnView.setOnClickListener(null);
    backupBtnView = null;
  }
}
