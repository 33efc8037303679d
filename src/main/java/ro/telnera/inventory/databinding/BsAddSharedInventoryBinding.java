/*
 * Binds the views of the bs_add_shared_inventory layout to typed final fields so callers reach
 * them without repeated lookups. Both inflate overloads inflate the layout and then call bind; a
 * caller holding an already inflated root can call bind directly. bind looks up each required
 * child id in a fixed order and builds the instance only when every lookup succeeds. The first
 * absent id stops the lookups and is reported through a NullPointerException that carries its
 * resource name. The fields never change after construction, so one binding always refers to one
 * view tree.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class BsAddSharedInventoryBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, narrowed to LinearLayout; it is exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton bsAddSharedInventoryCloseBtn;

  @NonNull
  public final TextView bsAddSharedInventoryTitle;

  @NonNull
  public final TextView btnAllowOfflineChangesHelp;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnShare;

  @NonNull
  public final MaterialButton btnTogglePermissions;

  @NonNull
  public final CheckBox cbAllowOfflineChanges;

  @NonNull
  public final CheckBox cbExport;

  @NonNull
  public final CheckBox cbFieldsAdd;

  @NonNull
  public final CheckBox cbFieldsDelete;

  @NonNull
  public final CheckBox cbFieldsEdit;

  @NonNull
  public final CheckBox cbLocationsAdd;

  @NonNull
  public final CheckBox cbLocationsDelete;

  @NonNull
  public final CheckBox cbLocationsEdit;

  /**
   * Typed TextView, unlike the CheckBox fields around it. findChildViewById is generic and the
   * cast happens at the assignment in bind, so a layout view of an incompatible type here fails
   * with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final TextView cbProducts;

  @NonNull
  public final CheckBox cbRead;

  @NonNull
  public final CheckBox cbReports;

  @NonNull
  public final CheckBox cbShare;

  @NonNull
  public final CheckBox cbTransactionsAdd;

  @NonNull
  public final CheckBox cbTransactionsDelete;

  @NonNull
  public final CheckBox cbTransactionsEdit;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final CheckBox checkBox2;

  @NonNull
  public final CheckBox checkBox3;

  @NonNull
  public final MaterialAutoCompleteTextView dAddSharedInventoryEmailEt;

  @NonNull
  public final TextInputLayout dAddSharedInventoryNameTil;

  @NonNull
  public final LinearLayout layoutPermissionsDetails;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView71;

  /**
   * Only stores references, since bind has already checked each one. Parameter order must match
   * the argument list at the return in bind; swapping two CheckBox arguments would still compile
   * but bind the wrong widgets.
   */
  private BsAddSharedInventoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton bsAddSharedInventoryCloseBtn,
      @NonNull TextView bsAddSharedInventoryTitle, @NonNull TextView btnAllowOfflineChangesHelp,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnShare,
      @NonNull MaterialButton btnTogglePermissions, @NonNull CheckBox cbAllowOfflineChanges,
      @NonNull CheckBox cbExport, @NonNull CheckBox cbFieldsAdd, @NonNull CheckBox cbFieldsDelete,
      @NonNull CheckBox cbFieldsEdit, @NonNull CheckBox cbLocationsAdd,
      @NonNull CheckBox cbLocationsDelete, @NonNull CheckBox cbLocationsEdit,
      @NonNull TextView cbProducts, @NonNull CheckBox cbRead, @NonNull CheckBox cbReports,
      @NonNull CheckBox cbShare, @NonNull CheckBox cbTransactionsAdd,
      @NonNull CheckBox cbTransactionsDelete, @NonNull CheckBox cbTransactionsEdit,
      @NonNull CheckBox checkBox, @NonNull CheckBox checkBox2, @NonNull CheckBox checkBox3,
      @NonNull MaterialAutoCompleteTextView dAddSharedInventoryEmailEt,
      @NonNull TextInputLayout dAddSharedInventoryNameTil,
      @NonNull LinearLayout layoutPermissionsDetails, @NonNull ProgressBar progressBar,
      @NonNull TextView textView71) {
    this.rootView = rootView;
    this.bsAddSharedInventoryCloseBtn = bsAddSharedInventoryCloseBtn;
    this.bsAddSharedInventoryTitle = bsAddSharedInventoryTitle;
    this.btnAllowOfflineChangesHelp = btnAllowOfflineChangesHelp;
    this.btnCancel = btnCancel;
    this.btnShare = btnShare;
    this.btnTogglePermissions = btnTogglePermissions;
    this.cbAllowOfflineChanges = cbAllowOfflineChanges;
    this.cbExport = cbExport;
    this.cbFieldsAdd = cbFieldsAdd;
    this.cbFieldsDelete = cbFieldsDelete;
    this.cbFieldsEdit = cbFieldsEdit;
    this.cbLocationsAdd = cbLocationsAdd;
    this.cbLocationsDelete = cbLocationsDelete;
    this.cbLocationsEdit = cbLocationsEdit;
    this.cbProducts = cbProducts;
    this.cbRead = cbRead;
    this.cbReports = cbReports;
    this.cbShare = cbShare;
    this.cbTransactionsAdd = cbTransactionsAdd;
    this.cbTransactionsDelete = cbTransactionsDelete;
    this.cbTransactionsEdit = cbTransactionsEdit;
    this.checkBox = checkBox;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.dAddSharedInventoryEmailEt = dAddSharedInventoryEmailEt;
    this.dAddSharedInventoryNameTil = dAddSharedInventoryNameTil;
    this.layoutPermissionsDetails = layoutPermissionsDetails;
    this.progressBar = progressBar;
    this.textView71 = textView71;
  }

  /**
   * Satisfies ViewBinding with a covariant LinearLayout return type, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout params are not generated from any container and nothing
   * is attached.
   */
  @NonNull
  public static BsAddSharedInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsAddSharedInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even when attachToParent is true. With attach set,
    // LayoutInflater returns the parent instead of the layout root. Passing the parent still lets
    // the root get layout params generated from it.
    View root = inflater.inflate(R.layout.bs_add_shared_inventory, parent, false);
    // When attachToParent is true and parent is null, addView throws NullPointerException, so a
    // caller that asks to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so if a view is missing, the root stays attached to
    // the parent when the exception propagates.
    return bind(root);
  }

  /**
   * Accepts a root inflated anywhere, but rootView must be a LinearLayout or the cast at the
   * return throws ClassCastException. It must also be a ViewGroup: findChildViewById searches only
   * rootView's children, so for a plain View the first lookup returns null and the exception names
   * bs_add_shared_inventory_close_btn.
   */
  @NonNull
  public static BsAddSharedInventoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break skips the return and lands on the throw below, with id still holding the lookup
    // that failed. For example, if btn_share is absent, the four lookups before it succeed, id
    // becomes R.id.btn_share, and the message names it; later views are never examined.
    missingId: {
      id = R.id.bs_add_shared_inventory_close_btn;
      // findChildViewById calls findViewById on each direct child of rootView in order and returns
      // the first match or null. With duplicate ids, the view under the earliest child wins.
      ImageButton bsAddSharedInventoryCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (bsAddSharedInventoryCloseBtn == null) {
        break missingId;
      }

      id = R.id.bs_add_shared_inventory_title;
      TextView bsAddSharedInventoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (bsAddSharedInventoryTitle == null) {
        break missingId;
      }

      id = R.id.btn_allow_offline_changes_help;
      TextView btnAllowOfflineChangesHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnAllowOfflineChangesHelp == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_share;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_toggle_permissions;
      MaterialButton btnTogglePermissions = ViewBindings.findChildViewById(rootView, id);
      if (btnTogglePermissions == null) {
        break missingId;
      }

      id = R.id.cb_allow_offline_changes;
      CheckBox cbAllowOfflineChanges = ViewBindings.findChildViewById(rootView, id);
      if (cbAllowOfflineChanges == null) {
        break missingId;
      }

      id = R.id.cb_export;
      CheckBox cbExport = ViewBindings.findChildViewById(rootView, id);
      if (cbExport == null) {
        break missingId;
      }

      id = R.id.cb_fields_add;
      CheckBox cbFieldsAdd = ViewBindings.findChildViewById(rootView, id);
      if (cbFieldsAdd == null) {
        break missingId;
      }

      id = R.id.cb_fields_delete;
      CheckBox cbFieldsDelete = ViewBindings.findChildViewById(rootView, id);
      if (cbFieldsDelete == null) {
        break missingId;
      }

      id = R.id.cb_fields_edit;
      CheckBox cbFieldsEdit = ViewBindings.findChildViewById(rootView, id);
      if (cbFieldsEdit == null) {
        break missingId;
      }

      id = R.id.cb_locations_add;
      CheckBox cbLocationsAdd = ViewBindings.findChildViewById(rootView, id);
      if (cbLocationsAdd == null) {
        break missingId;
      }

      id = R.id.cb_locations_delete;
      CheckBox cbLocationsDelete = ViewBindings.findChildViewById(rootView, id);
      if (cbLocationsDelete == null) {
        break missingId;
      }

      id = R.id.cb_locations_edit;
      CheckBox cbLocationsEdit = ViewBindings.findChildViewById(rootView, id);
      if (cbLocationsEdit == null) {
        break missingId;
      }

      id = R.id.cb_products;
      TextView cbProducts = ViewBindings.findChildViewById(rootView, id);
      if (cbProducts == null) {
        break missingId;
      }

      id = R.id.cb_read;
      CheckBox cbRead = ViewBindings.findChildViewById(rootView, id);
      if (cbRead == null) {
        break missingId;
      }

      id = R.id.cb_reports;
      CheckBox cbReports = ViewBindings.findChildViewById(rootView, id);
      if (cbReports == null) {
        break missingId;
      }

      id = R.id.cb_share;
      CheckBox cbShare = ViewBindings.findChildViewById(rootView, id);
      if (cbShare == null) {
        break missingId;
      }

      id = R.id.cb_transactions_add;
      CheckBox cbTransactionsAdd = ViewBindings.findChildViewById(rootView, id);
      if (cbTransactionsAdd == null) {
        break missingId;
      }

      id = R.id.cb_transactions_delete;
      CheckBox cbTransactionsDelete = ViewBindings.findChildViewById(rootView, id);
      if (cbTransactionsDelete == null) {
        break missingId;
      }

      id = R.id.cb_transactions_edit;
      CheckBox cbTransactionsEdit = ViewBindings.findChildViewById(rootView, id);
      if (cbTransactionsEdit == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkBox2;
      CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.checkBox3;
      CheckBox checkBox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox3 == null) {
        break missingId;
      }

      id = R.id.d_add_shared_inventory_email_et;
      MaterialAutoCompleteTextView dAddSharedInventoryEmailEt = ViewBindings.findChildViewById(rootView, id);
      if (dAddSharedInventoryEmailEt == null) {
        break missingId;
      }

      id = R.id.d_add_shared_inventory_name_til;
      TextInputLayout dAddSharedInventoryNameTil = ViewBindings.findChildViewById(rootView, id);
      if (dAddSharedInventoryNameTil == null) {
        break missingId;
      }

      id = R.id.layout_permissions_details;
      LinearLayout layoutPermissionsDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutPermissionsDetails == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView71;
      TextView textView71 = ViewBindings.findChildViewById(rootView, id);
      if (textView71 == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned non-null. The LinearLayout cast of
      // rootView is the one check left.
      return new BsAddSharedInventoryBinding((LinearLayout) rootView, bsAddSharedInventoryCloseBtn,
          bsAddSharedInventoryTitle, btnAllowOfflineChangesHelp, btnCancel, btnShare,
          btnTogglePermissions, cbAllowOfflineChanges, cbExport, cbFieldsAdd, cbFieldsDelete,
          cbFieldsEdit, cbLocationsAdd, cbLocationsDelete, cbLocationsEdit, cbProducts, cbRead,
          cbReports, cbShare, cbTransactionsAdd, cbTransactionsDelete, cbTransactionsEdit,
          checkBox, checkBox2, checkBox3, dAddSharedInventoryEmailEt, dAddSharedInventoryNameTil,
          layoutPermissionsDetails, progressBar, textView71);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. For
    // an id with no resource entry, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The only way to reach this line is a break from the labeled block above, so the exception
    // always names exactly one missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
