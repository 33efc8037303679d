/*
 * Binds the views of an ImagesUtilsActivity to its fields and sends clicks on five views to its
 * single onClick method, then undoes all of this in unbind. The constructor looks up each view by
 * id under a source view and assigns the text views and buttons to the target's fields. It also
 * keeps its own reference to every clickable view so that unbind can detach the listener later.
 * Build it once after the layout is in place, then unbind once; a second unbind throws.
 */
package ro.telnera.inventory.ui._activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ImagesUtilsActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a null value means the bindings have already been released.
   */
  private ImagesUtilsActivity target;

  /**
   * Clickable views are kept here as well as in the target's fields, so unbind can still remove
   * their listeners after it nulls those fields. The target has no field at all for
   * chooseArchiveOrFilesView.
   */
  private View moveToLocalMemoryView;

  private View moveToCloudView;

  private View backupLocalImagesView;

  private View deleteNotLinkedView;

  private View chooseArchiveOrFilesView;

  public ImagesUtilsActivity_ViewBinding(ImagesUtilsActivity target) {
    // The window's decor view is the lookup root, so every id must already be inflated in the
    // activity's window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ImagesUtilsActivity_ViewBinding(final ImagesUtilsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The
    // description string only appears in that error message.
    target.whereAreTheImagesStoredTv = Utils.findRequiredViewAsType(source, R.id.a_images_utils_where_are_the_images_stored_tv, "field 'whereAreTheImagesStoredTv'", TextView.class);
    target.inventoriesImagesTv = Utils.findRequiredViewAsType(source, R.id.a_images_utils_inventories_images_tv, "field 'inventoriesImagesTv'", TextView.class);
    target.localImagesTv = Utils.findRequiredViewAsType(source, R.id.a_images_utils_local_images_tv, "field 'localImagesTv'", TextView.class);
    // One lookup supplies the view both for the button field and for the click listener below.
    view = Utils.findRequiredView(source, R.id.a_images_utils_move_to_local_memory_btn, "field 'moveToLocalMemoryBtn' and method 'onClick'");
    target.moveToLocalMemoryBtn = Utils.castView(view, R.id.a_images_utils_move_to_local_memory_btn, "field 'moveToLocalMemoryBtn'", Button.class);
    moveToLocalMemoryView = view;
    // DebouncingOnClickListener ignores further debounced clicks until the main thread has handled
    // the current one, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cloudImagesTv = Utils.findRequiredViewAsType(source, R.id.a_images_utils_cloud_images_tv, "field 'cloudImagesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a_images_utils_move_to_cloud_btn, "field 'moveToCloudBtn' and method 'onClick'");
    target.moveToCloudBtn = Utils.castView(view, R.id.a_images_utils_move_to_cloud_btn, "field 'moveToCloudBtn'", Button.class);
    moveToCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_images_utils_backup_local_images, "field 'backupLocalImagesBtn' and method 'onClick'");
    target.backupLocalImagesBtn = Utils.castView(view, R.id.a_images_utils_backup_local_images, "field 'backupLocalImagesBtn'", Button.class);
    backupLocalImagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_images_utils_delete_not_linked, "field 'deleteNotLinkedImagesBtn' and method 'onClick'");
    target.deleteNotLinkedImagesBtn = Utils.castView(view, R.id.a_images_utils_delete_not_linked, "field 'deleteNotLinkedImagesBtn'", Button.class);
    deleteNotLinkedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.unlinkedImagesTv = Utils.findRequiredViewAsType(source, R.id.a_images_utils_unlinked_images_tv, "field 'unlinkedImagesTv'", TextView.class);
    // Only a listener is bound here, with no field on the target. onClick must recognise this view
    // by its id.
    view = Utils.findRequiredView(source, R.id.d_move_images_choose_archive_or_files, "method 'onClick'");
    chooseArchiveOrFilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImagesUtilsActivity target = this.target;
    // This guard makes unbind single-use: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.whereAreTheImagesStoredTv = null;
    target.inventoriesImagesTv = null;
    target.localImagesTv = null;
    target.moveToLocalMemoryBtn = null;
    target.cloudImagesTv = null;
    target.moveToCloudBtn = null;
    target.backupLocalImagesBtn = null;
    target.deleteNotLinkedImagesBtn = null;
    target.unlinkedImagesTv = null;

    // Listeners are removed before the references are dropped. Otherwise the views, which may
    // outlive this binding, would keep the anonymous listeners that capture target.
    moveToLocalMemoryView.setOnClickListener(null);
    moveToLocalMemoryView = null;
    moveToCloudView.setOnClickListener(null);
    moveToCloudView = null;
    backupLocalImagesView.setOnClickListener(null);
    backupLocalImagesView = null;
    deleteNotLinkedView.setOnClickListener(null);
    deleteNotLinkedView = null;
    chooseArchiveOrFilesView.setOnClickListener(null);
    chooseArchiveOrFilesView = null;
  }
}
