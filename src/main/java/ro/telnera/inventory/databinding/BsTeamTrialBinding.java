/*
 * Wraps the bs_team_trial layout in an object holding one typed reference per view, so callers
 * read fields instead of searching the tree themselves. Callers either inflate the layout through
 * one of the inflate overloads or hand an already inflated root to bind. Both routes end in bind,
 * which looks each view up by id and builds the instance through the private constructor. Every
 * reference is final and set once, so an instance always points at a single tree. If the layout
 * lacks any required id, bind throws an exception naming that id rather than returning a partly
 * filled object.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class BsTeamTrialBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bsTeamTrialCancelsAutomatically;

  @NonNull
  public final TextView bsTeamTrialEmail;

  @NonNull
  public final Spinner bsTeamTrialLicensesSpinner;

  @NonNull
  public final TextView bsTeamTrialNoCcRequired;

  @NonNull
  public final Button bsTeamTrialStartBtn;

  @NonNull
  public final TextView bsTeamTrialTitle;

  @NonNull
  public final TextView bsTeamTrialTrialEndDate;

  /**
   * Not looked up by id: bind fills it with the root itself, so it is the same ScrollView that
   * getRoot returns.
   */
  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final ProgressBar progressBar;

  private BsTeamTrialBinding(@NonNull ScrollView rootView,
      @NonNull TextView bsTeamTrialCancelsAutomatically, @NonNull TextView bsTeamTrialEmail,
      @NonNull Spinner bsTeamTrialLicensesSpinner, @NonNull TextView bsTeamTrialNoCcRequired,
      @NonNull Button bsTeamTrialStartBtn, @NonNull TextView bsTeamTrialTitle,
      @NonNull TextView bsTeamTrialTrialEndDate, @NonNull ScrollView dialogMainSv,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.bsTeamTrialCancelsAutomatically = bsTeamTrialCancelsAutomatically;
    this.bsTeamTrialEmail = bsTeamTrialEmail;
    this.bsTeamTrialLicensesSpinner = bsTeamTrialLicensesSpinner;
    this.bsTeamTrialNoCcRequired = bsTeamTrialNoCcRequired;
    this.bsTeamTrialStartBtn = bsTeamTrialStartBtn;
    this.bsTeamTrialTitle = bsTeamTrialTitle;
    this.bsTeamTrialTrialEndDate = bsTeamTrialTrialEndDate;
    this.dialogMainSv = dialogMainSv;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static BsTeamTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsTeamTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; attaching is
    // always done by hand below, never by the inflater.
    View root = inflater.inflate(R.layout.bs_team_trial, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsTeamTrialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is stored before its lookup, so when a lookup returns null and the block is left,
      // id still names the view that was missing.
      id = R.id.bs_team_trial_cancels_automatically;
      TextView bsTeamTrialCancelsAutomatically = ViewBindings.findChildViewById(rootView, id);
      if (bsTeamTrialCancelsAutomatically == null) {
        break missingId;
      }

      id = R.id.bs_team_trial_email;
      TextView bsTeamTrialEmail = ViewBindings.findChildViewById(rootView, id);
      if (bsTeamTrialEmail == null) {
        break missingId;
      }

      id = R.id.bs_team_trial_licenses_spinner;
      Spinner bsTeamTrialLicensesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (bsTeamTrialLicensesSpinner == null) {
        break missingId;
      }

      id = R.id.bs_team_trial_no_cc_required;
      TextView bsTeamTrialNoCcRequired = ViewBindings.findChildViewById(rootView, id);
      if (bsTeamTrialNoCcRequired == null) {
        break missingId;
      }

      id = R.id.bs_team_trial_start_btn;
      Button bsTeamTrialStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (bsTeamTrialStartBtn == null) {
        break missingId;
      }

      id = R.id.bs_team_trial_title;
      TextView bsTeamTrialTitle = ViewBindings.findChildViewById(rootView, id);
      if (bsTeamTrialTitle == null) {
        break missingId;
      }

      id = R.id.bs_team_trial_trial_end_date;
      TextView bsTeamTrialTrialEndDate = ViewBindings.findChildViewById(rootView, id);
      if (bsTeamTrialTrialEndDate == null) {
        break missingId;
      }

      // Cast without a check: a root that is not a ScrollView fails here with ClassCastException,
      // not with the missing-id error.
      ScrollView dialogMainSv = (ScrollView) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new BsTeamTrialBinding((ScrollView) rootView, bsTeamTrialCancelsAutomatically,
          bsTeamTrialEmail, bsTeamTrialLicensesSpinner, bsTeamTrialNoCcRequired,
          bsTeamTrialStartBtn, bsTeamTrialTitle, bsTeamTrialTrialEndDate, dialogMainSv, progressBar);
    }
    // Only reached through a break; the resource name of the first missing id in lookup order goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
