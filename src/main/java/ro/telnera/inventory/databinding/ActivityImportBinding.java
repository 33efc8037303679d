/*
 * Holds typed references to the views of the activity_import layout, so callers reach them as
 * fields instead of looking them up. Both inflate overloads build the view tree and pass it to
 * bind; bind can also be called directly on a tree inflated elsewhere. bind looks up each required
 * child by id in a fixed order, then hands them all to the private constructor. Every field is
 * final and set once, and a missing child makes bind throw rather than return a partly filled
 * object.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.telnera.inventory.R;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the top view through
 * getRoot.
 */
public final class ActivityImportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView aImportDownloadFileTv;

    @NonNull
    public final EditText aImportHiddenEt;

    @NonNull
    public final TextView aImportMoreDetailsTv;

    @NonNull
    public final ImageView imageView13;

    @NonNull
    public final LinearLayout importBtnLl;

    @NonNull
    public final MaterialButton importFromOtherInvBtn;

    @NonNull
    public final Spinner importOtherInvSpn;

    /**
     * Not searched for among the children: bind assigns the root view itself here, so this is the
     * same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout noProductsMainLl;

    @NonNull
    public final FloatingActionButton productlistAddFab2;

    @NonNull
    public final TextView textView107;

    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView14;

    @NonNull
    public final TextView textView142;

    @NonNull
    public final TextView textView6;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityImportBinding(@NonNull LinearLayout rootView, @NonNull TextView aImportDownloadFileTv,
            @NonNull EditText aImportHiddenEt, @NonNull TextView aImportMoreDetailsTv,
            @NonNull ImageView imageView13, @NonNull LinearLayout importBtnLl,
            @NonNull MaterialButton importFromOtherInvBtn, @NonNull Spinner importOtherInvSpn,
            @NonNull LinearLayout noProductsMainLl, @NonNull FloatingActionButton productlistAddFab2,
            @NonNull TextView textView107, @NonNull TextView textView11, @NonNull TextView textView14,
            @NonNull TextView textView142, @NonNull TextView textView6) {
        this.rootView = rootView;
        this.aImportDownloadFileTv = aImportDownloadFileTv;
        this.aImportHiddenEt = aImportHiddenEt;
        this.aImportMoreDetailsTv = aImportMoreDetailsTv;
        this.imageView13 = imageView13;
        this.importBtnLl = importBtnLl;
        this.importFromOtherInvBtn = importFromOtherInvBtn;
        this.importOtherInvSpn = importOtherInvSpn;
        this.noProductsMainLl = noProductsMainLl;
        this.productlistAddFab2 = productlistAddFab2;
        this.textView107 = textView107;
        this.textView11 = textView11;
        this.textView14 = textView14;
        this.textView142 = textView142;
        this.textView6 = textView6;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached; the caller places getRoot itself.
     */
    @NonNull
    public static ActivityImportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false matters: with attachToRoot true the inflater returns the parent rather
        // than the layout root, and bind would then run on the wrong view. A non-null parent is
        // still used to build the root's layout params.
        View root = inflater.inflate(R.layout.activity_import, parent, false);
        // True requires a non-null parent. The one-argument overload always passes false, so it
        // never reaches addView with a null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImportBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is written before each lookup, so a break leaves it naming the view that failed.
        // Views are checked in the order listed, and those after the first missing one are never
        // looked up.
        missingId: {
            id = R.id.a_import_download_file_tv;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when no view has the id. The result takes the type of the variable it is
            // assigned to, so a view of another type fails with ClassCastException.
            TextView aImportDownloadFileTv = ViewBindings.findChildViewById(rootView, id);
            if (aImportDownloadFileTv == null) {
                break missingId;
            }

            id = R.id.a_import_hidden_et;
            EditText aImportHiddenEt = ViewBindings.findChildViewById(rootView, id);
            if (aImportHiddenEt == null) {
                break missingId;
            }

            id = R.id.a_import_more_details_tv;
            TextView aImportMoreDetailsTv = ViewBindings.findChildViewById(rootView, id);
            if (aImportMoreDetailsTv == null) {
                break missingId;
            }

            id = R.id.imageView13;
            ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
            if (imageView13 == null) {
                break missingId;
            }

            id = R.id.import_btn_ll;
            LinearLayout importBtnLl = ViewBindings.findChildViewById(rootView, id);
            if (importBtnLl == null) {
                break missingId;
            }

            id = R.id.import_from_other_inv_btn;
            MaterialButton importFromOtherInvBtn = ViewBindings.findChildViewById(rootView, id);
            if (importFromOtherInvBtn == null) {
                break missingId;
            }

            id = R.id.import_other_inv_spn;
            Spinner importOtherInvSpn = ViewBindings.findChildViewById(rootView, id);
            if (importOtherInvSpn == null) {
                break missingId;
            }

            // The root is this field's view, so there is no lookup or null check. The cast throws
            // ClassCastException if the layout's top element is not a LinearLayout.
            LinearLayout noProductsMainLl = (LinearLayout) rootView;

            id = R.id.productlist_add_fab2;
            FloatingActionButton productlistAddFab2 = ViewBindings.findChildViewById(rootView, id);
            if (productlistAddFab2 == null) {
                break missingId;
            }

            id = R.id.textView107;
            TextView textView107 = ViewBindings.findChildViewById(rootView, id);
            if (textView107 == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView14;
            TextView textView14 = ViewBindings.findChildViewById(rootView, id);
            if (textView14 == null) {
                break missingId;
            }

            id = R.id.textView142;
            TextView textView142 = ViewBindings.findChildViewById(rootView, id);
            if (textView142 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            // Reached only when every lookup found its view. The root is passed twice, as rootView
            // and as noProductsMainLl.
            return new ActivityImportBinding((LinearLayout) rootView, aImportDownloadFileTv, aImportHiddenEt,
                    aImportMoreDetailsTv, imageView13, importBtnLl, importFromOtherInvBtn, importOtherInvSpn,
                    noProductsMainLl, productlistAddFab2, textView107, textView11, textView14, textView142, textView6);
        }
        // Example: if a_import_hidden_et is absent, id still holds R.id.a_import_hidden_et, and
        // getResourceName gives a name of the form package:id/a_import_hidden_et for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
