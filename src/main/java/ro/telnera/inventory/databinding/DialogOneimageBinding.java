/*
 * Wraps the view tree of the dialog_oneimage layout in an object with one final field per required
 * child view, so callers reach three image views, four text views, a scroll view, a button row and
 * the title area without repeated lookups. Both inflate overloads build the tree and pass its root
 * to bind. bind finds each child by id, wraps the title area in its own
 * LayoutBaseDialogTitleBinding, and only then calls the private constructor. If any child is
 * absent, bind throws and no instance is created.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class DialogOneimageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dialogButtonsLl;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final ImageView mainIv1;

  @NonNull
  public final ImageView mainIv2;

  @NonNull
  public final ImageView mainIv3;

  @NonNull
  public final TextView oneimageScrollTv;

  @NonNull
  public final TextView oneimageTv1;

  @NonNull
  public final TextView oneimageTv2;

  @NonNull
  public final TextView oneimageTv3;

  /**
   * Holds a binding rather than a view, so the title area's own children are reached through it;
   * its root is the view found at title_layout.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private DialogOneimageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dialogButtonsLl, @NonNull ScrollView dialogMainSv,
      @NonNull ImageView mainIv1, @NonNull ImageView mainIv2, @NonNull ImageView mainIv3,
      @NonNull TextView oneimageScrollTv, @NonNull TextView oneimageTv1,
      @NonNull TextView oneimageTv2, @NonNull TextView oneimageTv3,
      @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dialogButtonsLl = dialogButtonsLl;
    this.dialogMainSv = dialogMainSv;
    this.mainIv1 = mainIv1;
    this.mainIv2 = mainIv2;
    this.mainIv3 = mainIv3;
    this.oneimageScrollTv = oneimageScrollTv;
    this.oneimageTv1 = oneimageTv1;
    this.oneimageTv2 = oneimageTv2;
    this.oneimageTv3 = oneimageTv3;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOneimageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and the caller must add it
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOneimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent, and attaching is done by hand below. Passing parent still lets the root's layout
    // parameters be built for that parent type. With attachToParent true, parent must be non-null
    // or addView fails.
    View root = inflater.inflate(R.layout.dialog_oneimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOneimageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first absent view, so only that one is named
    // even if several are missing. id is reassigned before each search, so it always matches the
    // view last tried.
    missingId: {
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

      id = R.id.main_iv1;
      ImageView mainIv1 = ViewBindings.findChildViewById(rootView, id);
      if (mainIv1 == null) {
        break missingId;
      }

      id = R.id.main_iv2;
      ImageView mainIv2 = ViewBindings.findChildViewById(rootView, id);
      if (mainIv2 == null) {
        break missingId;
      }

      id = R.id.main_iv3;
      ImageView mainIv3 = ViewBindings.findChildViewById(rootView, id);
      if (mainIv3 == null) {
        break missingId;
      }

      id = R.id.oneimage_scroll_tv;
      TextView oneimageScrollTv = ViewBindings.findChildViewById(rootView, id);
      if (oneimageScrollTv == null) {
        break missingId;
      }

      id = R.id.oneimage_tv1;
      TextView oneimageTv1 = ViewBindings.findChildViewById(rootView, id);
      if (oneimageTv1 == null) {
        break missingId;
      }

      id = R.id.oneimage_tv2;
      TextView oneimageTv2 = ViewBindings.findChildViewById(rootView, id);
      if (oneimageTv2 == null) {
        break missingId;
      }

      id = R.id.oneimage_tv3;
      TextView oneimageTv3 = ViewBindings.findChildViewById(rootView, id);
      if (oneimageTv3 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind never receives null.
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type gives
      // a ClassCastException here.
      return new DialogOneimageBinding((ConstraintLayout) rootView, dialogButtonsLl, dialogMainSv,
          mainIv1, mainIv2, mainIv3, oneimageScrollTv, oneimageTv1, oneimageTv2, oneimageTv3,
          binding_titleLayout);
    }
    // getResourceName returns the full package:type/entry form, so a missing main_iv2 yields the
    // message Missing required view with ID: ro.telnera.inventory:id/main_iv2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
