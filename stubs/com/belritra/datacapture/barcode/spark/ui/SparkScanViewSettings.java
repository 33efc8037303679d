// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the settings of the spark scan view:
// its toast settings (a null message or colour means the default one).
package com.belritra.datacapture.barcode.spark.ui;

public final class SparkScanViewSettings {
    private final ToastSettings toastSettings = new ToastSettings();

    public ToastSettings getToastSettings() {
        return toastSettings;
    }

    public static final class ToastSettings {
        public boolean toastEnabled = true;
        public long toastDuration = 2000;
        public Integer toastBackgroundColor;
        public Integer toastTextColor;
        public String targetModeEnabledMessage;
        public String targetModeDisabledMessage;
        public String continuousModeEnabledMessage;
        public String continuousModeDisabledMessage;
        public String scanPausedMessage;
        public String torchEnabledMessage;
        public String torchDisabledMessage;
        public String zoomedInMessage;
        public String zoomedOutMessage;
        public String userFacingCameraEnabledMessage;
        public String worldFacingCameraEnabledMessage;
    }
}
