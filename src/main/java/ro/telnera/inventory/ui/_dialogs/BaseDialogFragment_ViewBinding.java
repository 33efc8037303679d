/*
 * Fills BaseDialogFragment's title and close-icon fields from an inflated view, using optional
 * lookups so a missing id leaves the field null. unbind() clears both fields and may run only once
 * per binding.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class BaseDialogFragment_ViewBinding implements Unbinder {
	private BaseDialogFragment target;

	@UiThread
	public BaseDialogFragment_ViewBinding(BaseDialogFragment target, View source) {
		this.target = target;

		// An optional lookup yields null instead of throwing when the layout has no such id, which
		// matches the @Nullable fields.
		target.titleTv = Utils.findOptionalViewAsType(source, R.id.dialog_title_tv, "field 'titleTv'", TextView.class);
		target.closeIv = Utils.findOptionalViewAsType(source, R.id.dialog_close_iv, "field 'closeIv'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BaseDialogFragment target = this.target;
		// Clearing target first makes a second unbind() fail here instead of running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTv = null;
		target.closeIv = null;
	}
}
