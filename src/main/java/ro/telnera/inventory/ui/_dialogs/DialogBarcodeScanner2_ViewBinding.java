/*
 * Connects the torch button of DialogBarcodeScanner2 to its click method using ButterKnife, and
 * detaches it again in unbind.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class DialogBarcodeScanner2_ViewBinding extends BaseDialogFragment_ViewBinding {
    private DialogBarcodeScanner2 target;

    private View torchFabView;

    @UiThread
    public DialogBarcodeScanner2_ViewBinding(final DialogBarcodeScanner2 target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.torchFab, "method 'click'");
        torchFabView = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat taps, so one tap toggles the
        // torch once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        torchFabView.setOnClickListener(null);
        torchFabView = null;

        super.unbind();
    }
}
