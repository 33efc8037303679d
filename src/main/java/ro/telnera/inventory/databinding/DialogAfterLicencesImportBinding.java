/*
 * Gives typed access to the views of the dialog shown after a licences import: a description text,
 * a list text, an OK button, a button row, a scroll container and the nested title binding.
 * inflate creates the view tree from dialog_after_licences_import and hands it to bind. bind alone
 * constructs the object, after confirming that each of the six ids resolves to a view. A missing
 * one raises a NullPointerException that names it.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * Instances come only from bind through the private constructor, so every public field is non-null
 * and final for the object's lifetime.
 */
public final class DialogAfterLicencesImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dAfterImportDescriptionTv;

  @NonNull
  public final TextView dAfterLicencesImportListTv;

  @NonNull
  public final MaterialButton dOkBtn;

  @NonNull
  public final LinearLayout dialogButtonsLl;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  /**
   * Takes views that bind has already found; it performs no checks of its own.
   */
  private DialogAfterLicencesImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dAfterImportDescriptionTv, @NonNull TextView dAfterLicencesImportListTv,
      @NonNull MaterialButton dOkBtn, @NonNull LinearLayout dialogButtonsLl,
      @NonNull ScrollView dialogMainSv, @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dAfterImportDescriptionTv = dAfterImportDescriptionTv;
    this.dAfterLicencesImportListTv = dAfterLicencesImportListTv;
    this.dOkBtn = dOkBtn;
    this.dialogButtonsLl = dialogButtonsLl;
    this.dialogMainSv = dialogMainSv;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAfterLicencesImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. The root is added with addView after
   * inflation and then bound, so bind sees the same root either way.
   */
  @NonNull
  public static DialogAfterLicencesImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_after_licences_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAfterLicencesImportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.d_after_import_description_tv;
      TextView dAfterImportDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (dAfterImportDescriptionTv == null) {
        break missingId;
      }

      id = R.id.d_after_licences_import_list_tv;
      TextView dAfterLicencesImportListTv = ViewBindings.findChildViewById(rootView, id);
      if (dAfterLicencesImportListTv == null) {
        break missingId;
      }

      // d_ok_btn and dialog_buttons_ll are ids that other dialog layouts use as well, but each
      // lookup searches only below rootView, so only views inside this dialog match.
      id = R.id.d_ok_btn;
      MaterialButton dOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dOkBtn == null) {
        break missingId;
      }

      id = R.id.dialog_buttons_ll;
      LinearLayout dialogButtonsLl = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonsLl == null) {
        break missingId;
      }

      id = R.id.dialog_main_sv;
      ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainSv == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      return new DialogAfterLicencesImportBinding((ConstraintLayout) rootView,
          dAfterImportDescriptionTv, dAfterLicencesImportListTv, dOkBtn, dialogButtonsLl,
          dialogMainSv, binding_titleLayout);
    }
    // Reached only through a break, so id names the view that was not found; getResourceName can
    // itself throw if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
