/*
 * Reads the first rows of an imported spreadsheet or CSV stream into a list of string arrays
 * inside a Single, and offers heuristics that decide whether the first row is a header.
 * fetchDataFromFile picks a reader from the fileType string. Excel streams go through POI's
 * WorkbookFactory and then the XLSX or XLS walker. Both walkers emit a row of column labels
 * followed by data rows, each cell converted to text by getCellValue. CSV streams go to one of two
 * CSV helpers. The header checks then inspect the list that was returned.
 */
package ro.telnera.inventory.utils.imports;

import android.util.Log;

import io.reactivex.Single;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.exceptions.ExceptionImportFileTooLarge;
import ro.telnera.inventory.data.model.exceptions.ExceptionUnknownFileType;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;

class ImportFileParser {
    /**
     * Used only for its app's event logger and for string resources; the parser keeps no other
     * state between calls.
     */
    private final BaseActivity activity;
    ImportFileParser(BaseActivity activity) {
        this.activity = activity;
    }


    /**
     * Se citesc primele câteva rânduri din fișierul de intrare
     *
     * @return Un vector de stringuri
     */
    public Single<List<String[]>> fetchDataFromFile(InputStream inputStream, String fileType, int max, int importMode, boolean importLegacyFromLongClick) {
        // Nothing runs until the Single is subscribed; the unknown-type and too-large exceptions
        // then reach the subscriber as errors.
        return Single.fromCallable(() -> {
            if (fileType == null) throw new ExceptionUnknownFileType();

            List<String[]> rowData = new ArrayList<>();

            // Matching is by substring, so any type containing "spreadsheet" or "excel" takes the
            // POI path. The Excel test runs before the CSV test, so a type matching both is read
            // as a workbook.
            if (fileType.contains("xlsx") || fileType.contains("xls") || fileType.contains("spreadsheet") || fileType.contains("excel")) {
                try (Workbook wb = WorkbookFactory.create(inputStream)) {
                    // WorkbookFactory inspects the stream content, so the walker is chosen by the
                    // actual workbook class. A workbook of neither class leaves rowData empty.
                    if (wb instanceof XSSFWorkbook) rowData = getFileFirstXRowsXLSX(wb, max, importMode);
                    if (wb instanceof HSSFWorkbook) rowData = getFileFirstXRowsXLS(wb, max, importMode);
                } catch (OutOfMemoryError exception){
                    ExceptionHelper.logException(exception);
                    throw new ExceptionImportFileTooLarge(exception);
                }
            } else if (fileType.contains("csv") || fileType.contains("comma-separated-values")) {
                 // The legacy flag selects ImportCsvHelper; otherwise ImportCsvFastCsvHelper reads
                 // the same max rows.
                 if(importLegacyFromLongClick)
                    rowData = new ImportCsvHelper().getFileFirstXRowsCSV(inputStream, max);
                 else rowData = new ImportCsvFastCsvHelper().getFileFirstXRowsCSV(inputStream, max);
            } else {
                throw new ExceptionUnknownFileType();
            }

            return rowData;
        });
    }

    /**
     * Returnează rândurile din tabelul excel
     *
     * @param maxNumberRows numărul de rânduri pe care le vom lua din fișier
     */
    private ArrayList<String[]> getFileFirstXRowsXLSX(Workbook myWorkBook, int maxNumberRows, int importMode) {
        ArrayList<String[]> rowData = new ArrayList<>();
        try {
            Sheet mySheet;
            // With importMode 345 the second sheet is read whenever there is more than one. Unlike
            // the XLS walker, its name is not checked.
            if(importMode == 345 && myWorkBook.getNumberOfSheets() > 1) {
                mySheet = myWorkBook.getSheetAt(1);
            } else {
                mySheet = myWorkBook.getSheetAt(0);
            }

            Iterator<Row> rowIter = mySheet.rowIterator();

            String[] columnNames = null;
            short firstCellNum = -1;
            short lastCellNum = -1;

            int rowNumber = 0;
            int numberOfContinuousEmptyRows = 0;
            // maxNumberRows limits data rows only; the label row is added without incrementing
            // rowNumber, so up to maxNumberRows + 1 arrays are returned.
            while (rowIter.hasNext() && rowNumber < maxNumberRows) {
                // Seven consecutive blank data rows stop the read, but those blank rows are
                // already in rowData. The check runs before fetching, so it only fires while
                // another row exists.
                if (numberOfContinuousEmptyRows >= 7) {
                    activity.app.fbH.insertUserEvent(activity, "IMPORT_MANY_EMPTY_ROWS", null, null, 7);
                    Log.d(C.T, "MANY EMPTY ROWS");
                    break;
                }


                // The cast holds because this walker is only called for an XSSFWorkbook.
                XSSFRow myRow = (XSSFRow) rowIter.next();
                // The column window is fixed by the first row that has cells. getLastCellNum is
                // one past the last cell, so cells in B through D give 1 and 4, a width of 3.
                // Every later row is then read in columns 1 to 3 only.
                if (rowNumber == 0) {
                    firstCellNum = myRow.getFirstCellNum();
                    lastCellNum = myRow.getLastCellNum();
                    // The cap is on the window width, so at most 60 columns are read.
                    if (lastCellNum - firstCellNum > 60) {
                        lastCellNum = (short) (firstCellNum + 60);
                    }//cannot import more than 60 columns
                }
                //				Better solution, ignore rows with no used cells
                if (firstCellNum == -1 || lastCellNum == -1) {
                    continue;
                }
                // Labels are built once, from absolute column indexes, and always form the first
                // entry of the result.
                if (columnNames == null) {
                    columnNames = new String[lastCellNum - firstCellNum];
                    for (int i = 0; i < columnNames.length; i++) {
                        columnNames[i] = C.getExcelColumnName(i + firstCellNum);
                    }
                    rowData.add(columnNames);
                }

                String[] myData = new String[lastCellNum - firstCellNum];
                boolean isEmptyRow = true;
                for (int i = 0; i < myData.length; i++) {
                    // RETURN_BLANK_AS_NULL turns missing and blank cells into null, which
                    // getCellValue maps to "", so every row array has exactly the window width.
                    myData[i] = getCellValue(myRow.getCell(i + firstCellNum, Row.MissingCellPolicy.RETURN_BLANK_AS_NULL));
                    if (isEmptyRow && myData[i].length() > 0) {
                        isEmptyRow = false;
                    }
                }
                rowData.add(myData);
                rowNumber++;
                // Only a row with at least one non-empty value resets the run of blank rows.
                if (isEmptyRow) {
                    numberOfContinuousEmptyRows++;
                } else {
                    numberOfContinuousEmptyRows = 0;
                }
            }
            Log.d(C.T3, "End reading file: " + System.currentTimeMillis());
        } catch (Exception e) {
            // Any exception while walking is logged and the rows read so far are returned, so the
            // caller sees a partial result rather than an error.
            ExceptionHelper.logException(e);
            return rowData;
        }
        return rowData;
    }

    /**
     * Returnează rândurile din tabelul excel
     *
     * @param maxNumberRows numărul de rânduri pe care le vom lua din fișier
     */
    private ArrayList<String[]> getFileFirstXRowsXLS(Workbook myWorkBook, int maxNumberRows, int importMode) {
        ArrayList<String[]> rowData = new ArrayList<>();
        try {
            Sheet mySheet;
            // Here the second sheet is used only when importMode is 345 and the sheet's name
            // equals the export_sheet2_name_v2 string; otherwise the first sheet is read.
            if(importMode == 345 && myWorkBook.getNumberOfSheets() > 1
                    && myWorkBook.getSheetAt(1).getSheetName().equals(activity.getString(R.string.export_sheet2_name_v2))) {
                mySheet = myWorkBook.getSheetAt(1);
            } else {
                mySheet = myWorkBook.getSheetAt(0);
            }

            Iterator<Row> rowIter = mySheet.rowIterator();

            String[] columnNames = null;
            short firstCellNum = -1;
            short lastCellNum = -1;

            int rowNumber = 0;
            int numberOfContinuousEmptyRows = 0;
            // Same stop rule as the XLSX walker, folded into the loop condition, so no user event
            // or log is emitted when it triggers.
            while (rowIter.hasNext() && rowNumber < maxNumberRows && numberOfContinuousEmptyRows < 7) {

                HSSFRow myRow = (HSSFRow) rowIter.next();
                if (rowNumber == 0) {
                    firstCellNum = myRow.getFirstCellNum();
                    lastCellNum = myRow.getLastCellNum();
                    if (lastCellNum - firstCellNum > 60) {
                        lastCellNum = (short) (firstCellNum + 60);
                    }//cannot import more than 60 columns
                }
                //				Better solution, ignore rows with no used cells
                if (firstCellNum == -1 || lastCellNum == -1) continue;

                if (columnNames == null) {
                    columnNames = new String[lastCellNum - firstCellNum];
                    for (int i = 0; i < columnNames.length; i++) {
                        columnNames[i] = C.getExcelColumnName(i + firstCellNum);
                    }
                    rowData.add(columnNames);
                }

                String[] myData = new String[lastCellNum - firstCellNum];
                boolean isEmptyRow = true;
                for (int i = 0; i < myData.length; i++) {
                    myData[i] = getCellValue(myRow.getCell(i + firstCellNum, Row.MissingCellPolicy.RETURN_BLANK_AS_NULL));
                    if (isEmptyRow && myData[i].length() > 0) {
                        isEmptyRow = false;
                    }
                }
                rowData.add(myData);
                rowNumber++;
                if (isEmptyRow) {
                    numberOfContinuousEmptyRows++;
                } else {
                    numberOfContinuousEmptyRows = 0;
                }
            }
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            return rowData;
        }
        return rowData;
    }

    /**
     * Returnează valoarea din celula excel
     *
     * @param myCell celula excel din care vrem valoarea
     * @return valoarea din celulă sub formă de String
     */
    private String getCellValue(Cell myCell) {
        if (myCell == null) return "";
        // Formula cells are read from their cached result, not re-evaluated. A numeric result is
        // changed in the loaded workbook with setCellType(STRING) before being read as text.
        if (myCell.getCellTypeEnum() == CellType.FORMULA) {
            switch (myCell.getCachedFormulaResultTypeEnum()) {
                case BOOLEAN:
                    return String.valueOf(myCell.getBooleanCellValue());
                case NUMERIC:
                    myCell.setCellType(CellType.STRING);
                    return String.valueOf(myCell.getStringCellValue()).trim();
                case STRING:
                    return String.valueOf(myCell.getStringCellValue()).trim();
                case BLANK:
                    return "";
                case ERROR:
                    // An error result yields the literal text "error" instead of the error code.
                    return "error";
                default:
            }
        } else {
            switch (myCell.getCellTypeEnum()) {
                case BOOLEAN:
                    return Boolean.toString(myCell.getBooleanCellValue());
                case NUMERIC:
                    // Date-formatted numbers are rendered with DateFormatter.sdfDate. Other
                    // numbers are converted in place to string cells and their text is trimmed.
                    if (DateUtil.isCellDateFormatted(myCell)) return DateFormatter.sdfDate.format(myCell.getDateCellValue());
                    else {
                        myCell.setCellType(CellType.STRING);
                        return String.valueOf(myCell.getStringCellValue()).trim();
                    }
                case STRING:
                    return myCell.getStringCellValue().trim();
                case BLANK:
                    return "";
                case FORMULA:
                    return myCell.getCellFormula();
                default:
            }
        }
        // Reached for any type not handled above, including formula results that hit the default
        // branch.
        return "";
    }

    public boolean checkIfFirstRowIsHeaderForInventoryImport(List<String[]> list) {
        // Fewer than three entries count as having a header without any inspection.
        if (list.size() < 3) return true;
        boolean headerIsNotValid = false;

        boolean hasNumberOnRow1 = false;
        boolean hasNumberOnRow2 = false;

        // Only the first two entries are compared, and each scan stops at the first value
        // Functions.isNumeric accepts. For example, ["Name","Qty"] then ["Apple","5"] gives false
        // and true, so the first entry is a header.
        String[] header = list.get(0);
        String[] firstRow = list.get(1);

        int llen = header.length;
        for (int i = 0; i < llen; i++) {
            if (Functions.isNumeric(header[i])) {
                hasNumberOnRow1 = true;
                break;
            }
        }
        llen = firstRow.length;
        for (int i = 0; i < llen; i++) {
            if (Functions.isNumeric(firstRow[i])) {
                hasNumberOnRow2 = true;
                break;
            }
        }
        // the first row is a header only when exactly one of the two rows has numbers
        headerIsNotValid = hasNumberOnRow1 && hasNumberOnRow2;
        // Rows that are both text-only give false here. Rows that both contain numbers give false
        // through headerIsNotValid.
        if (!hasNumberOnRow1 && !hasNumberOnRow2) return false;
        return !headerIsNotValid;
    }

    public boolean checkIfFirstRowIsHeaderForSharingUsersImport(List<String[]> list) {
        boolean hasEmailOnFirstRow;

        // Requires at least one row with at least one cell. A valid email in the very first cell
        // means data starts immediately; anything else is treated as a header.
        String[] firstRow = list.get(0);

        hasEmailOnFirstRow = Functions.isValidEmail(firstRow[0]);
        return !hasEmailOnFirstRow;
    }

    public boolean checkIfFirstRowIsHeaderForLocationsImport(List<String[]> list) {
        // Location imports never treat the first row as a header.
        return false;
    }
}
