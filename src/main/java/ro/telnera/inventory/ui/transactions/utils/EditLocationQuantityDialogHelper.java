/*
 * Builds and shows a dialog for typing a new quantity of one product at one location. The dialog
 * shows the product name and a label with the location name in bold, then pre-fills and selects
 * the starting quantity. The save button and the picker's own save action both run the same
 * validation. Only a parsed number closes the dialog and reaches the caller's OnSaveListener, so
 * the caller decides what the new quantity means, for example by passing it to
 * LocationQuantityAdjustmentHelper.
 */
package ro.telnera.inventory.ui.transactions.utils;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.custom_views.QuantityPicker;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Shared helper for the "Edit Quantity" location dialog.
 */
public final class EditLocationQuantityDialogHelper {

    /**
     * Private constructor, since the class holds only static members.
     */
    private EditLocationQuantityDialogHelper() {
    }

    /**
     * Returns the dialog it has already shown, so the caller can keep it or dismiss it.
     * currentQuantity is used only when initialQuantityForInput is null.
     */
    public static Dialog show(final BaseActivity context,
                              final String productName,
                              final NomLocations location,
                              final double currentQuantity,
                              final Double initialQuantityForInput,
                              final OnSaveListener onSaveListener) {
        final LayoutInflater inflater = context.getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_edit_location_quantity, null);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        final TextView titleTv = view.findViewById(R.id.edit_quantity_dialog_title_tv);
        final TextView productTv = view.findViewById(R.id.edit_quantity_dialog_product_tv);
        final TextView locationTv = view.findViewById(R.id.edit_quantity_dialog_location_tv);
        final ImageView closeIv = view.findViewById(R.id.edit_quantity_dialog_close_iv);
        final Button saveBtn = view.findViewById(R.id.edit_quantity_dialog_save_btn);
        final QuantityPicker quantityPicker = view.findViewById(R.id.edit_quantity_dialog_quantity_picker);

        titleTv.setText(R.string.edit_quantity);
        // A null product name shows as blank text, not as the string "null".
        productTv.setText(productName != null ? productName : "");
        locationTv.setText(buildLocationLabel(context, location));

        // Negative targets are allowed, so the picker accepts values from minus one million to
        // plus one million.
        quantityPicker.setMinValue(-1000000);
        quantityPicker.setMaxValue(1000000);

        // An explicit initial value takes priority: with current 12 and initial 8, the field shows
        // "8".
        final double initialQuantity = initialQuantityForInput != null ? initialQuantityForInput : currentQuantity;
        quantityPicker.mainEt.setText(LocationQuantityAdjustmentHelper.formatQuantityForInput(initialQuantity));
        quantityPicker.mainEt.requestFocus();
        // selectAll is posted to run after the pending text and focus changes, so the first
        // keystroke replaces the pre-filled number.
        quantityPicker.mainEt.post(quantityPicker.mainEt::selectAll);

        // Blank input shows a toast and keeps the dialog open. Text that fails to parse leaves it
        // open too, with a different toast. On success the dialog is dismissed before onSave runs.
        final View.OnClickListener saveListener = v -> {
            final String rawQuantity = quantityPicker.mainEt.getText().toString().trim();
            if (rawQuantity.isEmpty()) {
                Functions.t(context, context.getString(R.string.please_enter_a_valid_quantity));
                return;
            }

            try {
                final double targetQuantity = NumberFormatter.parseDoubleLocale(rawQuantity);
                dialog.dismiss();
                onSaveListener.onSave(targetQuantity);
            } catch (Exception e) {
                Functions.t(context, context.getString(R.string.invalid_quantity_entered));
            }
        };

        // The picker's save action is routed through the same listener, so it follows the same
        // validation as the button.
        quantityPicker.setOnQuantitySaveListener(picker -> saveListener.onClick(saveBtn));
        saveBtn.setOnClickListener(saveListener);
        closeIv.setOnClickListener(v -> dialog.dismiss());

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The window is sized only after show(), and only when a window exists.
        if (dialog.getWindow() != null) {
            final int preferredWidth = Functions.convertDpToPixel(420.0F, context);
            final int horizontalMarginPx = Functions.convertDpToPixel(32.0F, context);
            // A horizontal margin is taken off the screen width and the result clamps at zero. For
            // example, a 1080 px screen with an 88 px margin leaves 992 px, so a preferred width
            // of 1155 px is cut to 992 px.
            final int availableWidth = Math.max(0, context.getResources().getDisplayMetrics().widthPixels - horizontalMarginPx);
            final int dialogWidth = Math.min(preferredWidth, availableWidth);

            dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_menu_background);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The keyboard is asked to stay visible, because the quantity field already has focus.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        return dialog;
    }

    /**
     * Formats the string resource with a marker in place of the name, finds where the marker
     * lands, and then swaps in the real name so that exactly that range can be bolded. With
     * "Location: ___location___" and the name "Shelf A", the bold span covers indices 10 to 17.
     */
    private static CharSequence buildLocationLabel(final BaseActivity context, final NomLocations location) {
        // A null location, or a location with a null name, is treated as an empty name.
        final String locationName = location != null && location.getName() != null ? location.getName() : "";
        final String template = context.getString(R.string.location_x, "___location___");
        final int placeholderStart = template.indexOf("___location___");

        // If the localized template drops the argument, the marker is absent and the plain
        // formatted string is returned without bold text.
        if (placeholderStart < 0) {
            return context.getString(R.string.location_x, locationName);
        }

        final SpannableStringBuilder builder = new SpannableStringBuilder(
                template.replace("___location___", locationName));
        final int placeholderEnd = placeholderStart + locationName.length();
        // An empty name would produce a zero-length span, so no span is set.
        if (!locationName.isEmpty()) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), placeholderStart, placeholderEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Receives the parsed target quantity after the dialog has closed; the value is the new total,
     * not a difference.
     */
    public interface OnSaveListener {
        void onSave(final double targetQuantity);
    }
}
