/*
 * Satisfies ButterKnife's Unbinder contract for SystemFieldsActivity without binding any views:
 * both shorter constructors funnel into the Context constructor, which is empty, and unbind
 * likewise does nothing.
 */
package ro.telnera.inventory.ui.nomenclatures.system_fields;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

public class SystemFieldsActivity_ViewBinding implements Unbinder {

    public SystemFieldsActivity_ViewBinding(SystemFieldsActivity target) {
        this(target, target);
    }

    @Deprecated
    public SystemFieldsActivity_ViewBinding(SystemFieldsActivity target, View source) {
        this(target, source.getContext());
    }

    public SystemFieldsActivity_ViewBinding(SystemFieldsActivity target, Context context) {
    }

    @Override
    public void unbind() {
    }
}
