/*
 * Binds the calculator page's views onto PagerCounterFragment fields and routes every keypad key
 * to the fragment's click(View): the ten digits, four operators, factor-plus, delete, decimal
 * point, equals and the barcode scan button. The superclass binds the shared entry views first.
 * Nineteen listener views are kept so unbind can detach them all before super.unbind clears the
 * shared part.
 */
package ro.telnera.inventory.ui.entries;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class PagerCounterFragment_ViewBinding extends PagerBaseAddEntryFragment_ViewBinding {
  /**
   * Holds the calculator fragment for unbind; it is null once unbind has run.
   */
  private PagerCounterFragment target;

  /**
   * Each of these nineteen fields exists so unbind can remove one click listener; the digit keys
   * have no fragment field of their own.
   */
  private View cFPlusBtnView;

  private View cPlusBtnView;

  private View cMinusBtnView;

  private View cMultiplyBtnView;

  private View cDivideBtnView;

  private View cDeleteBtnView;

  private View cDecimalPointView;

  private View saveBtnView;

  private View scanBtnView;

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

  @UiThread
  public PagerCounterFragment_ViewBinding(final PagerCounterFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the layout has no view with this id or the view has
    // another type; the quoted text names the field in that error.
    target.mainEt = Utils.findRequiredViewAsType(source, R.id.c_main_et, "field 'mainEt'", EditText.class);
    View view;
    // Operator keys are stored as plain View, so no cast is made for them. Only delete and decimal
    // point are cast, to ImageView and TextView.
    view = Utils.findRequiredView(source, R.id.c_factor_plus, "field 'cFPlusBtn' and method 'click'");
    target.cFPlusBtn = view;
    cFPlusBtnView = view;
    // Every key shares click, so the fragment must branch on the id of the View it receives.
    // ButterKnife's debouncing listener shares one enabled flag across its instances, so a tap
    // that arrives before the previous tap has been handled is dropped, even on another key.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_plus, "field 'cPlusBtn' and method 'click'");
    target.cPlusBtn = view;
    cPlusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_minus, "field 'cMinusBtn' and method 'click'");
    target.cMinusBtn = view;
    cMinusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_multiply, "field 'cMultiplyBtn' and method 'click'");
    target.cMultiplyBtn = view;
    cMultiplyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_divide, "field 'cDivideBtn' and method 'click'");
    target.cDivideBtn = view;
    cDivideBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_delete, "field 'cDeleteBtn' and method 'click'");
    target.cDeleteBtn = Utils.castView(view, R.id.c_delete, "field 'cDeleteBtn'", ImageView.class);
    cDeleteBtnView = view;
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
    // The keypad container is only stored and gets no listener.
    target.keysLl = Utils.findRequiredView(source, R.id.c_keys_ll, "field 'keysLl'");
    // The equals key fills the saveBtn field, so on this page saveBtn refers to the equals
    // ImageView, not to a Button.
    view = Utils.findRequiredView(source, R.id.c_equals, "field 'saveBtn' and method 'click'");
    target.saveBtn = Utils.castView(view, R.id.c_equals, "field 'saveBtn'", ImageView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // totalTv is stored for display only and gets no listener.
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.totalTv, "field 'totalTv'", TextView.class);
    // The scan key has a different id here than on the add-entries page, but it fills a field of
    // the same name, scanBtn.
    view = Utils.findRequiredView(source, R.id.barcodescan_btn, "field 'scanBtn' and method 'click'");
    target.scanBtn = view;
    scanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Digit keys are looked up only to attach a listener; since no field is set, they are
    // reachable only through the View passed to click.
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
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Subclass fields are cleared before super.unbind clears the shared ones.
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

    // All nineteen listener views are detached and nulled here. A key added in the constructor
    // needs a matching pair here, or its listener stays attached and keeps holding the fragment.
    cFPlusBtnView.setOnClickListener(null);
    cFPlusBtnView = null;
    cPlusBtnView.setOnClickListener(null);
    cPlusBtnView = null;
    cMinusBtnView.setOnClickListener(null);
    cMinusBtnView = null;
    cMultiplyBtnView.setOnClickListener(null);
    cMultiplyBtnView = null;
    cDivideBtnView.setOnClickListener(null);
    cDivideBtnView = null;
    cDeleteBtnView.setOnClickListener(null);
    cDeleteBtnView = null;
    cDecimalPointView.setOnClickListener(null);
    cDecimalPointView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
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

    // The shared fields and the two base link listeners are released last.
    super.unbind();
  }
}
