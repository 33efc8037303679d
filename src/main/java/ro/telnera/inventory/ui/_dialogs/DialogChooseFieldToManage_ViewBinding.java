/*
 * Connects the four buttons of the field-management dialog to its onClick, each through its own
 * debouncing listener. It keeps each view so unbind can remove the listeners, and it sets no
 * fields of the dialog.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class DialogChooseFieldToManage_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogChooseFieldToManage target;

  private View tagsBtnView;

  private View categoriesBtnView;

  private View musBtnView;

  private View systemFieldsBtnView;

  public DialogChooseFieldToManage_ViewBinding(final DialogChooseFieldToManage target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One onClick serves all four buttons and tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tagsBtn, "method 'onClick'");
    tagsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.categoriesBtn, "method 'onClick'");
    categoriesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.musBtn, "method 'onClick'");
    musBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemFieldsBtn, "method 'onClick'");
    systemFieldsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the views' references back to the dialog before the base
    // binding unbinds its own part.
    tagsBtnView.setOnClickListener(null);
    tagsBtnView = null;
    categoriesBtnView.setOnClickListener(null);
    categoriesBtnView = null;
    musBtnView.setOnClickListener(null);
    musBtnView = null;
    systemFieldsBtnView.setOnClickListener(null);
    systemFieldsBtnView = null;

    super.unbind();
  }
}
