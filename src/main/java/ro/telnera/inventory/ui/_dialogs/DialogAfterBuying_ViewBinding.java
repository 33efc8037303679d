/*
 * Extends the base binding, so the title and close fields are bound first. It then binds the
 * required description view and routes both clickable views to DialogAfterBuying.onClick. unbind()
 * clears this class's field and listeners before handing over to the base unbind.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class DialogAfterBuying_ViewBinding extends BaseDialogFragment_ViewBinding {
	private DialogAfterBuying target;

	private View viewOk;
	private View viewSeeMore;

	@UiThread
	public DialogAfterBuying_ViewBinding(final DialogAfterBuying target, View source) {
		// The base constructor binds titleTv and closeIv before the subclass-specific views.
		super(target, source);
		this.target = target;

		// A required lookup throws if the id is missing, unlike the optional lookups in the base
		// binding.
		target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.d_after_buying_description_tv, "field 'descriptionTv'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.d_after_buying_see_more_tv, "method 'onClick'");
		viewSeeMore = view;
		// DebouncingOnClickListener ignores a further click that arrives before the previous click
		// has been handled, so onClick does not run twice for a double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.d_ok_btn, "method 'onClick'");
		viewOk = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		DialogAfterBuying target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.descriptionTv = null;

		// Removing the listeners drops the anonymous classes that hold the target.
		viewSeeMore.setOnClickListener(null);
		viewSeeMore = null;
		viewOk.setOnClickListener(null);
		viewOk = null;

		// Calling super last lets the base binding run its own one-time check and clear the
		// inherited fields.
		super.unbind();
	}
}
