/*
 * Connects the scanning-settings dialog layout to its data-binding base class. A static table
 * assigns 27 view ids to array slots, and the public constructor has the library walk the inflated
 * tree into a 28-slot array. The private constructor then passes each slot, cast to its widget
 * type, to the superclass. No variables or observed fields are bound, so rebinding only moves one
 * dirty-flag word between pending and clear, and that word is read and written under the instance
 * lock.
 */
package ro.telnera.inventory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ro.telnera.inventory.R;

public class DialogScanningSettingsBindingImpl extends DialogScanningSettingsBinding  {

    /**
     * Null because mapping has no included binding layouts to resolve for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry gives the bindings-array slot that the view with that id is stored in. Slot 0
        // is absent from this table, and the private constructor casts it to ScrollView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottomSheetDragHandle, 1);
        sViewsWithIds.put(R.id.textView51, 2);
        sViewsWithIds.put(R.id.d_new_field_rg, 3);
        sViewsWithIds.put(R.id.autoAddEntryRb, 4);
        sViewsWithIds.put(R.id.autoRemoveEntryRb, 5);
        sViewsWithIds.put(R.id.openScreenRb, 6);
        sViewsWithIds.put(R.id.favoriteEntryScreenSpn, 7);
        sViewsWithIds.put(R.id.divider3546, 8);
        sViewsWithIds.put(R.id.settingConfirmProductAddChb, 9);
        sViewsWithIds.put(R.id.lockContinuousScanningChb, 10);
        sViewsWithIds.put(R.id.textView61, 11);
        sViewsWithIds.put(R.id.favoriteScannerSpn, 12);
        sViewsWithIds.put(R.id.limitScanningToTheViewfinderChb, 13);
        sViewsWithIds.put(R.id.symbologiesLl, 14);
        sViewsWithIds.put(R.id.symbologiesBtn, 15);
        sViewsWithIds.put(R.id.textView62, 16);
        sViewsWithIds.put(R.id.moreOptionsTv, 17);
        sViewsWithIds.put(R.id.moreOptionsLl, 18);
        sViewsWithIds.put(R.id.a_settings_barcode_inexact_matching_chb, 19);
        sViewsWithIds.put(R.id.textView625656, 20);
        sViewsWithIds.put(R.id.divider, 21);
        sViewsWithIds.put(R.id.textView60, 22);
        sViewsWithIds.put(R.id.linearLayout11, 23);
        sViewsWithIds.put(R.id.imageView2, 24);
        sViewsWithIds.put(R.id.ignoreDigitsRangeSlider, 25);
        sViewsWithIds.put(R.id.ignoreDigitsTv, 26);
        sViewsWithIds.put(R.id.doneBtn, 27);
    }

    public DialogScanningSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 28 covers slot 0 plus slots 1 to 27 assigned in the table above, so it must
        // grow whenever that table does.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private DialogScanningSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange has nothing to
        // handle. Arguments follow the superclass parameter order, not slot order: slot 19 comes
        // first and slot 0 sixth.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (com.google.android.material.bottomsheet.BottomSheetDragHandleView) bindings[1]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.ScrollView) bindings[0]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[27]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.Spinner) bindings[12]
            , (com.google.android.material.slider.RangeSlider) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.CheckBox) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.Button) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            );
        // Resets this view's tag once mapping has read it and every slot is filled.
        this.dialogMainSv.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Runs after the field initializer, so it replaces the all-ones start value with 0x1 and
        // queues the first executeBindings pass.
        invalidateAll();
    }

    /**
     * One bit is enough because only a full rebind is ever tracked. The lock keeps this write from
     * interleaving with the reset in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction or invalidateAll until executeBindings sets the flags back to
     * 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any variable id without storing the value, because this binding keeps no
     * variable fields.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Returns false for every change because no fields are observed, so no change ever marks the
     * binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the dirty flags. With no variables or expressions there are no views to update
     * during a pass.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
