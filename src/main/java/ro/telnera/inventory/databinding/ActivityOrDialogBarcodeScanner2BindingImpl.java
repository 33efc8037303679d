/*
 * Connects the scanner layout's views to typed fields and runs the binding life cycle for it. The
 * public constructor has mapBindings walk the view tree once and fill a slot array by the id
 * table, and the private constructor casts each slot into the superclass fields. The dirty flag is
 * the only state the methods share: invalidateAll sets it and schedules a rebind,
 * hasPendingBindings reports it, and executeBindings clears it. With no variables or observable
 * fields, setVariable and onFieldChange never change it.
 */
package ro.telnera.inventory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ro.telnera.inventory.R;

/**
 * Binds the ML Kit scanner layout with no layout variables, so the only state is the dirty flag
 * and binding never writes to a view.
 */
public class ActivityOrDialogBarcodeScanner2BindingImpl extends ActivityOrDialogBarcodeScanner2Binding  {

    /**
     * Null because the layout includes no other bound layouts, so mapBindings has nothing to bind
     * for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root
        // layout, so the numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.previewView2, 1);
        sViewsWithIds.put(R.id.graphicOverlay, 2);
        sViewsWithIds.put(R.id.holeView, 3);
        sViewsWithIds.put(R.id.hiddenEt, 4);
        sViewsWithIds.put(R.id.settingsIv, 5);
        sViewsWithIds.put(R.id.torchFab, 6);
        sViewsWithIds.put(R.id.optionsLl, 7);
        sViewsWithIds.put(R.id.optionsTv, 8);
        sViewsWithIds.put(R.id.optionsLlExpanded, 9);
        sViewsWithIds.put(R.id.d_barcode_scanner_auto_add_entry_chb, 10);
        sViewsWithIds.put(R.id.d_barcode_scanner_auto_remove_entry_chb, 11);
        sViewsWithIds.put(R.id.lockContinuousScanningChb, 12);
        sViewsWithIds.put(R.id.switchToProScannerLl, 13);
        sViewsWithIds.put(R.id.switchToProSw, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Views are found once here, so later field access needs no findViewById; a slot whose id is
     * absent from the tree stays null.
     */
    public ActivityOrDialogBarcodeScanner2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root plus the fourteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityOrDialogBarcodeScanner2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order; each index must match the slot given
        // to that view's id in sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[11]
            , (ro.telnera.inventory.utils.barcodescanner.customviews.GraphicOverlay) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (ro.telnera.inventory.ui.custom_views.HoleView) bindings[3]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (ro.telnera.inventory.utils.barcodescanner.customviews.CameraSourcePreview) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Switch) bindings[14]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            );
        // Slot 0 is the root, which has no id in the table.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view, so a later lookup of the binding for
        // that view returns this object.
        setRootTag(root);
        // The field initializer set every bit; this narrows the flag to 0x1 and schedules the
        // first rebind, so hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // A long write may not be atomic, so the flag is always read and written under this
        // object's lock, the same one the other methods take.
        synchronized(this) {
                // 0x1 is the single bit in use; with no variables there is no other bit to set.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is reported as accepted, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a change notice never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole bind step; hasPendingBindings then returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
