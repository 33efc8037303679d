/*
 * Binds the dialog_import_match_fields layout, rooted in a ConstraintLayout, to typed fields for
 * its nine required children. The inflate overloads build the tree and pass it to bind, which
 * checks each id in turn. If an id is absent, bind throws a NullPointerException naming the first
 * one missing. One child is an included layout: bind finds its root view and wraps it in a
 * LayoutBaseDialogTitleBinding, so the views inside it are reached through titleLayout.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public final class DialogImportMatchFieldsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dImportAddNewField;

  @NonNull
  public final MaterialButton dImportImportBtn;

  @NonNull
  public final ListView dImportLv;

  @NonNull
  public final LinearLayout dImportLvHeader;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final LinearLayout loadingLl;

  @NonNull
  public final TextView loadingTv;

  @NonNull
  public final ProgressBar progressBar2;

  /**
   * Holds a nested binding object rather than the included view itself.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  /**
   * Only stores references that bind has already found and checked.
   */
  private DialogImportMatchFieldsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dImportAddNewField, @NonNull MaterialButton dImportImportBtn,
      @NonNull ListView dImportLv, @NonNull LinearLayout dImportLvHeader,
      @NonNull TextView headerTv, @NonNull LinearLayout loadingLl, @NonNull TextView loadingTv,
      @NonNull ProgressBar progressBar2, @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dImportAddNewField = dImportAddNewField;
    this.dImportImportBtn = dImportImportBtn;
    this.dImportLv = dImportLv;
    this.dImportLvHeader = dImportLvHeader;
    this.headerTv = headerTv;
    this.loadingLl = loadingLl;
    this.loadingTv = loadingTv;
    this.progressBar2 = progressBar2;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportMatchFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportMatchFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root, so bind searches this tree. parent, when
    // non-null, only supplies the root's layout params.
    View root = inflater.inflate(R.layout.dialog_import_match_fields, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportMatchFieldsBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Every path out of this block except the final return is a break, which leads to the error
    // code below.
    missingId: {
      id = R.id.d_import_add_new_field;
      TextView dImportAddNewField = ViewBindings.findChildViewById(rootView, id);
      if (dImportAddNewField == null) {
        break missingId;
      }

      id = R.id.d_import_import_btn;
      MaterialButton dImportImportBtn = ViewBindings.findChildViewById(rootView, id);
      if (dImportImportBtn == null) {
        break missingId;
      }

      id = R.id.d_import_lv;
      ListView dImportLv = ViewBindings.findChildViewById(rootView, id);
      if (dImportLv == null) {
        break missingId;
      }

      id = R.id.d_import_lv_header;
      LinearLayout dImportLvHeader = ViewBindings.findChildViewById(rootView, id);
      if (dImportLvHeader == null) {
        break missingId;
      }

      id = R.id.headerTv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.loadingLl;
      LinearLayout loadingLl = ViewBindings.findChildViewById(rootView, id);
      if (loadingLl == null) {
        break missingId;
      }

      id = R.id.loadingTv;
      TextView loadingTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingTv == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // Looked up as a plain View because this id marks the root of the included layout. Its
      // contents are handled by the nested bind call that follows.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Runs only after all outer lookups succeed, so a missing outer id is reported before
      // anything inside the included layout is examined.
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      return new DialogImportMatchFieldsBinding((ConstraintLayout) rootView,
          dImportAddNewField, dImportImportBtn, dImportLv, dImportLvHeader, headerTv, loadingLl,
          loadingTv, progressBar2, binding_titleLayout);
    }
    // Converts the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
