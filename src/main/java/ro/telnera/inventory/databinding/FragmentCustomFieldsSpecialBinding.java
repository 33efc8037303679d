/*
 * Wraps the fragment_custom_fields_special layout, whose FrameLayout root holds a TextView and a
 * RecyclerView. inflate builds the view tree and passes it to bind. bind finds both children and
 * stores them in final fields. Callers reach the root through getRoot and the children through the
 * public fields. If a child is missing, binding fails with that child's resource name.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class FragmentCustomFieldsSpecialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView listEmptyTv;

  @NonNull
  public final RecyclerView specialFieldsRv;

  private FragmentCustomFieldsSpecialBinding(@NonNull FrameLayout rootView,
      @NonNull TextView listEmptyTv, @NonNull RecyclerView specialFieldsRv) {
    this.rootView = rootView;
    this.listEmptyTv = listEmptyTv;
    this.specialFieldsRv = specialFieldsRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomFieldsSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomFieldsSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build the root's layout params from it. Attaching
    // happens in the next step, so attachToParent may be true only with a non-null parent.
    View root = inflater.inflate(R.layout.fragment_custom_fields_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomFieldsSpecialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labelled block has one exit for every failed lookup. id is set before each search, so it
    // names the view that came back null.
    missingId: {
      id = R.id.list_empty_tv;
      TextView listEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (listEmptyTv == null) {
        break missingId;
      }

      id = R.id.special_fields_rv;
      RecyclerView specialFieldsRv = ViewBindings.findChildViewById(rootView, id);
      if (specialFieldsRv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentCustomFieldsSpecialBinding((FrameLayout) rootView, listEmptyTv,
          specialFieldsRv);
    }
    // Reached only through a break. For example, if list_empty_tv is found but special_fields_rv
    // is not, id still holds R.id.special_fields_rv, and the message ends in id/special_fields_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
