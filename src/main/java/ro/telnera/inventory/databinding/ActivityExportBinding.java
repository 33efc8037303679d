/*
 * Gives typed access to the views of the activity_export layout. The root is a ConstraintLayout;
 * its children include four MaterialButtons, a RelativeLayout, a LinearLayout with a
 * MaterialTextView and an ImageView, three TextViews, and an included toolbar wrapped in a nested
 * ToolbarBinding. inflate creates the tree and passes it to bind, which checks each required id in
 * order and builds the nested toolbar binding. bind constructs the object only when every required
 * view is present; otherwise it throws naming the first missing id. The root object appears twice:
 * once through getRoot and once as the public field exportsMainLl.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import ro.telnera.inventory.R;

public final class ActivityExportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aExportMoreDetailsTv;

  @NonNull
  public final MaterialButton aExportOptionsBtn;

  @NonNull
  public final RelativeLayout aExportOrRl;

  @NonNull
  public final MaterialButton aExportToFileBtn;

  @NonNull
  public final MaterialButton aExportToLocalFilesystemBtn;

  @NonNull
  public final MaterialButton aExportToPrinterBtn;

  /**
   * This is the same object as rootView, not a child of it. It is taken in bind by casting the
   * root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout exportsMainLl;

  @NonNull
  public final LinearLayout filtersLl;

  @NonNull
  public final MaterialTextView filtersTv;

  /**
   * Declared as an ImageView, so only ImageView methods are available on it, whatever the name
   * suggests.
   */
  @NonNull
  public final ImageView removeFiltersTv;

  @NonNull
  public final TextView textView142;

  @NonNull
  public final TextView textView1422;

  /**
   * A nested binding built from the included toolbar view. The toolbar's children are reached
   * through it rather than through fields of this class.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aExportMoreDetailsTv, @NonNull MaterialButton aExportOptionsBtn,
      @NonNull RelativeLayout aExportOrRl, @NonNull MaterialButton aExportToFileBtn,
      @NonNull MaterialButton aExportToLocalFilesystemBtn,
      @NonNull MaterialButton aExportToPrinterBtn, @NonNull ConstraintLayout exportsMainLl,
      @NonNull LinearLayout filtersLl, @NonNull MaterialTextView filtersTv,
      @NonNull ImageView removeFiltersTv, @NonNull TextView textView142,
      @NonNull TextView textView1422, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.aExportMoreDetailsTv = aExportMoreDetailsTv;
    this.aExportOptionsBtn = aExportOptionsBtn;
    this.aExportOrRl = aExportOrRl;
    this.aExportToFileBtn = aExportToFileBtn;
    this.aExportToLocalFilesystemBtn = aExportToLocalFilesystemBtn;
    this.aExportToPrinterBtn = aExportToPrinterBtn;
    this.exportsMainLl = exportsMainLl;
    this.filtersLl = filtersLl;
    this.filtersTv = filtersTv;
    this.removeFiltersTv = removeFiltersTv;
    this.textView142 = textView142;
    this.textView1422 = textView1422;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off here, so bind gets the layout root rather than the parent. The
    // parent only contributes layout params.
    View root = inflater.inflate(R.layout.activity_export, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so a missing view throws after the root is already in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityExportBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the missing
    // view's id. For example, if filtersTv is absent, the first six lookups succeed, id ends as
    // R.id.filtersTv, and the message names it.
    missingId: {
      id = R.id.a_export_more_details_tv;
      // findChildViewById is generic, so a view with this id but a different class throws
      // ClassCastException at assignment instead of breaking out.
      TextView aExportMoreDetailsTv = ViewBindings.findChildViewById(rootView, id);
      if (aExportMoreDetailsTv == null) {
        break missingId;
      }

      id = R.id.a_export_options_btn;
      MaterialButton aExportOptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (aExportOptionsBtn == null) {
        break missingId;
      }

      id = R.id.a_export_or_rl;
      RelativeLayout aExportOrRl = ViewBindings.findChildViewById(rootView, id);
      if (aExportOrRl == null) {
        break missingId;
      }

      id = R.id.a_export_to_file_btn;
      MaterialButton aExportToFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (aExportToFileBtn == null) {
        break missingId;
      }

      id = R.id.a_export_to_local_filesystem_btn;
      MaterialButton aExportToLocalFilesystemBtn = ViewBindings.findChildViewById(rootView, id);
      if (aExportToLocalFilesystemBtn == null) {
        break missingId;
      }

      id = R.id.a_export_to_printer_btn;
      MaterialButton aExportToPrinterBtn = ViewBindings.findChildViewById(rootView, id);
      if (aExportToPrinterBtn == null) {
        break missingId;
      }

      // Needs no lookup and no null check, so it can never trigger the missing-id exception. A
      // root that is not a ConstraintLayout throws ClassCastException here, before the remaining
      // lookups run.
      ConstraintLayout exportsMainLl = (ConstraintLayout) rootView;

      id = R.id.filtersLl;
      LinearLayout filtersLl = ViewBindings.findChildViewById(rootView, id);
      if (filtersLl == null) {
        break missingId;
      }

      id = R.id.filtersTv;
      MaterialTextView filtersTv = ViewBindings.findChildViewById(rootView, id);
      if (filtersTv == null) {
        break missingId;
      }

      id = R.id.removeFiltersTv;
      ImageView removeFiltersTv = ViewBindings.findChildViewById(rootView, id);
      if (removeFiltersTv == null) {
        break missingId;
      }

      id = R.id.textView142;
      TextView textView142 = ViewBindings.findChildViewById(rootView, id);
      if (textView142 == null) {
        break missingId;
      }

      id = R.id.textView1422;
      TextView textView1422 = ViewBindings.findChildViewById(rootView, id);
      if (textView1422 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View, because only its presence matters before it is handed to the
      // nested binding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so ToolbarBinding.bind always gets an existing view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The same cast as for exportsMainLl, so the rootView field and exportsMainLl refer to the
      // same object.
      return new ActivityExportBinding((ConstraintLayout) rootView, aExportMoreDetailsTv,
          aExportOptionsBtn, aExportOrRl, aExportToFileBtn, aExportToLocalFilesystemBtn,
          aExportToPrinterBtn, exportsMainLl, filtersLl, filtersTv, removeFiltersTv, textView142,
          textView1422, binding_toolbar);
    }
    // Reached only by a break; the id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
