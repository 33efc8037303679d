/*
 * Binds the fragment_custom_fields_system layout, whose FrameLayout root must contain one
 * ListView. inflate creates the tree and delegates to bind. bind finds the list, fails with its
 * resource name if it is absent, and keeps the root and the list in final fields that are set
 * once.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class FragmentCustomFieldsSystemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView systemFieldsLv;

  private FragmentCustomFieldsSystemBinding(@NonNull FrameLayout rootView,
      @NonNull ListView systemFieldsLv) {
    this.rootView = rootView;
    this.systemFieldsLv = systemFieldsLv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomFieldsSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomFieldsSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching happens after this call, and
    // only when attachToParent is true and parent is not null.
    View root = inflater.inflate(R.layout.fragment_custom_fields_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomFieldsSystemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // There is only one lookup here, so a failure message can only name system_fields_lv.
    missingId: {
      id = R.id.system_fields_lv;
      ListView systemFieldsLv = ViewBindings.findChildViewById(rootView, id);
      if (systemFieldsLv == null) {
        break missingId;
      }

      // Throws ClassCastException before construction if the layout's root is not a FrameLayout.
      return new FragmentCustomFieldsSystemBinding((FrameLayout) rootView, systemFieldsLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
