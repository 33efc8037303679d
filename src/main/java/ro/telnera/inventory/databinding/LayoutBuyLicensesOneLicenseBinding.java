/*
 * Binds a layout rooted at a ConstraintLayout and exposes eighteen of its views as final fields,
 * among them two Spinners, a MaterialButton and several TextViews. inflate turns the layout
 * resource into a view and hands it to bind. bind looks up each required child in a fixed order
 * and stops at the first one that is missing. When every child is found, one constructor call
 * stores them all, so a binding returned from bind holds only views that were actually found.
 * getRoot and mainCl both refer to the root itself.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public final class LayoutBuyLicensesOneLicenseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lOneLicenseBenefitsTv;

  /**
   * A nested ConstraintLayout found by id under the root, unlike mainCl, which is the root.
   */
  @NonNull
  public final ConstraintLayout lOneLicenseCl;

  @NonNull
  public final TextView lOneLicenseDescriptionTv;

  @NonNull
  public final TextView lOneLicenseTitleTv;

  @NonNull
  public final LinearLayout linearLayout8;

  /**
   * Set to the root view itself rather than looked up by id, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout mainCl;

  @NonNull
  public final Spinner monthYearSpn;

  @NonNull
  public final TextView mostPopularTv;

  @NonNull
  public final LinearLayout numLl;

  @NonNull
  public final Spinner numSpn;

  @NonNull
  public final MaterialButton payBtn;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView redTextTv;

  @NonNull
  public final TextView rightPeriodTv;

  @NonNull
  public final TextView showBenefitsTv;

  @NonNull
  public final TextView textView50;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView topLeftPeriodTv;

  /**
   * Private, so bind is the only way to build one. It stores each reference as given, with no
   * checks of its own.
   */
  private LayoutBuyLicensesOneLicenseBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView lOneLicenseBenefitsTv, @NonNull final ConstraintLayout lOneLicenseCl,
      @NonNull final TextView lOneLicenseDescriptionTv,
      @NonNull final TextView lOneLicenseTitleTv, @NonNull final LinearLayout linearLayout8,
      @NonNull final ConstraintLayout mainCl, @NonNull final Spinner monthYearSpn,
      @NonNull final TextView mostPopularTv, @NonNull final LinearLayout numLl,
      @NonNull final Spinner numSpn, @NonNull final MaterialButton payBtn,
      @NonNull final TextView priceTv, @NonNull final TextView redTextTv,
      @NonNull final TextView rightPeriodTv, @NonNull final TextView showBenefitsTv,
      @NonNull final TextView textView50, @NonNull final TextView textView55,
      @NonNull final TextView topLeftPeriodTv) {
    this.rootView = rootView;
    this.lOneLicenseBenefitsTv = lOneLicenseBenefitsTv;
    this.lOneLicenseCl = lOneLicenseCl;
    this.lOneLicenseDescriptionTv = lOneLicenseDescriptionTv;
    this.lOneLicenseTitleTv = lOneLicenseTitleTv;
    this.linearLayout8 = linearLayout8;
    this.mainCl = mainCl;
    this.monthYearSpn = monthYearSpn;
    this.mostPopularTv = mostPopularTv;
    this.numLl = numLl;
    this.numSpn = numSpn;
    this.payBtn = payBtn;
    this.priceTv = priceTv;
    this.redTextTv = redTextTv;
    this.rightPeriodTv = rightPeriodTv;
    this.showBenefitsTv = showBenefitsTv;
    this.textView50 = textView50;
    this.textView55 = textView55;
    this.topLeftPeriodTv = topLeftPeriodTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBuyLicensesOneLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBuyLicensesOneLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only uses the parent to build layout params for the
    // root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_buy_licenses_one_license, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBuyLicensesOneLicenseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks out of this block on null, so id always names the first
    // missing view. For example, if every view up to numLl is present but numSpn is not, id is
    // R.id.numSpn when the block exits and no later lookup runs.
    missingId: {
      id = R.id.l_one_license_benefits_tv;
      TextView lOneLicenseBenefitsTv = ViewBindings.findChildViewById(rootView, id);
      if (lOneLicenseBenefitsTv == null) {
        break missingId;
      }

      id = R.id.l_one_license_cl;
      ConstraintLayout lOneLicenseCl = ViewBindings.findChildViewById(rootView, id);
      if (lOneLicenseCl == null) {
        break missingId;
      }

      id = R.id.l_one_license_description_tv;
      TextView lOneLicenseDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (lOneLicenseDescriptionTv == null) {
        break missingId;
      }

      id = R.id.l_one_license_title_tv;
      TextView lOneLicenseTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (lOneLicenseTitleTv == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      // The root itself is used here rather than searched for. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, before the remaining lookups
      // run.
      ConstraintLayout mainCl = (ConstraintLayout) rootView;

      id = R.id.monthYearSpn;
      Spinner monthYearSpn = ViewBindings.findChildViewById(rootView, id);
      if (monthYearSpn == null) {
        break missingId;
      }

      id = R.id.mostPopularTv;
      TextView mostPopularTv = ViewBindings.findChildViewById(rootView, id);
      if (mostPopularTv == null) {
        break missingId;
      }

      id = R.id.numLl;
      LinearLayout numLl = ViewBindings.findChildViewById(rootView, id);
      if (numLl == null) {
        break missingId;
      }

      id = R.id.numSpn;
      Spinner numSpn = ViewBindings.findChildViewById(rootView, id);
      if (numSpn == null) {
        break missingId;
      }

      // The generic lookup result is cast to the declared type on assignment. So a view with this
      // id that is not a MaterialButton throws ClassCastException instead of taking the
      // missing-view path.
      id = R.id.pay_btn;
      MaterialButton payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.redTextTv;
      TextView redTextTv = ViewBindings.findChildViewById(rootView, id);
      if (redTextTv == null) {
        break missingId;
      }

      id = R.id.right_period_tv;
      TextView rightPeriodTv = ViewBindings.findChildViewById(rootView, id);
      if (rightPeriodTv == null) {
        break missingId;
      }

      id = R.id.show_benefits_tv;
      TextView showBenefitsTv = ViewBindings.findChildViewById(rootView, id);
      if (showBenefitsTv == null) {
        break missingId;
      }

      id = R.id.textView50;
      TextView textView50 = ViewBindings.findChildViewById(rootView, id);
      if (textView50 == null) {
        break missingId;
      }

      id = R.id.textView55;
      TextView textView55 = ViewBindings.findChildViewById(rootView, id);
      if (textView55 == null) {
        break missingId;
      }

      id = R.id.top_left_period_tv;
      TextView topLeftPeriodTv = ViewBindings.findChildViewById(rootView, id);
      if (topLeftPeriodTv == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field; mainCl already holds the same
      // reference.
      return new LayoutBuyLicensesOneLicenseBinding((ConstraintLayout) rootView,
          lOneLicenseBenefitsTv, lOneLicenseCl, lOneLicenseDescriptionTv, lOneLicenseTitleTv,
          linearLayout8, mainCl, monthYearSpn, mostPopularTv, numLl, numSpn, payBtn, priceTv,
          redTextTv, rightPeriodTv, showBenefitsTv, textView50, textView55, topLeftPeriodTv);
    }
    // getResourceName returns a name of the form package:type/entry, so in the example above the
    // message ends in id/numSpn. If the id is unknown to these resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
