// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the feedback of the count mode: the
// sound and vibration given on success (null when off).
package com.belritra.datacapture.barcode.count.feedback;

public final class BarcodeCountFeedback {
    private final Feedback success;

    public BarcodeCountFeedback(Feedback success) {
        this.success = success;
    }

    public Feedback getSuccess() {
        return success;
    }

    public static final class Feedback {
        private final Object sound;
        private final Object vibration;

        public Feedback(Object sound, Object vibration) {
            this.sound = sound;
            this.vibration = vibration;
        }

        public Object getSound() {
            return sound;
        }

        public Object getVibration() {
            return vibration;
        }
    }
}
