/*
 * Binds the calculator-style counter fragment: an entry field, operator keys, delete, decimal
 * point, an equals key and a scan button, plus ten digit keys, all routed to one click handler.
 * The base binding runs first and handles the shared transaction views. Every view that gets a
 * listener is also held in a private field, because the digit keys have no field in the fragment
 * and could not otherwise be reached when listeners are removed. unbind clears the fragment's
 * fields, detaches every listener, then lets the base do the same, and throws if called a second
 * time.
 */
package ro.telnera.inventory.ui.transactions;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class PagerCounterFragment_ViewBinding extends PagerBaseAddTransactionFragment_ViewBinding {
  /**
   * This is separate from the base binding's private target. It becomes null once unbind has run,
   * which marks this binding as cleared.
   */
  private PagerCounterFragment target;

  /**
   * One View is kept per control that has a listener, so unbind can detach listeners even for keys
   * the fragment never stores.
   */
  private View cFPlusView;

  private View cPlusView;

  private View cMinusView;

  private View cMultiplyView;

  private View cDivideView;

  private View cDeleteView;

  private View cDecimalPointView;

  private View saveView;

  private View scanView;

  private View b0View;

  private View b1View;

  private View b2View;

  private View b3View;

  private View b4View;

  private View b5View;

  private View b6View;

  private View b7View;

  private View b8View;

  private View b9View;

  public PagerCounterFragment_ViewBinding(final PagerCounterFragment target, View source) {
    // This must come first so the shared fields exist before this screen's views are bound. A
    // missing required view throws here or below before the constructor finishes.
    super(target, source);

    this.target = target;

    target.mainEt = Utils.findRequiredViewAsType(source, R.id.c_main_et, "field 'mainEt'", EditText.class);
    View view;
    // The operator keys are stored as plain Views. Every key in this binding shares one click
    // handler, so click must branch on the view it receives.
    view = Utils.findRequiredView(source, R.id.c_factor_plus, "field 'cFPlusBtn' and method 'click'");
    target.cFPlusBtn = view;
    cFPlusView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the main thread
    // has run the re-enable step queued by the previous click. That gate is shared by all such
    // listeners, so two very fast taps on different keys can lose the second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_plus, "field 'cPlusBtn' and method 'click'");
    target.cPlusBtn = view;
    cPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_minus, "field 'cMinusBtn' and method 'click'");
    target.cMinusBtn = view;
    cMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_multiply, "field 'cMultiplyBtn' and method 'click'");
    target.cMultiplyBtn = view;
    cMultiplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_divide, "field 'cDivideBtn' and method 'click'");
    target.cDivideBtn = view;
    cDivideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Unlike the operators, delete is cast to ImageView. The layout must declare this id as an
    // ImageView, or the cast fails with an IllegalStateException naming the field.
    view = Utils.findRequiredView(source, R.id.c_delete, "field 'cDeleteBtn' and method 'click'");
    target.cDeleteBtn = Utils.castView(view, R.id.c_delete, "field 'cDeleteBtn'", ImageView.class);
    cDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_decimalpoint, "field 'cDecimalPoint' and method 'click'");
    target.cDecimalPoint = Utils.castView(view, R.id.c_decimalpoint, "field 'cDecimalPoint'", TextView.class);
    cDecimalPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.keysLl = Utils.findRequiredView(source, R.id.c_keys_ll, "field 'keysLl'");
    // The equals key is the view the fragment knows as saveBtn, so pressing it calls click with
    // the c_equals view.
    view = Utils.findRequiredView(source, R.id.c_equals, "field 'saveBtn' and method 'click'");
    target.saveBtn = Utils.castView(view, R.id.c_equals, "field 'saveBtn'", ImageView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.totalTv, "field 'totalTv'", TextView.class);
    // The scan control is looked up by barcodescan_btn, not the c_scan_btn id used by the
    // add-transactions binding, so the two layouts need not share that id.
    view = Utils.findRequiredView(source, R.id.barcodescan_btn, "field 'scanBtn' and method 'click'");
    target.scanBtn = view;
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Digit keys get a listener but no fragment field. The description therefore names only the
    // method, and b0View is the only reference kept to this view.
    view = Utils.findRequiredView(source, R.id.c_b0, "method 'click'");
    b0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_b1, "method 'click'");
    b1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_b2, "method 'click'");
    b2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_b3, "method 'click'");
    b3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_b4, "method 'click'");
    b4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_b5, "method 'click'");
    b5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_b6, "method 'click'");
    b6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_b7, "method 'click'");
    b7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_b8, "method 'click'");
    b8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_b9, "method 'click'");
    b9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PagerCounterFragment target = this.target;
    // A null target means this binding was already cleared, so the check throws before anything is
    // nulled twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainEt = null;
    target.cFPlusBtn = null;
    target.cPlusBtn = null;
    target.cMinusBtn = null;
    target.cMultiplyBtn = null;
    target.cDivideBtn = null;
    target.cDeleteBtn = null;
    target.cDecimalPoint = null;
    target.keysLl = null;
    target.saveBtn = null;
    target.totalTv = null;
    target.scanBtn = null;

    // Listeners are detached only after the fragment's fields are nulled, using the kept Views.
    // The digit keys can be reached only this way.
    cFPlusView.setOnClickListener(null);
    cFPlusView = null;
    cPlusView.setOnClickListener(null);
    cPlusView = null;
    cMinusView.setOnClickListener(null);
    cMinusView = null;
    cMultiplyView.setOnClickListener(null);
    cMultiplyView = null;
    cDivideView.setOnClickListener(null);
    cDivideView = null;
    cDeleteView.setOnClickListener(null);
    cDeleteView = null;
    cDecimalPointView.setOnClickListener(null);
    cDecimalPointView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    b0View.setOnClickListener(null);
    b0View = null;
    b1View.setOnClickListener(null);
    b1View = null;
    b2View.setOnClickListener(null);
    b2View = null;
    b3View.setOnClickListener(null);
    b3View = null;
    b4View.setOnClickListener(null);
    b4View = null;
    b5View.setOnClickListener(null);
    b5View = null;
    b6View.setOnClickListener(null);
    b6View = null;
    b7View.setOnClickListener(null);
    b7View = null;
    b8View.setOnClickListener(null);
    b8View = null;
    b9View.setOnClickListener(null);
    b9View = null;

    // Base cleanup runs last, after this class has released its own views and listeners.
    super.unbind();
  }
}
