/*
 * Binds the after-buying dialog layout to typed fields: two text views, an OK button, a button
 * row, a scroll container and the shared title binding. Both inflate overloads funnel into bind.
 * bind checks the six required ids in declaration order and throws a NullPointerException carrying
 * the resource name of the first missing one.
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

public final class DialogAfterBuyingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dAfterBuyingDescriptionTv;

  @NonNull
  public final TextView dAfterBuyingSeeMoreTv;

  @NonNull
  public final MaterialButton dOkBtn;

  @NonNull
  public final LinearLayout dialogButtonsLl;

  @NonNull
  public final ScrollView dialogMainSv;

  /**
   * Built from the title_layout view, and only after the five direct children were found.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogAfterBuyingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dAfterBuyingDescriptionTv, @NonNull TextView dAfterBuyingSeeMoreTv,
      @NonNull MaterialButton dOkBtn, @NonNull LinearLayout dialogButtonsLl,
      @NonNull ScrollView dialogMainSv, @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dAfterBuyingDescriptionTv = dAfterBuyingDescriptionTv;
    this.dAfterBuyingSeeMoreTv = dAfterBuyingSeeMoreTv;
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

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static DialogAfterBuyingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAfterBuyingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by hand below, so bind receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_after_buying, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAfterBuyingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order, and the first one that finds nothing jumps past the return. If
    // only d_ok_btn is absent, both text views are found first and the message names d_ok_btn.
    missingId: {
      id = R.id.d_after_buying_description_tv;
      TextView dAfterBuyingDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (dAfterBuyingDescriptionTv == null) {
        break missingId;
      }

      id = R.id.d_after_buying_see_more_tv;
      TextView dAfterBuyingSeeMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (dAfterBuyingSeeMoreTv == null) {
        break missingId;
      }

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

      return new DialogAfterBuyingBinding((ConstraintLayout) rootView, dAfterBuyingDescriptionTv,
          dAfterBuyingSeeMoreTv, dOkBtn, dialogButtonsLl, dialogMainSv, binding_titleLayout);
    }
    // Resolves the numeric id to its full resource name, in package:type/entry form, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
