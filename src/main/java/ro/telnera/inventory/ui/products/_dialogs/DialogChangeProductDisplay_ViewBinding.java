/*
 * Links DialogChangeProductDisplay's annotated view fields and its onClick handler to views in the
 * inflated layout, and undoes those links on unbind. The constructor looks up each required view
 * by id, casts it to the field's type, and routes clicks on the three layout rows and the OK
 * button through a DebouncingOnClickListener to target.onClick. unbind clears the fields, removes
 * those click listeners, then hands over to the base binding.
 */
package ro.telnera.inventory.ui.products._dialogs;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;

public class DialogChangeProductDisplay_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogChangeProductDisplay target;

  /**
   * The clicked views are kept so unbind can remove their listeners after the target's fields have
   * been cleared.
   */
  private View rl1ClickView;

  private View rl2ClickView;

  private View rl4ClickView;

  private View okBtnClickView;

  public DialogChangeProductDisplay_ViewBinding(final DialogChangeProductDisplay target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The required lookup throws, naming the field, when the layout has no view with this id or it
    // is of another type.
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.d_change_display_rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.d_change_display_rb2, "field 'rb2'", RadioButton.class);
    target.rb4 = Utils.findRequiredViewAsType(source, R.id.d_change_display_rb4, "field 'rb4'", RadioButton.class);
    // Each layout row is both a bound field and a click target, so one lookup serves both and the
    // row itself is cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.d_change_display_rl1, "field 'rl1' and method 'onClick'");
    target.rl1 = Utils.castView(view, R.id.d_change_display_rl1, "field 'rl1'", RelativeLayout.class);
    rl1ClickView = view;
    // Debouncing drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_change_display_rl2, "field 'rl2' and method 'onClick'");
    target.rl2 = Utils.castView(view, R.id.d_change_display_rl2, "field 'rl2'", RelativeLayout.class);
    rl2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_change_display_rl4, "field 'rl4' and method 'onClick'");
    target.rl4 = Utils.castView(view, R.id.d_change_display_rl4, "field 'rl4'", RelativeLayout.class);
    rl4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.variation1Tv = Utils.findRequiredViewAsType(source, R.id.d_change_display_variation1_tv, "field 'variation1Tv'", TextView.class);
    target.variation2Tv = Utils.findRequiredViewAsType(source, R.id.d_change_display_variation2_tv, "field 'variation2Tv'", TextView.class);
    target.showImagesSwitch = Utils.findRequiredViewAsType(source, R.id.showImagesSwitch, "field 'showImagesSwitch'", Switch.class);
    // The OK button has a click handler but no field in the dialog.
    view = Utils.findRequiredView(source, R.id.d_change_display_ok_btn, "method 'onClick'");
    okBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogChangeProductDisplay target = this.target;
    // A second unbind fails here instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb1 = null;
    target.rb2 = null;
    target.rb4 = null;
    target.rl1 = null;
    target.rl2 = null;
    target.rl4 = null;
    target.variation1Tv = null;
    target.variation2Tv = null;
    target.showImagesSwitch = null;

    rl1ClickView.setOnClickListener(null);
    rl1ClickView = null;
    rl2ClickView.setOnClickListener(null);
    rl2ClickView = null;
    rl4ClickView.setOnClickListener(null);
    rl4ClickView = null;
    okBtnClickView.setOnClickListener(null);
    okBtnClickView = null;

    // The base binding is cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
