/*
 * Decides, without holding the whole file in memory, whether a CSV stream has more than
 * maxDataRows data rows. A 16 KiB sample is read from a BufferedInputStream and rewound, and it is
 * used to detect the charset and separator. opencsv then reads records one at a time with those
 * settings, skipping blank rows. The first three non-empty rows go to the injected
 * ImportFileParser, which decides whether row one is an uncounted header. Counting stops as soon
 * as the limit is exceeded, and the work runs inside a Single, so nothing is read until
 * subscription.
 */
package ro.telnera.inventory.utils.imports;

import com.opencsv.CSVReader;

import io.reactivex.Single;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.mozilla.universalchardet.UniversalDetector;

class ImportCsvThresholdEstimator {
    private static final int SAMPLE_LINES = 10;
    /**
     * Size of the detection sample, and also the mark limit, so the reset after reading the sample
     * stays valid.
     */
    private static final int SAMPLE_BYTES = 16 * 1024;

    private final ImportFileParser fileParser;

    ImportCsvThresholdEstimator(ImportFileParser fileParser) {
        this.fileParser = fileParser;
    }

    /**
     * Once the try block is reached, the passed stream is always closed, so callers must not reuse
     * it. A null stream or a negative limit gives false, and a limit of 0 gives true on the first
     * counted data row. Example with maxDataRows 2 and a file of a header plus three data rows:
     * after three rows the header is excluded and two are counted, and the fourth row makes the
     * count 3, so the result is true.
     */
    public Single<Boolean> isOverDataRowThreshold(InputStream inputStream, int maxDataRows) {
        return Single.fromCallable(() -> {
            if (inputStream == null || maxDataRows < 0) {
                return false;
            }

            try (InputStream stream = inputStream;
                 BufferedInputStream bufferedInputStream = new BufferedInputStream(stream)) {
                // Detection must run before the CSVReader is built; it reads the sample and
                // rewinds to byte 0, so the reader sees the whole file, including any BOM.
                CsvConfig csvConfig = detectCsvConfig(bufferedInputStream);
                try (CSVReader csvReader = new CSVReader(
                        new InputStreamReader(bufferedInputStream, csvConfig.charset), csvConfig.separator)) {
                    // the first 3 non-empty rows are used to decide whether there is a header row
                    List<String[]> sampledRows = new ArrayList<>(3);
                    boolean hasDecidedHeader = false;
                    int dataRowsSeen = 0;

                    String[] nextLine;
                    while ((nextLine = csvReader.readNext()) != null) {
                        String[] normalizedLine = normalizeRow(nextLine);
                        if (isRowEmpty(normalizedLine)) {
                            continue;
                        }

                        // Rows are held back until three non-empty ones exist, because the header
                        // check needs them; none of them are counted before then.
                        if (!hasDecidedHeader) {
                            sampledRows.add(normalizedLine);
                            if (sampledRows.size() < 3) {
                                continue;
                            }

                            // When the parser reports a header, counting starts at index 1, so
                            // only two of the three sampled rows count.
                            int firstDataRow = fileParser.checkIfFirstRowIsHeaderForInventoryImport(sampledRows) ? 1 : 0;
                            for (int i = firstDataRow; i < sampledRows.size(); i++) {
                                dataRowsSeen++;
                                if (dataRowsSeen > maxDataRows) {
                                    return true;
                                }
                            }

                            // After clearing the sample and setting the flag, every later
                            // non-empty row is counted directly.
                            sampledRows.clear();
                            hasDecidedHeader = true;
                            continue;
                        }

                        dataRowsSeen++;
                        if (dataRowsSeen > maxDataRows) {
                            return true;
                        }
                    }

                    // A file with only one or two non-empty rows never reaches the three-row
                    // decision inside the loop, so the header check runs here on whatever was
                    // collected.
                    if (!hasDecidedHeader && !sampledRows.isEmpty()) {
                        int firstDataRow = fileParser.checkIfFirstRowIsHeaderForInventoryImport(sampledRows) ? 1 : 0;
                        for (int i = firstDataRow; i < sampledRows.size(); i++) {
                            dataRowsSeen++;
                            if (dataRowsSeen > maxDataRows) {
                                return true;
                            }
                        }
                    }

                    return false;
                }
            }
        });
    }

    private CsvConfig detectCsvConfig(BufferedInputStream bufferedInputStream) throws IOException {
        // The mark is placed before reading, and reset rewinds to it as long as no more than
        // SAMPLE_BYTES have been read since.
        bufferedInputStream.mark(SAMPLE_BYTES);
        byte[] sampleBytes = new byte[SAMPLE_BYTES];
        // One read may return fewer bytes than the buffer holds. An empty stream returns -1, which
        // is treated as zero bytes and gives an empty sample and the default ',' separator.
        int read = bufferedInputStream.read(sampleBytes);
        if (read < 0) {
            read = 0;
        }
        bufferedInputStream.reset();

        Charset charset = detectCharset(sampleBytes, read);
        String sample = new String(sampleBytes, 0, read, charset);
        // The BOM is removed only from this sample string; the CSVReader still receives it, and
        // normalizeRow strips it from the first cell.
        if (!sample.isEmpty() && sample.charAt(0) == '\uFEFF') {
            sample = sample.substring(1);
        }

        // The limit of SAMPLE_LINES + 1 leaves the unsplit remainder as the last piece, which
        // subList excludes. Because the sample is cut at a byte count, its last line may be
        // partial.
        String[] lines = sample.split("\\r?\\n", SAMPLE_LINES + 1);
        List<String> sampleLines = Arrays.asList(lines).subList(0, Math.min(SAMPLE_LINES, lines.length));
        char separator = ImportCsvHelper.detectSeparator(sampleLines);
        return new CsvConfig(charset, separator);
    }

    private Charset detectCharset(byte[] data, int length) {
        UniversalDetector detector = new UniversalDetector(null);
        // Only the first length bytes are examined. When there is no guess, or the name is one
        // Charset.forName rejects, UTF-8 is used instead of failing the check.
        detector.handleData(data, 0, length);
        detector.dataEnd();
        String detectedCharset = detector.getDetectedCharset();
        detector.reset();

        if (detectedCharset == null || detectedCharset.isEmpty()) {
            return StandardCharsets.UTF_8;
        }

        try {
            return Charset.forName(detectedCharset);
        } catch (Exception ignored) {
            return StandardCharsets.UTF_8;
        }
    }

    private String[] normalizeRow(String[] row) {
        // Returns a new array in which nulls become "" and every cell is trimmed; a null row
        // becomes an empty array, which isRowEmpty reports as empty.
        if (row == null) {
            return new String[0];
        }

        String[] normalized = new String[row.length];
        for (int i = 0; i < row.length; i++) {
            String value = row[i] == null ? "" : row[i].trim();
            // trim does not remove U+FEFF, so a BOM that InputStreamReader passes through at the
            // start of the file is stripped here from the first cell; the test runs on every row.
            if (i == 0 && value.startsWith("\uFEFF")) {
                value = value.substring(1);
            }
            normalized[i] = value;
        }
        return normalized;
    }

    private boolean isRowEmpty(String[] row) {
        for (String cell : row) {
            if (cell != null && !cell.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Holds the charset and separator found by detectCsvConfig, for building the CSVReader.
     */
    private static final class CsvConfig {
        private final Charset charset;
        private final char separator;

        private CsvConfig(Charset charset, char separator) {
            this.charset = charset;
            this.separator = separator;
        }
    }
}
