/*
 * Binds the views of the export field-management screen into its data-binding base class. It
 * carries one variable, the ExportViewModel, and evaluates no binding expressions. A static table
 * gives each view that has an id a slot in the array that mapBindings fills, and the private
 * constructor hands those slots to the superclass. The constructor then calls invalidateAll to
 * mark the binding dirty. A rebind runs executeBindings, which only clears mDirtyFlags, so
 * hasPendingBindings reports true from construction until the first rebind and again after each
 * later invalidateAll.
 */
package ro.telnera.inventory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.exports.ExportViewModel;

public class ActivityExportManageFieldsBindingImpl extends ActivityExportManageFieldsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 holds the root layout, so
        // the mapped slots run from 1 to 17.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.allowTheSystemChb, 2);
        sViewsWithIds.put(R.id.mainCl, 3);
        sViewsWithIds.put(R.id.reportTypeTabsLl, 4);
        sViewsWithIds.put(R.id.excelOrCsvRb, 5);
        sViewsWithIds.put(R.id.printOrPdfRb, 6);
        sViewsWithIds.put(R.id.reportSheetLl, 7);
        sViewsWithIds.put(R.id.stockSummaryBtn, 8);
        sViewsWithIds.put(R.id.stockDetailsBtn, 9);
        sViewsWithIds.put(R.id.headerFooterLl, 10);
        sViewsWithIds.put(R.id.includeHeaderChb, 11);
        sViewsWithIds.put(R.id.includeFooterChb, 12);
        sViewsWithIds.put(R.id.mainRv, 13);
        sViewsWithIds.put(R.id.actionsLl, 14);
        sViewsWithIds.put(R.id.textView6, 15);
        sViewsWithIds.put(R.id.imageView13, 16);
        sViewsWithIds.put(R.id.add_fab, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityExportManageFieldsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is one more than the highest slot, 17 for add_fab, so every mapped view and the root
        // at slot 0 has a place.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityExportManageFieldsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the view type the superclass expects. Slot 1 is the included
        // toolbar, which is wrapped in a ToolbarBinding only when the view was found and passed as
        // null otherwise. The 0 is the count of observable fields this binding tracks.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[14]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[17]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.CheckBox) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , bindings[1] != null ? ToolbarBinding.bind((android.view.View) bindings[1]) : null
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, then setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the pending bit and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this binding ever sets, and any nonzero value counts as
                // pending in hasPendingBindings.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (1 == variableId) {
            setExportViewModel((ExportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setExportViewModel(@Nullable ExportViewModel ExportViewModel) {
        this.mExportViewModel = ExportViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
