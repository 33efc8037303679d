/*
 * Binds one custom field suggestion row: a ConstraintLayout with name, type and add texts plus a
 * divider. The lookups use snake_case ids, and their results are stored in camelCase fields. bind
 * fills all four before the private constructor runs, so callers never receive a partly bound row.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutCustomfieldSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView suggestedFieldAdd;

  @NonNull
  public final TextView suggestedFieldName;

  @NonNull
  public final TextView suggestedFieldType;

  /**
   * Typed as plain View, so any view class at that id satisfies the lookup; only its presence is
   * checked.
   */
  @NonNull
  public final View suggestedItemDivider;

  private LayoutCustomfieldSuggestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView suggestedFieldAdd, @NonNull TextView suggestedFieldName,
      @NonNull TextView suggestedFieldType, @NonNull View suggestedItemDivider) {
    this.rootView = rootView;
    this.suggestedFieldAdd = suggestedFieldAdd;
    this.suggestedFieldName = suggestedFieldName;
    this.suggestedFieldType = suggestedFieldType;
    this.suggestedItemDivider = suggestedItemDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomfieldSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies only the layout params during inflation. A true attachToParent adds the
   * root with addView, which needs a non-null parent.
   */
  @NonNull
  public static LayoutCustomfieldSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_customfield_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids differ in case style from the field names, and the error text uses the resource name:
   * a missing type view is reported as suggested_field_type, not suggestedFieldType.
   */
  @NonNull
  public static LayoutCustomfieldSuggestionItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    missingId: {
      id = R.id.suggested_field_add;
      TextView suggestedFieldAdd = ViewBindings.findChildViewById(rootView, id);
      if (suggestedFieldAdd == null) {
        break missingId;
      }

      id = R.id.suggested_field_name;
      TextView suggestedFieldName = ViewBindings.findChildViewById(rootView, id);
      if (suggestedFieldName == null) {
        break missingId;
      }

      id = R.id.suggested_field_type;
      TextView suggestedFieldType = ViewBindings.findChildViewById(rootView, id);
      if (suggestedFieldType == null) {
        break missingId;
      }

      // The divider is checked last, so it is reported only when the name, type and add texts are
      // all present.
      id = R.id.suggested_item_divider;
      View suggestedItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (suggestedItemDivider == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the root has another type.
      return new LayoutCustomfieldSuggestionItemBinding((ConstraintLayout) rootView,
          suggestedFieldAdd, suggestedFieldName, suggestedFieldType, suggestedItemDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
