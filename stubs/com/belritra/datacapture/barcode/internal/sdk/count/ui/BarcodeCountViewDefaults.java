// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the defaults of the count view.
package com.belritra.datacapture.barcode.internal.sdk.count.ui;

public final class BarcodeCountViewDefaults {
    public static final boolean shouldShowListProgressBar = true;
    public static final boolean shouldShowListButton = true;
    public static final boolean shouldShowShutterButton = true;
    public static final boolean shouldShowExitButton = true;
    public static final boolean shouldShowClearHighlightsButton = false;
    public static final boolean shouldShowSingleScanButton = false;
    public static final boolean shouldShowStatusModeButton = false;
    public static final boolean shouldShowFloatingShutterButton = false;
    public static final String exitButtonText = "Exit";
    public static final String clearHighlightsButtonText = "Clear Screen";
    public static final String exitButtonContentDescription = "Exit";
    public static final String shutterButtonContentDescription = "Start scanning";
    public static final String floatingShutterButtonContentDescription = "Start scanning";
    public static final String statusModeButtonContentDescription = "Show status";

    private BarcodeCountViewDefaults() {
    }
}
