/*
 * Connects the import-options dialog's layout views to its fields and its single click handler,
 * then undoes that link. The constructor first lets the superclass bind the views they share. It
 * then looks up six views by id, which throws if the layout lacks any of them, and stores two of
 * them in fields of the dialog. Clicks on all six go through a debouncing listener to the same
 * onClick, which receives the clicked view. Each view is also kept here so that unbind can detach
 * its listener. unbind may run only once per construction.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ro.telnera.inventory.R;

public class DialogImportOptions_ViewBinding extends BaseDialogFragment_ViewBinding {
  /**
   * Set to null by unbind, which also serves as the sign that the bindings are already cleared.
   */
  private DialogImportOptions target;

  private View view7f0a0496;

  private View view7f0a0189;

  private View view7f0a03bd;

  private View view7f0a01a3;

  private View view7f0a0550;

  private View view7f0a0520;

  public DialogImportOptions_ViewBinding(final DialogImportOptions target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.openFileChooserBtn, "field 'openFileChooserBtn' and method 'onClick'");
    target.openFileChooserBtn = Utils.castView(view, R.id.openFileChooserBtn, "field 'openFileChooserBtn'", Button.class);
    view7f0a0496 = view;
    // The debouncing listener drops a second click that arrives before it re-enables, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", TextInputEditText.class);
    // This view and the ones after it have no field in the dialog; they are held only here so that
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.closeIv, "method 'onClick'");
    view7f0a0189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linkTv, "method 'onClick'");
    view7f0a03bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyBtn, "method 'onClick'");
    view7f0a01a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBtn, "method 'onClick'");
    view7f0a0550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scanBtn, "method 'onClick'");
    view7f0a0520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogImportOptions target = this.target;
    // A second call to unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openFileChooserBtn = null;
    target.codeEt = null;

    // Removing the listeners drops the anonymous classes that still refer to the dialog, so the
    // views no longer keep it reachable.
    view7f0a0496.setOnClickListener(null);
    view7f0a0496 = null;
    view7f0a0189.setOnClickListener(null);
    view7f0a0189 = null;
    view7f0a03bd.setOnClickListener(null);
    view7f0a03bd = null;
    view7f0a01a3.setOnClickListener(null);
    view7f0a01a3 = null;
    view7f0a0550.setOnClickListener(null);
    view7f0a0550 = null;
    view7f0a0520.setOnClickListener(null);
    view7f0a0520 = null;

    // The superclass clears its shared bindings last, after this class has cleared its own.
    super.unbind();
  }
}
