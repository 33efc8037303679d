/*
 * Binds the R.layout.dialog_choose_field_to_manage layout, whose named views are four
 * MaterialButton fields and a ScrollView. inflate builds the tree and passes its root to bind,
 * which finds each view by id and builds the instance through the private constructor, so every
 * field is set once bind returns. Unlike the dialogs that have a title_layout, this one creates no
 * nested binding.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public final class DialogChooseFieldToManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton categoriesBtn;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final MaterialButton musBtn;

  @NonNull
  public final MaterialButton systemFieldsBtn;

  @NonNull
  public final MaterialButton tagsBtn;

  private DialogChooseFieldToManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton categoriesBtn, @NonNull ScrollView dialogMainSv,
      @NonNull MaterialButton musBtn, @NonNull MaterialButton systemFieldsBtn,
      @NonNull MaterialButton tagsBtn) {
    this.rootView = rootView;
    this.categoriesBtn = categoriesBtn;
    this.dialogMainSv = dialogMainSv;
    this.musBtn = musBtn;
    this.systemFieldsBtn = systemFieldsBtn;
    this.tagsBtn = tagsBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseFieldToManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseFieldToManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout's own root. When attachToParent
    // is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_choose_field_to_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseFieldToManageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported in the exception below.
    int id;
    missingId: {
      // Checks run in field order, so if both musBtn and tagsBtn are absent, the exception names
      // only musBtn.
      id = R.id.categoriesBtn;
      MaterialButton categoriesBtn = ViewBindings.findChildViewById(rootView, id);
      if (categoriesBtn == null) {
        break missingId;
      }

      id = R.id.dialog_main_sv;
      ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainSv == null) {
        break missingId;
      }

      id = R.id.musBtn;
      MaterialButton musBtn = ViewBindings.findChildViewById(rootView, id);
      if (musBtn == null) {
        break missingId;
      }

      id = R.id.systemFieldsBtn;
      MaterialButton systemFieldsBtn = ViewBindings.findChildViewById(rootView, id);
      if (systemFieldsBtn == null) {
        break missingId;
      }

      id = R.id.tagsBtn;
      MaterialButton tagsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tagsBtn == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all five lookups succeed, so a root of
      // another type fails here with ClassCastException rather than with the missing-view message.
      return new DialogChooseFieldToManageBinding((ConstraintLayout) rootView, categoriesBtn,
          dialogMainSv, musBtn, systemFieldsBtn, tagsBtn);
    }
    // getResourceName gives the full package:id/entry name of the first id that failed, and that
    // name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
