/*
 * Barcode capture screen that reuses the scanner library's CaptureActivity without changes.
 */
package ro.telnera.inventory._activities;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityAnyOrientation extends CaptureActivity {}
