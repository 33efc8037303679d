/*
 * Holds typed references to the views of the dialog_notification layout, whose root must be a
 * ConstraintLayout: three text views, an image, negative, neutral and positive buttons, the linear
 * layout of dialog buttons, a scroll view and a nested title binding. A caller obtains an instance
 * from inflate, which inflates the layout and then calls bind, or from bind on an already inflated
 * view. bind searches ten ids in a fixed order. It throws a NullPointerException naming the first
 * id it cannot find, and builds the instance only when every search succeeds.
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

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

/**
 * Fields are final and set once in the private constructor, which only bind invokes.
 */
public final class DialogNotificationBinding implements ViewBinding {
  /**
   * Hidden behind getRoot. Its type matches the ConstraintLayout cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dNotifCta;

  @NonNull
  public final TextView dNotifDescription;

  @NonNull
  public final TextView dNotifDescription2;

  @NonNull
  public final ImageView dNotifImage1;

  /**
   * This button and the neutral and positive buttons are each required; a layout without any one
   * of them makes bind throw.
   */
  @NonNull
  public final MaterialButton dNotifNegativeBtn;

  @NonNull
  public final MaterialButton dNotifNeutralBtn;

  @NonNull
  public final MaterialButton dNotifPositiveBtn;

  @NonNull
  public final LinearLayout dialogButtonsLl;

  @NonNull
  public final ScrollView dialogMainSv;

  /**
   * A nested binding created from the view found under title_layout.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dNotifCta, @NonNull TextView dNotifDescription,
      @NonNull TextView dNotifDescription2, @NonNull ImageView dNotifImage1,
      @NonNull MaterialButton dNotifNegativeBtn, @NonNull MaterialButton dNotifNeutralBtn,
      @NonNull MaterialButton dNotifPositiveBtn, @NonNull LinearLayout dialogButtonsLl,
      @NonNull ScrollView dialogMainSv, @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dNotifCta = dNotifCta;
    this.dNotifDescription = dNotifDescription;
    this.dNotifDescription2 = dNotifDescription2;
    this.dNotifImage1 = dNotifImage1;
    this.dNotifNegativeBtn = dNotifNegativeBtn;
    this.dNotifNeutralBtn = dNotifNeutralBtn;
    this.dNotifPositiveBtn = dNotifPositiveBtn;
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
   * Inflates without a container, so the root stays unattached and takes no layout params from a
   * parent.
   */
  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the root, so the value passed to bind is always the layout root. The
   * optional attach step calls addView on parent, which must be non-null when attachToParent is
   * true.
   */
  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationBinding bind(@NonNull View rootView) {
    // Tracks the id being searched. After a break it identifies the view that was missing.
    int id;
    // Example: if d_notif_image1 is missing, the three text views are found first, the break
    // leaves id at d_notif_image1, and the three buttons, the button layout, the scroll view and
    // the title are never looked up.
    missingId: {
      id = R.id.d_notif_cta;
      // Searches only the children of rootView, so rootView's own id would not match here.
      TextView dNotifCta = ViewBindings.findChildViewById(rootView, id);
      if (dNotifCta == null) {
        break missingId;
      }

      id = R.id.d_notif_description;
      TextView dNotifDescription = ViewBindings.findChildViewById(rootView, id);
      if (dNotifDescription == null) {
        break missingId;
      }

      id = R.id.d_notif_description2;
      TextView dNotifDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (dNotifDescription2 == null) {
        break missingId;
      }

      id = R.id.d_notif_image1;
      ImageView dNotifImage1 = ViewBindings.findChildViewById(rootView, id);
      if (dNotifImage1 == null) {
        break missingId;
      }

      id = R.id.d_notif_negative_btn;
      MaterialButton dNotifNegativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (dNotifNegativeBtn == null) {
        break missingId;
      }

      id = R.id.d_notif_neutral_btn;
      MaterialButton dNotifNeutralBtn = ViewBindings.findChildViewById(rootView, id);
      if (dNotifNeutralBtn == null) {
        break missingId;
      }

      id = R.id.d_notif_positive_btn;
      MaterialButton dNotifPositiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (dNotifPositiveBtn == null) {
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
      // Checked only for presence here; the nested binding's bind creates the title binding from
      // this view.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogNotificationBinding((ConstraintLayout) rootView, dNotifCta,
          dNotifDescription, dNotifDescription2, dNotifImage1, dNotifNegativeBtn, dNotifNeutralBtn,
          dNotifPositiveBtn, dialogButtonsLl, dialogMainSv, binding_titleLayout);
    }
    // Reached only by break. The resource name of the missing id goes into the message, and
    // throwing keeps a binding with missing views from being returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
