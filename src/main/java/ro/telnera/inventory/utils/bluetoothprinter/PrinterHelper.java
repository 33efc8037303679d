/*
 * Turns Android bitmaps into monochrome printer data. It builds GS v 0 raster commands in two
 * ways: as one command for the whole image, assembled through strings of binary and hex digits, or
 * as bands of limited height packed straight into bytes. It can also give a bare packed raster and
 * its uppercase hex form. The raster paths count a pixel as blank only when red, green and blue
 * are all above 160, and pack eight pixels per byte, leftmost in the high bit, with each row
 * padded to a whole byte. A separate routine marks dark pixels in a BitSet by weighted luminance.
 */
package ro.telnera.inventory.utils.bluetoothprinter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

import ro.telnera.inventory.data.model.exceptions.ExceptionHeightTooLarge;
import ro.telnera.inventory.data.model.exceptions.ExceptionWidthTooLarge;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;

public class PrinterHelper {


    public static final byte[] UNICODE_TEXT = new byte[]{
            0x23, 0x23, 0x23,
            0x23, 0x23, 0x23, 0x23, 0x23, 0x23,
            0x23, 0x23, 0x23, 0x23, 0x23, 0x23,
            0x23, 0x23, 0x23, 0x23, 0x23, 0x23,
            0x23, 0x23, 0x23, 0x23, 0x23, 0x23,
            0x23, 0x23, 0x23
    };


    /**
     * The bit index runs with the x loop outer and the y loop inner, and getPixel is called as
     * (outer, inner), that is (x, y). Any failure is logged and the bits set so far are returned.
     */
    public static BitSet convertArgbToGrayscale(Bitmap bmpOriginal) {
        BitSet bits = new BitSet();
        int pixel;
        try {
            int gray;
            int height = bmpOriginal.getHeight();
            int width = bmpOriginal.getWidth();
            // Bit k equals x * height + y; in a 10-row bitmap, pixel (2, 3) is bit 23.
            int k = 0;
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    pixel = bmpOriginal.getPixel(x, y);
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    int blue = Color.blue(pixel);
                    // luminance-weighted grayscale value
                    gray = (int)(red * 0.299 + green * 0.587 + blue * 0.114);
                    // Pure red (255, 0, 0) gives 76 and stays unset, while (50, 50, 50) gives 50
                    // and is set.
                    if (gray < 55){
                        bits.set(k);
                    }
                    k++;
                }

            }

        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }
        return bits;
    }


    /**
     * Builds one GS v 0 command for the whole bitmap. Each row becomes '0'/'1' digits padded to a
     * multiple of 8, then hex, and the header plus all rows are decoded into bytes. Throws when
     * bytes per row or the row count exceeds 255, because only a low byte is written and the high
     * byte is fixed at 00.
     */
    public static byte[] bitmapToPrinterCommands(Bitmap bmp) throws ExceptionHeightTooLarge, ExceptionWidthTooLarge {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        List<String> commandsToPrintList = new ArrayList<>();
        String[] rowsToPrint;
        int byteColumnsCount = width / 8;
        // Width 100 gives 12 whole bytes and 4 leftover pixels.
        int pixelsOffset = width % 8;
        String imgHeader = "1D763000";
        String xl_xh;

        String yl_yh;


        // padding that completes the last byte of each row
        String pixelsOffsetStr = "";
        // For width 100, four '0's are appended, so each row has 104 digits, or 13 bytes.
        if (pixelsOffset > 0) {
            for (int i = 0; i < 8 - pixelsOffset; i++) {
                pixelsOffsetStr += "0";
            }
        }
        for (int i = 0; i < height; i++) {

            StringBuffer binaryStringLine = new StringBuffer();

            for (int j = 0; j < width; j++) {
                // getPixel(j, i) is (x, y), so rows are read top to bottom, each left to right.
                int pixel = bmp.getPixel(j, i);

                // light pixels are left blank, all others are printed
                if (((pixel >> 16) & 0xff) > 160
                        && ((pixel >> 8) & 0xff) > 160
                        && (pixel & 0xff) > 160) {
                    binaryStringLine.append("0");
                } else
                    binaryStringLine.append("1");

            }
            if (pixelsOffset > 0) {
                binaryStringLine.append(pixelsOffsetStr);
            }
            commandsToPrintList.add(binaryStringLine.toString());
        }

        // Rows are always a multiple of 8 digits long here, so the 8-digit substrings never run
        // past the end.
        rowsToPrint = binaryListToHexStringList(commandsToPrintList).toArray(new String[0]);

        // Counts the padded partial byte, so width 100 gives 13.
        if (pixelsOffset != 0) {
            byteColumnsCount += 1;
        }

        // toHexString does not pad: 13 gives "d", then "0d", then the "00" high byte makes "0d00".
        xl_xh = Integer.toHexString(byteColumnsCount);
        // Three or more hex digits means a value above 255, which one low byte cannot hold.
        if (xl_xh.length() > 2) {
            Log.e("decodeBitmap error", " width is too large " + xl_xh);
            throw new ExceptionWidthTooLarge();
        } else if (xl_xh.length() == 1) {
            xl_xh = "0" + xl_xh;
        }
        xl_xh += "00";

        // Uses the same encoding for the row count; height 300 is "12c", three digits, so it
        // throws.
        yl_yh = Integer.toHexString(height);
        if (yl_yh.length() > 2) {
            Log.e("decodeBitmap error", " height is too large " + yl_yh);
            throw new ExceptionHeightTooLarge();
        } else if (yl_yh.length() == 1) {
            yl_yh = "0" + yl_yh;
        }
        yl_yh += "00";

        Log.d(C.T3, "Width in hex: " + xl_xh + ", height in hex: " + yl_yh);
        List<String> list = new ArrayList<>();
        // toHexString yields lowercase digits, which decode correctly because hexStringToBytes
        // uppercases its input first.
        list.add(imgHeader + xl_xh + yl_yh);
        list.addAll(Arrays.asList(rowsToPrint));
        return hexList2Byte(list);
    }

    /**
     * Splits the bitmap into horizontal bands of at most maxChunkHeight rows and turns each band
     * into one GS v 0 raster command: 1D 76 30 00, xL xH (bytes per row), yL yH (rows), then the
     * packed rows. Uses the same light-pixel rule as bitmapToPrinterCommands. A null or empty
     * bitmap gives an empty list.
     */
    public static List<byte[]> bitmapToPrinterCommandChunks(Bitmap bmp, int maxChunkHeight) {
        List<byte[]> chunks = new ArrayList<>();
        if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
            return chunks;
        }
        // Rounds up, so width 100 gives 13 bytes per row.
        int widthBytes = (bmp.getWidth() + 7) / 8;
        // A zero or negative height is raised to 1, because a step of 0 would never advance top.
        int chunkHeight = Math.max(1, maxChunkHeight);
        for (int top = 0; top < bmp.getHeight(); top += chunkHeight) {
            // The last band may be shorter: height 250 in bands of 100 gives 100, 100 and 50 rows.
            int rows = Math.min(chunkHeight, bmp.getHeight() - top);
            // A new array starts all zero, which packRows relies on, because it only ever sets
            // bits.
            byte[] command = new byte[8 + widthBytes * rows];
            command[0] = 0x1D;
            command[1] = 0x76;
            command[2] = 0x30;
            command[3] = 0x00;
            command[4] = (byte) (widthBytes & 0xFF);
            // Both counts are little-endian 16-bit values, so widths and heights above 255 are
            // encoded here.
            command[5] = (byte) ((widthBytes >> 8) & 0xFF);
            command[6] = (byte) (rows & 0xFF);
            command[7] = (byte) ((rows >> 8) & 0xFF);
            packRows(bmp, top, rows, widthBytes, command, 8);
            chunks.add(command);
        }
        return chunks;
    }

    /**
     * Packs the whole bitmap into rows of (width + 7) / 8 bytes, most significant bit leftmost,
     * 1 for a dark dot, as a ZPL ^GF field expects. A null or empty bitmap gives an empty array.
     */
    public static byte[] bitmapToThermalRasterBytes(Bitmap bmp) {
        if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
            return new byte[0];
        }
        int widthBytes = (bmp.getWidth() + 7) / 8;
        // Has no header; row y starts at byte y * widthBytes.
        byte[] raster = new byte[widthBytes * bmp.getHeight()];
        packRows(bmp, 0, bmp.getHeight(), widthBytes, raster, 0);
        return raster;
    }

    /**
     * Two uppercase hex digits per byte, e.g. {0x0F, (byte) 0xA1} gives "0FA1".
     */
    public static String bytesToUpperHex(byte[] bytes) {
        if (bytes == null) {
            // Null gives an empty string instead of throwing.
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops sign extension, so (byte) 0xA1 gives index 10, not a
            // negative one.
            sb.append(hexStr.charAt((b >> 4) & 0x0F)).append(hexStr.charAt(b & 0x0F));
        }
        return sb.toString();
    }

    // Sets one bit per dark pixel; bits past the bitmap width in the last byte of a row stay 0.
    private static void packRows(Bitmap bmp, int top, int rows, int widthBytes, byte[] out, int offset) {
        int width = bmp.getWidth();
        int[] rowPixels = new int[width];
        for (int y = 0; y < rows; y++) {
            // Fetches one whole row at a time into the reused buffer.
            bmp.getPixels(rowPixels, 0, width, 0, top + y, width, 1);
            int rowStart = offset + y * widthBytes;
            for (int x = 0; x < width; x++) {
                int pixel = rowPixels[x];
                // Alpha is ignored, so a fully transparent pixel with zero color channels counts
                // as dark.
                boolean light = ((pixel >> 16) & 0xff) > 160
                        && ((pixel >> 8) & 0xff) > 160
                        && (pixel & 0xff) > 160;
                if (!light) {
                    // x >> 3 picks the byte and 0x80 >> (x & 7) the bit within it, so pixel 10
                    // sets 0x20 in byte 1.
                    out[rowStart + (x >> 3)] |= (byte) (0x80 >> (x & 7));
                }
            }
        }
    }

    /**
     * Each string's length must be a multiple of 8, or substring throws on the last group.
     */
    public static List<String> binaryListToHexStringList(List<String> list) {
        List<String> hexList = new ArrayList<String>();
        for (String binaryStr : list) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < binaryStr.length(); i += 8) {
                String str = binaryStr.substring(i, i + 8);
                String hexString = myBinaryStrToHexString(str);
                sb.append(hexString);
            }
            hexList.add(sb.toString());
        }
        return hexList;

    }


    private static String hexStr = "0123456789ABCDEF";
    /**
     * Index i of this table holds the bit pattern of hexStr.charAt(i), so a match position gives
     * the hex digit.
     */
    private static String[] binaryArray = {"0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111", "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111"};

    /**
     * Looks up each 4-digit half in binaryArray, so "10100001" gives "A1". Only the first 8
     * characters are read, and a half that is not four binary digits adds nothing, which leaves a
     * shorter result.
     */
    public static String myBinaryStrToHexString(String binaryStr) {
        StringBuffer sb = new StringBuffer();
        String str;
        String firstFourStr = binaryStr.substring(0, 4);
        String secondFourStr = binaryStr.substring(4, 8);
        for (int i = 0; i < binaryArray.length; i++) {
            if (firstFourStr.equals(binaryArray[i])) {
                str = hexStr.substring(i, i + 1);
                sb.append(str);
            }
        }

        for (int i = 0; i < binaryArray.length; i++) {
            if (secondFourStr.equals(binaryArray[i])) {
                str = hexStr.substring(i, i + 1);
                sb.append(str);
            }
        }

        return sb.toString();
    }

    /**
     * Decodes each hex string and joins the bytes in list order.
     */
    public static byte[] hexList2Byte(List<String> list) {
        List<byte[]> commandList = new ArrayList<byte[]>();

        for (String hexStr : list) {
            commandList.add(hexStringToBytes(hexStr));
        }
        return sysCopy(commandList);
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // An odd trailing digit is dropped, because the length is halved with integer division.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // For "1D": 1 << 4 | 13 gives 0x1D.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;

    }

    /**
     * The first pass sizes the result and the second copies each array directly after the previous
     * one.
     */
    public static byte[] sysCopy(List<byte[]> srcArrays) {
        int len = 0;
        for (byte[] srcArray : srcArrays) {
            len += srcArray.length;
        }
        byte[] destArray = new byte[len];
        int destLen = 0;
        for (byte[] srcArray : srcArrays) {
            System.arraycopy(srcArray, 0, destArray, destLen, srcArray.length);
            destLen += srcArray.length;
        }
        return destArray;
    }

    private static byte charToByte(char c) {

        // Gives 0 to 15 for an uppercase hex digit.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
