/*
 * Renders a single barcode label as a one-page PDF for the Android print framework. The
 * constructor keeps the texts and a private copy of the label configs. onLayout stores the
 * printer's chosen attributes in currentAttributes and reports one page. onWrite builds a
 * PrintedPdfDocument from those attributes, and drawPage stacks product name, SKU, barcode image
 * and barcode text, centred inside a label rectangle. That rectangle has the requested size in PDF
 * points, shrunk to fit the page content area. If onWrite runs before any onLayout, the requested
 * attributes are used for the page and the barcode resolution.
 */
package ro.telnera.inventory.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.IOException;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;

public class BarcodeLabelPrintDocumentAdapter extends PrintDocumentAdapter {
    private final Context context;
    private final String productName;
    private final String sku;
    private final String barcodeText;
    private final boolean showProductName;
    private final boolean showSku;
    private final boolean showBarcodeText;
    private final PrintedBarcodeConfigs printedBarcodeConfigs;
    /**
     * Caller-supplied attributes; they fix the target label size and serve as the fallback when
     * the printer's attributes lack a media size or resolution.
     */
    private final PrintAttributes requestedAttributes;
    /**
     * Starts equal to requestedAttributes and is replaced on every onLayout; it drives the PDF
     * page size and the barcode render DPI.
     */
    private PrintAttributes currentAttributes;

    public BarcodeLabelPrintDocumentAdapter(
            Context context,
            String productName,
            String sku,
            String barcodeText,
            boolean showProductName,
            boolean showSku,
            boolean showBarcodeText,
            PrintedBarcodeConfigs printedBarcodeConfigs,
            PrintAttributes requestedAttributes
    ) {
        this.context = context;
        // Null texts become empty strings, which createTextLayout turns into null layouts, so a
        // missing text takes no vertical space.
        this.productName = productName == null ? "" : productName;
        this.sku = sku == null ? "" : sku;
        this.barcodeText = barcodeText == null ? "" : barcodeText;
        this.showProductName = showProductName;
        this.showSku = showSku;
        this.showBarcodeText = showBarcodeText;
        // Copying means later changes to the caller's object cannot alter a print already in
        // progress; a null source yields default configs.
        this.printedBarcodeConfigs = copyConfigs(printedBarcodeConfigs);
        this.requestedAttributes = requestedAttributes;
        this.currentAttributes = requestedAttributes;
    }

    @Override
    public void onLayout(
            PrintAttributes oldAttributes,
            PrintAttributes newAttributes,
            CancellationSignal cancellationSignal,
            LayoutResultCallback callback,
            Bundle metadata
    ) {
        if (cancellationSignal != null && cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // A newAttributes without a media size falls back to requestedAttributes inside
        // normalizeAttributes.
        currentAttributes = normalizeAttributes(newAttributes);
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("barcode_label.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(1)
                .build();
        // Content is always reported as changed, so the framework asks for a fresh write after
        // every layout.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(
            PageRange[] pages,
            ParcelFileDescriptor destination,
            CancellationSignal cancellationSignal,
            WriteResultCallback callback
    ) {
        // The label is page 0, the only page; if it was not requested, an empty range is reported
        // and nothing is written.
        if (!containsPage(pages, 0)) {
            callback.onWriteFinished(new PageRange[0]);
            return;
        }

        if (cancellationSignal != null && cancellationSignal.isCanceled()) {
            callback.onWriteCancelled();
            return;
        }

        // Normalized again because currentAttributes may still be requestedAttributes, which was
        // never normalized.
        PrintedPdfDocument pdfDocument = new PrintedPdfDocument(context, normalizeAttributes(currentAttributes));
        // try-with-resources closes the output stream, and finally closes the PDF document on
        // every path, including the cancelled return.
        try (
                ParcelFileDescriptor.AutoCloseOutputStream outputStream =
                        new ParcelFileDescriptor.AutoCloseOutputStream(destination)
        ) {
            PdfDocument.Page page = pdfDocument.startPage(0);
            drawPage(pdfDocument, page);
            pdfDocument.finishPage(page);

            // A second cancellation check after the costly drawing avoids writing output nobody
            // will use.
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
                return;
            }

            pdfDocument.writeTo(outputStream);
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            // An IOException from writing is reported as a failure with a localized message
            // instead of propagating.
            callback.onWriteFailed(context.getString(R.string.something_went_wrong));
        } finally {
            pdfDocument.close();
        }
    }

    public PrintAttributes getRequestedAttributes() {
        return requestedAttributes;
    }

    private void drawPage(PrintedPdfDocument pdfDocument, PdfDocument.Page page) {
        Canvas canvas = page.getCanvas();
        canvas.drawColor(Color.WHITE);

        RectF contentRect = new RectF(pdfDocument.getPageContentRect());
        RectF labelRect = resolveRequestedLabelRect(contentRect);
        float pdfScale = resolveRequestedLabelScale(labelRect);
        // Worked example: a 144 by 72 point label at scale 1 gives margin max(4, 72 × 0.03 = 2.16)
        // = 4, so the inner rect is 136 by 64, and gap = max(4, 64 × 0.02) = 4.
        float margin = Math.max(4f * pdfScale, Math.min(labelRect.width(), labelRect.height()) * 0.03f);
        RectF innerRect = new RectF(labelRect);
        innerRect.inset(margin, margin);

        float availableWidth = Math.max(1f, innerRect.width());
        float gap = Math.max(4f * pdfScale, Math.min(innerRect.width(), innerRect.height()) * 0.02f);

        int widthMils = BarcodeLabelSizeHelper.getSanitizedWidthMils(printedBarcodeConfigs);
        int heightMils = BarcodeLabelSizeHelper.getSanitizedHeightMils(printedBarcodeConfigs);

        // Font sizes come from the label's sanitized mils and are multiplied by pdfScale, so a
        // label shrunk to fit the page shrinks its text as well. Name and SKU are bold; the
        // barcode text is regular.
        TextPaint namePaint = createTextPaint(resolveProductNameTextSizePoints(widthMils, heightMils) * pdfScale, true);
        TextPaint secondaryPaint = createTextPaint(resolveSecondaryTextSizePoints(widthMils, heightMils) * pdfScale, true);
        TextPaint barcodeTextPaint = createTextPaint(resolveSecondaryTextSizePoints(widthMils, heightMils) * pdfScale, false);

        // Hidden or blank texts produce null layouts. The name may take up to three lines and the
        // others two, with the overflow ellipsized.
        StaticLayout nameLayout = createTextLayout(showProductName ? productName : "", namePaint, Math.round(availableWidth), 3);
        StaticLayout skuLayout = createTextLayout(showSku ? sku : "", secondaryPaint, Math.round(availableWidth), 2);
        StaticLayout barcodeTextLayout = createTextLayout(showBarcodeText ? barcodeText : "", barcodeTextPaint, Math.round(availableWidth), 2);

        float stackHeight = getStackHeight(nameLayout, skuLayout, gap);
        float barcodeTextHeight = barcodeTextLayout != null ? barcodeTextLayout.getHeight() + gap : 0f;
        // The barcode gets whatever height the texts and gaps leave, but never less than 18
        // points, even if that overflows the inner rect. Example: inner height 64, stack 20,
        // barcode text 10 + gap 4, and gap 4 leaves 26.
        float availableBarcodeHeight = Math.max(18f, innerRect.height() - stackHeight - barcodeTextHeight - gap);
        BarcodeFormat barcodeFormat = resolveBarcodeFormat();
        RectF barcodeSize = BarcodeLabelRenderHelper.computeBarcodeSize(
                availableWidth,
                availableBarcodeHeight,
                barcodeFormat,
                printedBarcodeConfigs,
                12f * pdfScale
        );

        // The gap before the barcode counts only when a name or SKU is drawn and the barcode has
        // height. The block is centred vertically; content taller than the inner rect starts at
        // its top instead of going above it.
        float totalHeight = stackHeight + ((nameLayout != null || skuLayout != null) && barcodeSize.height() > 0f ? gap : 0f) + barcodeSize.height() + barcodeTextHeight;
        float startTop = innerRect.top + Math.max(0f, (innerRect.height() - totalHeight) / 2f);
        float currentY = startTop;

        currentY = drawTextLayout(canvas, nameLayout, innerRect.left, currentY);
        currentY = drawTextLayout(canvas, skuLayout, innerRect.left, currentY);

        // The gap between text and barcode is added only when a name or SKU was actually drawn.
        if ((nameLayout != null || skuLayout != null)) {
            currentY += gap;
        }

        // The barcode is centred horizontally within the inner width.
        RectF barcodeRect = new RectF(
                innerRect.left + (availableWidth - barcodeSize.width()) / 2f,
                currentY,
                innerRect.left + (availableWidth + barcodeSize.width()) / 2f,
                currentY + barcodeSize.height()
        );
        drawBarcodeBitmap(canvas, barcodeRect, barcodeFormat);
        currentY = barcodeRect.bottom;

        if (barcodeTextLayout != null) {
            // The barcode text sits one gap below the barcode, matching the gap already counted in
            // barcodeTextHeight.
            drawTextLayout(canvas, barcodeTextLayout, innerRect.left, currentY + gap);
        }
    }

    /**
     * Fits the target label size inside the page content area by scaling down only, never up,
     * keeping the aspect ratio. The result is centred horizontally and top-aligned. Example: a 288
     * by 144 point target on a 252 by 500 content area gives scale min(1, 0.875, 3.47) = 0.875, so
     * the label is 252 by 126. A null or degenerate content rect is returned as is, or as an empty
     * rect when null.
     */
    private RectF resolveRequestedLabelRect(RectF contentRect) {
        if (contentRect == null || contentRect.width() <= 0f || contentRect.height() <= 0f) {
            return contentRect == null ? new RectF() : contentRect;
        }

        float targetWidthPoints = resolveRequestedDimensionPoints(true);
        float targetHeightPoints = resolveRequestedDimensionPoints(false);
        if (targetWidthPoints <= 0f || targetHeightPoints <= 0f) {
            return contentRect;
        }

        float scale = Math.min(
                1f,
                Math.min(
                        contentRect.width() / targetWidthPoints,
                        contentRect.height() / targetHeightPoints
                )
        );
        float resolvedWidth = targetWidthPoints * scale;
        float resolvedHeight = targetHeightPoints * scale;
        float left = contentRect.left + (contentRect.width() - resolvedWidth) / 2f;
        float top = contentRect.top;
        return new RectF(left, top, left + resolvedWidth, top + resolvedHeight);
    }

    /**
     * Since labelRect is the target size times the fit scale, this recovers that same factor, for
     * example 0.875, for use on margins, gaps and fonts.
     */
    private float resolveRequestedLabelScale(RectF labelRect) {
        if (labelRect == null || labelRect.width() <= 0f || labelRect.height() <= 0f) {
            return 1f;
        }

        float targetWidthPoints = resolveRequestedDimensionPoints(true);
        float targetHeightPoints = resolveRequestedDimensionPoints(false);
        if (targetWidthPoints <= 0f || targetHeightPoints <= 0f) {
            return 1f;
        }

        return Math.min(
                1f,
                Math.min(
                        labelRect.width() / targetWidthPoints,
                        labelRect.height() / targetHeightPoints
                )
        );
    }

    /**
     * The media size of the requested attributes wins over the label size in the configs; the
     * configs are used only when no media size was requested.
     */
    private float resolveRequestedDimensionPoints(boolean widthAxis) {
        PrintAttributes.MediaSize mediaSize = requestedAttributes != null
                ? requestedAttributes.getMediaSize()
                : null;
        float dimensionInches = BarcodeLabelSizeHelper.milsToInches(
                mediaSize != null
                        ? (widthAxis ? mediaSize.getWidthMils() : mediaSize.getHeightMils())
                        : (widthAxis
                        ? BarcodeLabelSizeHelper.getSanitizedWidthMils(printedBarcodeConfigs)
                        : BarcodeLabelSizeHelper.getSanitizedHeightMils(printedBarcodeConfigs))
        );
        // PDF points: 72 per inch
        return dimensionInches * 72f;
    }

    /**
     * CSS pixels become points by × 0.75, the 72-per-inch to 96-per-inch ratio. Minimums of 7.25
     * points here and 6.75 points for secondary text keep small labels readable.
     */
    private float resolveProductNameTextSizePoints(int widthMils, int heightMils) {
        float cssPx = BarcodeLabelRenderHelper.resolveProductNameTextCssPx(widthMils, heightMils, printedBarcodeConfigs);
        return Math.max(7.25f, cssPx * 0.75f);
    }

    private float resolveSecondaryTextSizePoints(int widthMils, int heightMils) {
        float cssPx = BarcodeLabelRenderHelper.resolveSecondaryTextCssPx(widthMils, heightMils, printedBarcodeConfigs);
        return Math.max(6.75f, cssPx * 0.75f);
    }

    private void drawBarcodeBitmap(Canvas canvas, RectF barcodeRect, BarcodeFormat barcodeFormat) {
        PrintAttributes.Resolution resolution = currentAttributes != null ? currentAttributes.getResolution() : null;
        // The render DPI is the printer's higher axis resolution clamped to 300 to 600. A 203 dpi
        // printer yields 300, and a 1200 dpi printer yields 600.
        int renderDpi = 300;
        if (resolution != null) {
            renderDpi = Math.max(
                    300,
                    Math.min(
                            600,
                            Math.max(resolution.getHorizontalDpi(), resolution.getVerticalDpi())
                    )
            );
        }

        // Points are converted to pixels at that DPI; a 144 point wide rect at 300 dpi becomes 600
        // px. Each side is at least 1 px so the encoder never gets zero.
        int widthPx = Math.max(1, Math.round(barcodeRect.width() * renderDpi / 72f));
        int heightPx = Math.max(1, Math.round(barcodeRect.height() * renderDpi / 72f));

        Bitmap barcodeBitmap;
        try {
            barcodeBitmap = new BarcodeEncoder().encodeBitmap(barcodeText, barcodeFormat, widthPx, heightPx);
        } catch (Exception e) {
            // If the text cannot be encoded in the chosen format, the default format is tried. If
            // that also fails, nothing is drawn, and the barcode's slot stays blank.
            try {
                barcodeBitmap = new BarcodeEncoder().encodeBitmap(
                        barcodeText,
                        C.BARCODE_FORMATS[C.getDefaultPrintedBarcodeTypeIndex()],
                        widthPx,
                        heightPx
                );
            } catch (Exception ignored) {
                return;
            }
        }

        // For formats where isTwoDBarcode holds, the white border around the encoded image is cut
        // so the symbol itself fills barcodeRect.
        if (BarcodeLabelRenderHelper.isTwoDBarcode(barcodeFormat)) {
            barcodeBitmap = trimWhiteMargins(barcodeBitmap);
        }
        canvas.drawBitmap(barcodeBitmap, null, barcodeRect, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Returns null for blank text or non-positive width, which callers treat as "no block". Lines
     * are centred within the full width.
     */
    private StaticLayout createTextLayout(String text, TextPaint paint, int width, int maxLines) {
        if (text == null || text.trim().isEmpty() || width <= 0) {
            return null;
        }
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(false)
                .setMaxLines(maxLines)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build();
    }

    private TextPaint createTextPaint(float textSize, boolean boldStyle) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTypeface(boldStyle ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return paint;
    }

    /**
     * save and restore confine the translation to this layout. The returned bottom edge lets calls
     * chain down the page, and a null layout returns top unchanged.
     */
    private float drawTextLayout(Canvas canvas, StaticLayout layout, float left, float top) {
        if (layout == null) {
            return top;
        }
        canvas.save();
        canvas.translate(left, top);
        layout.draw(canvas);
        canvas.restore();
        return top + layout.getHeight();
    }

    /**
     * A gap is added only when both layouts exist, so a single block has no extra spacing.
     */
    private float getStackHeight(StaticLayout first, StaticLayout second, float gap) {
        float height = 0f;
        if (first != null) {
            height += first.getHeight();
        }
        if (second != null) {
            if (height > 0f) {
                height += gap;
            }
            height += second.getHeight();
        }
        return height;
    }

    /**
     * An out-of-range type index from the configs falls back to the default printed barcode type.
     */
    private BarcodeFormat resolveBarcodeFormat() {
        int typeIndex = printedBarcodeConfigs.getTypeIndex();
        if (typeIndex < 0 || typeIndex >= C.BARCODE_FORMATS.length) {
            typeIndex = C.getDefaultPrintedBarcodeTypeIndex();
        }
        return C.BARCODE_FORMATS[typeIndex];
    }

    /**
     * Page ranges are inclusive at both ends. A null array or null entries never match;
     * PageRange.ALL_PAGES covers index 0.
     */
    private boolean containsPage(PageRange[] pages, int index) {
        if (pages == null) {
            return false;
        }
        for (PageRange pageRange : pages) {
            if (pageRange == null) {
                continue;
            }
            if (index >= pageRange.getStart() && index <= pageRange.getEnd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds attributes with the given media size. Missing margins become NO_MARGINS, and a
     * missing resolution is taken from requestedAttributes. Without a media size,
     * requestedAttributes is returned whole.
     */
    private PrintAttributes normalizeAttributes(PrintAttributes attributes) {
        if (attributes == null || attributes.getMediaSize() == null) {
            return requestedAttributes;
        }
        return new PrintAttributes.Builder()
                .setMediaSize(attributes.getMediaSize())
                .setMinMargins(attributes.getMinMargins() != null
                        ? attributes.getMinMargins()
                        : PrintAttributes.Margins.NO_MARGINS)
                .setResolution(attributes.getResolution() != null
                        ? attributes.getResolution()
                        : requestedAttributes.getResolution())
                .build();
    }

    /**
     * Copies every field one by one, so a field added to PrintedBarcodeConfigs must also be added
     * here or it keeps its default in the copy.
     */
    private PrintedBarcodeConfigs copyConfigs(PrintedBarcodeConfigs source) {
        PrintedBarcodeConfigs copy = new PrintedBarcodeConfigs();
        if (source == null) {
            return copy;
        }
        copy.setTypeIndex(source.getTypeIndex());
        copy.setWidth(source.getWidth());
        copy.setHeight(source.getHeight());
        copy.setProductNameSize(source.getProductNameSize());
        copy.setBarcodeSize(source.getBarcodeSize());
        copy.setLabelPresetId(source.getLabelPresetId());
        copy.setLabelWidthMils(source.getLabelWidthMils());
        copy.setLabelHeightMils(source.getLabelHeightMils());
        copy.setShowProductName(source.getShowProductName());
        copy.setShowSku(source.getShowSku());
        copy.setShowBarcodeText(source.getShowBarcodeText());
        return copy;
    }

    /**
     * Finds the bounding box of all pixels that are not near-white, reading the whole bitmap into
     * an int array of width × height. An all-white image, or one whose box already fills the
     * bitmap, returns the source unchanged.
     */
    private Bitmap trimWhiteMargins(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;

        for (int y = 0; y < height; y++) {
            int rowOffset = y * width;
            for (int x = 0; x < width; x++) {
                if (!isNearWhite(pixels[rowOffset + x])) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }

        if (right < left || bottom < top) {
            return source;
        }

        int trimmedWidth = right - left + 1;
        int trimmedHeight = bottom - top + 1;
        if (trimmedWidth == width && trimmedHeight == height) {
            return source;
        }

        return Bitmap.createBitmap(source, left, top, trimmedWidth, trimmedHeight);
    }

    /**
     * Pixels with alpha at or below 16 count as white, since they are nearly transparent;
     * otherwise all three channels must be at least 245.
     */
    private boolean isNearWhite(int color) {
        int alpha = (color >>> 24) & 0xFF;
        if (alpha <= 16) {
            return true;
        }
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        return red >= 245 && green >= 245 && blue >= 245;
    }
}
