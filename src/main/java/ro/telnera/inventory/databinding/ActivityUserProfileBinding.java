/*
 * View binding for activity_user_profile. It holds the profile screen's buttons, texts, images,
 * the logged-in and logged-out containers, the scroll view and a nested toolbar binding. inflate
 * creates the layout and hands the root to bind, which looks up each view by id in a fixed order.
 * The first missing id stops the lookup and is reported by resource name in a
 * NullPointerException. A successful bind therefore always yields a binding whose fields are all
 * non-null.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import ro.telnera.inventory.R;

public final class ActivityUserProfileBinding implements ViewBinding {
  /**
   * A RelativeLayout, so bind's cast fails if the layout's root is ever a different type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton profileChangePasswordBtn;

  @NonNull
  public final TextView profileEmailTv;

  @NonNull
  public final TextView profileGuestNameLabelTv;

  @NonNull
  public final TextView profileGuestNameTv;

  @NonNull
  public final ShapeableImageView profileImageIv;

  /**
   * Both containers are always bound, so toggling which profile state is shown is left to the
   * caller.
   */
  @NonNull
  public final LinearLayout profileLoggedInContainer;

  @NonNull
  public final LinearLayout profileLoggedOutContainer;

  @NonNull
  public final TextView profileLoggedOutMessageTv;

  @NonNull
  public final ImageView profileMenuIv;

  @NonNull
  public final TextView profileNameTv;

  @NonNull
  public final ScrollView profileScroll;

  @NonNull
  public final MaterialButton profileSignInBtn;

  /**
   * A ToolbarUserProfileBinding, not ToolbarBinding, so its fields follow the user-profile toolbar
   * layout.
   */
  @NonNull
  public final ToolbarUserProfileBinding toolbar;

  private ActivityUserProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton profileChangePasswordBtn, @NonNull TextView profileEmailTv,
      @NonNull TextView profileGuestNameLabelTv, @NonNull TextView profileGuestNameTv,
      @NonNull ShapeableImageView profileImageIv, @NonNull LinearLayout profileLoggedInContainer,
      @NonNull LinearLayout profileLoggedOutContainer,
      @NonNull TextView profileLoggedOutMessageTv, @NonNull ImageView profileMenuIv,
      @NonNull TextView profileNameTv, @NonNull ScrollView profileScroll,
      @NonNull MaterialButton profileSignInBtn, @NonNull ToolbarUserProfileBinding toolbar) {
    this.rootView = rootView;
    this.profileChangePasswordBtn = profileChangePasswordBtn;
    this.profileEmailTv = profileEmailTv;
    this.profileGuestNameLabelTv = profileGuestNameLabelTv;
    this.profileGuestNameTv = profileGuestNameTv;
    this.profileImageIv = profileImageIv;
    this.profileLoggedInContainer = profileLoggedInContainer;
    this.profileLoggedOutContainer = profileLoggedOutContainer;
    this.profileLoggedOutMessageTv = profileLoggedOutMessageTv;
    this.profileMenuIv = profileMenuIv;
    this.profileNameTv = profileNameTv;
    this.profileScroll = profileScroll;
    this.profileSignInBtn = profileSignInBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching is done by hand below so bind always sees the layout
    // root.
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this labelled block with id still set to that
    // view. For example, a missing profile_sign_in_btn leaves id at R.id.profile_sign_in_btn for
    // the message below.
    missingId: {
      id = R.id.profile_change_password_btn;
      // findChildViewById searches below rootView, so each id must sit inside this layout,
      // including the containers.
      MaterialButton profileChangePasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileChangePasswordBtn == null) {
        break missingId;
      }

      id = R.id.profile_email_tv;
      TextView profileEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (profileEmailTv == null) {
        break missingId;
      }

      id = R.id.profile_guest_name_label_tv;
      TextView profileGuestNameLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (profileGuestNameLabelTv == null) {
        break missingId;
      }

      id = R.id.profile_guest_name_tv;
      TextView profileGuestNameTv = ViewBindings.findChildViewById(rootView, id);
      if (profileGuestNameTv == null) {
        break missingId;
      }

      id = R.id.profile_image_iv;
      ShapeableImageView profileImageIv = ViewBindings.findChildViewById(rootView, id);
      if (profileImageIv == null) {
        break missingId;
      }

      id = R.id.profile_logged_in_container;
      LinearLayout profileLoggedInContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileLoggedInContainer == null) {
        break missingId;
      }

      id = R.id.profile_logged_out_container;
      LinearLayout profileLoggedOutContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileLoggedOutContainer == null) {
        break missingId;
      }

      id = R.id.profile_logged_out_message_tv;
      TextView profileLoggedOutMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (profileLoggedOutMessageTv == null) {
        break missingId;
      }

      id = R.id.profile_menu_iv;
      ImageView profileMenuIv = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuIv == null) {
        break missingId;
      }

      id = R.id.profile_name_tv;
      TextView profileNameTv = ViewBindings.findChildViewById(rootView, id);
      if (profileNameTv == null) {
        break missingId;
      }

      id = R.id.profile_scroll;
      ScrollView profileScroll = ViewBindings.findChildViewById(rootView, id);
      if (profileScroll == null) {
        break missingId;
      }

      id = R.id.profile_sign_in_btn;
      MaterialButton profileSignInBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileSignInBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Taken as a plain View because it is the root of an included layout that gets its own
      // binding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Errors for views missing inside the toolbar come from ToolbarUserProfileBinding.bind, not
      // from this method's labelled block.
      ToolbarUserProfileBinding binding_toolbar = ToolbarUserProfileBinding.bind(toolbar);

      // The argument order must match the private constructor's parameter order; several
      // parameters share a type, so a swap would still compile.
      return new ActivityUserProfileBinding((RelativeLayout) rootView, profileChangePasswordBtn,
          profileEmailTv, profileGuestNameLabelTv, profileGuestNameTv, profileImageIv,
          profileLoggedInContainer, profileLoggedOutContainer, profileLoggedOutMessageTv,
          profileMenuIv, profileNameTv, profileScroll, profileSignInBtn, binding_toolbar);
    }
    // Reached only through a break, so id always holds the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
