/*
 * Holds typed references to the views of the dialog_nfc layout, whose root must be a
 * ConstraintLayout: a read radio button and a write radio button, the two constraint layouts named
 * for read and write, a write spinner, a scroll view, a text view and a nested title binding.
 * inflate builds the view tree and passes its root to bind. bind also serves views that were
 * inflated elsewhere. bind checks eight ids in order and throws on the first missing one, so an
 * instance exists only when all of them were found.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

/**
 * All fields are final and assigned once by the private constructor, whose only caller is bind.
 */
public final class DialogNfcBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It must be a ConstraintLayout, since bind casts to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton dNfcReadRb;

  @NonNull
  public final ConstraintLayout dNfcReadRl;

  @NonNull
  public final RadioButton dNfcWriteRb;

  @NonNull
  public final ConstraintLayout dNfcWriteRl;

  @NonNull
  public final Spinner dNfcWriteSpn;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final TextView textView33;

  /**
   * A nested binding created from the view with id title_layout.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogNfcBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton dNfcReadRb,
      @NonNull ConstraintLayout dNfcReadRl, @NonNull RadioButton dNfcWriteRb,
      @NonNull ConstraintLayout dNfcWriteRl, @NonNull Spinner dNfcWriteSpn,
      @NonNull ScrollView dialogMainSv, @NonNull TextView textView33,
      @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dNfcReadRb = dNfcReadRb;
    this.dNfcReadRl = dNfcReadRl;
    this.dNfcWriteRb = dNfcWriteRb;
    this.dNfcWriteRl = dNfcWriteRl;
    this.dNfcWriteSpn = dNfcWriteSpn;
    this.dialogMainSv = dialogMainSv;
    this.textView33 = textView33;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root is left unattached and gets no parent layout params.
   */
  @NonNull
  public static DialogNfcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching, so inflate hands back the layout root itself.
   * Attaching is a separate addView step afterwards, which needs a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static DialogNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNfcBinding bind(@NonNull View rootView) {
    // Written before each search and read after the block, so on failure it holds the id that was
    // missing.
    int id;
    // Example: if d_nfc_write_rb is absent, the read radio button and the read layout are found,
    // the break leaves id at d_nfc_write_rb, and the write layout, spinner, scroll view, text view
    // and title are never searched.
    missingId: {
      id = R.id.d_nfc_read_rb;
      // Searches the children of rootView, not rootView itself.
      RadioButton dNfcReadRb = ViewBindings.findChildViewById(rootView, id);
      if (dNfcReadRb == null) {
        break missingId;
      }

      id = R.id.d_nfc_read_rl;
      ConstraintLayout dNfcReadRl = ViewBindings.findChildViewById(rootView, id);
      if (dNfcReadRl == null) {
        break missingId;
      }

      id = R.id.d_nfc_write_rb;
      RadioButton dNfcWriteRb = ViewBindings.findChildViewById(rootView, id);
      if (dNfcWriteRb == null) {
        break missingId;
      }

      id = R.id.d_nfc_write_rl;
      ConstraintLayout dNfcWriteRl = ViewBindings.findChildViewById(rootView, id);
      if (dNfcWriteRl == null) {
        break missingId;
      }

      id = R.id.d_nfc_write_spn;
      Spinner dNfcWriteSpn = ViewBindings.findChildViewById(rootView, id);
      if (dNfcWriteSpn == null) {
        break missingId;
      }

      id = R.id.dialog_main_sv;
      ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainSv == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // Found as a plain View; the nested binding's bind produces the typed title binding from it.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      // Runs only after all eight lookups succeed. The cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogNfcBinding((ConstraintLayout) rootView, dNfcReadRb, dNfcReadRl, dNfcWriteRb,
          dNfcWriteRl, dNfcWriteSpn, dialogMainSv, textView33, binding_titleLayout);
    }
    // Only reached by break. The id becomes its resource name in the message, and the exception
    // stops a binding with missing views from being returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
