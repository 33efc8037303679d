/*
 * Binds the layout_onefield_switch layout, whose root is itself a Switch, so the binding's one
 * field and getRoot return the same view.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.telnera.inventory.R;

public final class LayoutOnefieldSwitchBinding implements ViewBinding {
  @NonNull
  private final Switch rootView;

  @NonNull
  public final Switch onefieldSw;

  private LayoutOnefieldSwitchBinding(@NonNull Switch rootView, @NonNull Switch onefieldSw) {
    this.rootView = rootView;
    this.onefieldSw = onefieldSw;
  }

  @Override
  @NonNull
  public Switch getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnefieldSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnefieldSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand so the inflater hands back the Switch itself rather than the parent.
    View root = inflater.inflate(R.layout.layout_onefield_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnefieldSwitchBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, null is checked here; casting null would not fail, so without
    // this a binding holding null views could be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up as the same object; a root that is not a Switch fails here with
    // ClassCastException.
    Switch onefieldSw = (Switch) rootView;
    return new LayoutOnefieldSwitchBinding((Switch) rootView, onefieldSw);
  }
}
