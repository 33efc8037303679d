/*
 * Connects DialogAddTransaction's view fields to views in its layout, and sends clicks from seven
 * views to the dialog's single click(View) method. The constructor calls the base binding's
 * constructor first, then looks up each required view by id, failing if a view is missing or has
 * the wrong type. It keeps references to the clickable views so that unbind can detach their
 * listeners. unbind may run only once: it clears the dialog's view fields, removes the listeners
 * and then lets the base class clear its own bindings.
 */
package ro.telnera.inventory.ui.transactions;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;
import ro.telnera.inventory.ui.custom_views.QuantityPicker;
import ro.telnera.inventory.ui.custom_views.SuperAct;

public class DialogAddTransaction_ViewBinding extends BaseDialogFragment_ViewBinding {
  /**
   * Set until unbind and null afterwards, which is how a second unbind is detected.
   */
  private DialogAddTransaction target;

  /**
   * Kept so that unbind can remove this view's listener; the button field on the dialog is cleared
   * separately.
   */
  private View inBtnClickView;

  private View outBtnClickView;

  private View moveBtnClickView;

  private View saveBtnClickView;

  private View productDetailsClickView;

  private View addTransactionClickView;

  private View transactionHistoryClickView;

  public DialogAddTransaction_ViewBinding(final DialogAddTransaction target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description text names the field and the method, and appears in the error raised when
    // the id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.c_in_btn, "field 'inBtn' and method 'click'");
    target.inBtn = Utils.castView(view, R.id.c_in_btn, "field 'inBtn'", Button.class);
    inBtnClickView = view;
    // DebouncingOnClickListener ignores rapid repeat taps. All seven listeners call the same click
    // method, which must tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_out_btn, "field 'outBtn' and method 'click'");
    target.outBtn = Utils.castView(view, R.id.c_out_btn, "field 'outBtn'", Button.class);
    outBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_move_btn, "field 'moveBtn' and method 'click'");
    target.moveBtn = Utils.castView(view, R.id.c_move_btn, "field 'moveBtn'", Button.class);
    moveBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The favourite icons and the views bound below get no click handler.
    target.favoriteInIv = Utils.findRequiredViewAsType(source, R.id.favoriteInIv, "field 'favoriteInIv'", ImageView.class);
    target.favoriteOutIv = Utils.findRequiredViewAsType(source, R.id.favoriteOutIv, "field 'favoriteOutIv'", ImageView.class);
    target.favoriteMoveIv = Utils.findRequiredViewAsType(source, R.id.favoriteMoveIv, "field 'favoriteMoveIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.c_save_btn, "field 'saveBtn' and method 'click'");
    target.saveBtn = Utils.castView(view, R.id.c_save_btn, "field 'saveBtn'", Button.class);
    saveBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.loadingPb = Utils.findRequiredView(source, R.id.loadingPb, "field 'loadingPb'");
    target.addLocationSact = Utils.findRequiredViewAsType(source, R.id.addLocationSact, "field 'addLocationSact'", SuperAct.class);
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.mainSv, "field 'mainSv'", ScrollView.class);
    target.addLocationLl = Utils.findRequiredViewAsType(source, R.id.c_addlocation_ll, "field 'addLocationLl'", LinearLayout.class);
    target.productNameTv = Utils.findRequiredViewAsType(source, R.id.productNameTv, "field 'productNameTv'", TextView.class);
    target.quantityPicker = Utils.findRequiredViewAsType(source, R.id.quantityPicker, "field 'quantityPicker'", QuantityPicker.class);
    target.transactionTypeLl = Utils.findRequiredView(source, R.id.c_transaction_type_ll, "field 'transactionTypeLl'");
    target.showInfoTv = Utils.findRequiredViewAsType(source, R.id.showInfoTv, "field 'showInfoTv'", TextView.class);
    target.infoLl = Utils.findRequiredView(source, R.id.infoLl, "field 'infoLl'");
    target.closeIv = Utils.findRequiredView(source, R.id.closeIv, "field 'closeIv'");
    // These three views get only a click handler; no field on the dialog refers to them.
    view = Utils.findRequiredView(source, R.id.productDetailsTv, "method 'click'");
    productDetailsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addTransactionTv, "method 'click'");
    addTransactionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transactionHistoryTv, "method 'click'");
    transactionHistoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddTransaction target = this.target;
    // target is cleared before anything else, so any later call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inBtn = null;
    target.outBtn = null;
    target.moveBtn = null;
    target.favoriteInIv = null;
    target.favoriteOutIv = null;
    target.favoriteMoveIv = null;
    target.saveBtn = null;
    target.loadingPb = null;
    target.addLocationSact = null;
    target.mainSv = null;
    target.addLocationLl = null;
    target.productNameTv = null;
    target.quantityPicker = null;
    target.transactionTypeLl = null;
    target.showInfoTv = null;
    target.infoLl = null;
    target.closeIv = null;

    // Removing the listeners stops these views from holding a reference to the dialog after
    // unbind.
    inBtnClickView.setOnClickListener(null);
    inBtnClickView = null;
    outBtnClickView.setOnClickListener(null);
    outBtnClickView = null;
    moveBtnClickView.setOnClickListener(null);
    moveBtnClickView = null;
    saveBtnClickView.setOnClickListener(null);
    saveBtnClickView = null;
    productDetailsClickView.setOnClickListener(null);
    productDetailsClickView = null;
    addTransactionClickView.setOnClickListener(null);
    addTransactionClickView = null;
    transactionHistoryClickView.setOnClickListener(null);
    transactionHistoryClickView = null;

    // The base class clears its own bindings last, after this class has finished.
    super.unbind();
  }
}
