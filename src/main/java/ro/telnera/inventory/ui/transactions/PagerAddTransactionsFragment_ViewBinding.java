/*
 * Binds the add-transaction pager fragment's views from an inflated layout onto the fragment's
 * fields and sends clicks on five buttons to its click method. The constructor lets the base
 * binding fill the shared fields first, then looks up this screen's own views. unbind reverses
 * this: it clears this class's fields and listeners, then hands off to the base. Each view that
 * gets a listener is also kept in a private field, so the listener can be removed after the
 * fragment's references are nulled. The binding works once; a second unbind throws.
 */
package ro.telnera.inventory.ui.transactions;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.SuperAct;

public class PagerAddTransactionsFragment_ViewBinding extends PagerBaseAddTransactionFragment_ViewBinding {
  /**
   * This is separate from the base binding's private target. It becomes null after unbind, which
   * is how a repeated unbind is detected.
   */
  private PagerAddTransactionsFragment target;

  private View inBtnView;

  private View outBtnView;

  private View moveBtnView;

  private View scanBtnView;

  private View saveBtnView;

  public PagerAddTransactionsFragment_ViewBinding(final PagerAddTransactionsFragment target,
      View source) {
    // This must run first so the shared base fields are bound. If any required view is missing,
    // ButterKnife's Utils throws before any listener here is attached.
    super(target, source);

    this.target = target;

    target.mainEt = Utils.findRequiredViewAsType(source, R.id.c_main_et, "field 'mainEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.c_in_btn, "field 'inBtn' and method 'click'");
    target.inBtn = Utils.castView(view, R.id.c_in_btn, "field 'inBtn'", Button.class);
    inBtnView = view;
    // All five buttons share one handler, so click must tell them apart by the view it is passed,
    // for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_out_btn, "field 'outBtn' and method 'click'");
    target.outBtn = Utils.castView(view, R.id.c_out_btn, "field 'outBtn'", Button.class);
    outBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.favoriteInIv = Utils.findRequiredViewAsType(source, R.id.favoriteInIv, "field 'favoriteInIv'", ImageView.class);
    target.favoriteOutIv = Utils.findRequiredViewAsType(source, R.id.favoriteOutIv, "field 'favoriteOutIv'", ImageView.class);
    target.favoriteMoveIv = Utils.findRequiredViewAsType(source, R.id.favoriteMoveIv, "field 'favoriteMoveIv'", ImageView.class);
    target.arrowIv = Utils.findRequiredView(source, R.id.c_arrow_to_iv, "field 'arrowIv'");
    target.addLocation2Sact = Utils.findRequiredViewAsType(source, R.id.addLocation2Sact, "field 'addLocation2Sact'", SuperAct.class);
    view = Utils.findRequiredView(source, R.id.c_move_btn, "field 'moveBtn' and method 'click'");
    target.moveBtn = Utils.castView(view, R.id.c_move_btn, "field 'moveBtn'", Button.class);
    moveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.priceLl = Utils.findRequiredViewAsType(source, R.id.c_price_ll, "field 'priceLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.c_scan_btn, "field 'scanBtn' and method 'click'");
    // The scan control is stored without a cast, so the layout may use any View type for it.
    target.scanBtn = view;
    scanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_save_btn, "field 'saveBtn' and method 'click'");
    target.saveBtn = Utils.castView(view, R.id.c_save_btn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PagerAddTransactionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainEt = null;
    target.inBtn = null;
    target.outBtn = null;
    target.favoriteInIv = null;
    target.favoriteOutIv = null;
    target.favoriteMoveIv = null;
    target.arrowIv = null;
    target.addLocation2Sact = null;
    target.moveBtn = null;
    target.priceLl = null;
    target.scanBtn = null;
    target.saveBtn = null;

    // Listeners are removed through the kept View fields because the fragment's fields were
    // already nulled above. Each anonymous listener captures the fragment, so detaching it stops
    // the view from holding the fragment.
    inBtnView.setOnClickListener(null);
    inBtnView = null;
    outBtnView.setOnClickListener(null);
    outBtnView = null;
    moveBtnView.setOnClickListener(null);
    moveBtnView = null;
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;

    // This runs last, so the base clears the shared fields and listeners only after this class has
    // released its own.
    super.unbind();
  }
}
