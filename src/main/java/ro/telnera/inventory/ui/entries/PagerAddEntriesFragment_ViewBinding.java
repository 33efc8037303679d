/*
 * Binds the add-entries page's views onto PagerAddEntriesFragment fields and sends taps on the in,
 * out, move, scan and save buttons to the fragment's click(View) through debounced listeners. The
 * superclass constructor runs first and binds, from the same root view, the views shared with
 * other entry pages. unbind reverses the work: it clears this class's fields, detaches the five
 * listeners, then lets the superclass clear its own part.
 */
package ro.telnera.inventory.ui.entries;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.SuperAct;

public class PagerAddEntriesFragment_ViewBinding extends PagerBaseAddEntryFragment_ViewBinding {
  /**
   * Kept apart from the superclass target so unbind can null the subclass-only fields; it is null
   * once unbind has run.
   */
  private PagerAddEntriesFragment target;

  /**
   * The five click views are held only so unbind can remove their listeners.
   */
  private View inBtnClickView;

  private View outBtnClickView;

  private View moveBtnClickView;

  private View scanBtnClickView;

  private View saveBtnClickView;

  @UiThread
  public PagerAddEntriesFragment_ViewBinding(final PagerAddEntriesFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the layout has no view with this id or the view has the
    // wrong type; the quoted text names the field in that error.
    target.mainEt = Utils.findRequiredViewAsType(source, R.id.c_main_et, "field 'mainEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.c_in_btn, "field 'inBtn' and method 'click'");
    target.inBtn = Utils.castView(view, R.id.c_in_btn, "field 'inBtn'", Button.class);
    inBtnClickView = view;
    // All five buttons share one handler, so click must tell them apart by the View it receives.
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
    target.favoriteInIv = Utils.findRequiredViewAsType(source, R.id.favoriteInIv, "field 'favoriteInIv'", ImageView.class);
    target.favoriteOutIv = Utils.findRequiredViewAsType(source, R.id.favoriteOutIv, "field 'favoriteOutIv'", ImageView.class);
    target.favoriteMoveIv = Utils.findRequiredViewAsType(source, R.id.favoriteMoveIv, "field 'favoriteMoveIv'", ImageView.class);
    // arrowIv is a plain View field, so no cast is made for it.
    target.arrowIv = Utils.findRequiredView(source, R.id.c_arrow_to_iv, "field 'arrowIv'");
    target.addLocation2Sact = Utils.findRequiredViewAsType(source, R.id.addLocation2Sact, "field 'addLocation2Sact'", SuperAct.class);
    view = Utils.findRequiredView(source, R.id.c_move_btn, "field 'moveBtn' and method 'click'");
    target.moveBtn = Utils.castView(view, R.id.c_move_btn, "field 'moveBtn'", Button.class);
    moveBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.priceLl = Utils.findRequiredViewAsType(source, R.id.c_price_ll, "field 'priceLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.c_scan_btn, "field 'scanBtn' and method 'click'");
    // scanBtn is stored as a plain View, so no cast happens and any view type at this id is
    // accepted.
    target.scanBtn = view;
    scanBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_save_btn, "field 'saveBtn' and method 'click'");
    target.saveBtn = Utils.castView(view, R.id.c_save_btn, "field 'saveBtn'", Button.class);
    saveBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PagerAddEntriesFragment target = this.target;
    // A second unbind throws, because target was set to null the first time.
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

    // Removing each listener drops the reference from the view back to the anonymous listener,
    // which holds the fragment.
    inBtnClickView.setOnClickListener(null);
    inBtnClickView = null;
    outBtnClickView.setOnClickListener(null);
    outBtnClickView = null;
    moveBtnClickView.setOnClickListener(null);
    moveBtnClickView = null;
    scanBtnClickView.setOnClickListener(null);
    scanBtnClickView = null;
    saveBtnClickView.setOnClickListener(null);
    saveBtnClickView = null;

    // Superclass cleanup runs last, after the subclass-only fields it cannot see have been
    // cleared.
    super.unbind();
  }
}
