/*
 * Binds the layout_spinner_one_license_periods layout, consisting of one TextView exposed as
 * mainTv. The inflate overloads create the view, optionally attach it and pass it to bind, which
 * rejects null, casts it to TextView and stores the same object as both the root and mainTv.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.telnera.inventory.R;

public final class LayoutSpinnerOneLicensePeriodsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView mainTv;

  private LayoutSpinnerOneLicensePeriodsBinding(@NonNull TextView rootView,
      @NonNull TextView mainTv) {
    this.rootView = rootView;
    this.mainTv = mainTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpinnerOneLicensePeriodsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinnerOneLicensePeriodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_spinner_one_license_periods, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpinnerOneLicensePeriodsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView mainTv = (TextView) rootView;

    return new LayoutSpinnerOneLicensePeriodsBinding((TextView) rootView, mainTv);
  }
}
