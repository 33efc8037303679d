/*
 * Reads a whole CSV stream into memory, guesses its character encoding and field separator, and
 * returns up to maxRows non-empty, trimmed rows with a generated column-label row in front. The
 * bytes are decoded to a string only once, and any leading BOM is removed. That same string feeds
 * both separator detection on its first ten lines and the FastCSV reader, which understands
 * double-quoted fields. If FastCSV fails to link at runtime, the decoded text is re-encoded and
 * handed to ImportCsvHelper, and the label row of that result is rebuilt the same way.
 */
package ro.telnera.inventory.utils.imports;

import android.util.Log;

import de.siegmar.fastcsv.reader.CsvReader;
import de.siegmar.fastcsv.reader.CsvRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.universalchardet.UniversalDetector;

import ro.telnera.inventory.utils.C;

public class ImportCsvFastCsvHelper {
    /**
     * Reads the stream to its end but does not close it; the caller still owns it. maxRows counts
     * data rows only, so the returned list can hold maxRows + 1 entries once the label row is
     * added. An empty list means no row had any content.
     */
    public ArrayList<String[]> getFileFirstXRowsCSV(
            InputStream fileInputStream, int maxRows
    ) throws Exception {
        ArrayList<String[]> result = new ArrayList<>();

        // 0) decodează INPUTUL O SINGURĂ DATĂ
        ByteArrayOutputStream baos = inputStreamToByteOutput(fileInputStream);
        byte[] bytes = baos.toByteArray();
        String detected = detectEncoding(bytes);
        if (detected == null) {
            detected = "UTF-8";
        }
        // A null detector result falls back to UTF-8, but a detected name that Charset.forName
        // does not support throws out of this method.
        Charset charset = Charset.forName(detected);

        Log.d(C.T4, "encoding: " + detected);
        String text = new String(bytes, charset);
        // elimină BOM dacă există
        if (!text.isEmpty() && text.charAt(0) == '\uFEFF') {
            // Stripping the BOM here keeps it out of both the first sampled line and the first
            // cell of the first record.
            text = text.substring(1);
        }

        // 1) detectează separatorul pe primele ~10 linii (fără să consumăm streamul)
        String[] headTmp = text.split("\r?\n", 11); // maxim 10 + rest
        // The split limit of 11 stops splitting after ten line breaks and leaves the rest of the
        // file as one last piece, which subList drops. For example, a 3-line file gives 3 pieces,
        // and all of them are sampled.
        char separator = detectSeparator(
                Arrays.asList(headTmp).subList(0, Math.min(10, headTmp.length))
        );
        Log.d(C.T4, "separator: " + separator);

        // 2) citește cu FastCSV din STRING decodat
        try (CsvReader<CsvRecord> csv = CsvReader.builder()
                .fieldSeparator(separator)
                .quoteCharacter('"')
                .skipEmptyLines(true)
                .ofCsvRecord(new StringReader(text))) {
            int count = 0;
            for (CsvRecord rec : csv) {
                List<String> fields = rec.getFields();
                // skipEmptyLines already drops blank lines, so this guard only catches records
                // that come back with no fields.
                if (fields == null || fields.isEmpty()) continue;

                String[] row = fields.toArray(new String[0]);
                // normalizare + skip rânduri goale
                row = trimAll(row);
                // A row whose cells are all blank after trimming, such as ";;" with separator ';',
                // is skipped and does not count toward maxRows.
                if (isRowEmpty(row)) continue;

                result.add(row);
                // The count is checked after adding, so a maxRows of zero or less still returns
                // one data row.
                if (++count >= maxRows) break;
            }
        } catch (LinkageError e) {
            Log.w(C.T4, "FastCSV compatibility issue, falling back to legacy parser", e);
            ArrayList<String[]> fallbackRows = new ImportCsvHelper().getFileFirstXRowsCSV(
                    new ByteArrayInputStream(text.getBytes(charset)), maxRows
            );
            if (!fallbackRows.isEmpty()) {
                String[] firstRow = fallbackRows.get(0);
                // ImportCsvHelper already puts a label row at index 0, so this overwrites it and
                // both paths finish with the same kind of header.
                fallbackRows.set(0, makeHeader(firstRow.length));
            }
            return fallbackRows;
        }

        if (!result.isEmpty()) {
            // pune un header generic după numărul de coloane (A, B, C…)
            String[] maybeHeader = result.get(0);
            // The column count comes from the first data row only, so later rows may be longer or
            // shorter than the label row.
            String[] genericHeader = makeHeader(maybeHeader.length);
            result.add(0, genericHeader);
        }

        return result;
    }

    // --- encoding + separator detection ---

    private ByteArrayOutputStream inputStreamToByteOutput(InputStream is) throws IOException {
        // Copies the stream in 8 KiB chunks until read returns -1, which leaves the whole file in
        // memory.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] tmp = new byte[8192];
        int r;
        while ((r = is.read(tmp)) != -1) {
            buffer.write(tmp, 0, r);
        }
        return buffer;
    }


    /**
     * Only the first 16,384 bytes go to the detector; it returns the charset name, or null when it
     * reached no conclusion.
     */
    private static String detectEncoding(byte[] data) {
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(data, 0, Math.min(data.length, 16_384));
        detector.dataEnd();
        String enc = detector.getDetectedCharset();
        detector.reset();
        return enc;
    }

    /**
     * For each candidate, counts how many lines contain it at least once, not how often it
     * appears. For example, the lines "a;b,c" and "d;e" give ';'=2 and ','=1, so ';' wins. Null
     * lines are skipped, and ',' is returned when no candidate appears.
     */
    public static char detectSeparator(List<String> lines) {
        Map<Character, Integer> candidates = new HashMap<>();
        char[] possibleSeparators = {',', ';', '\t', '|'};

        for (String line : lines) {
            if (line == null) continue;
            for (char c : possibleSeparators) {
                if (line.indexOf(c) >= 0) {
                    Integer prev = candidates.get(c);
                    candidates.put(c, prev == null ? 1 : prev + 1);
                }
            }
        }
        char chosen = ',';
        int maxCount = 0;
        // Only a strictly larger count replaces the choice, so on a tie the winner is whichever
        // candidate the HashMap iteration yields first.
        for (Map.Entry<Character, Integer> e : candidates.entrySet()) {
            int v = e.getValue() == null ? 0 : e.getValue();
            if (v > maxCount) {
                maxCount = v;
                chosen = e.getKey();
            }
        }
        return chosen;
    }

    // --- helpers ---

    private String[] trimAll(String[] arr) {
        // Trims in place and returns the same array; null cells stay null.
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] != null) arr[i] = arr[i].trim();
        }
        return arr;
    }

    private boolean isRowEmpty(String[] row) {
        for (String cell : row) {
            if (cell != null && !cell.trim().isEmpty()) return false;
        }
        return true;
    }

    private String[] makeHeader(int columnCount) {
        // Fills one label per column by passing each zero-based index to C.getExcelColumnName; a
        // count of zero gives an empty array.
        String[] header = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            header[i] = C.getExcelColumnName(i); // A, B, ..., Z, AA, AB...
        }
        return header;
    }
}
