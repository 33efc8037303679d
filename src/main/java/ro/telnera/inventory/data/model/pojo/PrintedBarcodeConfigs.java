package ro.telnera.inventory.data.model.pojo;

import ro.telnera.inventory.utils.C;

/**
 * How a product barcode label is printed: barcode type (an index into C.BARCODE_FORMATS), barcode
 * image size, text sizes, which texts are shown, and the label size in mils (thousandths of an
 * inch). Stored as Gson JSON in preferences and in the user's cloud settings; fields missing from
 * stored JSON keep the defaults below.
 */
public class PrintedBarcodeConfigs {

    private int typeIndex = C.getDefaultPrintedBarcodeTypeIndex();
    private int width = 300;
    private int height = 120;
    private int productNameSize = 12;
    private int barcodeSize = 11;
    private boolean showProductName = true;
    private boolean showSku = false;
    private boolean showBarcodeText = true;
    private String labelPresetId = "custom";
    private int labelWidthMils = 2362;
    private int labelHeightMils = 1260;

    public PrintedBarcodeConfigs() {
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getProductNameSize() {
        return productNameSize;
    }

    public void setProductNameSize(int productNameSize) {
        this.productNameSize = productNameSize;
    }

    public int getBarcodeSize() {
        return barcodeSize;
    }

    public void setBarcodeSize(int barcodeSize) {
        this.barcodeSize = barcodeSize;
    }

    public boolean getShowProductName() {
        return showProductName;
    }

    public void setShowProductName(boolean showProductName) {
        this.showProductName = showProductName;
    }

    public boolean getShowSku() {
        return showSku;
    }

    public void setShowSku(boolean showSku) {
        this.showSku = showSku;
    }

    public boolean getShowBarcodeText() {
        return showBarcodeText;
    }

    public void setShowBarcodeText(boolean showBarcodeText) {
        this.showBarcodeText = showBarcodeText;
    }

    public String getLabelPresetId() {
        return labelPresetId;
    }

    public void setLabelPresetId(String labelPresetId) {
        this.labelPresetId = labelPresetId;
    }

    public int getLabelWidthMils() {
        return labelWidthMils;
    }

    public void setLabelWidthMils(int labelWidthMils) {
        this.labelWidthMils = labelWidthMils;
    }

    public int getLabelHeightMils() {
        return labelHeightMils;
    }

    public void setLabelHeightMils(int labelHeightMils) {
        this.labelHeightMils = labelHeightMils;
    }
}
