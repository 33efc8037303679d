/*
 * Binds the buy-license screen. It finds its buttons, text views, layouts, progress views and
 * scroll view under a root and assigns them to the activity's fields. Five clickable views,
 * including one that gets no field, all forward to the activity's single onClick with the clicked
 * view, so that method must tell them apart by the view it receives. unbind nulls the fields and
 * detaches the five listeners, and may run only once.
 */
package ro.telnera.inventory.ui._activities.licenses;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class BuyLicenseActivity_ViewBinding implements Unbinder {
    private BuyLicenseActivity target;

    /**
     * These hold the clickable views so unbind can detach their listeners, even for cta_tv, which
     * the activity never receives as a field.
     */
    private View trialLicenseBtnView;
    private View manageSubscriptionTvView;
    private View forIndividualsBtnView;
    private View forCompaniesBtnView;
    private View ctaTvView;

    public BuyLicenseActivity_ViewBinding(BuyLicenseActivity target) {
        // The decor view search root requires the activity's content view to be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public BuyLicenseActivity_ViewBinding(final BuyLicenseActivity target, View source) {
        this.target = target;

        View view;
        // The trial button is stored as a plain View, so unlike the text-view buttons it is not
        // cast.
        view = Utils.findRequiredView(source, R.id.a_licence_premium_trial_btn, "field 'trialLicenseBtn' and method 'onClick'");
        target.trialLicenseBtn = view;
        trialLicenseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, passed through unchanged so onClick can branch on which
                // of the five was pressed.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_licence_manage_subscription, "field 'manageSubscriptionTv' and method 'onClick'");
        target.manageSubscriptionTv = Utils.castView(view, R.id.a_licence_manage_subscription, "field 'manageSubscriptionTv'", TextView.class);
        manageSubscriptionTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // A missing view or a view of the wrong type raises an exception naming the field from
        // this description string.
        target.licensesFromPlayLl = Utils.findRequiredViewAsType(source, R.id.a_buy_license_play_ll, "field 'licensesFromPlayLl'", LinearLayout.class);
        target.buyLicensePb = Utils.findRequiredViewAsType(source, R.id.a_buy_license_pb, "field 'buyLicensePb'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.forIndividualsBtn, "field 'forIndividualsBtn' and method 'onClick'");
        target.forIndividualsBtn = Utils.castView(view, R.id.forIndividualsBtn, "field 'forIndividualsBtn'", TextView.class);
        forIndividualsBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forCompaniesBtn, "field 'forCompaniesBtn' and method 'onClick'");
        target.forCompaniesBtn = Utils.castView(view, R.id.forCompaniesBtn, "field 'forCompaniesBtn'", TextView.class);
        forCompaniesBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.currencyLabelTv = Utils.findRequiredViewAsType(source, R.id.currencyLabelTv, "field 'currencyLabelTv'", TextView.class);
        // loadingPromoPb and tabsLl are kept as plain Views with no type check.
        target.loadingPromoPb = Utils.findRequiredView(source, R.id.loadingPromoPb, "field 'loadingPromoPb'");
        target.tabsLl = Utils.findRequiredView(source, R.id.tabsLl, "field 'tabsLl'");
        target.announcementsLl = Utils.findRequiredViewAsType(source, R.id.announcementsLl, "field 'announcementsLl'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv, "field 'scrollView'", ScrollView.class);
        // As with the others, a click here reaches onClick only after the debouncing listener lets
        // it through.
        view = Utils.findRequiredView(source, R.id.cta_tv, "method 'onClick'");
        ctaTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling this.target before clearing the fields makes a repeated unbind throw instead of
        // running twice.
        BuyLicenseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.trialLicenseBtn = null;
        target.manageSubscriptionTv = null;
        target.licensesFromPlayLl = null;
        target.buyLicensePb = null;
        target.forIndividualsBtn = null;
        target.forCompaniesBtn = null;
        target.currencyLabelTv = null;
        target.loadingPromoPb = null;
        target.tabsLl = null;
        target.announcementsLl = null;
        target.scrollView = null;

        // Listeners are removed because each anonymous listener holds the activity. The
        // constructor sets all five view fields, so none is null here on the first call.
        trialLicenseBtnView.setOnClickListener(null);
        trialLicenseBtnView = null;
        manageSubscriptionTvView.setOnClickListener(null);
        manageSubscriptionTvView = null;
        forIndividualsBtnView.setOnClickListener(null);
        forIndividualsBtnView = null;
        forCompaniesBtnView.setOnClickListener(null);
        forCompaniesBtnView = null;
        ctaTvView.setOnClickListener(null);
        ctaTvView = null;
    }
}
