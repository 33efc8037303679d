/*
 * Fills DialogOneImage's view fields by looking up each id in the inflated root and clears them
 * again on unbind. The parent binding handles the base dialog's fields, so it runs first in the
 * constructor and last in unbind.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class DialogOneImage_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogOneImage target;

  public DialogOneImage_ViewBinding(DialogOneImage target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or has the wrong view
    // type. The quoted field name goes into that error message.
    target.mainIv1 = Utils.findRequiredViewAsType(source, R.id.main_iv1, "field 'mainIv1'", ImageView.class);
    target.mainIv2 = Utils.findRequiredViewAsType(source, R.id.main_iv2, "field 'mainIv2'", ImageView.class);
    target.mainIv3 = Utils.findRequiredViewAsType(source, R.id.main_iv3, "field 'mainIv3'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.oneimage_tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.oneimage_tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.oneimage_tv3, "field 'tv3'", TextView.class);
    target.scrollForMoreTv = Utils.findRequiredViewAsType(source, R.id.oneimage_scroll_tv, "field 'scrollForMoreTv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.dialog_main_sv, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    DialogOneImage target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainIv1 = null;
    target.mainIv2 = null;
    target.mainIv3 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.scrollForMoreTv = null;
    target.scrollView = null;

    // The base fields are cleared only after this class's own fields.
    super.unbind();
  }
}
