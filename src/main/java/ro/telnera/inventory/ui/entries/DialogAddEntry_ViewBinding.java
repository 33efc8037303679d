/*
 * Binds the views of a DialogAddEntry into its fields and sends clicks to its click(View) method,
 * after calling the base constructor. Seven views get debounced listeners: the in, out, move and
 * save buttons, plus three text views bound only for clicks. Each of these views is kept in a
 * field so unbind can detach its listener. unbind clears the target's fields and the listeners,
 * then calls the base unbind; a second call throws.
 */
package ro.telnera.inventory.ui.entries;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;
import ro.telnera.inventory.ui.custom_views.QuantityPicker;
import ro.telnera.inventory.ui.custom_views.SuperAct;

public class DialogAddEntry_ViewBinding extends BaseDialogFragment_ViewBinding {
    private DialogAddEntry target;

    private View view7f0a0153;

    private View view7f0a015a;

    private View view7f0a0158;

    private View view7f0a015d;

    private View view7f0a04dd;

    private View view7f0a00d5;

    private View view7f0a02a0;

    @UiThread
    public DialogAddEntry_ViewBinding(final DialogAddEntry target, View source) {
        // The base binding runs first, and unbind mirrors this by calling super.unbind last.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id, so the layout must contain
        // every view bound here; the text names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.c_in_btn, "field 'inBtn' and method 'click'");
        target.inBtn = Utils.castView(view, R.id.c_in_btn, "field 'inBtn'", Button.class);
        view7f0a0153 = view;
        // DebouncingOnClickListener ignores further clicks until a reset posted after the previous
        // click has run on the main thread, so rapid taps do not call click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven views share target.click, which must tell them apart by the view it is
                // passed.
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.c_out_btn, "field 'outBtn' and method 'click'");
        target.outBtn = Utils.castView(view, R.id.c_out_btn, "field 'outBtn'", Button.class);
        view7f0a015a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.c_move_btn, "field 'moveBtn' and method 'click'");
        target.moveBtn = Utils.castView(view, R.id.c_move_btn, "field 'moveBtn'", Button.class);
        view7f0a0158 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The favorite icons are bound without listeners, as are the loading indicator, the
        // containers and the info views below.
        target.favoriteInIv = Utils.findRequiredViewAsType(source, R.id.favoriteInIv, "field 'favoriteInIv'", ImageView.class);
        target.favoriteOutIv = Utils.findRequiredViewAsType(source, R.id.favoriteOutIv, "field 'favoriteOutIv'", ImageView.class);
        target.favoriteMoveIv = Utils.findRequiredViewAsType(source, R.id.favoriteMoveIv, "field 'favoriteMoveIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.c_save_btn, "field 'saveBtn' and method 'click'");
        target.saveBtn = Utils.castView(view, R.id.c_save_btn, "field 'saveBtn'", Button.class);
        view7f0a015d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // loadingPb, entryTypeLl, infoLl and closeIv are bound as plain View, so no cast is
        // checked for them.
        target.loadingPb = Utils.findRequiredView(source, R.id.loadingPb, "field 'loadingPb'");
        target.addLocationSact = Utils.findRequiredViewAsType(source, R.id.addLocationSact, "field 'addLocationSact'", SuperAct.class);
        target.mainSv = Utils.findRequiredViewAsType(source, R.id.mainSv, "field 'mainSv'", ScrollView.class);
        target.addLocationLl = Utils.findRequiredViewAsType(source, R.id.c_addlocation_ll, "field 'addLocationLl'", LinearLayout.class);
        target.productNameTv = Utils.findRequiredViewAsType(source, R.id.productNameTv, "field 'productNameTv'", TextView.class);
        target.quantityPicker = Utils.findRequiredViewAsType(source, R.id.quantityPicker, "field 'quantityPicker'", QuantityPicker.class);
        target.entryTypeLl = Utils.findRequiredView(source, R.id.c_entry_type_ll, "field 'entryTypeLl'");
        target.showInfoTv = Utils.findRequiredViewAsType(source, R.id.showInfoTv, "field 'showInfoTv'", TextView.class);
        target.infoLl = Utils.findRequiredView(source, R.id.infoLl, "field 'infoLl'");
        target.closeIv = Utils.findRequiredView(source, R.id.closeIv, "field 'closeIv'");
        // productDetailsTv, addEntryTv and entryHistoryTv are not stored on the target; only their
        // listener fields here keep them, for unbind.
        view = Utils.findRequiredView(source, R.id.productDetailsTv, "method 'click'");
        view7f0a04dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.addEntryTv, "method 'click'");
        view7f0a00d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.entryHistoryTv, "method 'click'");
        view7f0a02a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DialogAddEntry target = this.target;
        // A second unbind fails at once, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the dialog's references to the bound views.
        target.inBtn = null;
        target.outBtn = null;
        target.moveBtn = null;
        target.favoriteInIv = null;
        target.favoriteOutIv = null;
        target.favoriteMoveIv = null;
        target.saveBtn = null;
        target.loadingPb = null;
        target.addLocationSact = null;
        target.mainSv = null;
        target.addLocationLl = null;
        target.productNameTv = null;
        target.quantityPicker = null;
        target.entryTypeLl = null;
        target.showInfoTv = null;
        target.infoLl = null;
        target.closeIv = null;

        // Each listener is removed while its view is still held here, and only then is the
        // reference dropped.
        view7f0a0153.setOnClickListener(null);
        view7f0a0153 = null;
        view7f0a015a.setOnClickListener(null);
        view7f0a015a = null;
        view7f0a0158.setOnClickListener(null);
        view7f0a0158 = null;
        view7f0a015d.setOnClickListener(null);
        view7f0a015d = null;
        view7f0a04dd.setOnClickListener(null);
        view7f0a04dd = null;
        view7f0a00d5.setOnClickListener(null);
        view7f0a00d5 = null;
        view7f0a02a0.setOnClickListener(null);
        view7f0a02a0 = null;

        // The base unbind runs last, after this class has cleared its own references.
        super.unbind();
    }
}
