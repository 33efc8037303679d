/*
 * Binds the views every entry page shares onto PagerBaseAddEntryFragment fields: the factor input,
 * the per-batch label, the tag and location pickers, and the custom-field and image containers. It
 * also wires two add links to baseFragmentClick. Subclass bindings call this constructor first and
 * this unbind last, so the shared fields are set before the subclass ones and cleared after them.
 * unbind may run only once; a second call throws.
 */
package ro.telnera.inventory.ui.entries;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.SuperAct;

public class PagerBaseAddEntryFragment_ViewBinding implements Unbinder {
  private PagerBaseAddEntryFragment target;

  /**
   * Held only so unbind can detach the add-tag link's listener, since the link is not stored on
   * the fragment.
   */
  private View addTagAddNewTvView;

  private View addCustomFieldTvView;

  @UiThread
  public PagerBaseAddEntryFragment_ViewBinding(final PagerBaseAddEntryFragment target, View source) {
    this.target = target;

    // The constructor throws when the layout lacks any of these ids or a view has another type;
    // the quoted text names the field in that error.
    target.factorEt = Utils.findRequiredViewAsType(source, R.id.c_factor_et, "field 'factorEt'", EditText.class);
    target.perBatchTv = Utils.findRequiredViewAsType(source, R.id.perBatchTv, "field 'perBatchTv'", TextView.class);
    target.addTagMainLl = Utils.findRequiredViewAsType(source, R.id.c_addtag_main_ll, "field 'addTagMainLl'", LinearLayout.class);
    target.addLocationSact = Utils.findRequiredViewAsType(source, R.id.addLocationSact, "field 'addLocationSact'", SuperAct.class);
    target.addTagSact = Utils.findRequiredViewAsType(source, R.id.addTagSact, "field 'addTagSact'", SuperAct.class);
    target.locationCl = Utils.findRequiredViewAsType(source, R.id.c_addlocation_main_cl, "field 'locationCl'", ConstraintLayout.class);
    View view;
    // The add-tag link is a click target only. Its clicks go to baseFragmentClick, not to the
    // subclass handler.
    view = Utils.findRequiredView(source, R.id.c_addtag_add_new_tv, "method 'baseFragmentClick'");
    addTagAddNewTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.baseFragmentClick(p0);
      }
    });
    // The custom-field link is both stored on the fragment and clickable, so one lookup serves
    // both, and castView checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.c_add_new_field_tv, "field 'addCustomFieldTv' and method 'baseFragmentClick'");
    target.addCustomFieldTv = Utils.castView(view, R.id.c_add_new_field_tv, "field 'addCustomFieldTv'", TextView.class);
    addCustomFieldTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.baseFragmentClick(p0);
      }
    });
    target.entryCustomFieldsLl = Utils.findRequiredViewAsType(source, R.id.c_custom_fields_ll, "field 'entryCustomFieldsLl'", LinearLayout.class);
    target.entryImagesFieldLl = Utils.findRequiredViewAsType(source, R.id.entry_images_ll, "field 'entryImagesFieldLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PagerBaseAddEntryFragment target = this.target;
    // target is cleared on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.factorEt = null;
    target.perBatchTv = null;
    target.addTagMainLl = null;
    target.addLocationSact = null;
    target.addTagSact = null;
    target.locationCl = null;
    target.addCustomFieldTv = null;
    target.entryCustomFieldsLl = null;
    target.entryImagesFieldLl = null;

    // Detaching the listeners removes the references from these views back to the fragment.
    addTagAddNewTvView.setOnClickListener(null);
    addTagAddNewTvView = null;
    addCustomFieldTvView.setOnClickListener(null);
    addCustomFieldTvView = null;
  }
}
