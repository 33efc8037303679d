/*
 * Butter Knife binding for DialogImagePreview. It lets the BaseDialogFragment binding handle the
 * base class's views and itself binds only the preview image.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class DialogImagePreview_ViewBinding extends BaseDialogFragment_ViewBinding {

    private DialogImagePreview target;

    @UiThread
    public DialogImagePreview_ViewBinding(DialogImagePreview target, View source) {
        // The base binding runs first, so the base class's fields are bound before the subclass
        // field.
        super(target, source);
        this.target = target;

        target.previewIv = Utils.findRequiredViewAsType(source, R.id.dialog_image_preview_iv, "field 'previewIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogImagePreview target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.previewIv = null;

        // The subclass field is cleared first. Because the null check above throws on a repeat
        // call, super.unbind is never reached a second time through this class.
        super.unbind();
    }
}
