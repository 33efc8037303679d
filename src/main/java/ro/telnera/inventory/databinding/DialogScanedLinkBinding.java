/*
 * Binds the dialog_scaned_link layout, whose root is a LinearLayout, giving final fields for a
 * link text view, a second text view, close and open-in-browser buttons, a scroll view and the
 * title area. inflate creates the tree and passes its root to bind. bind looks each child up by id
 * in order and calls the private constructor only when all are found; the first absent id is
 * reported in a NullPointerException.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class DialogScanedLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final TextView linkTv;

  @NonNull
  public final Button openInBrowserBtn;

  @NonNull
  public final TextView textView51;

  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogScanedLinkBinding(@NonNull LinearLayout rootView, @NonNull Button closeBtn,
      @NonNull ScrollView dialogMainSv, @NonNull TextView linkTv,
      @NonNull Button openInBrowserBtn, @NonNull TextView textView51,
      @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.dialogMainSv = dialogMainSv;
    this.linkTv = linkTv;
    this.openInBrowserBtn = openInBrowserBtn;
    this.textView51 = textView51;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanedLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanedLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's top view. With attachToParent true,
    // root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.dialog_scaned_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanedLinkBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Six lookups run in fixed order. The first one that returns null skips the rest and leaves id
    // set to that view's id.
    missingId: {
      id = R.id.closeBtn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.dialog_main_sv;
      ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainSv == null) {
        break missingId;
      }

      id = R.id.linkTv;
      TextView linkTv = ViewBindings.findChildViewById(rootView, id);
      if (linkTv == null) {
        break missingId;
      }

      id = R.id.openInBrowserBtn;
      Button openInBrowserBtn = ViewBindings.findChildViewById(rootView, id);
      if (openInBrowserBtn == null) {
        break missingId;
      }

      id = R.id.textView51;
      TextView textView51 = ViewBindings.findChildViewById(rootView, id);
      if (textView51 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      // A root that is not a LinearLayout fails this cast with ClassCastException. Two Buttons and
      // two TextViews share types here, so their argument order must match the constructor's.
      return new DialogScanedLinkBinding((LinearLayout) rootView, closeBtn, dialogMainSv, linkTv,
          openInBrowserBtn, textView51, binding_titleLayout);
    }
    // A missing linkTv, for example, gives Missing required view with ID:
    // ro.telnera.inventory:id/linkTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
