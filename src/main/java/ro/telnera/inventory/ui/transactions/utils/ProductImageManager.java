/*
 * Builds and maintains the image strips of a product summary screen, and turns a photo into
 * product data. populateImageCustomFields draws one row per image-type field. Each row is backed
 * by a semicolon-separated value whose entries are either web URLs or file names in a local
 * "images" directory. A picked or captured photo goes through handleActivityResult and
 * handleOnImagePicked, is stored locally or uploaded, and is appended to that value. Deletion
 * removes one entry and its file. handleNewProductFromImage waits for four LiveData sources, then
 * stores the photo and asks a server plus an on-device barcode scan to fill the fields that are
 * still blank. selectedImageField carries the target field from a tap to the picker result, so it
 * must be set before the picker opens.
 */
package ro.telnera.inventory.ui.transactions.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.MediatorLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.data.model.api.extractProductDetailsFromImage.ExtractProductDetailsFromImageBody;
import ro.telnera.inventory.data.model.api.extractProductDetailsFromImage.ExtractProductDetailsFromImageResponse;
import ro.telnera.inventory.data.model.api.extractProductDetailsFromImage.ProductDetails;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFieldsAndTags;
import ro.telnera.inventory.data.model.eventbus_pojo.EventNewProductFromImage;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.remote.FirebaseAuthUtils;
import ro.telnera.inventory.data.remote.IServerServiceBackendApi;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.transactions.PagerSummaryFragment;
import ro.telnera.inventory.ui.transactions.TransactionsActivity;
import ro.telnera.inventory.ui.transactions.TransactionsViewModel;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.ImageUtils;
import ro.telnera.inventory.utils.PermissionHelper;

/**
 * Utility class to manage product images and related functionality.
 */
public class ProductImageManager {

    /**
     * The fragment owns the views this class fills, the disposable container every subscription
     * here is added to, and the save button and product-save call used before image changes.
     */
    private final PagerSummaryFragment fragment;
    private final TransactionsViewModel viewModel;
    private final TransactionsActivity activity;
    /**
     * File store for the "images" directory: it looks up files by name, copies files into it and
     * gives the directory path.
     */
    private ILocalFilesystemDataSource localFilesystemDataSource;

    // UI Components
    private LinearLayout summaryImagesContainer;
    /**
     * Shows the picked photo with a scanning animation while it is saved or analysed; while it is
     * shown, summaryImagesContainer is hidden, and the two are toggled back together.
     */
    private LinearLayout processingImageContainer;
    
    // Image field selection
    private NomFields selectedImageField;

    // Field values captured before AI population starts
    private String initialProductNameValue;
    private String initialCategoryValue;
    private String initialMuValue;
    private String initialBarcodeValue;
    /**
     * Keyed by field id (getIdNomField) and holding trimmed text; only type-1 fields found in
     * fragment.fieldsLl at snapshot time are stored, so a field missing here reads as null, which
     * shouldPopulateField treats as blank.
     */
    private final Map<Integer, String> initialCustomFieldValues = new HashMap<>();

    /**
     * The filesystem source is resolved here, but the two containers stay null until initialize is
     * called, so initialize must run before any method that draws or animates.
     */
    public ProductImageManager(PagerSummaryFragment fragment, TransactionsViewModel viewModel, TransactionsActivity activity) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.activity = activity;
        this.localFilesystemDataSource = Injection.provideLocalFilesystemSource(activity.app);
    }

    /**
     * Initialize UI components from the fragment
     */
    public void initialize(LinearLayout summaryImagesContainer, 
                          LinearLayout processingImageContainer) {
        this.summaryImagesContainer = summaryImagesContainer;
        this.processingImageContainer = processingImageContainer;
    }

    /**
     * Populates image custom fields in the summary
     */
    public void populateImageCustomFields() {
        // Nothing is drawn until both the field definitions and the current values are loaded; a
        // later call after loading rebuilds the rows.
        if (viewModel.nomProductFieldsLiveData.getValue() == null || 
            viewModel.productFieldValuesMap == null) {
            return;
        }
        
        // Rows are rebuilt from scratch on every call, so repeated calls never stack duplicate
        // strips.
        summaryImagesContainer.removeAllViews();
        
        // Filter only image type fields
        final List<NomFields> filteredFiedls = viewModel.nomProductFieldsLiveData.getValue();
        for (final NomFields nomProductField : filteredFiedls) {
            // Type id 3 marks the fields drawn as image strips. The same test picks the image
            // field in addNewImageFieldIfItDoesNotExist and in handleClick.
            if (nomProductField.getIdType() == 3) {
                populateImageCustomField(nomProductField, 
                                        viewModel.productFieldValuesMap.get(nomProductField.getIdNomField()));
            }
        }
    }

    /**
     * Populates a single image custom field
     */
    private void populateImageCustomField(NomFields nomFields, String imageValue) {
        // One horizontal strip per image field: the thumbnails come first, and the add-image tile
        // is appended last.
        final HorizontalScrollView rootView = (HorizontalScrollView) activity.getLayoutInflater()
                .inflate(R.layout.layout_image_customfield_horizontalscrollview, summaryImagesContainer, false);

        final LinearLayout imagesContainer = rootView.findViewById(R.id.imagesContainer);

        // Handle null image value
        if (imageValue != null && !imageValue.isEmpty()) {
            // Split the value by ;
            final String[] imagesArray = imageValue.split(";");
            // A value such as "a.jpg;;b.jpg" splits into "a.jpg", "" and "b.jpg"; the empty entry
            // is skipped, so two thumbnails are drawn.
            for (final String oneImageValue : imagesArray) {
                if (oneImageValue.trim().isEmpty()) {
                    continue;
                }
                final FrameLayout oneImageRootView = (FrameLayout) activity.getLayoutInflater()
                        .inflate(R.layout.layout_image_customfield, imagesContainer, false);

                final ImageView oneImageCustomfieldMainIv = oneImageRootView.findViewById(R.id.oneimage_customfield_main_iv);
                final TextView oneImageCustomfieldMissingTv = oneImageRootView.findViewById(R.id.oneimage_customfield_missing_tv);
                final ImageView oneImageCustomfieldCloseIv = oneImageRootView.findViewById(R.id.oneimage_customfield_close_iv);

                // The close button carries everything the delete flow needs in its tag Bundle: the
                // marker read by handleClick, the field as JSON, type 3 and the single entry to
                // remove.
                Bundle data = new Bundle();
                data.putString("KEY_TAG", "TAG_DELETE");
                final Gson gson = new Gson();
                data.putString("KEY_NOM_FIELDS", gson.toJson(nomFields));
                data.putInt("KEY_TYPE", 3);
                data.putString("KEY_IMAGE_VALUE", oneImageValue);
                oneImageCustomfieldCloseIv.setTag(data);
                // The click only opens a confirmation dialog; nothing is removed until the user
                // confirms in showRemoveImageDialog.
                oneImageCustomfieldCloseIv.setOnClickListener(v -> handleDeleteImageClick(v));
                
                // The touch listener captures this one entry, so tapping a thumbnail zooms exactly
                // the image it shows.
                loadImageIntoView(oneImageValue, oneImageCustomfieldMainIv, oneImageCustomfieldMissingTv);
                setupImageTouchListener(oneImageCustomfieldMainIv, nomFields, oneImageValue);
                imagesContainer.addView(oneImageRootView);
            }
        }

        // Create add new image button
        addNewImageButton(imagesContainer, nomFields);
        // The strip is added to the summary only after its add tile, so a field with no images
        // still shows one tile.
        summaryImagesContainer.addView(rootView);
    }

    /**
     * Loads an image into an ImageView
     */
    private void loadImageIntoView(String oneImageValue, ImageView imageView, TextView missingTextView) {
        // The view is reset to the found state first; the not-found state is set again only by a
        // failed lookup or a failed Glide load.
        hideImageNotFoundMessage(imageView, missingTextView);
        
        // Entries that parse as URLs are loaded by Glide straight from the network. Any other
        // entry is taken as a file name inside the local "images" directory.
        if (URLUtil.isValidUrl(oneImageValue)) {
            loadWithGlide(oneImageValue, imageView, missingTextView);
        } else {
            // The lookup is tied to the fragment's disposables, so it is dropped when they are
            // cleared.
            fragment.getFragmentDisposable().add(localFilesystemDataSource
                    .getFile(fragment.getContext(), "images", oneImageValue)
                    .subscribe(file -> {
                        // A null file means the named entry has no file on this device; the tile
                        // shows the missing message over the loading drawable.
                        if (file == null) {
                            showImageNotFoundMessage(imageView, missingTextView);
                            imageView.setImageResource(R.drawable.loading_image);
                        } else {
                            loadWithGlide(file, imageView, missingTextView);
                        }
                    }, throwable -> {
                        ExceptionHelper.logException(throwable);
                        showImageNotFoundMessage(imageView, missingTextView);
                        imageView.setImageResource(R.drawable.loading_image);
                    }));
        }
    }

    /**
     * Loads an image with Glide
     */
    private void loadWithGlide(Object imageSource, ImageView imageView, TextView missingTextView) {
        // Accepts either a URL string or a File as the source; the same placeholder and error
        // drawable are used for both.
        Glide.with(fragment.getContext())
                .load(imageSource)
                .placeholder(R.drawable.loading_image)
                .error(R.drawable.loading_image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (e != null) {
                            ExceptionHelper.logException(e);
                        }
                        showImageNotFoundMessage(imageView, missingTextView);
                        // Returning false lets Glide still put the error drawable into the view.
                        // The listener only adds the missing message on top.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        hideImageNotFoundMessage(imageView, missingTextView);
                        return false;
                    }
                })
                .into(imageView);
    }

    private void showImageNotFoundMessage(ImageView imageView, TextView missingTextView) {
        // Disabling the view also stops its touch listener from being called, since Android skips
        // onTouch for disabled views, so a missing image cannot be zoomed.
        imageView.setEnabled(false);
        missingTextView.setVisibility(View.VISIBLE);
    }

    private void hideImageNotFoundMessage(ImageView imageView, TextView missingTextView) {
        imageView.setEnabled(true);
        missingTextView.setVisibility(View.GONE);
    }

    /**
     * Sets up touch listener for an image view
     */
    private void setupImageTouchListener(ImageView imageView, NomFields nomFields, String imageValue) {
        // Returns true for every event so the view consumes the whole gesture; the action runs
        // once, on finger up.
        imageView.setOnTouchListener((view1, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Stored before zooming so a picker result that follows targets this thumbnail's
                // field.
                selectedImageField = nomFields;
                final ImageView expandedView = activity.findViewById(R.id.expanded_image);
                viewModel.zoomImageFromThumb(fragment.getContext(), expandedView, view1, imageValue);
            }
            // Consuming ACTION_DOWN is what makes Android deliver the later ACTION_UP to this
            // listener.
            return true;
        });
    }

    /**
     * Adds a button to add a new image to the specified container
     */
    private void addNewImageButton(LinearLayout imagesContainer, NomFields nomFields) {
        // Reuses the thumbnail layout as an add tile: a centred add icon and no close button, so
        // it can never be deleted.
        final CardView oneImageRootNewView = (CardView) activity.getLayoutInflater()
                .inflate(R.layout.layout_image_customfield, imagesContainer, false);

        final ImageView oneImageCustomfieldMainIv = oneImageRootNewView.findViewById(R.id.oneimage_customfield_main_iv);
        oneImageCustomfieldMainIv.setScaleType(ImageView.ScaleType.CENTER);
        oneImageCustomfieldMainIv.setImageResource(R.drawable.placeholder_add_image);

        final ImageView oneImageCustomfieldCloseIv = oneImageRootNewView.findViewById(R.id.oneimage_customfield_close_iv);
        oneImageCustomfieldCloseIv.setVisibility(View.GONE);
        
        oneImageCustomfieldMainIv.setOnTouchListener((view1, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A visible save button is taken to mean unsaved edits, so the product is written
                // first, before the image is stored against the selected product id.
                if (fragment.getSaveBtn().getVisibility() == View.VISIBLE) {
                    fragment.insertOrUpdateProductToDb();
                }
                
                selectedImageField = nomFields;
                final float touchX = event.getX();

                // The picker opens only after camera permission is granted; a denial shows a toast
                // and a dialog pointing to the permission setting.
                PermissionHelper.Builder.forFragment(fragment)
                        .requestCameraPermission(granted -> {
                            if (granted) {
                                // Left half opens the camera, right half the gallery chooser
                                if (touchX < (view1.getWidth() / 2)) {
                                    // Which half was touched picks the source: with a 200 px wide
                                    // tile, a release at x = 80 is below 100 and opens the camera,
                                    // while x = 150 opens the gallery chooser. The width is halved
                                    // with integer division, so 201 px also splits at 100.
                                    EasyImage.openCameraForImage(fragment, 1);
                                } else {
                                    EasyImage.openChooserWithGallery(fragment, fragment.getString(R.string.image_picker_choose_a_file), 1);
                                }
                            } else {
                                Functions.t(activity, fragment.getString(R.string.toast_permisssion_barcode_denied));
                                DialogHelper.showActivatePermission(activity);
                            }
                        });
            }
            return true;
        });
        imagesContainer.addView(oneImageRootNewView);
    }

    /**
     * Handles result from EasyImage activity
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosting fragment must forward its activity results here; EasyImage sorts out its own
        // results from the rest.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                ExceptionHelper.logException(e);
            }

            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first returned file is used even if several were picked; it is applied
                // to the field saved in selectedImageField when the picker was opened.
                if (imageFiles.size() > 0) {
                    try {
                        handleOnImagePicked(imageFiles.get(0), selectedImageField, true);
                    } catch (FileNotFoundException e) {
                        ExceptionHelper.logException(e);
                        Functions.t(activity, fragment.getString(R.string.toast_something_went_wrong));
                        hideImageProcessingAnimation();
                    }
                } else {
                    Functions.t(activity, fragment.getString(R.string.toast_error_select_image));
                }
            }
        });
    }

    /**
     * Processes a newly picked image
     */
    private void handleOnImagePicked(File imageFileNotCompressed, NomFields nomFields, boolean animate) throws FileNotFoundException {
        // The processing view is shown before compression, so the raw photo appears at once while
        // the work runs.
        if (animate) {
            showImageProcessingAnimation(imageFileNotCompressed);
        }

        // Compress image
        final File imageFile = ImageUtils.compressImage(activity, imageFileNotCompressed);
        
        // Either failure toasts, hides a shown processing animation and stops. No subscription is
        // created.
        if (imageFile == null) {
            Functions.t(activity, "Cannot compress file");
            if (animate) {
                hideImageProcessingAnimation();
            }
            return;
        }
        
        // A null field occurs when no tile set selectedImageField, after cleanup, or when the
        // field creation in addNewImageFieldIfItDoesNotExist failed.
        if (nomFields == null) {
            Functions.t(activity, "No image field");
            if (animate) {
                hideImageProcessingAnimation();
            }
            return;
        }

        // Do some maintenance of the name and save the file in temp
        final String newImageName = "Product_" + Functions.getDateTimeForFilename() + "_Field_" + nomFields.getIdNomField() + ".jpg";
        // The name embeds a timestamp and the field id, for example "Product_<time>_Field_7.jpg"
        // for field 7. The compressed file is moved under the cache "images" folder with that
        // name.
        final File newImageFile = new File(fragment.getContext().getCacheDir(), "images" + File.separator + newImageName);
        imageFile.renameTo(newImageFile);

        // The user is read once here; a null user sends the image down the local-storage branch
        // below.
        final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        fragment.getFragmentDisposable().add(viewModel.getLProductField(activity.getSelectedIdProduct(), nomFields.getIdNomField())
                .flatMap((Function<List<LProductField>, SingleSource<Ids>>) lProductFields -> {
                    String currentImageName = newImageName;
                    
                    // The new name is appended to the existing list: a stored "a.jpg" plus new
                    // "b.jpg" becomes "a.jpg;b.jpg". With no row, or a row with a null value, the
                    // list is just the new name.
                    if (!lProductFields.isEmpty()) {
                        if (lProductFields.get(0).getValue() != null) {
                            currentImageName = lProductFields.get(0).getValue() + ";" + newImageName;
                        }
                    }
                    
                    // Local storage is used unless a user is signed in and the image save location
                    // setting equals 2; the value is saved only after the copy into the images
                    // directory succeeds.
                    if (firebaseUser == null || activity.app.userConfigSP.getSettingsImageSaveLocation() != 2) {
                        String finalCurrentImageName = currentImageName;
                        final File dirImages = localFilesystemDataSource.getImagesDirectory(activity);
                        return localFilesystemDataSource
                                .copyFile(newImageFile, dirImages)
                                .flatMap((Function<File, SingleSource<Ids>>) file -> insertOrUpdateLProductField(nomFields, finalCurrentImageName));
                    } else {
                        // User wants to upload the file to internet; check if there is internet connection
                        if (!Functions.isOnline(activity)) {
                            // The offline toast is shown before the error Single, and the error
                            // handler below then logs the error and hides the animation.
                            Functions.t(activity, fragment.getString(R.string.toast_no_internet));
                            return Single.error(new Exception("No internet connection 567"));
                        }

                        // For uploads, the stored entry is whatever uploadImageToCloud returns
                        // rather than the local file name. It is joined to the earlier entries the
                        // same way.
                        final String uid = firebaseUser.getUid();
                        return viewModel.uploadImageToCloud(uid, newImageFile)
                                .flatMap((Function<String, SingleSource<Ids>>) newImageValue -> {
                                    String finalNewImageValue = newImageValue;
                                    
                                    if (!lProductFields.isEmpty()) {
                                        if (lProductFields.get(0).getValue() != null) {
                                            finalNewImageValue = lProductFields.get(0).getValue() + ";" + newImageValue;
                                        }
                                    }
                                    
                                    return insertOrUpdateLProductField(nomFields, finalNewImageValue);
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // A sticky Bundle with action "ACTION_IMAGE_ADDED" is posted on the default
                    // EventBus. A subscriber registered later still receives it.
                    Bundle data = new Bundle();
                    data.putString("action", "ACTION_IMAGE_ADDED");
                    EventBus.getDefault().postSticky(data);
                    
                    if (animate) {
                        hideImageProcessingAnimation();
                    }
                }, throwable -> {
                    ExceptionHelper.logException(throwable);
                    // As on the success path, the animation is hidden only when animate is true.
                    if (animate) {
                        hideImageProcessingAnimation();
                    }
                }));
    }

    /**
     * Inserts or updates a product field value
     */
    private Single<Ids> insertOrUpdateLProductField(NomFields nomFields, String imageNewValue) {
        // The row is fetched again rather than reusing the earlier list, and the given value
        // replaces the whole stored value; it is never appended here.
        return viewModel.getLProductField(activity.getSelectedIdProduct(), nomFields.getIdNomField())
                .flatMap((Function<List<LProductField>, SingleSource<Ids>>) lProductFields -> {
                    LProductField lProductField;
                    
                    if (lProductFields.size() > 0) {
                        lProductFields.get(0).setValue(imageNewValue);
                        lProductField = lProductFields.get(0);
                    } else {
                        // A new row links the selected product's local and remote ids to the
                        // field's local and remote ids, so viewModel.selectedProduct must be set
                        // at this point.
                        lProductField = new LProductField(viewModel.selectedProduct.getIdNomProduct(),
                                viewModel.selectedProduct.getIdNomProductFb(),
                                nomFields.getIdNomField(),
                                nomFields.getIdNomFieldFb(),
                                imageNewValue);
                    }
                    
                    return viewModel.insertOrUpdateLProductField(lProductField,
                            activity.getSelectedInventory().getIdNomInventoryFb());
                });
    }

    /**
     * Shows a basic image processing animation
     */
    private void showImageProcessingAnimation(File imageFile) {
        // Removing old children first keeps only one processing view at a time when photos arrive
        // back to back.
        processingImageContainer.removeAllViews();
        processingImageContainer.setVisibility(View.VISIBLE);
        summaryImagesContainer.setVisibility(View.GONE);

        final FrameLayout oneImageRootView = (FrameLayout) activity.getLayoutInflater()
                .inflate(R.layout.layout_image_saving, processingImageContainer, false);

        final ImageView oneImageCustomfieldMainIv = oneImageRootView.findViewById(R.id.oneimage_customfield_main_iv);
        Glide.with(fragment.getContext()).load(imageFile).placeholder(R.drawable.loading_image).into(oneImageCustomfieldMainIv);
        processingImageContainer.addView(oneImageRootView);

        // Find the processing views and start animation
        final View processingOverlay = oneImageRootView.findViewById(R.id.processing_overlay);
        final View scanningLine = oneImageRootView.findViewById(R.id.scanning_line);
        final View starsIv = oneImageRootView.findViewById(R.id.starsIv);

        // Create and start the processing animation
        final ImageProcessingAnimationController animationController = new ImageProcessingAnimationController(
                processingOverlay, scanningLine, starsIv);
        // The controller is kept only as a local variable; the animation stops when
        // hideImageProcessingAnimation or cleanup removes its views.
        animationController.startProcessingAnimation();
    }

    /**
     * Hides the image processing animation and shows saved images
     */
    private void hideImageProcessingAnimation() {
        // Reverses showImageProcessingAnimation: the summary is shown again and the processing
        // views are dropped.
        summaryImagesContainer.setVisibility(View.VISIBLE);
        processingImageContainer.removeAllViews();
        processingImageContainer.setVisibility(View.GONE);
    }

    /**
     * Handles a click on a view tagged with a delete bundle; returns true if it was handled
     */
    public boolean handleClick(View view) {
        // The caller can pass any clicked view: an untagged view, or a tag Bundle without the
        // delete marker, returns false so the caller handles the click itself. A non-null tag must
        // be a Bundle, since it is cast without a check.
        if (view.getTag() == null) {
            return false;
        }
        
        final Bundle data = (Bundle) view.getTag();
        
        if (data.containsKey("KEY_TAG")) {
            Object tag = data.get("KEY_TAG");
            if (tag.equals("TAG_DELETE")) {
                if (data.containsKey("KEY_NOM_FIELDS")) {
                    final Gson gson = new Gson();
                    NomFields nomFields = gson.fromJson(data.getString("KEY_NOM_FIELDS"), NomFields.class);
                    
                    // Only the tags built in populateImageCustomField match here, because they
                    // alone set "KEY_TAG" to "TAG_DELETE" with type 3.
                    if (data.getInt("KEY_TYPE") == 3) {
                        handleDeleteImageClick(view);
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * Handles a click on delete image button
     */
    private void handleDeleteImageClick(View view) {
        // The tag is rebuilt into a field and an entry, and only the field id and that exact entry
        // string are passed on to the dialog.
        final Bundle data = (Bundle) view.getTag();
        final Gson gson = new Gson();
        NomFields nomFields = gson.fromJson(data.getString("KEY_NOM_FIELDS"), NomFields.class);
        
        String oneImageValue = data.getString("KEY_IMAGE_VALUE");
        showRemoveImageDialog(nomFields.getIdNomField(), oneImageValue);
    }

    /**
     * Shows a dialog to confirm image removal
     */
    private void showRemoveImageDialog(int idNomField, String oneImageValue) {
        // The destructive action is on the negative button and cancel is on the neutral one;
        // cancel does nothing.
        new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                .setMessage(R.string.message_field_image_delete_popup)
                .setNegativeButton(R.string.yes_delete, (dialog, which) -> {
                    // Pending product edits are saved before the image row is changed, the same
                    // way as when adding an image.
                    if (fragment.getSaveBtn().getVisibility() == View.VISIBLE) {
                        fragment.insertOrUpdateProductToDb();
                    }
                    
                    deleteImageFromField(idNomField, oneImageValue);
                })
                .setNeutralButton(R.string.no_cancel, (dialog, which) -> {
                })
                .create().show();
    }

    /**
     * Deletes an image from a field
     */
    private void deleteImageFromField(int idNomField, String oneImageValue) {
        // The lookup, the value rewrite and the file removal all run on the io scheduler; only the
        // final toast switches back to the main thread.
        fragment.getFragmentDisposable().add(viewModel.getLProductField(activity.getSelectedIdProduct(), idNomField)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable((Function<List<LProductField>, CompletableSource>) lProductFields -> {
                    // Stays a no-op when no row exists for the product and field, so only the file
                    // or cloud removal that follows runs.
                    Completable updateFieldCompletable = Completable.fromAction(() -> {
                        // Do nothing
                    });
                    
                    if (!lProductFields.isEmpty()) {
                        LProductField lProductField = lProductFields.get(0);

                        // The stored value is split on ";" to find the entry being removed.
                        String[] oldImageValuesArray = lProductField.getValue().split(";");

                        // A single-entry value deletes the whole row without checking that the
                        // entry matches oneImageValue.
                        if (oldImageValuesArray.length == 1) {
                            // Delete entry from DB
                            updateFieldCompletable = viewModel
                                    .deleteLProductField(lProductField,
                                            activity.getSelectedInventory().getIdNomInventoryFb());
                        } else {
                            StringBuilder newImageValue = new StringBuilder();

                            // Rebuilds the list without the removed entry: "a.jpg;b.jpg;c.jpg"
                            // minus "b.jpg" gives "a.jpg;c.jpg". Every copy equal to the entry is
                            // dropped, and the ";" goes only between kept values.
                            for (String value : oldImageValuesArray) {
                                if (!value.equals(oneImageValue)) {
                                    if (newImageValue.length() > 0) {
                                        newImageValue.append(";");
                                    }
                                    newImageValue.append(value);
                                }
                            }

                            lProductField.setValue(newImageValue.toString().trim());

                            updateFieldCompletable = viewModel
                                    .insertOrUpdateLProductField(lProductField,
                                            activity.getSelectedInventory().getIdNomInventoryFb())
                                    .ignoreElement();
                        }
                    }
                    
                    // Local removal runs only after the row update completes. The image is looked
                    // up by name in "images"; a missing file shows a toast, otherwise Glide's
                    // caches are cleared before the file is deleted.
                    Completable doOnCompleteCompletable = Completable.fromAction(() -> {
                        fragment.getFragmentDisposable().add(localFilesystemDataSource
                                .getFile(fragment.getContext(), "images", oneImageValue)
                                .subscribe(file -> {
                                    if (file == null) {
                                        Functions.t(activity, fragment.getString(R.string.toast_something_went_wrong), true);
                                    } else {
                                        Glide.get(fragment.getContext()).clearDiskCache();
                                        // Glide requires clearMemory on the main thread, so it is
                                        // posted to the main looper, while clearDiskCache runs on
                                        // the current thread.
                                        new Handler(Looper.getMainLooper()).post(() -> Glide.get(fragment.getContext()).clearMemory());
                                        file.delete();
                                    }
                                }));
                    });
                    
                    // The cloud path deletes the remote image, then clears Glide's caches in an
                    // inline CompletableSource that signals completion itself.
                    Completable doOnCompleteCompletableFromCloud = viewModel.deleteImageFromCloud(oneImageValue)
                            .concatWith(observer -> {
                                Glide.get(fragment.getContext()).clearDiskCache();
                                new Handler(Looper.getMainLooper()).post(() -> Glide.get(fragment.getContext()).clearMemory());
                                observer.onComplete();
                            });
                    
                    // The branch uses the same URL test as loading: a URL entry is removed from
                    // the cloud, and any other entry from the local images directory.
                    return updateFieldCompletable
                            .andThen(URLUtil.isValidUrl(oneImageValue) ? doOnCompleteCompletableFromCloud : doOnCompleteCompletable);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Functions.t(activity, fragment.getString(R.string.toast_field_image_removed)), ExceptionHelper::logException));
    }

    /**
     * Returns an already completed operation; image fields are saved as soon as they change.
     * @return A completed Completable.
     */
    public Completable saveImageFields() {
        // There is nothing to flush here because images are written when picked and when deleted,
        // so callers can chain this with other saves.
        return Completable.complete();
    }

    /**
     * Handles a new product created from an image.
     * Subscribes to LiveData and processes the event when all required data is loaded.
     *
     * @param eventNewProductFromImage Event containing the image file path
     */
    public void handleNewProductFromImage(EventNewProductFromImage eventNewProductFromImage) {
        // Remove the sticky event so it doesn't trigger again
        EventBus.getDefault().removeStickyEvent(eventNewProductFromImage);

        // Run on main thread since we're creating LiveData
        activity.runOnUiThread(() -> {
            // Create a combined MediatorLiveData to gather all required data
            final MediatorLiveData<Boolean> allDataReady = new MediatorLiveData<>();

            // Add sources for all required data
            allDataReady.addSource(viewModel.nomCategoriesLiveData, categories ->
                    checkAllDataReady(allDataReady, eventNewProductFromImage));

            // Each source reruns the same full check, so any emission re-evaluates all four
            // values, whatever order they load in.
            allDataReady.addSource(viewModel.nomMusLiveData, mus ->
                    checkAllDataReady(allDataReady, eventNewProductFromImage));

            allDataReady.addSource(viewModel.nomProductFieldsLiveData, fields ->
                    checkAllDataReady(allDataReady, eventNewProductFromImage));

            // The selected product is required because insertOrUpdateLProductField builds a new
            // row from viewModel.selectedProduct.
            allDataReady.addSource(viewModel.selectedProductLiveData, product ->
                    checkAllDataReady(allDataReady, eventNewProductFromImage));

            // Observe the combined LiveData
            allDataReady.observe(fragment, ready -> {
                // Observers are removed on the first true value so the photo is handled once, even
                // if the sources emit again later.
                if (ready != null && ready) {
                    // All data is ready, process the event
                    allDataReady.removeObservers(fragment);
                    
                    // Convert image file path to File
                    final File imageFile = new File(eventNewProductFromImage.getImageFilePath());
                    
                    // Add image field if it doesn't exist, off the main thread
                    fragment.getFragmentDisposable().add(Completable.fromAction(this::addNewImageFieldIfItDoesNotExist)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> {
                                try {
                                    // Passing animate = false stores the photo without its own processing
                                    // view. processImageWithAllData then shows the AI animation. Both start
                                    // from the same uncompressed file.
                                    handleOnImagePicked(imageFile, selectedImageField, false);
                                } catch (FileNotFoundException e) {
                                    ExceptionHelper.logException(e);
                                }

                                // Process with all required data now available
                                processImageWithAllData(imageFile);
                            }, ExceptionHelper::logException));
                }
            });
        });


    }

    /**
     * Checks if all required data is available for image processing.
     * @param mediatorLiveData The MediatorLiveData that holds the combined result
     * @param event The new product event
     */
    private void checkAllDataReady(MediatorLiveData<Boolean> mediatorLiveData, EventNewProductFromImage event) {
        // Only presence is checked: an empty list counts as ready, and only null means not loaded.
        final List<NomCategories> categories = viewModel.nomCategoriesLiveData.getValue();
        final List<NomMu> measurementUnits = viewModel.nomMusLiveData.getValue();
        final List<NomFields> productFields = viewModel.nomProductFieldsLiveData.getValue();
        final NomProductsWithFieldsAndTags selectedProduct = viewModel.selectedProductLiveData.getValue();

        // Check if all required data is available
        boolean allReady = categories != null &&
                measurementUnits != null &&
                productFields != null &&
                selectedProduct != null;

        // False values are published too; the observer ignores them and waits for the first true.
        mediatorLiveData.setValue(allReady);
    }

    /**
     * Checks if a product image field exists, and if not, adds it to the product fields.
     * If it does exist, assigns it to the selectedImageField.
     */
    private void addNewImageFieldIfItDoesNotExist() {
        // The observer only calls this after checkAllDataReady saw a non-null list, so the list is
        // not null here.
        final List<NomFields> productFields = viewModel.nomProductFieldsLiveData.getValue();
        boolean imageFieldExists = false;

        // Check if an image field already exists
        for (int i = 0; i < productFields.size(); i++) {
            final NomFields nomFields = productFields.get(i);
            if (nomFields.getIdType() == 3) {
                imageFieldExists = true;
                // The first type-3 field wins when several exist, and it becomes the target for
                // the photo.
                selectedImageField = nomFields; // Assign the existing image field
                break;
            }
        }

        // The new field is typed 3 and named from string resources; its ids are not known until
        // the insert returns them.
        if (!imageFieldExists) {
            // Add a new image field
            final NomFields newField = new NomFields(
                    fragment.getString(R.string.product_image),
                    3,
                    0,
                    0,
                    0,
                    0,
                    "",
                    activity.getSelectedInventory().getIdNomInventory(),
                    activity.getSelectedInventory().getIdNomInventoryFb()
            );

            // blockingGet waits on the calling thread until the insert finishes, so
            // selectedImageField holds the new field before handleOnImagePicked reads it. If the
            // insert fails, the error is only logged and selectedImageField keeps its earlier
            // value.
            try {
                // Run this synchronously to ensure the field exists before proceeding
                selectedImageField = viewModel.insertOrUpdateProductField(newField, activity.getSelectedInventory().getIdNomInventoryFb())
                        .map(ids -> {
                            // The local id from the insert is narrowed to int, and the remote id
                            // is copied across, so later rows point at the stored field.
                            newField.setIdNomField(ids.getLocalId().intValue());
                            newField.setIdNomFieldFb(ids.getRemoteId());
                            return newField;
                        }).subscribeOn(Schedulers.io()).blockingGet();
                // Field successfully created
            } catch (Exception e) {
                ExceptionHelper.logException(e);
            }
        }
    }

    /**
     * Sends the image to the server for AI extraction and scans it for a barcode,
     * then fills the still empty fields with the results
     *
     * @param imageFileNotCompressed The uncompressed image file
     */
    private void processImageWithAllData(File imageFileNotCompressed) {
        // Check if user is logged in and has opted to use AI
        if (Functions.getFirebaseAuthUserId().isEmpty()) {
            // No request is made for a user without a Firebase id, so the photo is only stored.
            return;
        }

        // The user setting to skip AI also stops before the snapshot, so no fields are changed.
        if (activity.app.userConfigSP.isDontUseAIToExtractInfoFromImagesEnabledFromUserData()) {
            return;
        }

        // The snapshot is taken before any network work, so text typed while the request runs is
        // seen as a change and is not overwritten.
        captureAiFieldSnapshots();

        // Show processing animation
        processingImageContainer.setVisibility(View.VISIBLE);
        // Both containers are switched here, and the zip's doOnEvent switches them back; the outer
        // catch switches them back too.
        summaryImagesContainer.setVisibility(View.GONE);

        // Get the allowed values for MU and categories safely at this point
        final List<NomCategories> allowedCategories = viewModel.nomCategoriesLiveData.getValue();
        final List<NomMu> allowedMu = viewModel.nomMusLiveData.getValue();
        final List<NomFields> nomFields = viewModel.nomProductFieldsLiveData.getValue();

        try {
            final List<String> productTextCustomFields = new ArrayList<>();
            // Only type-1 fields are candidates, and only the first three names in list order are
            // sent.
            for (int i = 0; i < nomFields.size(); i++) {
                final NomFields nomField = nomFields.get(i);

                if (nomField.getIdType() == 1) {
                    // With five text fields A to E, the request lists A, B and C;
                    // populateCustomFieldsFromAI can then only match names the server returns.
                    if (productTextCustomFields.size() < 3) { // At most 3 custom text fields are sent
                        productTextCustomFields.add(nomField.getName());
                    }
                }
            }

            // Show the advanced image processing animation first
            showAdvancedImageProcessingAnimation(imageFileNotCompressed);

            // Collect up to 15 category and MU names for the request
            List<String> categoryNames = new ArrayList<>();
            if (allowedCategories != null) {
                // Both loops stop at 15 entries or at the list end, whichever comes first; a null
                // list sends an empty list.
                for (int i = 0; i < allowedCategories.size() && i < 15; i++) {
                    categoryNames.add(allowedCategories.get(i).getName());
                }
            }

            List<String> muNames = new ArrayList<>();
            if (allowedMu != null) {
                for (int i = 0; i < allowedMu.size() && i < 15; i++) {
                    muNames.add(allowedMu.get(i).getName());
                }
            }

            // Get the IServerServiceBackendApi instance
            IServerServiceBackendApi api = IServerServiceBackendApi.Builder_2.getInstance();

            // The body carries the field names, categories, units, a paying-user flag and the
            // base64 JPEG, and it is sent as built.
            final ExtractProductDetailsFromImageBody requestBody = new ExtractProductDetailsFromImageBody();
            requestBody.setProductTextCustomFields(productTextCustomFields);
            requestBody.setCategories(categoryNames);
            requestBody.setMus(muNames);

            // These three settings feed the paying-user flag below.
            final boolean isSync = activity.app.userConfigSP.isSync();
            final boolean isCouponUser = activity.app.userConfigSP.isPremium() || activity.app.userConfigSP.isProScanner(true);
            final boolean isCouponUserActive = activity.app.loggedInUserData.isDuringTrial();
            // The && binds first, so this reads (isSync && !isCouponUserActive) || isCouponUser.
            // Sync with no active trial gives true; sync during a trial gives false unless the
            // user is premium or pro scanner, which always gives true.
            requestBody.setPayingUser(isSync && !isCouponUserActive || isCouponUser);

            // The photo is compressed again for the request, and the same compressed file feeds
            // the barcode scan.
            final File tmpFile = ImageUtils.compressImage(activity, imageFileNotCompressed);
            // NO_WRAP keeps the base64 on one line with no inserted line breaks.
            final String base64 = Base64.encodeToString(Functions.readFileToBytes(tmpFile), Base64.NO_WRAP);
            requestBody.setBase64Image(base64);

            // Start barcode extraction in parallel with the server request
            Single<String> barcodeTask = extractBarcodeFromImage(tmpFile)
                    .subscribeOn(Schedulers.io());

            // Prepare server API call
            Single<ExtractProductDetailsFromImageResponse> serverTask = FirebaseAuthUtils.getIdToken()
                    .flatMap((Function<String, SingleSource<ExtractProductDetailsFromImageResponse>>) idToken ->
                            api.extractProductDetailsFromImage("Bearer " + idToken, requestBody)
                    )
                    .subscribeOn(Schedulers.io())
                    .timeout(5, TimeUnit.SECONDS);

            // Wait for both operations and combine results when they complete
            fragment.getFragmentDisposable().add(
                    Single.zip(serverTask, barcodeTask,
                            (serverResponse, barcodeResult) -> {
                                // Create a DTO to hold both responses
                                return new CombinedResult(serverResponse, barcodeResult);
                            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent((result, throwable) -> {
                        // Always hide animation regardless of success/failure
                        processingImageContainer.setVisibility(View.GONE);
                        // doOnEvent runs on the main thread for both success and error, so the
                        // summary comes back either way.
                        summaryImagesContainer.setVisibility(View.VISIBLE);
                    })
                    .subscribe(result -> {
                        // Pass both response and barcode to population method
                        populateFieldsFromAIResponse(result.serverResponse, result.barcodeResult);

                        // Reached only when both tasks succeed; the barcode task maps its failures
                        // to "", so errors come from the token fetch, the server call, or its five
                        // second timeout, whose message is toasted. The product is saved right
                        // after the fields are filled.
                        fragment.insertOrUpdateProductToDb();
                    }, throwable -> {
                        // Log the error
                        ExceptionHelper.logException(throwable);

                        // Show the error message
                        Functions.t(activity, throwable.getMessage());
                    })
            );
        } catch (Exception e) {
            // Synchronous failures while building the request, such as reading the compressed
            // file, end up here. The processing view is hidden and the summary shown again.
            ExceptionHelper.logException(e);
            processingImageContainer.setVisibility(View.GONE);
            summaryImagesContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Helper method to show the advanced image processing animation
     */
    private void showAdvancedImageProcessingAnimation(File imageFile) {
        // Remove any existing views from the container
        processingImageContainer.removeAllViews();
        // Uses layout_image_processing rather than the saving layout, but wires the same overlay,
        // scanning line and stars views.
        processingImageContainer.setVisibility(View.VISIBLE);

        // Inflate the processing layout
        final FrameLayout oneImageRootView = (FrameLayout) activity.getLayoutInflater()
                .inflate(R.layout.layout_image_processing, processingImageContainer, false);

        // Set the image in the ImageView
        final ImageView oneImageCustomfieldMainIv = oneImageRootView.findViewById(R.id.oneimage_customfield_main_iv);
        // The uncompressed file is shown, so the preview matches what the user picked.
        Glide.with(fragment.getContext())
                .load(imageFile)
                .placeholder(R.drawable.loading_image)
                .into(oneImageCustomfieldMainIv);

        // Add the view to the container
        processingImageContainer.addView(oneImageRootView);

        // Find the processing views and start animation
        final View processingOverlay = oneImageRootView.findViewById(R.id.processing_overlay);
        final View scanningLine = oneImageRootView.findViewById(R.id.scanning_line);
        final View starsIv = oneImageRootView.findViewById(R.id.starsIv);

        // Create and start the processing animation
        final ImageProcessingAnimationController animationController = new ImageProcessingAnimationController(
                processingOverlay, scanningLine, starsIv);
        animationController.startProcessingAnimation();
    }

    /**
     * Populate UI fields with data from AI response and barcode result
     * 
     * @param response The AI response containing product details
     * @param barcodeResult The barcode extraction result
     */
    private void populateFieldsFromAIResponse(ExtractProductDetailsFromImageResponse response, String barcodeResult) {
        // Handle the AI data fields if available
        final ProductDetails data = response.getData();
        // A null data block skips name, category, unit and custom fields, but the barcode below is
        // still applied.
        if (data != null) {
            // Set product name
            if (!isEmpty(data.getName()) && shouldPopulateField(initialProductNameValue, fragment.productNameMet.getText())) {
                // Each field is written only if the server value is non-blank and the field was
                // blank both at snapshot time and now.
                fragment.productNameMet.setText(data.getName());
            }

            // Set category
            if (!isEmpty(data.getCategory()) && shouldPopulateField(initialCategoryValue, fragment.categoryMact.getText())) {
                fragment.categoryMact.setText(data.getCategory());
            }

            // Set measurement unit
            if (!isEmpty(data.getMeasurementUnit()) && shouldPopulateField(initialMuValue, fragment.MUMact.getText())) {
                fragment.MUMact.setText(data.getMeasurementUnit());
            }

            // Handle custom text fields
            if (data.getFieldValues() != null && !data.getFieldValues().isEmpty()) {
                // An empty or null map skips the walk over the field views entirely.
                populateCustomFieldsFromAI(data.getFieldValues());
            }
        }

        // Always handle the barcode field regardless of AI success
        if (!isEmpty(barcodeResult) && shouldPopulateField(initialBarcodeValue, fragment.barcodeMet.getText())) {
            // The scan returns "" when nothing was found, and isEmpty then stops this write.
            fragment.barcodeMet.setText(barcodeResult);
        }
    }

    /**
     * Helper method to populate custom fields from AI data
     * 
     * @param customFieldValues Map of field names to values
     */
    private void populateCustomFieldsFromAI(Map<String, String> customFieldValues) {
        // Get all views from the fields container
        LinearLayout fieldsLl = fragment.fieldsLl;
        // Matching is by field name: a server key must equal the field's getName exactly, and the
        // value is looked up per child view.
        for (int i = 0; i < fieldsLl.getChildCount(); i++) {
            final View child = fieldsLl.getChildAt(i);
            // Each child's tag must be a NomFields or null, since it is cast without a check.
            final NomFields fieldTag = (NomFields) child.getTag();
            
            if (fieldTag != null && fieldTag.getIdType() == 1) {
                // Only support text fields for now
                final TextInputLayout fieldLayout = (TextInputLayout) child;
                // Type-1 children are cast to TextInputLayout, so these views must be built as
                // that class.
                EditText editText = fieldLayout.getEditText();
                
                if (editText != null && customFieldValues.containsKey(fieldTag.getName())) {
                    String value = customFieldValues.get(fieldTag.getName());
                    // For example, a field holding "Red" at the snapshot keeps "Red" even if the
                    // server sends "Blue". A field blank at the snapshot but typed into since is
                    // also kept.
                    if (!isEmpty(value) && shouldPopulateField(initialCustomFieldValues.get(fieldTag.getIdNomField()), editText.getText())) {
                        editText.setText(value);
                    }
                }
            }
        }
    }

    /**
     * Capture a snapshot of the starting field values so AI population only fills fields
     * that were blank. Values already in the inputs should remain untouched.
     */
    private void captureAiFieldSnapshots() {
        // Each value is trimmed, so a field with only spaces counts as empty.
        initialProductNameValue = getTrimmedText(fragment.productNameMet.getText());
        initialCategoryValue = getTrimmedText(fragment.categoryMact.getText());
        initialMuValue = getTrimmedText(fragment.MUMact.getText());
        initialBarcodeValue = getTrimmedText(fragment.barcodeMet.getText());

        // The map is cleared first so values from an earlier photo cannot leak into this run.
        initialCustomFieldValues.clear();
        LinearLayout fieldsLl = fragment.fieldsLl;
        for (int i = 0; i < fieldsLl.getChildCount(); i++) {
            final View child = fieldsLl.getChildAt(i);
            final NomFields fieldTag = (NomFields) child.getTag();
            // Only type-1 children are recorded, mirroring the filter in
            // populateCustomFieldsFromAI.
            if (fieldTag == null || fieldTag.getIdType() != 1) {
                continue;
            }

            final TextInputLayout fieldLayout = (TextInputLayout) child;
            EditText editText = fieldLayout.getEditText();
            if (editText != null) {
                // Values are stored by field id, while the later lookup also uses getIdNomField of
                // each child's tag.
                initialCustomFieldValues.put(fieldTag.getIdNomField(), getTrimmedText(editText.getText()));
            }
        }
    }

    /**
     * Only fill fields that were empty when the AI request started and remain empty now.
     */
    private boolean shouldPopulateField(String initialValue, CharSequence currentText) {
        // Both checks must pass: a null or whitespace snapshot, and current text that is still
        // blank after trimming.
        return isEmpty(initialValue) && isEmpty(getTrimmedText(currentText));
    }

    private String getTrimmedText(CharSequence text) {
        // Null text becomes "", so callers never need a null check.
        if (text == null) {
            return "";
        }
        return text.toString().trim();
    }

    /**
     * Check if string is null or empty
     */
    private boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, matching the trimming done when the snapshot is
        // taken.
        return str == null || str.trim().isEmpty();
    }

    /**
     * Extract barcode from image file
     * 
     * @param imageFile The image file to extract barcode from
     * @return Single containing the extracted barcode or empty string if none found
     */
    private Single<String> extractBarcodeFromImage(File imageFile) {
        // Tasks.await below blocks and is not allowed on the main thread, so this Single must be
        // subscribed on a background scheduler, as processImageWithAllData does with io.
        return Single.fromCallable(() -> {
            try {
                // Convert File to Bitmap
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                // An undecodable file gives "" instead of an error, so the zip in
                // processImageWithAllData still completes.
                if (bitmap == null) {
                    return "";
                }
                
                // Rotation 0 is passed, so the bitmap is scanned as decoded, with no EXIF turn
                // applied.
                InputImage image = InputImage.fromBitmap(bitmap, 0);
                
                // Configure scanner for common barcode formats
                BarcodeScannerOptions options =
                        new BarcodeScannerOptions.Builder()
                                .setBarcodeFormats(
                                        Barcode.FORMAT_EAN_13,
                                        Barcode.FORMAT_EAN_8,
                                        Barcode.FORMAT_UPC_A,
                                        Barcode.FORMAT_UPC_E,
                                        Barcode.FORMAT_CODE_128,
                                        Barcode.FORMAT_CODE_39,
                                        Barcode.FORMAT_QR_CODE)
                                .build();

                // A scanner client is created on every call, limited to the seven formats listed
                // above.
                BarcodeScanner scanner = BarcodeScanning.getClient(options);
                
                Task<List<Barcode>> barcodeTask = scanner.process(image);
                
                // Wait up to 5 seconds for the scan
                List<Barcode> barcodes = Tasks.await(barcodeTask, 5, TimeUnit.SECONDS);
                
                // Get the first barcode if present
                if (barcodes != null && !barcodes.isEmpty()) {
                    // With several codes in view, only the first one ML Kit returns is kept.
                    String rawValue = barcodes.get(0).getRawValue();
                    if (rawValue != null && !rawValue.isEmpty()) {
                        return rawValue;
                    }
                }
                
                // No barcode, or one with a null or empty raw value, gives "".
                return "";
            } catch (Exception e) {
                // A timeout, interruption or scan failure is logged and becomes "", so this Single
                // never errors.
                ExceptionHelper.logException(e);
                return "";
            }
        });
    }

    // Simple holder for combining results
    private static class CombinedResult {
        /**
         * Holds the two zip results together so the main-thread subscriber receives both in one
         * object.
         */
        final ExtractProductDetailsFromImageResponse serverResponse;
        final String barcodeResult;
        
        CombinedResult(ExtractProductDetailsFromImageResponse serverResponse, String barcodeResult) {
            this.serverResponse = serverResponse;
            this.barcodeResult = barcodeResult;
        }
    }

    /**
     * Removes any processing views and clears the field target. A picker result arriving
     * afterwards finds no field and shows "No image field".
     */
    public void cleanup() {
        // Hide and clean up any image processing animations
        if (processingImageContainer != null) {
            // Guarded because the container is null if initialize never ran.
            processingImageContainer.removeAllViews();
            processingImageContainer.setVisibility(View.GONE);
        }

        // Reset selected image field
        selectedImageField = null;
    }
}
