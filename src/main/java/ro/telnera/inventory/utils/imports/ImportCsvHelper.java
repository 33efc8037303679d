/*
 * Line-based CSV reading: the whole stream is buffered, its encoding and separator are guessed,
 * each line is split on that separator, and up to maxRows non-empty trimmed rows are returned
 * behind a generated column-label row. Detection samples the first ten lines of the decoded text,
 * and then the full text is split again line by line for parsing. Quote characters get no special
 * handling, so a separator inside a quoted value still splits the cell. ImportCsvFastCsvHelper
 * calls this class as its fallback, and ImportCsvThresholdEstimator reuses detectSeparator.
 */
package ro.telnera.inventory.utils.imports;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.mozilla.universalchardet.UniversalDetector;

import ro.telnera.inventory.utils.C;

public class ImportCsvHelper {

    /**
     * Reads the stream to its end without closing it. The result holds the label row at index 0
     * followed by at most maxRows data rows, or is empty when no line had content.
     */
    public ArrayList<String[]> getFileFirstXRowsCSV(InputStream fileInputStream, int maxRows) throws Exception {
        ArrayList<String[]> result = new ArrayList<>();
        ByteArrayOutputStream byteArrayOutputStream = inputStreamToByteOutput(fileInputStream);

        // Detect encoding
        byte[] encodingByteArray = byteArrayOutputStream.toByteArray();
        // A null result means the detector made no confident guess, so UTF-8 is used.
        String detectedEncoding = detectEncoding(encodingByteArray);
        if (detectedEncoding == null) {
            detectedEncoding = "UTF-8";
        }

        Log.d(C.T4, "encoding: " + detectedEncoding);
        String byteArrayOutputStreamToString = byteArrayOutputStream.toString(detectedEncoding);
        if (byteArrayOutputStreamToString.startsWith("\uFEFF")) {
            byteArrayOutputStreamToString = byteArrayOutputStreamToString.substring(1);
        }

        // Detect the delimiter from the first 10 rows
        String[] lines = byteArrayOutputStreamToString.split("\n", 11);  // Get first 10 lines for detection
        List<String> sampleLines = Arrays.asList(lines).subList(0, Math.min(10, lines.length));
        char separator = detectSeparator(sampleLines);
        Log.d(C.T4, "separator: " + separator);
        // Parse the entire content using the detected separator
        lines = byteArrayOutputStreamToString.split("\n");
        for (String line : lines) {
            // Splitting on "\n" alone works for CRLF input because the trailing '\r' is removed
            // here.
            line = line.replaceAll("\\r$", "");
            if (line.trim().isEmpty()) {
                continue;
            }

            // Split line using the detected separator
            String[] parsedLine = parseLine(line, separator);

            // Trim each parsed column
            for (int i = 0; i < parsedLine.length; i++) {
                // Trimming removes spaces around separators; for example, "a , b" becomes "a" and
                // "b".
                parsedLine[i] = parsedLine[i].trim();
            }

            // A line like ",,," splits into zero cells because String.split drops trailing
            // empties, and isRowEmpty treats an empty array as empty.
            if (parsedLine == null || isRowEmpty(parsedLine)) {
                continue;
            }

            result.add(parsedLine);

            // The size is checked after adding, so a maxRows of zero or less still yields one data
            // row.
            if (result.size() >= maxRows) {
                break;
            }
        }

        // Add header row
        if (!result.isEmpty()) {
            // The label count follows the first data row only.
            int numberOfColumns = result.get(0).length;
            String[] headerRow = new String[numberOfColumns];

            for (int i = 0; i < numberOfColumns; i++) {
                headerRow[i] = C.getExcelColumnName(i); // A, B, ..., Z, AA, AB...
            }

            result.add(0, headerRow);  // Add header row at the top
        }

        return result;
    }

    // Convert InputStream to ByteArrayOutputStream
    private ByteArrayOutputStream inputStreamToByteOutput(InputStream fileInputStream) throws IOException {
        // Copies in 1 KiB chunks until end of stream, so the whole file ends up in memory.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = fileInputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }

        return byteArrayOutputStream;
    }

    // Method to detect encoding
    private static String detectEncoding(byte[] byteArray) {
        UniversalDetector detector = new UniversalDetector(null);
        // Only the first 16,384 bytes are examined; the result is null when the detector reached
        // no conclusion.
        detector.handleData(byteArray, 0, Math.min(byteArray.length, 16384));
        detector.dataEnd();
        String detectedEncoding = detector.getDetectedCharset();
        detector.reset();
        return detectedEncoding;
    }

    // Method to detect the most probable separator from scanned lines
    public static char detectSeparator(List<String> lines) {
        // Counts lines that contain each candidate, so a line with many commas weighs the same as
        // one with a single comma. For example, "x;y", "1;2" and "3,4;5" give ';'=3 and ','=1.
        Map<Character, Integer> separatorCount = new HashMap<>();
        char[] possibleSeparators = {',', ';', '\t', '|'};

        // Count occurrences of potential separators in the sample lines
        for (String line : lines) {
            for (char sep : possibleSeparators) {
                if (line.contains(Character.toString(sep))) {
                    separatorCount.put(sep, separatorCount.getOrDefault(sep, 0) + 1);
                }
            }
        }

        // ',' is the result when no candidate appears in any sampled line.
        char detectedSeparator = ',';
        int maxCount = 0;

        // Find the separator with the highest occurrence
        for (Map.Entry<Character, Integer> entry : separatorCount.entrySet()) {
            // Only a strictly larger count wins, so ties go to whichever candidate the HashMap
            // iteration returns first.
            if (entry.getValue() > maxCount) {
                maxCount = entry.getValue();
                detectedSeparator = entry.getKey();
            }
        }

        return detectedSeparator;
    }

    // Simple method to parse a line into columns based on the detected separator
    private String[] parseLine(String line, char separator) {
        // Pattern.quote makes '|' a literal instead of regex alternation. String.split drops
        // trailing empty cells, so "a;b;;" yields two cells, and rows from one file can differ in
        // length.
        return line.split(Pattern.quote(String.valueOf(separator)));
    }

    // Check if a row is empty
    private boolean isRowEmpty(String[] row) {
        for (String column : row) {
            if (column != null && !column.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
