/*
 * Binds the custom field suggestion section: a LinearLayout root holding a close icon, a title and
 * a nested LinearLayout container. bind finds all three by id before the private constructor
 * stores them, and both inflate overloads finish through bind, so a returned instance is always
 * fully populated.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutCustomfieldSuggestionSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView customFieldsSuggestedClose;

  @NonNull
  public final TextView customFieldsSuggestedTitle;

  /**
   * A separate LinearLayout found by id under the root, distinct from the object getRoot returns.
   */
  @NonNull
  public final LinearLayout suggestedFieldsContainer;

  private LayoutCustomfieldSuggestionSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView customFieldsSuggestedClose,
      @NonNull TextView customFieldsSuggestedTitle,
      @NonNull LinearLayout suggestedFieldsContainer) {
    this.rootView = rootView;
    this.customFieldsSuggestedClose = customFieldsSuggestedClose;
    this.customFieldsSuggestedTitle = customFieldsSuggestedTitle;
    this.suggestedFieldsContainer = suggestedFieldsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomfieldSuggestionSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout params and attach false. A true attachToParent
   * then calls addView, so the parent must be non-null.
   */
  @NonNull
  public static LayoutCustomfieldSuggestionSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_customfield_suggestion_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the close icon, then the title, then the container, and stops at the first one missing.
   */
  @NonNull
  public static LayoutCustomfieldSuggestionSectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    missingId: {
      id = R.id.custom_fields_suggested_close;
      ImageView customFieldsSuggestedClose = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsSuggestedClose == null) {
        break missingId;
      }

      id = R.id.custom_fields_suggested_title;
      TextView customFieldsSuggestedTitle = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsSuggestedTitle == null) {
        break missingId;
      }

      id = R.id.suggested_fields_container;
      LinearLayout suggestedFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestedFieldsContainer == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for any other root type.
      return new LayoutCustomfieldSuggestionSectionBinding((LinearLayout) rootView,
          customFieldsSuggestedClose, customFieldsSuggestedTitle, suggestedFieldsContainer);
    }
    // Example: with the close icon and title present but suggested_fields_container absent, id
    // holds R.id.suggested_fields_container and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
