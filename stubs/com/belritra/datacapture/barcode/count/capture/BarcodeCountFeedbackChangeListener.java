// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): told when the count feedback changes.
package com.belritra.datacapture.barcode.count.capture;

import com.belritra.datacapture.barcode.count.feedback.BarcodeCountFeedback;

public interface BarcodeCountFeedbackChangeListener {
    void feedbackChanged(BarcodeCountFeedback feedback);
}
