/*
 * Wires the user-profile screen. It finds each view by id under a root, stores most of them in the
 * activity's fields, and attaches click listeners that call a matching no-argument handler on the
 * activity. Every view that has a handler is also kept in a private field here, so unbind can
 * later detach its listener. The sign-in, edit-name, menu and change-password views exist only
 * here, not on the activity. unbind reverses both steps and may run only once.
 */
package ro.telnera.inventory.ui._activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
    private UserProfileActivity target;

    /**
     * Holding each clicked view separately is what lets unbind remove its listener, since five of
     * these views are never stored on the activity.
     */
    private View profileImageIvView;
    private View profileEditNameBtnView;
    private View profileGuestEditNameBtnView;
    private View profileLogoutBtnView;
    private View profileLoginBtnView;
    private View profileMenuIvView;
    private View profileChangePasswordBtnView;

    public UserProfileActivity_ViewBinding(UserProfileActivity target) {
        // Using the window's decor view as the search root means the activity's content view must
        // already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous listeners capture it and call its handlers on click.
     */
    public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
        this.target = target;

        View view;
        target.loggedInContainer = Utils.findRequiredView(source, R.id.profile_logged_in_container, "field 'loggedInContainer'");
        target.loggedOutContainer = Utils.findRequiredView(source, R.id.profile_logged_out_container, "field 'loggedOutContainer'");
        // The description names both the field and the method, so a failed lookup reports which
        // binding is missing.
        view = Utils.findRequiredView(source, R.id.profile_image_iv, "field 'profileImageIv' and method 'onProfileImageClicked'");
        target.profileImageIv = Utils.castView(view, R.id.profile_image_iv, "field 'profileImageIv'", ImageView.class);
        profileImageIvView = view;
        // DebouncingOnClickListener drops further clicks until it re-enables on the main thread,
        // so one quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProfileImageClicked();
            }
        });
        target.profileNameTv = Utils.findRequiredViewAsType(source, R.id.profile_name_tv, "field 'profileNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.profile_edit_name_btn, "method 'onEditNameClicked'");
        profileEditNameBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditNameClicked();
            }
        });
        target.profileGuestNameTv = Utils.findRequiredViewAsType(source, R.id.profile_guest_name_tv, "field 'profileGuestNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.profile_guest_edit_name_btn, "method 'onEditGuestNameClicked'");
        profileGuestEditNameBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditGuestNameClicked();
            }
        });
        // The email view has no click handler, so it gets only a field and needs no listener
        // cleanup.
        target.profileEmailTv = Utils.findRequiredViewAsType(source, R.id.profile_email_tv, "field 'profileEmailTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.profile_logout_btn, "field 'profileLogoutBtn' and method 'onLogoutClicked'");
        // The logout button field is a plain View, so no cast is made here.
        target.profileLogoutBtn = view;
        profileLogoutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoutClicked();
            }
        });
        // Sign-in is bound by handler only; the view itself is never handed to the activity.
        view = Utils.findRequiredView(source, R.id.profile_login_btn, "method 'onSignInClicked'");
        profileLoginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignInClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_menu_iv, "method 'onProfileMenuClicked'");
        profileMenuIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProfileMenuClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_change_password_btn, "method 'onChangePasswordClicked'");
        profileChangePasswordBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangePasswordClicked();
            }
        });
    }

    @Override
    public void unbind() {
        UserProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loggedInContainer = null;
        target.loggedOutContainer = null;
        target.profileImageIv = null;
        target.profileNameTv = null;
        target.profileGuestNameTv = null;
        target.profileEmailTv = null;
        target.profileLogoutBtn = null;

        // Clearing each listener drops the anonymous class that holds the activity, so the views
        // stop referencing it after unbind. None of these fields is null on the first call,
        // because the constructor assigned them all.
        profileImageIvView.setOnClickListener(null);
        profileImageIvView = null;
        profileEditNameBtnView.setOnClickListener(null);
        profileEditNameBtnView = null;
        profileGuestEditNameBtnView.setOnClickListener(null);
        profileGuestEditNameBtnView = null;
        profileLogoutBtnView.setOnClickListener(null);
        profileLogoutBtnView = null;
        profileLoginBtnView.setOnClickListener(null);
        profileLoginBtnView = null;
        profileMenuIvView.setOnClickListener(null);
        profileMenuIvView = null;
        profileChangePasswordBtnView.setOnClickListener(null);
        profileChangePasswordBtnView = null;
    }
}
