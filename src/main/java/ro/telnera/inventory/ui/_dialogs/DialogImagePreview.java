/*
 * Full-screen dialog that shows one image loaded by Glide from the URL in its arguments; tapping
 * anywhere closes it. newInstance stores the URL, onViewCreated loads it or dismisses at once when
 * none was given, and onStart stretches the window to fill the screen.
 */
package ro.telnera.inventory.ui._dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import ro.telnera.inventory.R;

public class DialogImagePreview extends BaseDialogFragment {

    public static final String TAG = "DialogImagePreview";

    private static final String ARG_IMAGE_URL = "arg_image_url";

    @BindView(R.id.dialog_image_preview_iv)
    ImageView previewIv;

    public static DialogImagePreview newInstance(String imageUrl) {
        DialogImagePreview dialog = new DialogImagePreview();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_image_preview, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String imageUrl = null;
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_IMAGE_URL);
        }
        // Dismisses at once for a null or empty URL and returns before Glide is called.
        if (TextUtils.isEmpty(imageUrl)) {
            dismiss();
            return;
        }
        // The same drawable is shown while loading and when loading fails, so a broken URL still
        // shows an image. Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.person)
                .error(R.drawable.person)
                .into(previewIv);
        view.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist once super.onStart has run; the null checks cover cases
        // where either is absent.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
