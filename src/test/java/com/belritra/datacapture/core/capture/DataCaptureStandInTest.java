/*
 * Drives the capture library's scan path end to end under Robolectric. A capture mode with one
 * enabled symbology is attached to a context, the default camera becomes the context's frame
 * source and is switched on, and DataCaptureContext.feedScan hands in a string. Each test checks
 * feedScan's returned count against the barcodes collected in received by the listener. Delivery
 * depends on an accepted licence, an enabled mode, an enabled symbology, a camera that is on and a
 * mode still attached.
 */
package com.belritra.datacapture.core.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.FrameSourceState;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A scan handed in as a string reaches the capture's listener as a Barcode, but only with a licence
 * the stand-in accepts; the app's placeholder keys are no licence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataCaptureStandInTest {

    /** A licence that only this test grants: the stand-in itself accepts no key. */
    private static final class TestLicensedContext extends DataCaptureContext {
        TestLicensedContext() {
            // The native context is given a name and made to report a valid licence, which is what
            // lets feedScan deliver to this context's modes.
            super(new NativeDataCaptureContext("test") {
                @Override
                public boolean isLicenseValid() {
                    return true;
                }
            });
        }
    }

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in each
     * test.
     */
    private final List<Barcode> received = new ArrayList<>();

    /**
     * The listener is added before the camera is switched on, and the camera must be on for any
     * delivery, as the second test shows.
     */
    private BarcodeCapture captureOn(DataCaptureContext context, Symbology symbology) {
        BarcodeCaptureSettings settings = new BarcodeCaptureSettings();
        settings.enableSymbology(symbology, true);
        BarcodeCapture capture = BarcodeCapture.forDataCaptureContext(context, settings);
        capture.addListener((c, session, frameData) -> received.addAll(session.getNewlyRecognizedBarcodes()));
        Camera camera = Camera.getDefaultCamera();
        context.setFrameSource(camera);
        camera.switchToDesiredState(FrameSourceState.ON);
        return capture;
    }

    @Test
    public void placeholderKeyDeliversNoScan() {
        DataCaptureContext context = DataCaptureContext.forLicenseKey("YOUR_BELRITRA_NONBILLABLE_LICENSE_KEY");
        assertFalse(context.isLicenseValid());
        captureOn(context, Symbology.EAN13_UPCA);
        // With the placeholder key the scan counts as zero and the listener receives nothing.
        assertEquals(0, DataCaptureContext.feedScan("4006381333931"));
        assertTrue(received.isEmpty());
    }

    @Test
    public void acceptedLicenceDeliversEnabledSymbologiesWhileTheCameraIsOn() {
        DataCaptureContext context = new TestLicensedContext();
        BarcodeCapture capture = captureOn(context, Symbology.EAN13_UPCA);

        // The 13-digit numeric string is recognised as the enabled EAN-13/UPC-A symbology and
        // delivered once.
        assertEquals(1, DataCaptureContext.feedScan("4006381333931"));
        assertEquals(1, received.size());
        assertEquals("4006381333931", received.get(0).getData());
        assertEquals(Symbology.EAN13_UPCA, received.get(0).getSymbology());

        // Code 128 is not enabled in the settings.
        assertEquals(0, DataCaptureContext.feedScan("ABC-123"));

        // A disabled capture receives nothing; it is enabled again so the next step tests the
        // camera alone.
        capture.setEnabled(false);
        assertEquals(0, DataCaptureContext.feedScan("4006381333931"));
        capture.setEnabled(true);

        // Turning the default camera off stops delivery, and it is turned back on so the last step
        // tests mode removal alone.
        Camera.getDefaultCamera().switchToDesiredState(FrameSourceState.OFF);
        assertEquals(0, DataCaptureContext.feedScan("4006381333931"));
        Camera.getDefaultCamera().switchToDesiredState(FrameSourceState.ON);

        context.removeMode(capture);
        assertEquals(0, DataCaptureContext.feedScan("4006381333931"));
        // After all the refused scans, the list still holds only the first barcode.
        assertEquals(1, received.size());
    }
}
