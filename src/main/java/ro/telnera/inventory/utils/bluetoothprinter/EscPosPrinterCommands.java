package ro.telnera.inventory.utils.bluetoothprinter;

/**
 * The standard ESC/POS byte sequences the Bluetooth printing code sends around its raster data.
 */
public final class EscPosPrinterCommands {

    /**
     * ESC @ : clears the print buffer and resets the printer's modes.
     */
    public static final byte[] INIT = {0x1B, 0x40};
    /**
     * ESC a n : justification, n = 0 left, 1 centre.
     */
    public static final byte[] ESC_ALIGN_LEFT = {0x1B, 0x61, 0x00};
    public static final byte[] ESC_ALIGN_CENTER = {0x1B, 0x61, 0x01};
    /**
     * LF : prints the buffer and feeds one line.
     */
    public static final byte[] FEED_LINE = {0x0A};
    /**
     * GS V 66 0 : feeds the paper to the cutting position and makes a partial cut.
     */
    public static final byte[] FEED_PAPER_AND_CUT = {0x1D, 0x56, 0x42, 0x00};
    /**
     * ESC L : switches from standard mode to page mode.
     */
    public static final byte[] SELECT_PAGE_MODE = {0x1B, 0x4C};
    /**
     * ESC FF : prints everything buffered in page mode, staying in page mode.
     */
    public static final byte[] COMMIT_PRINT_IN_PAGE_MODE = {0x1B, 0x0C};
    /**
     * ESC S : leaves page mode and returns to standard mode.
     */
    public static final byte[] RETURN_TO_STANDARD_MODE = {0x1B, 0x53};

    private EscPosPrinterCommands() {
    }
}
