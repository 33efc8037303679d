/*
 * Binds the R.layout.dialog_contactus layout: two TextInputEditText fields, a Spinner, a
 * MaterialButton, containers and text views, plus the title sub-layout wrapped in its own
 * LayoutBaseDialogTitleBinding. inflate creates the view tree and passes its root to bind. bind
 * finds every view by id and only then calls the private constructor, so an instance never holds a
 * null field.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import ro.telnera.inventory.R;

public final class DialogContactusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText dContactusEmailMet;

  @NonNull
  public final TextInputEditText dContactusFeedbackMet;

  @NonNull
  public final Spinner dContactusReasonSpn;

  @NonNull
  public final MaterialButton dContactusSendBtn;

  @NonNull
  public final LinearLayout dialogButtonsLl;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final TextView sendMailTv;

  @NonNull
  public final TextView textView9;

  /**
   * Holds the nested binding built from the view at R.id.title_layout, not that View itself.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  /**
   * Private, so instances come only through bind, which has already checked each argument; the
   * constructor stores them as they are.
   */
  private DialogContactusBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText dContactusEmailMet,
      @NonNull TextInputEditText dContactusFeedbackMet, @NonNull Spinner dContactusReasonSpn,
      @NonNull MaterialButton dContactusSendBtn, @NonNull LinearLayout dialogButtonsLl,
      @NonNull ScrollView dialogMainSv, @NonNull TextView sendMailTv, @NonNull TextView textView9,
      @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dContactusEmailMet = dContactusEmailMet;
    this.dContactusFeedbackMet = dContactusFeedbackMet;
    this.dContactusReasonSpn = dContactusReasonSpn;
    this.dContactusSendBtn = dContactusSendBtn;
    this.dialogButtonsLl = dialogButtonsLl;
    this.dialogMainSv = dialogMainSv;
    this.sendMailTv = sendMailTv;
    this.textView9 = textView9;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against a container
   * and the result is not attached anywhere.
   */
  @NonNull
  public static DialogContactusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's root even when parent is given.
    // With attachToParent true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_contactus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactusBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported in the exception below.
    int id;
    missingId: {
      // Lookups follow field order, so if both d_contactus_send_btn and textView9 are absent, only
      // d_contactus_send_btn is named in the exception.
      id = R.id.d_contactus_email_met;
      TextInputEditText dContactusEmailMet = ViewBindings.findChildViewById(rootView, id);
      if (dContactusEmailMet == null) {
        break missingId;
      }

      id = R.id.d_contactus_feedback_met;
      TextInputEditText dContactusFeedbackMet = ViewBindings.findChildViewById(rootView, id);
      if (dContactusFeedbackMet == null) {
        break missingId;
      }

      id = R.id.d_contactus_reason_spn;
      Spinner dContactusReasonSpn = ViewBindings.findChildViewById(rootView, id);
      if (dContactusReasonSpn == null) {
        break missingId;
      }

      id = R.id.d_contactus_send_btn;
      MaterialButton dContactusSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (dContactusSendBtn == null) {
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

      id = R.id.sendMailTv;
      TextView sendMailTv = ViewBindings.findChildViewById(rootView, id);
      if (sendMailTv == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // Fetched as a plain View because it is handed to LayoutBaseDialogTitleBinding.bind on the
      // next line, and the field stores that binding's result.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      // Runs only when all nine lookups succeed. The ConstraintLayout cast comes last, so a root
      // of another type fails with ClassCastException only after every id has been found.
      return new DialogContactusBinding((ConstraintLayout) rootView, dContactusEmailMet,
          dContactusFeedbackMet, dContactusReasonSpn, dContactusSendBtn, dialogButtonsLl,
          dialogMainSv, sendMailTv, textView9, binding_titleLayout);
    }
    // The message carries the full package:id/entry resource name of the first missing id, raised
    // as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
