/*
 * Holds the views of the layout_in_app_messages_bottom_sheet layout: a LinearLayout root, a
 * TextView and a RecyclerView. inflate creates the tree and bind checks both children are present
 * before returning. The binding only finds the views; it sets no adapter, text or visibility,
 * which callers must do.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutInAppMessagesBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView inAppMessagesBottomSheetEmpty;

  @NonNull
  public final RecyclerView inAppMessagesRecyclerView;

  /**
   * Private, so bind, having checked both children, is the only creator.
   */
  private LayoutInAppMessagesBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView inAppMessagesBottomSheetEmpty,
      @NonNull RecyclerView inAppMessagesRecyclerView) {
    this.rootView = rootView;
    this.inAppMessagesBottomSheetEmpty = inAppMessagesBottomSheetEmpty;
    this.inAppMessagesRecyclerView = inAppMessagesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInAppMessagesBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching; the caller places getRoot in a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInAppMessagesBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the LinearLayout root; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_in_app_messages_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInAppMessagesBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The TextView is looked up before the RecyclerView, so if both are missing the TextView's id
    // is reported.
    missingId: {
      id = R.id.inAppMessagesBottomSheetEmpty;
      TextView inAppMessagesBottomSheetEmpty = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessagesBottomSheetEmpty == null) {
        break missingId;
      }

      id = R.id.inAppMessagesRecyclerView;
      // A child with this id that is not a RecyclerView causes ClassCastException at this
      // assignment.
      RecyclerView inAppMessagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessagesRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new LayoutInAppMessagesBottomSheetBinding((LinearLayout) rootView,
          inAppMessagesBottomSheetEmpty, inAppMessagesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with inAppMessagesRecyclerView absent, the message ends in
    // id/inAppMessagesRecyclerView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
