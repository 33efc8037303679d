/*
 * Shows one tutorial slide. The fragment arguments carry the slide item as a JSON string, which
 * Gson parses to fill the inflated layout. Text, image and background tint all come from that
 * item, and description views with empty text are hidden. Create instances through newInstance so
 * the arguments are attached.
 */
package ro.telnera.inventory.ui.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.pojo.OneTutorialSlideItem;

public class OneTutorialFragment extends Fragment {

    /**
     * The Bundle should carry the JSON under PARAM_ONE_TUTORIAL_ITEM. Without it, onCreateView
     * returns the bare layout.
     */
    public static OneTutorialFragment newInstance(Bundle args) {
        OneTutorialFragment fragment = new OneTutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_onetutorial_slide, container, false);
        ConstraintLayout mainCl = view.findViewById(R.id.mainCl);
        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView descriptionCenteredTv = view.findViewById(R.id.descriptionCenteredTv);
        TextView descriptionTv = view.findViewById(R.id.descriptionTv);
        ImageView mainIv = view.findViewById(R.id.mainIv);

        // requireArguments throws if no Bundle was set, so the fragment needs arguments even when
        // the key is absent.
        if (requireArguments().containsKey("PARAM_ONE_TUTORIAL_ITEM")) {
            String jsonMyObject = requireArguments().getString("PARAM_ONE_TUTORIAL_ITEM");
            OneTutorialSlideItem oneTutorialSlideItem = new Gson().fromJson(jsonMyObject, OneTutorialSlideItem.class);

            titleTv.setText(oneTutorialSlideItem.getTitleText());
            descriptionCenteredTv.setText(oneTutorialSlideItem.getDescriptionCenteredText());
            descriptionTv.setText(oneTutorialSlideItem.getDescriptionText());
            // Picasso loads the image into mainIv asynchronously, so it may appear after the view
            // is returned.
            Picasso.get()
                    .load(oneTutorialSlideItem.getImageResource())
                    .into(mainIv);

            // Empty text hides the view with GONE so it takes no space. Non-empty text leaves the
            // layout's visibility as it is.
            if (oneTutorialSlideItem.getDescriptionCenteredText().length() == 0) {
                descriptionCenteredTv.setVisibility(View.GONE);
            }
            if (oneTutorialSlideItem.getDescriptionText().length() == 0) {
                descriptionTv.setVisibility(View.GONE);
            }
            // getBackgroundTintColor is resolved as a color resource against this fragment's
            // context.
            mainCl.setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), oneTutorialSlideItem.getBackgroundTintColor()));
        }
        return view;
    }

}
