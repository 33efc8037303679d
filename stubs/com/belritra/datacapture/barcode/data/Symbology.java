// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the symbologies, named as the
// app's scanner settings store them.
package com.belritra.datacapture.barcode.data;

public enum Symbology {
    EAN13_UPCA,
    UPCE,
    EAN8,
    CODE39,
    CODE93,
    CODE128,
    QR,
    DATA_MATRIX,
    PDF417,
    MICRO_PDF417,
    AZTEC,
    MAXI_CODE,
    DOT_CODE,
    INTERLEAVED_TWO_OF_FIVE,
    CODABAR,
    CODE11,
    CODE25,
    MSI_PLESSEY,
    KIX,
    RM4SCC,
    GS1_DATABAR,
    GS1_DATABAR_EXPANDED,
    GS1_DATABAR_LIMITED,
    MICRO_QR,
    CODE32,
    LAPA4SC,
    IATA_TWO_OF_FIVE,
    MATRIX_TWO_OF_FIVE,
    USPS_INTELLIGENT_MAIL,
    ARUCO,
    UPU4STATE
}
