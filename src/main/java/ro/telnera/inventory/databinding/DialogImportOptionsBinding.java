/*
 * Binds the dialog_import_options layout, rooted in a ScrollView, to typed fields for its thirteen
 * required children. Both inflate overloads inflate the layout without attaching it, optionally
 * add it to a parent, and then call bind. bind looks up every id in a fixed order. It either
 * builds the binding with all fields set or throws a NullPointerException naming the first id it
 * could not find.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.VibrateImageView;

/**
 * Constructed only through bind. All references are final and point into the tree under rootView.
 */
public final class DialogImportOptionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as the app's VibrateImageView, so the view under this id must be that class or a
   * subclass. copyBtn below is typed the same way, while scanBtn and shareBtn are plain
   * ImageViews.
   */
  @NonNull
  public final VibrateImageView closeIv;

  /**
   * Bound as a separate field next to codeTil. With the Material components, the text lives on the
   * edit text, while hint and error text are set on the TextInputLayout.
   */
  @NonNull
  public final TextInputEditText codeEt;

  @NonNull
  public final TextInputLayout codeTil;

  @NonNull
  public final VibrateImageView copyBtn;

  @NonNull
  public final TextView linkTv;

  @NonNull
  public final MaterialButton openFileChooserBtn;

  @NonNull
  public final ImageView scanBtn;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final TextView textView142;

  @NonNull
  public final TextView textView46;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView53;

  @NonNull
  public final TextView textView58;

  /**
   * Only stores references; bind, the sole caller, has already checked each for null.
   */
  private DialogImportOptionsBinding(@NonNull ScrollView rootView,
      @NonNull VibrateImageView closeIv, @NonNull TextInputEditText codeEt,
      @NonNull TextInputLayout codeTil, @NonNull VibrateImageView copyBtn,
      @NonNull TextView linkTv, @NonNull MaterialButton openFileChooserBtn,
      @NonNull ImageView scanBtn, @NonNull ImageView shareBtn, @NonNull TextView textView142,
      @NonNull TextView textView46, @NonNull TextView textView47, @NonNull TextView textView53,
      @NonNull TextView textView58) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.codeEt = codeEt;
    this.codeTil = codeTil;
    this.copyBtn = copyBtn;
    this.linkTv = linkTv;
    this.openFileChooserBtn = openFileChooserBtn;
    this.scanBtn = scanBtn;
    this.shareBtn = shareBtn;
    this.textView142 = textView142;
    this.textView46 = textView46;
    this.textView47 = textView47;
    this.textView53 = textView53;
    this.textView58 = textView58;
  }

  /**
   * Returns the ScrollView at the top of the layout, which the caller attaches to its window or
   * container.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root that bind expects. parent, if given, only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_import_options, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if it throws, root is already in parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches dialog_import_options. Each lookup searches rootView's
   * descendants, and the first id not found stops the search.
   */
  @NonNull
  public static DialogImportOptionsBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.closeIv;
      // The generic lookup casts to the declared type. A view of another class under this id
      // throws a ClassCastException here rather than producing null.
      VibrateImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.codeEt;
      TextInputEditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.codeTil;
      TextInputLayout codeTil = ViewBindings.findChildViewById(rootView, id);
      if (codeTil == null) {
        break missingId;
      }

      id = R.id.copyBtn;
      VibrateImageView copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.linkTv;
      TextView linkTv = ViewBindings.findChildViewById(rootView, id);
      if (linkTv == null) {
        break missingId;
      }

      id = R.id.openFileChooserBtn;
      MaterialButton openFileChooserBtn = ViewBindings.findChildViewById(rootView, id);
      if (openFileChooserBtn == null) {
        break missingId;
      }

      id = R.id.scanBtn;
      ImageView scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.textView142;
      TextView textView142 = ViewBindings.findChildViewById(rootView, id);
      if (textView142 == null) {
        break missingId;
      }

      id = R.id.textView46;
      TextView textView46 = ViewBindings.findChildViewById(rootView, id);
      if (textView46 == null) {
        break missingId;
      }

      id = R.id.textView47;
      TextView textView47 = ViewBindings.findChildViewById(rootView, id);
      if (textView47 == null) {
        break missingId;
      }

      id = R.id.textView53;
      TextView textView53 = ViewBindings.findChildViewById(rootView, id);
      if (textView53 == null) {
        break missingId;
      }

      id = R.id.textView58;
      TextView textView58 = ViewBindings.findChildViewById(rootView, id);
      if (textView58 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. A root that is not a ScrollView fails here
      // with a ClassCastException.
      return new DialogImportOptionsBinding((ScrollView) rootView, closeIv, codeEt, codeTil,
          copyBtn, linkTv, openFileChooserBtn, scanBtn, shareBtn, textView142, textView46,
          textView47, textView53, textView58);
    }
    // Turns the numeric id into a readable package:type/entry name. An id unknown to the resources
    // would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so no partially filled binding ever reaches
    // the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
