/*
 * Shows and edits the user's profile, switching between a Firebase-account view and a guest view
 * that keeps only a locally stored name. Every refresh goes through populateUserProfile, which
 * reads the current FirebaseUser, so it runs after each edit and after each failure to put the
 * screen back to what the account holds. Name and photo changes are written to Firebase first and
 * then to the backend through MyApplication.setUserInfo, while a password change first
 * reauthenticates with the current password. A new photo is picked with EasyImage, compressed,
 * given a MIME type, previewed from the local file, uploaded as multipart, and the returned
 * address is then saved as the Firebase photo. Each remote flow calls pd.show() at its start and
 * must reach pd.dismiss() on every exit, including where one method hands the flow to another.
 */
package ro.telnera.inventory.ui._activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.auth.UserProfileChangeRequest;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.api.response.backend.UploadFileResponse;
import ro.telnera.inventory.data.remote.FirebaseAuthUtils;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._dialogs.ActionBottomSheetDialog;
import ro.telnera.inventory.ui._dialogs.DialogImagePreview;
import ro.telnera.inventory.utils.AuthHelper;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.ImageUtils;
import ro.telnera.inventory.utils.PermissionHelper;

public class UserProfileActivity extends BaseActivity {

    /**
     * Request type passed to EasyImage when the chooser opens; onImagesPicked ignores any result
     * that carries a different type.
     */
    private static final int TYPE_UPDATE_PROFILE_IMAGE = 2301;
    /**
     * Ids of the two bottom-sheet actions; the listener in showProfilePictureActions dispatches on
     * them, so they must stay distinct.
     */
    private static final int ACTION_VIEW_PROFILE_PICTURE = 1;
    private static final int ACTION_EDIT_PROFILE_PICTURE = 2;
    /**
     * The only four types a profile picture may have: resolveMimeType produces them,
     * isAllowedProfileMimeType checks against them, and getExtensionForMimeType maps them back to
     * a file extension.
     */
    private static final String MIME_TYPE_JPEG = "image/jpeg";
    private static final String MIME_TYPE_PNG = "image/png";
    private static final String MIME_TYPE_GIF = "image/gif";
    private static final String MIME_TYPE_WEBP = "image/webp";

    @BindView(R.id.profile_image_iv)
    ImageView profileImageIv;
    @BindView(R.id.profile_name_tv)
    TextView profileNameTv;
    @BindView(R.id.profile_email_tv)
    TextView profileEmailTv;
    @BindView(R.id.profile_guest_name_tv)
    TextView profileGuestNameTv;
    /**
     * Visible only while a Firebase user is signed in; loggedOutContainer is its complement, and
     * profileLogoutBtn follows the same flag in populateUserProfile.
     */
    @BindView(R.id.profile_logged_in_container)
    View loggedInContainer;
    @BindView(R.id.profile_logged_out_container)
    View loggedOutContainer;
    @BindView(R.id.profile_logout_btn)
    View profileLogoutBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_user_profile, savedInstanceState);

        // The up arrow enabled here is handled by onSupportNavigateUp, which finishes the
        // activity.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.user_profile_title));
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, including after the login flow and the image
        // picker. The user-info refresh is requested only when someone is signed in, but the view
        // is rebuilt in both cases.
        super.onResume();

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            app.getUserInfoWithDebounce();
        }

        populateUserProfile();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen instead of navigating to a parent activity.
        finish();
        return true;
    }

    @OnClick(R.id.profile_login_btn)
    public void onSignInClicked() {
        AuthHelper.doLogin(this);
    }

    @OnClick(R.id.profile_menu_iv)
    public void onProfileMenuClicked() {
        showProfilePictureActions();
    }

    @OnClick(R.id.profile_image_iv)
    public void onProfileImageClicked() {
        showProfilePictureActions();
    }

    @OnClick(R.id.profile_edit_name_btn)
    public void onEditNameClicked() {
        if (!ensureAuthenticated()) {
            return;
        }
        showEditNameDialog(profileNameTv.getText().toString(), true);
    }

    @OnClick(R.id.profile_guest_edit_name_btn)
    public void onEditGuestNameClicked() {
        // The guest name lives only in local preferences, so unlike the account-name button this
        // one needs no signed-in user.
        showEditNameDialog(profileGuestNameTv.getText().toString(), false);
    }

    @OnClick(R.id.profile_change_password_btn)
    public void onChangePasswordClicked() {
        if (!ensureAuthenticated()) {
            return;
        }
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Only accounts linked to the email-and-password provider can change a password here,
        // because changePassword reauthenticates with an email credential.
        if (firebaseUser == null || !isPasswordProvider(firebaseUser)) {
            Functions.t(this, getString(R.string.password_change_unavailable));
            return;
        }
        showChangePasswordDialog();
    }

    @OnClick(R.id.profile_logout_btn)
    public void onLogoutClicked() {
        logoutWithConfirmationPopup();
    }

    /**
     * Rebuilds the whole screen from the current FirebaseUser. Callers use it both to show new
     * data and to undo optimistic changes such as a previewed photo. With no user, the account
     * fields are cleared, the placeholder image is set, and the guest name is filled in instead.
     */
    private void populateUserProfile() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        boolean isAuthenticated = firebaseUser != null;

        loggedInContainer.setVisibility(isAuthenticated ? View.VISIBLE : View.GONE);
        loggedOutContainer.setVisibility(isAuthenticated ? View.GONE : View.VISIBLE);
        profileLogoutBtn.setVisibility(isAuthenticated ? View.VISIBLE : View.GONE);

        if (!isAuthenticated) {
            profileNameTv.setText("");
            profileEmailTv.setText("");
            profileImageIv.setImageResource(R.drawable.person);
            // On first use this may generate and store a guest name; see getInitialUsername.
            profileGuestNameTv.setText(getInitialUsername());
            return;
        }

        profileNameTv.setText(getDisplayName(firebaseUser));
        String email = firebaseUser.getEmail();
        profileEmailTv.setText(email != null ? email : "");
        loadProfileImage(firebaseUser.getPhotoUrl());
    }

    /**
     * Fallback order: Firebase display name, then Firebase email, then the name cached on
     * app.loggedInUserData, then an empty string. For example, an account with an empty display
     * name shows its email.
     */
    private String getDisplayName(FirebaseUser firebaseUser) {
        if (firebaseUser != null) {
            if (!TextUtils.isEmpty(firebaseUser.getDisplayName())) {
                return firebaseUser.getDisplayName();
            }
            if (!TextUtils.isEmpty(firebaseUser.getEmail())) {
                return firebaseUser.getEmail();
            }
        }

        // Reached when no user is given, or when Firebase holds neither a display name nor an
        // email.
        if (app.loggedInUserData != null && !TextUtils.isEmpty(app.loggedInUserData.getName())) {
            return app.loggedInUserData.getName();
        }

        return "";
    }

    private void loadProfileImage(Uri photoUrl) {
        // A null address sets the placeholder directly. Otherwise Glide shows the placeholder
        // while loading and again if loading fails, so the view is never left blank.
        if (photoUrl == null) {
            profileImageIv.setImageResource(R.drawable.person);
            return;
        }

        Glide.with(this)
                .load(photoUrl)
                .centerCrop()
                .placeholder(R.drawable.person)
                .error(R.drawable.person)
                .into(profileImageIv);
    }

    /**
     * Builds the input view in code. isAuthUser picks where the trimmed name is saved: the
     * Firebase account through updateUserName, or the local guest name through
     * updateInitialUsername.
     */
    private void showEditNameDialog(String currentName, boolean isAuthUser) {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);

        int padding = getResources().getDimensionPixelSize(R.dimen.large_16dp);
        container.setPadding(padding, padding, padding, padding);

        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        editText.setText(currentName);
        // Puts the cursor after the existing text so editing starts at the end.
        editText.setSelection(editText.getText().length());
        container.addView(editText);

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                .setTitle(R.string.edit_username)
                .setView(container)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null)
                .create();

        // Override the positive button so the dialog stays open on invalid input
        dialog.setOnShowListener(dialogInterface -> {
            // getButton only returns the button once the dialog is showing, which is why the click
            // handler is replaced inside the show listener.
            Button saveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            saveButton.setOnClickListener(view -> {
                // Whitespace-only input trims to empty and gets a field error while the dialog
                // stays open.
                String name = editText.getText().toString().trim();
                if (name.isEmpty()) {
                    editText.setError(getString(R.string.msg_you_have_to_fill_in_field));
                    return;
                }

                dialog.dismiss();
                if (isAuthUser) {
                    updateUserName(name);
                } else {
                    updateInitialUsername(name);
                }
            });
        });

        dialog.show();
    }

    private String getInitialUsername() {
        // Reads the stored guest name. If it is empty, a name is generated through AuthHelper and
        // the preference is read a second time.
        String initialUsername = SharedPreferencesHelper.getString(this, C.T, "SP_INITIAL_USERNAME");
        if (TextUtils.isEmpty(initialUsername)) {
            AuthHelper.generateInitialUsername(this);
            initialUsername = SharedPreferencesHelper.getString(this, C.T, "SP_INITIAL_USERNAME");
        }
        return initialUsername;
    }

    private void updateInitialUsername(String newInitialUsername) {
        String oldName = SharedPreferencesHelper.getString(this, C.T, "SP_INITIAL_USERNAME");

        // An unchanged name returns at once, so neither the preference nor the stored transactions
        // are rewritten.
        if (TextUtils.equals(newInitialUsername, oldName)) {
            return;
        }

        SharedPreferencesHelper.putString(this, C.T, "SP_INITIAL_USERNAME", newInitialUsername);

        // Local transactions that recorded the old guest name are switched to the new one on an io
        // thread. The result is not awaited, so the lines below run before that rewrite finishes,
        // and any error is only logged.
        getmDisposable().add(Injection.provideLocalDataSource(app)
                .updateEntriesLastUser(oldName, newInitialUsername)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, ExceptionHelper::logException));

        Functions.t(this, getString(R.string.profile_name_updated));
        populateUserProfile();
    }

    private void updateUserName(String name) {
        // Checks connectivity and the signed-in user before pd is shown, so these early returns
        // need no dismissal.
        if (!Functions.isOnline(this)) {
            Functions.t(this, getString(R.string.toast_no_internet));
            return;
        }

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            Functions.t(this, getString(R.string.toast_you_need_to_be_authenticated));
            return;
        }
        // An unchanged display name also returns before pd.show(), so nothing needs closing on
        // this path.
        if (TextUtils.equals(name, firebaseUser.getDisplayName())) {
            return;
        }

        pd.setMessage(getString(R.string.profile_updating));
        pd.show();

        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                .setDisplayName(name)
                .build();

        // Firebase is updated first, and the backend copy under the key name is written only after
        // that succeeds. A Firebase failure therefore touches neither store, dismisses pd and
        // redraws from Firebase.
        firebaseUser.updateProfile(profileUpdates)
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        pd.dismiss();
                        ExceptionHelper.logException(task.getException());
                        Functions.t(this, getString(R.string.toast_something_went_wrong));
                        populateUserProfile();
                        return;
                    }

                    Map<String, Object> updateMap = new HashMap<>();
                    updateMap.put("name", name);

                    getmDisposable().add(MyApplication.setUserInfo(this, updateMap)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally(pd::dismiss)
                            .subscribe(baseResponse -> {
                                // A status of 0 is treated as a backend refusal, and its message
                                // is passed to Functions.t; any other status counts as success.
                                // Firebase already holds the new name either way, so the refresh
                                // and redraw run in both cases, and doFinally dismisses pd.
                                if (baseResponse.getStatus() == 0) {
                                    Functions.t(this, baseResponse.getMessage());
                                } else {
                                    Functions.t(this, getString(R.string.profile_name_updated));
                                }
                                app.getUserInfoWithDebounce();
                                populateUserProfile();
                            }, throwable -> {
                                // doFinally above still dismisses pd on this error path.
                                ExceptionHelper.logException(throwable);
                                Functions.t(this, getString(R.string.toast_something_went_wrong));
                            }));
                });
    }

    private void showChangePasswordDialog() {
        // The three fields come from the inflated layout, and all of them are validated in order
        // before anything leaves the device.
        View view = getLayoutInflater().inflate(R.layout.dialog_change_password, null);
        final EditText currentPasswordEt = view.findViewById(R.id.change_password_current_et);
        final EditText newPasswordEt = view.findViewById(R.id.change_password_new_et);
        final EditText confirmPasswordEt = view.findViewById(R.id.change_password_confirm_et);

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                .setTitle(R.string.change_password)
                .setView(view)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null)
                .create();

        // Override the positive button so the dialog stays open on invalid input
        dialog.setOnShowListener(dialogInterface -> {
            Button saveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            saveButton.setOnClickListener(button -> {
                String currentPassword = currentPasswordEt.getText().toString().trim();
                String newPassword = newPasswordEt.getText().toString().trim();
                String confirmPassword = confirmPasswordEt.getText().toString().trim();

                if (currentPassword.isEmpty()) {
                    currentPasswordEt.setError(getString(R.string.msg_you_have_to_fill_in_field));
                    return;
                }
                // The six-character minimum is checked on the trimmed value, and the trimmed
                // strings are what get sent, so outer spaces never become part of a password.
                if (newPassword.length() < 6) {
                    newPasswordEt.setError(getString(R.string.password_min_length));
                    return;
                }
                // Both fields are compared after trimming, so they must match exactly apart from
                // outer whitespace.
                if (!newPassword.equals(confirmPassword)) {
                    confirmPasswordEt.setError(getString(R.string.passwords_do_not_match));
                    return;
                }

                dialog.dismiss();
                changePassword(currentPassword, newPassword);
            });
        });

        dialog.show();
    }

    private void changePassword(String currentPassword, String newPassword) {
        if (!Functions.isOnline(this)) {
            Functions.t(this, getString(R.string.toast_no_internet));
            return;
        }

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // The email is required because the reauthentication credential below is built from it
        // together with the current password.
        if (firebaseUser == null || firebaseUser.getEmail() == null) {
            Functions.t(this, getString(R.string.toast_you_need_to_be_authenticated));
            return;
        }

        pd.setMessage(getString(R.string.profile_updating));
        pd.show();

        // Firebase requires a recent sign-in before the password can be changed
        AuthCredential credential = EmailAuthProvider.getCredential(firebaseUser.getEmail(), currentPassword);
        firebaseUser.reauthenticate(credential)
                .addOnCompleteListener(reauthTask -> {
                    if (!reauthTask.isSuccessful()) {
                        pd.dismiss();
                        Exception reauthException = reauthTask.getException();
                        ExceptionHelper.logException(reauthException);
                        // The exception's own message is used when it is non-empty; otherwise a
                        // generic text is used. The update step below makes the same choice.
                        Functions.t(this, reauthException != null && !TextUtils.isEmpty(reauthException.getMessage()) ?
                                reauthException.getMessage() :
                                getString(R.string.toast_something_went_wrong));
                        return;
                    }

                    // Runs only after reauthentication succeeded. pd stays visible across both
                    // steps and is dismissed once, however the update ends.
                    firebaseUser.updatePassword(newPassword)
                            .addOnCompleteListener(updateTask -> {
                                pd.dismiss();
                                if (updateTask.isSuccessful()) {
                                    Functions.t(this, getString(R.string.password_updated));
                                } else {
                                    Exception updateException = updateTask.getException();
                                    ExceptionHelper.logException(updateException);
                                    Functions.t(this, updateException != null && !TextUtils.isEmpty(updateException.getMessage()) ?
                                            updateException.getMessage() :
                                            getString(R.string.toast_something_went_wrong));
                                }
                            });
                });
    }

    private void uploadProfilePicture(File file, String mimeType, String uploadedFileName) {
        if (!Functions.isOnline(this)) {
            Functions.t(this, getString(R.string.toast_no_internet));
            // The picked image was already previewed from the local file, so every early exit here
            // redraws the profile to bring the account photo back.
            populateUserProfile();
            return;
        }

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            Functions.t(this, getString(R.string.toast_you_need_to_be_authenticated));
            populateUserProfile();
            return;
        }

        pd.setMessage(getString(R.string.profile_picture_uploading));
        pd.show();

        // The anonymous AuthenticatedRequest supplies makeRequest, which receives an authorization
        // token and builds the call. execute returns the Single that the chain below runs on an io
        // thread, with results observed on the main thread.
        getmDisposable().add(new FirebaseAuthUtils.AuthenticatedRequest<UploadFileResponse>() {
            @Override
            protected Single<UploadFileResponse> makeRequest(String authorizationToken) {
                RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), file);
                // The multipart field is named profilePicture and carries the generated name, so
                // the server receives a name like profile_picture_1000.png instead of the local
                // file's name.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("profilePicture", uploadedFileName, requestBody);
                return serverService.uploadProfilePicture(authorizationToken, filePart);
            }
        }.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadFileResponse -> {
                    // Status 0 means the server refused the upload. Its message goes to
                    // Functions.t and the preview is reverted.
                    if (uploadFileResponse.getStatus() == 0) {
                        pd.dismiss();
                        Functions.t(this, uploadFileResponse.getMessage());
                        populateUserProfile();
                        return;
                    }

                    // A missing or empty address is handled like a failure, even though the upload
                    // itself reported success.
                    String profilePictureUrl = extractPhotoUrl(uploadFileResponse);
                    if (TextUtils.isEmpty(profilePictureUrl)) {
                        pd.dismiss();
                        Functions.t(this, getString(R.string.toast_something_went_wrong));
                        populateUserProfile();
                        return;
                    }

                    // pd is not dismissed on success. It stays open with a new message, and
                    // updateProfilePhoto dismisses it on each of its exits.
                    pd.setMessage(getString(R.string.profile_updating));
                    updateProfilePhoto(profilePictureUrl);
                }, throwable -> {
                    pd.dismiss();
                    ExceptionHelper.logException(throwable);
                    Functions.t(this, getString(R.string.toast_something_went_wrong));
                    populateUserProfile();
                }));
    }

    private void updateProfilePhoto(String photoUrl) {
        // Called only from the upload success path, with pd still showing, which is why every
        // early return here dismisses it.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            pd.dismiss();
            populateUserProfile();
            return;
        }

        if (!Functions.isOnline(this)) {
            pd.dismiss();
            Functions.t(this, getString(R.string.toast_no_internet));
            populateUserProfile();
            return;
        }

        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                .setPhotoUri(Uri.parse(photoUrl))
                .build();

        // As with the name, Firebase is written first, and the backend is updated only after
        // Firebase accepts the new photo address.
        firebaseUser.updateProfile(profileUpdates)
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        pd.dismiss();
                        ExceptionHelper.logException(task.getException());
                        Functions.t(this, getString(R.string.toast_something_went_wrong));
                        populateUserProfile();
                        return;
                    }

                    // The backend stores the address under photoURL, which is also one of the keys
                    // extractPhotoUrl accepts.
                    Map<String, Object> updateMap = new HashMap<>();
                    updateMap.put("photoURL", photoUrl);

                    getmDisposable().add(MyApplication.setUserInfo(this, updateMap)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally(pd::dismiss)
                            .subscribe(baseResponse -> {
                                // Same status rule as for the name: 0 forwards the backend
                                // message, anything else counts as success. The refresh and redraw
                                // then run either way, and doFinally dismisses pd.
                                if (baseResponse.getStatus() == 0) {
                                    Functions.t(this, baseResponse.getMessage());
                                } else {
                                    Functions.t(this, getString(R.string.profile_picture_updated));
                                }
                                app.getUserInfoWithDebounce();
                                populateUserProfile();
                            }, throwable -> {
                                ExceptionHelper.logException(throwable);
                                Functions.t(this, getString(R.string.toast_something_went_wrong));
                                populateUserProfile();
                            }));
                });
    }

    // The upload response may carry the image address under any of several keys
    private String extractPhotoUrl(UploadFileResponse uploadFileResponse) {
        // A null response or a null data map yields null, which uploadProfilePicture treats like
        // an absent address.
        if (uploadFileResponse == null || uploadFileResponse.getData() == null) {
            return null;
        }

        Map<String, String> data = uploadFileResponse.getData();
        // Keys are tried in this fixed order, and the first one present wins: a map holding both
        // imageUrl and url returns the imageUrl value. A present key with a null or empty value is
        // returned as it is, and the caller's isEmpty check rejects it.
        if (data.containsKey("imageUrl")) {
            return data.get("imageUrl");
        }
        if (data.containsKey("url")) {
            return data.get("url");
        }
        if (data.containsKey("photoURL")) {
            return data.get("photoURL");
        }
        if (data.containsKey("photoUrl")) {
            return data.get("photoUrl");
        }

        return null;
    }

    private boolean isPasswordProvider(FirebaseUser firebaseUser) {
        // Scans every linked sign-in provider. An account that has the password provider alongside
        // others still qualifies, while one linked only to other providers does not.
        for (UserInfo userInfo : firebaseUser.getProviderData()) {
            if ("password".equals(userInfo.getProviderId())) {
                return true;
            }
        }
        return false;
    }

    private void showProfilePictureActions() {
        // Both entry points, the menu icon and the image itself, go through this check, so guests
        // never reach the picture actions.
        if (!ensureAuthenticated()) {
            return;
        }

        ArrayList<ActionBottomSheetDialog.ActionItem> actionItems = new ArrayList<>();
        actionItems.add(new ActionBottomSheetDialog.ActionItem(
                ACTION_VIEW_PROFILE_PICTURE,
                R.drawable.ic_image_search,
                getString(R.string.view_profile_picture)
        ));
        actionItems.add(new ActionBottomSheetDialog.ActionItem(
                ACTION_EDIT_PROFILE_PICTURE,
                R.drawable.icon_edit,
                getString(R.string.edit_profile_picture)
        ));

        ActionBottomSheetDialog dialog = ActionBottomSheetDialog.newInstance(
                getString(R.string.profile_picture_actions),
                actionItems
        );
        // Dispatches on the ids given to the items above; an id matching neither constant does
        // nothing.
        dialog.setListener(item -> {
            if (item.getId() == ACTION_VIEW_PROFILE_PICTURE) {
                showProfilePicturePreview();
            } else if (item.getId() == ACTION_EDIT_PROFILE_PICTURE) {
                launchProfilePhotoPicker();
            }
        });
        dialog.show(getSupportFragmentManager(), "ActionBottomSheetDialog");
    }

    private void showProfilePicturePreview() {
        // Previews the photo stored on the Firebase account, not a locally picked file that is
        // still awaiting upload. A missing or empty address leads to the not-available message
        // instead.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        Uri photoUrl = firebaseUser != null ? firebaseUser.getPhotoUrl() : null;

        if (photoUrl == null || TextUtils.isEmpty(photoUrl.toString())) {
            Functions.t(this, getString(R.string.profile_picture_not_available));
            return;
        }

        DialogImagePreview.newInstance(photoUrl.toString()).show(getSupportFragmentManager(), "DialogImagePreview");
    }

    private void launchProfilePhotoPicker() {
        // Camera permission is requested before the chooser opens. Only when it is granted does
        // EasyImage start, tagged with TYPE_UPDATE_PROFILE_IMAGE so that onActivityResult can
        // recognise the result.
        PermissionHelper.Builder.forActivity(this)
                .requestCameraPermission(isGranted -> {
                    if (isGranted) {
                        EasyImage.openChooserWithGallery(this, getString(R.string.image_picker_choose_a_file), TYPE_UPDATE_PROFILE_IMAGE);
                    } else {
                        Functions.t(this, getString(R.string.toast_permisssion_barcode_denied));
                    }
                });
    }

    // Compressed images are always written as JPEG; otherwise the type follows the file extension
    private String resolveMimeType(File imageFile, boolean wasCompressed) {
        // Returns null when the file is uncompressed and its extension is none of jpg, jpeg, png,
        // gif or webp. For example, photo.HEIC lowercases to heic and yields null, which
        // isAllowedProfileMimeType then rejects.
        if (wasCompressed) {
            return MIME_TYPE_JPEG;
        }

        String extension = getFileExtension(imageFile);
        if ("jpg".equals(extension) || "jpeg".equals(extension)) {
            return MIME_TYPE_JPEG;
        }
        if ("png".equals(extension)) {
            return MIME_TYPE_PNG;
        }
        if ("gif".equals(extension)) {
            return MIME_TYPE_GIF;
        }
        if ("webp".equals(extension)) {
            return MIME_TYPE_WEBP;
        }
        return null;
    }

    private String getFileExtension(File file) {
        String fileName = file.getName();
        // Takes the text after the last dot, lowercased with a fixed locale so the result does not
        // depend on the device language. IMG.Final.JPG gives jpg, while a name with no dot, or
        // ending in a dot, gives an empty string.
        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex == -1 || lastDotIndex == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(lastDotIndex + 1).toLowerCase(Locale.US);
    }

    private boolean isAllowedProfileMimeType(String mimeType) {
        // A null type is never allowed, because every comparison starts from a constant.
        return MIME_TYPE_JPEG.equals(mimeType)
                || MIME_TYPE_PNG.equals(mimeType)
                || MIME_TYPE_GIF.equals(mimeType)
                || MIME_TYPE_WEBP.equals(mimeType);
    }

    private String buildProfileImageFileName(String mimeType) {
        String extension = getExtensionForMimeType(mimeType);
        // Names the upload after the current time and the type's extension; for example, a PNG at
        // millisecond 1000 becomes profile_picture_1000.png.
        return "profile_picture_" + System.currentTimeMillis() + "." + extension;
    }

    private String getExtensionForMimeType(String mimeType) {
        // JPEG, and any other input, falls through to jpg. Callers only pass types that
        // isAllowedProfileMimeType has already accepted.
        if (MIME_TYPE_PNG.equals(mimeType)) {
            return "png";
        }
        if (MIME_TYPE_GIF.equals(mimeType)) {
            return "gif";
        }
        if (MIME_TYPE_WEBP.equals(mimeType)) {
            return "webp";
        }
        return "jpg";
    }

    private void logoutWithConfirmationPopup() {
        new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                .setMessage(R.string.message_logout_popup)
                .setNegativeButton(R.string.yes_logout, (dialogInterface, i) -> {
                    getmDisposable().add(AuthHelper.logout(this)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                pd.setMessage(getString(R.string.message_logging_out));
                                pd.show();
                            })
                            .doOnEvent(t -> pd.dismiss())
                            .subscribe(() -> {
                                // On success the view is redrawn as signed out and the screen
                                // finishes. An error is only logged, and the user stays on this
                                // screen.
                                Functions.t(this, getString(R.string.login_logout_successfully));
                                populateUserProfile();
                                finish();
                            }, ExceptionHelper::logException));
                })
                .setNeutralButton(R.string.no_stay_logged_in, (dialogInterface, i) -> {
                })
                .create()
                .show();
    }

    private boolean ensureAuthenticated() {
        // This shared gate is used by name editing, password change and the picture actions.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            return true;
        }
        Functions.t(this, getString(R.string.toast_you_need_to_be_authenticated));
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EasyImage receives every result first, and the callback below acts only on picks made
        // for the profile image.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                ExceptionHelper.logException(e);
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Results started with any other type are left alone.
                if (type != TYPE_UPDATE_PROFILE_IMAGE) {
                    return;
                }

                if (imageFiles.isEmpty()) {
                    Functions.t(UserProfileActivity.this, getString(R.string.toast_error_select_image));
                    return;
                }

                // Only the first picked file is used. If compression returns null, the original
                // file is uploaded instead, and its type is taken from its extension.
                File originalFile = imageFiles.get(0);
                File compressedFile = ImageUtils.compressImage(UserProfileActivity.this, originalFile);
                File targetFile = compressedFile != null ? compressedFile : originalFile;
                boolean wasCompressed = compressedFile != null;
                String mimeType = resolveMimeType(targetFile, wasCompressed);
                if (!isAllowedProfileMimeType(mimeType)) {
                    Functions.t(UserProfileActivity.this, getString(R.string.profile_picture_invalid_type));
                    populateUserProfile();
                    return;
                }

                String uploadedFileName = buildProfileImageFileName(mimeType);
                // The picked image is shown at once from the local file before the upload starts.
                // Failure paths later call populateUserProfile to restore the account photo.
                Glide.with(UserProfileActivity.this)
                        .load(targetFile)
                        .centerCrop()
                        .placeholder(R.drawable.person)
                        .error(R.drawable.person)
                        .into(profileImageIv);

                uploadProfilePicture(targetFile, mimeType, uploadedFileName);
            }
        });

        // The base class also receives every result, after EasyImage has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
