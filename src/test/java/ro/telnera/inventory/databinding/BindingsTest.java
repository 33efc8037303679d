/*
 * Tests check the generated data-binding classes under Robolectric, both through their own bind
 * and inflate methods and through DataBindingUtil. DataBindingUtil looks up a layout's Impl class
 * in DataBinderMapperImpl by the root view's tag. Every view is built from a Material Components
 * themed context so that Material widgets can be created.
 */
package ro.telnera.inventory.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.button.MaterialButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ro.telnera.inventory.DataBinderMapperImpl;
import ro.telnera.inventory.R;

/** The binding classes that were missing, and the data-binding runtime's way to them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsTest {

    private Context context;

    @Before
    public void setUp() {
        // MaterialButton and the Material layouts throw when their context lacks a
        // MaterialComponents theme, so the application is wrapped in one here.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
    }

    @Test
    public void toolbarBindingIsItsRoot() {
        Toolbar toolbar = new Toolbar(context);
        // A bare Toolbar is its own layout root, so both the root and the toolbar field must be
        // that same view.
        ToolbarBinding binding = ToolbarBinding.bind(toolbar);
        assertSame(toolbar, binding.getRoot());
        assertSame(toolbar, binding.toolbar);
    }

    @Test
    public void toolbarLayoutInflates() {
        ToolbarBinding binding = ToolbarBinding.inflate(LayoutInflater.from(context));
        assertEquals(R.id.toolbar, binding.toolbar.getId());
    }

    @Test
    public void mapperKnowsEachDataBindingLayoutByItsRootTag() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        assertEquals(R.layout.activity_or_dialog_barcode_scanner2,
                mapper.getLayoutId("layout/activity_or_dialog_barcode_scanner2_0"));
        assertEquals(R.layout.dialog_scanning_settings, mapper.getLayoutId("layout/dialog_scanning_settings_0"));
        // The toolbar tag and a null tag both give 0, the mapper's answer for a tag it has no
        // layout for.
        assertEquals(0, mapper.getLayoutId("layout/toolbar_0"));
        assertEquals(0, mapper.getLayoutId(null));
    }

    @Test
    public void dataBindingUtilBindsATaggedRoot() {
        LinearLayout root = new LinearLayout(context);
        // This tag is what DataBindingUtil.bind reads to pick the Impl class, and the children's
        // ids must match the binding's fields for them to be found.
        root.setTag("layout/bs_dialog_inventory_value_0");
        MaterialButton addBtn = new MaterialButton(context);
        addBtn.setId(R.id.addProductPriceFieldBtn);
        TextView seeMore = new TextView(context);
        seeMore.setId(R.id.see_more_tv);
        TextView text = new TextView(context);
        text.setId(R.id.textView27);
        root.addView(text);
        root.addView(addBtn);
        root.addView(seeMore);

        BsDialogInventoryValueBinding binding = DataBindingUtil.bind(root);
        assertTrue(binding instanceof BsDialogInventoryValueBindingImpl);
        assertSame(root, binding.getRoot());
        assertSame(addBtn, binding.addProductPriceFieldBtn);
        assertSame(seeMore, binding.seeMoreTv);
        assertSame(text, binding.textView27);
        // The binding stays attached to its root, so getBinding hands back this same instance.
        assertSame(binding, DataBindingUtil.getBinding(root));
    }

    @Test
    public void dataBindingLayoutsInflateThroughTheRuntime() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating by layout id lets the runtime choose the Impl class through the mapper.
        BsDialogUsageBinding usage = DataBindingUtil.inflate(inflater, R.layout.bs_dialog_usage, null, false);
        assertTrue(usage instanceof BsDialogUsageBindingImpl);
        DialogFeatureNeedsLicenseProScannerBinding pro =
                DataBindingUtil.inflate(inflater, R.layout.dialog_feature_needs_license_pro_scanner, null, false);
        assertTrue(pro instanceof DialogFeatureNeedsLicenseProScannerBindingImpl);
    }

    @Test
    public void scannerLayoutsInflateIntoTheirBindings() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with a plain inflater; the tag from the layout file alone leads
        // bind to the Impl class.
        ActivityOrDialogBarcodeScanner2Binding mlKit =
                DataBindingUtil.bind(inflater.inflate(R.layout.activity_or_dialog_barcode_scanner2, null, false));
        assertTrue(mlKit instanceof ActivityOrDialogBarcodeScanner2BindingImpl);
        assertEquals(R.id.holeView, mlKit.holeView.getId());
        assertEquals(R.id.previewView2, mlKit.previewView2.getId());
        // Scanner3 is checked through its own static inflate instead of the runtime, by the ids of
        // two of its views.
        ActivityOrDialogBarcodeScanner3Binding pro = ActivityOrDialogBarcodeScanner3Binding.inflate(inflater, null, false);
        assertEquals(R.id.mainFl, pro.mainFl.getId());
        assertEquals(R.id.switchToProSw, pro.switchToProSw.getId());
    }
}
