/*
 * Binds each row of a product cursor into a card with six text slots (left and right, each with a
 * center, first and second slot), an optional thumbnail and a menu button. Whenever a cursor is
 * set, initializeRenderVariables reads the user's slot layout for the selected inventory. It
 * records which slots show the stock, variation, SKU, product-name and barcode fields.
 * onBindViewHolder then uses those flags to format stock numbers, colour variation values, tint
 * low-stock rows and highlight the current search text. Row, menu and image clicks go to the
 * fragment listener or the view model, and the position of the last menu-clicked or long-pressed
 * row is kept in selectedProductPosition.
 */
package ro.telnera.inventory.ui.products._adapters;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.SystemFieldsRepository;
import ro.telnera.inventory.data.model.others.ProductListDisplay;
import ro.telnera.inventory.data.model.others.ProductListDisplayBoolean;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.products.ProductListViewModel;
import ro.telnera.inventory.ui.products._interfaces.IProductListFragment;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * This class is responsible to load the Product List in the RecyclerView (inherited from AdapterCursorRecyclerView)
 */
public class ProductListCursorAdapter extends AdapterCursorRecyclerView<ProductListCursorAdapter.ViewHolder> {
    /**
     * Receives row clicks, menu-button clicks and add-image requests raised from bound rows.
     */
    private final IProductListFragment listener;
    /**
     * Supplies colours, the private files directory, the user config and the selected inventory
     * used when computing slot flags.
     */
    private BaseActivity mActivity;
    /**
     * True only when the current cursor has both the minStockField and currentStock columns. It
     * gates the low-stock background tint in onBindViewHolder, which then also reads
     * extraMinStockField.
     */
    private boolean doesMinStockFieldExist = false;
    /**
     * Holds the absolute adapter position of the row whose menu button was clicked or which was
     * long-pressed last; it keeps that value until the next such event.
     */
    private int selectedProductPosition;
    /**
     * Target view handed to zoomImageFromThumb when a row's existing image is tapped.
     */
    ImageView expandedIv;
    /**
     * User's slot layout for the selected inventory; each slot holds the id of the field shown
     * there.
     */
    ProductListDisplay productListDisplay;
    /**
     * One flag set per field kind, marking which of the six slots show that field. They are
     * rebuilt only when a non-empty cursor is set, so binding relies on a populated cursor having
     * come through initializeRenderVariables first.
     */
    ProductListDisplayBoolean stockPositions, variationPositions, barcodePositions, productNamePositions, skuPositions;
    /**
     * Set once any slot shows the stock field; while false, formatStock returns its input
     * untouched.
     */
    boolean isStockDisplayed = false;
    /**
     * Set once any slot shows the variation field; while false, formatVariation returns the value
     * unchanged in grey.
     */
    boolean isVariationDisplayed = false;
    ProductListViewModel productListViewModel;
    /**
     * Resolved once in the constructor so binding a row does not look up colour resources each
     * time.
     */
    private final int redColor, greenColor, lightRedColor, greyColor, blackColor;
    /**
     * Text colour applied, together with bold, to each search match in highlightTextInView.
     */
    int searchHighlightColor;

    public ProductListCursorAdapter(BaseActivity mActivity, Cursor cursor, IProductListFragment listener, ProductListViewModel productListViewModel, ImageView expandedIv) {
        super(mActivity, cursor);
        this.mActivity = mActivity;
        this.listener = listener;
        this.productListViewModel = productListViewModel;
        this.expandedIv = expandedIv;
        lightRedColor = ContextCompat.getColor(mActivity, R.color.redFourthLight);
        redColor = ContextCompat.getColor(mActivity, R.color.redPrimary);
        greenColor = ContextCompat.getColor(mActivity, R.color.greenPrimary);
        blackColor = ContextCompat.getColor(mActivity, R.color.black);
        greyColor = ContextCompat.getColor(mActivity, R.color.gray600);
        searchHighlightColor = ContextCompat.getColor(mActivity, R.color.greenFourthLight);

        // Slot flags are computed after the colours are resolved and before any bind. With a null
        // or empty cursor they stay unset until swapCursor receives rows.
        initializeRenderVariables(cursor);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Flags are recomputed from the incoming cursor before delegating to the base class, so
        // rows bound from the new cursor see a matching layout.
        initializeRenderVariables(cursor);
        return super.swapCursor(cursor);
    }

    public int getSelectedProductPosition() {
        return selectedProductPosition;
    }

    public void setSelectedProductPosition(int selectedProductPosition) {
        this.selectedProductPosition = selectedProductPosition;
    }

    /**
     * Every row of this list is a product, so this is the row count of the cursor.
     */
    public int getProductItemCount() {
        return getItemCount();
    }

    // #region OnCreateViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // still passed so layout params resolve.
        View v = inflater.inflate(R.layout.layout_oneproduct, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // The long-click listener is cleared on recycle; onBindViewHolder installs a fresh one on
        // every bind.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    /**
     * Returns the text to show and its colour for a variation value. When no slot shows variation,
     * the value comes back unchanged in grey. A blank value, an empty book value or a book value
     * parsing to zero gives empty grey text. Otherwise the value is formatted and coloured by
     * sign: positive is green with a leading "+", negative is red, and zero is black. Example:
     * value "2.5" with book value "10" gives "+" plus the formatted 2.5, in green.
     */
    public Pair<String, Integer> formatVariation(String value, String bookValue) {
        int color = greyColor;

        try {
            if (isVariationDisplayed) {
                // A zero book value blanks the variation. For example, value "3" with book value
                // "0" yields "" in grey.
                if (value == null || value.trim().length() <= 0 || bookValue.length() <= 0 || NumberFormatter.parseDoubleLocale(bookValue) == 0) {
                    value = "";
                } else {
                    // the sign is taken from the raw value, the formatted one is displayed
                    String rawValue = value;
                    value = Functions.formatDecimalString(rawValue);
                    // The raw string is parsed again for each comparison; the formatted string is
                    // used only for display.
                    if (NumberFormatter.parseDoubleLocale(rawValue) > 0) {
                        color = greenColor;
                        value = String.format("+%s", value);
                    } else if (NumberFormatter.parseDoubleLocale(rawValue) < 0) {
                        color = redColor;
                    } else {
                        color = blackColor;
                    }
                }
            }
        } catch (Exception e) {
            // On a parse or format failure the pair carries whatever value and colour had been
            // assigned before the exception, so the text may be raw or already formatted.
            ExceptionHelper.logException(e);
        }

        return new Pair<>(value, color);
    }

    /**
     * Formats a stock value for display only when some slot shows stock. Null is returned as null,
     * and an empty string is returned without formatting. A failure is logged and the last
     * assigned value is returned.
     */
    public String formatStock(String value) {
        try {
            if (isStockDisplayed) {
                if (value == null) {
                    return value;
                }

                if (value.length() > 0) {
                    value = Functions.formatDecimalString(value);
                }
            }
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }

        return value;
    }
    //endregion

    /*
     * This method binds the content of the product at the cursor's current row
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final Cursor cursor) {
        // Every column is read with getColumnIndexOrThrow, so the cursor must expose all of these
        // names or binding throws IllegalArgumentException.
        String leftCenterText = cursor.getString(cursor.getColumnIndexOrThrow("LeftCenter"));
        String leftFirstText = cursor.getString(cursor.getColumnIndexOrThrow("LeftFirst"));
        String leftSecondText = cursor.getString(cursor.getColumnIndexOrThrow("LeftSecond"));
        String rightCenterText = cursor.getString(cursor.getColumnIndexOrThrow("RightCenter"));
        String rightFirstText = cursor.getString(cursor.getColumnIndexOrThrow("RightFirst"));
        String rightSecondText = cursor.getString(cursor.getColumnIndexOrThrow("RightSecond"));
        String bookValue = cursor.getString(cursor.getColumnIndexOrThrow("BookValue"));
        String imageText = cursor.getString(cursor.getColumnIndexOrThrow("ProductImage"));
        // The product id and image-field id are captured here for the add-image callback below.
        String idNomProduct = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        String idFieldImage = cursor.getString(cursor.getColumnIndexOrThrow("IdFieldImage"));

        // The view model's flag decides per bind whether thumbnails show; GONE removes the image
        // from layout so the text slots take its space.
        if (productListViewModel.isShowImagesInTheProductList()) {
            viewHolder.imageIv.setVisibility(ImageView.VISIBLE);

            // A null or empty image value shows the add-image placeholder instead of loading a
            // file.
            if (imageText == null || imageText.length() == 0) {
                // no image set
                Picasso.get().load(R.drawable.placeholder_add_image_product_list)
                        .placeholder(R.drawable.loading_dots)
                        .into(viewHolder.imageIv);

            } else {
                // image saved
                if (URLUtil.isValidUrl(imageText)) {
                    // Picasso: image saved on web
                    Picasso.get().load(imageText)
                            .placeholder(R.drawable.loading_dots)
                            .into(viewHolder.imageIv);
                } else {
                    // A non-URL image value is treated as a file name inside the "images" folder
                    // of the app's private files directory.
                    File dir = new File(mActivity.getFilesDir(), "images");
                    File file = new File(dir, imageText);

                    Picasso.get().load(file)
                            .placeholder(R.drawable.loading_dots)
                            .into(viewHolder.imageIv);
                }
            }

            // The click listener is rebuilt on every bind, so the captured image value and ids
            // always belong to the row currently in this holder.
            viewHolder.imageIv.setOnClickListener(view -> {
                if (imageText == null || imageText.length() == 0) {
                    // no image set; let the user add one
                    listener.onAddImage(idNomProduct, idFieldImage);
                } else {
                    // show the image enlarged
                    productListViewModel.zoomImageFromThumb(mActivity, expandedIv, view, imageText);
                }
            });
        } else {
            // With images turned off, the view is hidden without loading anything.
            viewHolder.imageIv.setVisibility(ImageView.GONE);
        }

        // The position is read when the click happens, not at bind time, so it follows rows moved
        // or inserted since binding. The same position is stored and passed to the listener.
        viewHolder.menuIv.setOnClickListener(v -> {
            setSelectedProductPosition(viewHolder.getAbsoluteAdapterPosition());
            listener.onMenuClicked(v, viewHolder.getAbsoluteAdapterPosition());
        });

        // #region START FORMAT THE TEXTVIEWS (special treatment only for the positions with variation and stock)
        viewHolder.rightCenterTv.setTextColor(blackColor);
        // Every slot colour is reset on each bind because a recycled holder may still carry the
        // variation colour of another row.
        viewHolder.rightFirstTv.setTextColor(greyColor);
        viewHolder.rightSecondTv.setTextColor(greyColor);
        viewHolder.leftCenterTv.setTextColor(blackColor);
        viewHolder.leftFirstTv.setTextColor(greyColor);
        viewHolder.leftSecondTv.setTextColor(greyColor);

        // Rows get a light red background when stock is below the applicable minimum.
        if (doesMinStockFieldExist) {
            // get minStock for the current article
            float minStock = cursor.getFloat(cursor.getColumnIndexOrThrow("minStockField"));

            // get extraMinStock for the current article
            float extraMinStock = cursor.getFloat(cursor.getColumnIndexOrThrow("extraMinStockField"));

            // get currentStock for the current article
            float currentStock = cursor.getFloat(cursor.getColumnIndexOrThrow("currentStock"));

            // If only the extra minimum is set (extra above zero, minimum zero), the stock is
            // compared against the extra minimum; otherwise it is compared against the minimum.
            // Example: min 0, extra 5, stock 3 tints the row. Example: min 10, extra 5, stock 7
            // also tints it, since 7 is below 10.
            if (extraMinStock > 0 && minStock == 0)
            {
                if (currentStock < extraMinStock) {
                    viewHolder.parentView.setBackgroundColor(lightRedColor);
                } else {
                    viewHolder.parentView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (currentStock < minStock) {
                viewHolder.parentView.setBackgroundColor(lightRedColor);
            } else {
                viewHolder.parentView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // The background is always set, even without the min-stock columns, so a recycled row
            // never keeps a previous tint.
            viewHolder.parentView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Only the first stock slot in the order RightCenter, RightFirst, RightSecond, LeftCenter,
        // LeftFirst, LeftSecond is formatted, even when the layout flags several.
        if (stockPositions.isRightCenter()) {
            rightCenterText = formatStock(rightCenterText);
        } else if (stockPositions.isRightFirst()) {
            rightFirstText = formatStock(rightFirstText);
        } else if (stockPositions.isRightSecond()) {
            rightSecondText = formatStock(rightSecondText);
        } else if (stockPositions.isLeftCenter()) {
            leftCenterText = formatStock(leftCenterText);
        } else if (stockPositions.isLeftFirst()) {
            leftFirstText = formatStock(leftFirstText);
        } else if (stockPositions.isLeftSecond()) {
            leftSecondText = formatStock(leftSecondText);
        }

        // Variation checks RightFirst first, then RightCenter, then the rest. Only the first match
        // is formatted, and its colour goes to that slot's TextView.
        if (variationPositions.isRightFirst()) {
            Pair<String, Integer> variationP = formatVariation(rightFirstText, bookValue);
            rightFirstText = variationP.first;
            viewHolder.rightFirstTv.setTextColor(variationP.second);
        } else if (variationPositions.isRightCenter()) {
            Pair<String, Integer> variationP = formatVariation(rightCenterText, bookValue);
            rightCenterText = variationP.first;
            viewHolder.rightCenterTv.setTextColor(variationP.second);
        } else if (variationPositions.isRightSecond()) {
            Pair<String, Integer> variationP = formatVariation(rightSecondText, bookValue);
            rightSecondText = variationP.first;
            viewHolder.rightSecondTv.setTextColor(variationP.second);
        } else if (variationPositions.isLeftCenter()) {
            Pair<String, Integer> variationP = formatVariation(leftCenterText, bookValue);
            leftCenterText = variationP.first;
            viewHolder.leftCenterTv.setTextColor(variationP.second);
        } else if (variationPositions.isLeftFirst()) {
            Pair<String, Integer> variationP = formatVariation(leftFirstText, bookValue);
            leftFirstText = variationP.first;
            viewHolder.leftFirstTv.setTextColor(variationP.second);
        } else if (variationPositions.isLeftSecond()) {
            Pair<String, Integer> variationP = formatVariation(leftSecondText, bookValue);
            leftSecondText = variationP.first;
            viewHolder.leftSecondTv.setTextColor(variationP.second);
        }
        // #endregion

        viewHolder.leftCenterTv.setText(leftCenterText);
        // Text is set on the views here; highlighting later replaces it with spanned text for
        // matching slots.
        viewHolder.leftFirstTv.setText(leftFirstText);

        // A non-blank second left value is prefixed, so "5941234" becomes "/ 5941234". Search
        // highlighting then runs on the prefixed text, so match offsets include the prefix.
        if (leftSecondText != null && !leftSecondText.trim().isEmpty()) {
            leftSecondText = String.format("/ %s", leftSecondText);
        }

        viewHolder.leftSecondTv.setText(leftSecondText);

        // The right slots get their texts after stock and variation formatting have been applied
        // above.
        viewHolder.rightCenterTv.setText(rightCenterText);
        viewHolder.rightFirstTv.setText(rightFirstText);
        viewHolder.rightSecondTv.setText(rightSecondText);

        // #region highlight search text, if any
        String searchedText = productListViewModel.getProductFiltersBundle().getSearchedText();

        // Search highlighting applies only to slots that show the SKU, product name or barcode;
        // other slots keep their plain text.
        if (searchedText != null && !searchedText.isEmpty()) {
            if (skuPositions.isLeftCenter() || productNamePositions.isLeftCenter() || barcodePositions.isLeftCenter()) {
                // Each slot is checked independently, so several slots can be highlighted in the
                // same row.
                highlightTextInView(viewHolder.leftCenterTv, leftCenterText, searchedText, searchHighlightColor);
            }
            if (skuPositions.isLeftFirst() || productNamePositions.isLeftFirst() || barcodePositions.isLeftFirst()) {
                highlightTextInView(viewHolder.leftFirstTv, leftFirstText, searchedText, searchHighlightColor);
            }
            if (skuPositions.isLeftSecond() || productNamePositions.isLeftSecond() || barcodePositions.isLeftSecond()) {
                highlightTextInView(viewHolder.leftSecondTv, leftSecondText, searchedText, searchHighlightColor);
            }

            if (skuPositions.isRightCenter() || productNamePositions.isRightCenter() || barcodePositions.isRightCenter()) {
                highlightTextInView(viewHolder.rightCenterTv, rightCenterText, searchedText, searchHighlightColor);
            }
            if (skuPositions.isRightFirst() || productNamePositions.isRightFirst() || barcodePositions.isRightFirst()) {
                highlightTextInView(viewHolder.rightFirstTv, rightFirstText, searchedText, searchHighlightColor);
            }
            if (skuPositions.isRightSecond() || productNamePositions.isRightSecond() || barcodePositions.isRightSecond()) {
                highlightTextInView(viewHolder.rightSecondTv, rightSecondText, searchedText, searchHighlightColor);
            }
        }
        // #endregion

        viewHolder.itemView.setOnClickListener(v -> listener.onItemClick(viewHolder.itemView, viewHolder.getAbsoluteAdapterPosition()));

        // Records the long-pressed row's position before any context menu is shown, so later menu
        // handling can read it through getSelectedProductPosition.
        viewHolder.itemView.setOnLongClickListener(v -> {
            setSelectedProductPosition(viewHolder.getAbsoluteAdapterPosition());

            // returning false means that further there are other events that are triggered...
            // such as creating the context menu...
            return false;
        });
    }

    //#region get all the positions for display TS and other fields
    /*
     * This method is called every time a cursor is set on the adapter.
     * */
    private void initializeRenderVariables(Cursor cursor) {
        // For a null or empty cursor nothing is changed, and every flag and layout field keeps its
        // previous value.
        if (cursor != null && cursor.getCount() > 0) {
            // The slot layout is looked up by the id of the inventory currently selected in the
            // activity.
            productListDisplay = mActivity.app.userConfigSP.getProductOrderDisplay(
                    mActivity.getSelectedInventory().getIdNomInventory());
            // New flag objects are created each time so slots from a previous layout do not
            // linger.
            stockPositions = new ProductListDisplayBoolean();
            variationPositions = new ProductListDisplayBoolean();
            skuPositions = new ProductListDisplayBoolean();
            barcodePositions = new ProductListDisplayBoolean();
            productNamePositions = new ProductListDisplayBoolean();
            doesMinStockFieldExist = false;

            // The tint needs both the minimum-stock and current-stock columns to be present in
            // this cursor.
            if (cursor.getColumnIndex("minStockField") > -1 && cursor.getColumnIndex("currentStock") > -1) {
                doesMinStockFieldExist = true;
            }

            // Field ids compared against slot values. In this adapter, index 5 marks stock, 6
            // variation, 1 SKU, 2 product name and 3 barcode.
            String[] tsFields = SystemFieldsRepository.Companion.getIdsForTS();

            // equals is called on the field id, so a null slot value simply does not match. One
            // field id may flag several slots.
            if (tsFields[5].equals(productListDisplay.getLeftCenter())) {
                stockPositions.setLeftCenter(true);
                isStockDisplayed = true;
            }
            if (tsFields[5].equals(productListDisplay.getLeftFirst())) {
                stockPositions.setLeftFirst(true);
                isStockDisplayed = true;
            }
            if (tsFields[5].equals(productListDisplay.getLeftSecond())) {
                stockPositions.setLeftSecond(true);
                isStockDisplayed = true;
            }
            if (tsFields[5].equals(productListDisplay.getRightCenter())) {
                stockPositions.setRightCenter(true);
                isStockDisplayed = true;
            }
            if (tsFields[5].equals(productListDisplay.getRightFirst())) {
                stockPositions.setRightFirst(true);
                isStockDisplayed = true;
            }
            if (tsFields[5].equals(productListDisplay.getRightSecond())) {
                stockPositions.setRightSecond(true);
                isStockDisplayed = true;
            }

            // The same six-slot scan is repeated for the variation field id.
            if (tsFields[6].equals(productListDisplay.getLeftCenter())) {
                variationPositions.setLeftCenter(true);
                isVariationDisplayed = true;
            }
            if (tsFields[6].equals(productListDisplay.getLeftFirst())) {
                variationPositions.setLeftFirst(true);
                isVariationDisplayed = true;
            }
            if (tsFields[6].equals(productListDisplay.getLeftSecond())) {
                variationPositions.setLeftSecond(true);
                isVariationDisplayed = true;
            }
            if (tsFields[6].equals(productListDisplay.getRightCenter())) {
                variationPositions.setRightCenter(true);
                isVariationDisplayed = true;
            }
            if (tsFields[6].equals(productListDisplay.getRightFirst())) {
                variationPositions.setRightFirst(true);
                isVariationDisplayed = true;
            }
            if (tsFields[6].equals(productListDisplay.getRightSecond())) {
                variationPositions.setRightSecond(true);
                isVariationDisplayed = true;
            }

            // The SKU, product-name and barcode scans below only feed search highlighting; they do
            // not set any display flag.
            if (tsFields[1].equals(productListDisplay.getLeftCenter())) {
                skuPositions.setLeftCenter(true);
            }
            if (tsFields[1].equals(productListDisplay.getLeftFirst())) {
                skuPositions.setLeftFirst(true);
            }
            if (tsFields[1].equals(productListDisplay.getLeftSecond())) {
                skuPositions.setLeftSecond(true);
            }
            if (tsFields[1].equals(productListDisplay.getRightCenter())) {
                skuPositions.setRightCenter(true);
            }
            if (tsFields[1].equals(productListDisplay.getRightFirst())) {
                skuPositions.setRightFirst(true);
            }
            if (tsFields[1].equals(productListDisplay.getRightSecond())) {
                skuPositions.setRightSecond(true);
            }

            if (tsFields[2].equals(productListDisplay.getLeftCenter())) {
                productNamePositions.setLeftCenter(true);
            }
            if (tsFields[2].equals(productListDisplay.getLeftFirst())) {
                productNamePositions.setLeftFirst(true);
            }
            if (tsFields[2].equals(productListDisplay.getLeftSecond())) {
                productNamePositions.setLeftSecond(true);
            }
            if (tsFields[2].equals(productListDisplay.getRightCenter())) {
                productNamePositions.setRightCenter(true);
            }
            if (tsFields[2].equals(productListDisplay.getRightFirst())) {
                productNamePositions.setRightFirst(true);
            }
            if (tsFields[2].equals(productListDisplay.getRightSecond())) {
                productNamePositions.setRightSecond(true);
            }

            if (tsFields[3].equals(productListDisplay.getLeftCenter())) {
                barcodePositions.setLeftCenter(true);
            }
            if (tsFields[3].equals(productListDisplay.getLeftFirst())) {
                barcodePositions.setLeftFirst(true);
            }
            if (tsFields[3].equals(productListDisplay.getLeftSecond())) {
                barcodePositions.setLeftSecond(true);
            }
            if (tsFields[3].equals(productListDisplay.getRightCenter())) {
                barcodePositions.setRightCenter(true);
            }
            if (tsFields[3].equals(productListDisplay.getRightFirst())) {
                barcodePositions.setRightFirst(true);
            }
            if (tsFields[3].equals(productListDisplay.getRightSecond())) {
                barcodePositions.setRightSecond(true);
            }
        }
    }
    //#endregion

    //#region highlight text
    private void highlightTextInView(TextView textView, String fullText, String textToHighlight, int highlightColor) {
        // With null text or null search, the view keeps the plain text set earlier in
        // onBindViewHolder.
        if (fullText == null || textToHighlight == null) {
            return;
        }

        // Both strings are lower-cased, so matching ignores case while the spans are applied to
        // the original text.
        String fullTextLowered = fullText.toLowerCase();
        String textToHighlightLowered = textToHighlight.toLowerCase();
        int index = fullTextLowered.indexOf(textToHighlightLowered);
        if (index != -1) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);

            // find all occurrences of textToHighlight and highlight them
            while (index != -1) {
                // Each match gets a colour span and a bold span. Example: "Red apple red" searched
                // for "red" matches at 0 and 10.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), index, index + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), index, index + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts after the end of the current match, so overlapping
                // matches are skipped. Example: "aaa" with "aa" highlights only index 0.
                index = fullTextLowered.indexOf(textToHighlightLowered, index + textToHighlight.length());
            }
            textView.setText(spannableStringBuilder);
        } else {
            // Reached when there is no match; it keeps the original text.
            textView.setText(fullText); // Set the original text if the highlight text isn't found.
        }
    }
    //#endregion

    /**
     * Inner class to inflate the layout
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView leftFirstTv;            // sku
        TextView rightFirstTv;           // book value
        TextView leftCenterTv;           // name
        TextView rightCenterTv;          // collected quantity
        TextView leftSecondTv;           // barcode
        TextView rightSecondTv;          // measurement unit
        ImageView imageIv;
        View menuIv;
        View parentView;

        /**
         * The child views are looked up once per holder and reused on every bind.
         */
        ViewHolder(View v) {
            super(v);
            // The root item view is kept as parentView, whose background receives the low-stock
            // tint.
            parentView = v;
            leftCenterTv = v.findViewById(R.id.oneproduct_name);
            leftFirstTv = v.findViewById(R.id.oneproduct_sku);
            leftSecondTv = v.findViewById(R.id.oneproduct_barcode);
            rightCenterTv = v.findViewById(R.id.oneproduct_collected_quantity);
            rightFirstTv = v.findViewById(R.id.oneproduct_bookvalue);
            rightSecondTv = v.findViewById(R.id.oneproduct_mu);
            imageIv = v.findViewById(R.id.imageIv);
            menuIv = v.findViewById(R.id.menuIv);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // Adds one item with group 0 and order 0 to the menu passed in.
            menu.add(0, R.id.action_delete, 0, R.string.action_edit);
        }
    }
}
