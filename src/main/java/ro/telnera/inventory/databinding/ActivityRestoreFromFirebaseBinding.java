/*
 * Binds the restore layout, exposing a progress bar, a spinner, a button, an empty-list text, a
 * list and a nested toolbar binding under a ConstraintLayout root. inflate builds the layout and
 * calls bind. bind resolves the six children in order and builds the object only after all are
 * found. A layout missing any of them makes bind throw, naming the first one absent.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public final class ActivityRestoreFromFirebaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar aRestorePb;

  @NonNull
  public final Spinner adminSpn;

  @NonNull
  public final MaterialButton dBackupChooseAManuallyBackedupFileBtn;

  @NonNull
  public final TextView listEmpty;

  @NonNull
  public final ListView listview;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Reached only from bind, after each argument was checked for null.
   */
  private ActivityRestoreFromFirebaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar aRestorePb, @NonNull Spinner adminSpn,
      @NonNull MaterialButton dBackupChooseAManuallyBackedupFileBtn, @NonNull TextView listEmpty,
      @NonNull ListView listview, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.aRestorePb = aRestorePb;
    this.adminSpn = adminSpn;
    this.dBackupChooseAManuallyBackedupFileBtn = dBackupChooseAManuallyBackedupFileBtn;
    this.listEmpty = listEmpty;
    this.listview = listview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestoreFromFirebaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with no parent and no attaching, so the root has no layout
    // parameters until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestoreFromFirebaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself. Attaching, when requested,
    // is done by addView below.
    View root = inflater.inflate(R.layout.activity_restore_from_firebase, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestoreFromFirebaseBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break id is the one that failed. If only
    // listview is absent, the first four checks pass and id ends up holding the listview id.
    missingId: {
      id = R.id.a_restore_pb;
      // findChildViewById returns null when no descendant of the root's children carries the id.
      ProgressBar aRestorePb = ViewBindings.findChildViewById(rootView, id);
      if (aRestorePb == null) {
        break missingId;
      }

      id = R.id.adminSpn;
      Spinner adminSpn = ViewBindings.findChildViewById(rootView, id);
      if (adminSpn == null) {
        break missingId;
      }

      id = R.id.d_backup_choose_a_manually_backedup_file_btn;
      MaterialButton dBackupChooseAManuallyBackedupFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (dBackupChooseAManuallyBackedupFileBtn == null) {
        break missingId;
      }

      id = R.id.list_empty;
      TextView listEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listEmpty == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // The toolbar is looked up last. Its binding is built only once all five other views have
      // been found.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wraps the toolbar view in its own binding, which is stored in place of the raw view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Throws ClassCastException if the layout root is not a ConstraintLayout. No cast happens
      // earlier in this method.
      return new ActivityRestoreFromFirebaseBinding((ConstraintLayout) rootView, aRestorePb,
          adminSpn, dBackupChooseAManuallyBackedupFileBtn, listEmpty, listview, binding_toolbar);
    }
    // Turns the id back into a resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
