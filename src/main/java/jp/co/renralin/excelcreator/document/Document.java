/*
 * Reads sheets from an XlsxCore workbook into per-sheet ViewData objects and holds the PDF output
 * settings and temporary files that go with them. The constructor creates a temporary file and
 * wraps it in a WorkStream. For each cell they keep, the sheet readers append a record to that
 * stream and store only the record's offset in a CellData, so the text is read back later with
 * seek, read and readTextInfo. setXlsxViewData chooses the sheets to read, xlsxReadItem reads one
 * sheet's fonts, attributes, shapes and page setup, and readCellData walks the cell records, merge
 * ranges, formulas, conditional formats and hyperlinks. clear, also reached through dispose,
 * deletes the files, closes the stream, disposes the views and marks the document invalid.
 */
package jp.co.renralin.excelcreator.document;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.co.renralin.excelcreator.document.enums.SeekOrigin;
import jp.co.renralin.excelcreator.enums.ArrowType;
import jp.co.renralin.excelcreator.enums.FillType;
import jp.co.renralin.excelcreator.enums.LineStyle;
import jp.co.renralin.excelcreator.enums.PageOrientation;
import jp.co.renralin.excelcreator.enums.PdfEncryptionType;
import jp.co.renralin.excelcreator.pdf.objects.enums.ImageType;
import jp.co.renralin.excelcreator.shared.CellAttrInfo;
import jp.co.renralin.excelcreator.shared.CellPosition;
import jp.co.renralin.excelcreator.shared.ConditionalFormatting;
import jp.co.renralin.excelcreator.shared.ConditionalFormattingRule;
import jp.co.renralin.excelcreator.shared.DataValidation;
import jp.co.renralin.excelcreator.shared.FontInfo;
import jp.co.renralin.excelcreator.shared.Hyperlink;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.TextInfo;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.xlsx.XlsxCore;
import jp.co.renralin.excelcreator.xlsx.shared.SHAPEDATA;
import jp.co.renralin.excelcreator.xlsx.shared.SHAPEPOSITION;
import jp.co.renralin.excelcreator.xlsx.shared.TEXTBOXDATA;
import jp.co.renralin.excelcreator.xlsx.shared.TEXTBOXINFO;

public class Document {
    private String documentName;
    /**
     * Holds ReportInfo entries; clear deletes each distinct non-empty fileName among them and then
     * empties the list.
     */
    private ArrayList reportInfo;
    /**
     * One ViewData per sheet read, in the order the setXlsxViewData overloads add them; clear
     * disposes each one before emptying the list.
     */
    private ArrayList viewData;
    /**
     * Path of the temporary file created in initialize; it backs workStream and clear deletes it
     * after closing the stream.
     */
    private String tempFilePath;
    /**
     * Every sheet read shares this one stream. Each cell record starts with the cell's attribute
     * index, followed either by 0 or by a text length and its TextInfo data. CellData.pos keeps
     * the offset where the record begins.
     */
    private WorkStream workStream;
    /**
     * Set to an empty string in initialize; clear deletes the file it names only when it is not
     * empty.
     */
    private String secondaryPath;
    /**
     * True after initialize and false after close; close releases no files.
     */
    private boolean open;
    /**
     * Starts true and is set false by clear, after which the temporary files and views are gone.
     */
    private boolean valid;
    private boolean modified;
    /**
     * Passed to XlsxCore.formatCellData when readCellData formats each cell value.
     */
    private boolean doubleMode;
    /**
     * When true, readCellData evaluates every formula cell of a sheet first and shows the computed
     * values in place of those read from the records.
     */
    private boolean applyFormula;
    /**
     * PDF document settings with defaults set in the constructors; this class only stores them for
     * other code to read.
     */
    private String pdfTitle;
    private String pdfApplication;
    private String pdfProducer;
    private String pdfAuthor;
    private String pdfSubject;
    private ImageType pdfImageType;
    private String[] pdfEmbedFonts;
    private int pdfQuality;
    private int pdfPatternQuality;
    private boolean pdfIsReplaceYenSign;
    private String[][] pdfEUDCFiles;
    private boolean pdfApplyPrintArea;
    private String outputPath;
    /**
     * Filled from the first sheet read by xlsxReadItem and kept for later sheets; while it is
     * null, getPalette falls back to the default palette.
     */
    private Color[] palette;
    /**
     * Shared by every Document; initialize reads it only during construction, so a change affects
     * documents created afterwards.
     */
    private static String temporaryPath;
    /**
     * Last column (x) and last row (y) that the readers keep, both inclusive indices; a negative
     * component turns that limit off, and the default (-1, -1) keeps everything.
     */
    private Point limitCellPosition;
    private String pdfOwnerPassword;
    private String pdfUserPassword;
    private PdfEncryptionType pdfEncryptionType;
    private int pdfPermit;

    // コンストラクタ
    public Document() {
        // Sets a default for every field and then calls initialize, which creates the temporary
        // file and opens the work stream.
        this.reportInfo = new ArrayList();
        this.viewData = new ArrayList();
        this.open = false;
        this.valid = true;
        this.modified = false;
        this.doubleMode = false;
        this.applyFormula = false;
        this.pdfTitle = "ExcelCreator for Java";
        this.pdfApplication = "ExcelCreator for Java";
        this.pdfProducer = "ExcelCreator for Java";
        this.pdfAuthor = "Advance Software Corp.";
        this.pdfSubject = null;
        this.pdfImageType = ImageType.JPEG;
        this.pdfEmbedFonts = null;
        this.pdfQuality = 0;
        this.pdfPatternQuality = 0;
        this.pdfIsReplaceYenSign = true;
        this.pdfEUDCFiles = null;
        this.pdfApplyPrintArea = false;
        // initialize replaces this null with an empty string before the constructor returns.
        this.outputPath = null;
        this.palette = null;
        this.limitCellPosition = new Point(-1, -1);
        this.pdfOwnerPassword = null;
        this.pdfUserPassword = null;
        this.pdfEncryptionType = PdfEncryptionType.Acrobat6_RC4_128;
        this.pdfPermit = 0;
        this.initialize();
    }

    // コンストラクタ
    public Document(String documentName) {
        this.reportInfo = new ArrayList();
        this.viewData = new ArrayList();
        this.open = false;
        this.valid = true;
        this.modified = false;
        this.doubleMode = false;
        this.applyFormula = false;
        this.pdfTitle = "ExcelCreator for Java";
        this.pdfApplication = "ExcelCreator for Java";
        this.pdfProducer = "ExcelCreator for Java";
        this.pdfAuthor = "Advance Software Corp.";
        this.pdfSubject = null;
        this.pdfImageType = ImageType.JPEG;
        this.pdfEmbedFonts = null;
        this.pdfQuality = 0;
        this.pdfPatternQuality = 0;
        this.pdfIsReplaceYenSign = true;
        this.pdfEUDCFiles = null;
        this.pdfApplyPrintArea = false;
        this.outputPath = null;
        this.palette = null;
        this.limitCellPosition = new Point(-1, -1);
        this.pdfOwnerPassword = null;
        this.pdfUserPassword = null;
        this.pdfEncryptionType = PdfEncryptionType.Acrobat6_RC4_128;
        this.pdfPermit = 0;
        this.initialize();
        // Assigned after initialize because initialize resets documentName to an empty string;
        // moving this line above the call would lose the name.
        this.documentName = documentName;
    }

    /**
     * Same as clear: deletes the temporary and report files, closes the stream and disposes the
     * views.
     */
    public void dispose() {
        this.clear();
    }

    /**
     * Resets the three paths to empty strings, then creates a file with prefix doc and suffix tmp,
     * in temporaryPath when that is set and in the platform's default temporary directory
     * otherwise.
     */
    private void initialize() {
        this.outputPath = "";
        this.secondaryPath = "";
        this.documentName = "";
        try {
            File tmpFile = null;
            if (temporaryPath != null && !temporaryPath.equals("")) {
                tmpFile = File.createTempFile("doc", "tmp", new File(temporaryPath));
            } else {
                tmpFile = File.createTempFile("doc", "tmp");
            }
            // The path is kept so that clear can delete the file once the stream is closed.
            this.tempFilePath = tmpFile.getPath();
            this.workStream = new WorkStream(this.tempFilePath);
        } catch (IOException e) {
        }

        // open becomes true whether or not the file creation above succeeded.
        this.open = true;
    }

    /**
     * Returns the live list, not a copy, so ReportInfo entries added by a caller change which
     * files clear deletes.
     */
    public ArrayList getReportInfo() {
        return this.reportInfo;
    }

    /**
     * Returns the live list of ViewData that the readers append to and clear empties.
     */
    public ArrayList getViewData() {
        return this.viewData;
    }

    public String getDocumentName() {
        return this.documentName;
    }

    public void setDocumentName(String value) {
        this.documentName = value;
    }

    public boolean isOpen() {
        return this.open;
    }

    public boolean isValid() {
        return this.valid;
    }

    public boolean getApplyFormula() {
        return this.applyFormula;
    }

    /**
     * readCellData reads this flag, so it must be set before the sheets are read to have any
     * effect.
     */
    public void setApplyFormula(boolean value) {
        this.applyFormula = value;
    }

    public boolean getDoubleMode() {
        return this.doubleMode;
    }

    /**
     * Takes effect only for sheets read after the call, because readCellData passes it to the
     * formatter cell by cell.
     */
    public void setDoubleMode(boolean value) {
        this.doubleMode = value;
    }

    public String getPdfTitle() {
        return this.pdfTitle;
    }

    public void setPdfTitle(String value) {
        this.pdfTitle = value;
    }

    public String getPdfAuthor() {
        return this.pdfAuthor;
    }

    public void setPdfAuthor(String value) {
        this.pdfAuthor = value;
    }

    public String getPdfSubject() {
        return this.pdfSubject;
    }

    public void setPdfSubject(String value) {
        this.pdfSubject = value;
    }

    public String getPdfApplication() {
        return this.pdfApplication;
    }

    public void setPdfApplication(String value) {
        this.pdfApplication = value;
    }

    public String getPdfProducer() {
        return this.pdfProducer;
    }

    public void setPdfProducer(String value) {
        this.pdfProducer = value;
    }

    public ImageType getPdfImageType() {
        return this.pdfImageType;
    }

    public void setPdfImageType(ImageType value) {
        this.pdfImageType = value;
    }

    public String[] getPdfEmbedFonts() {
        return this.pdfEmbedFonts;
    }

    public void setPdfEmbedFonts(String[] value) {
        this.pdfEmbedFonts = value;
    }

    public int getPdfQuality() {
        return this.pdfQuality;
    }

    public void setPdfQuality(int value) {
        this.pdfQuality = value;
    }

    public int getPdfPatternQuality() {
        return this.pdfPatternQuality;
    }

    public void setPdfPatternQuality(int value) {
        this.pdfPatternQuality = value;
    }

    public boolean getPdfIsReplaceYenSign() {
        return this.pdfIsReplaceYenSign;
    }

    public void setPdfIsReplaceYenSign(boolean value) {
        this.pdfIsReplaceYenSign = value;
    }

    public boolean getPdfApplyPrintArea() {
        return this.pdfApplyPrintArea;
    }

    public void setPdfApplyPrintArea(boolean value) {
        this.pdfApplyPrintArea = value;
    }

    public String getPdfOwnerPassword() {
        return this.pdfOwnerPassword;
    }

    public void setPdfOwnerPassword(String value) {
        this.pdfOwnerPassword = value;
    }

    public String getPdfUserPassword() {
        return this.pdfUserPassword;
    }

    public void setPdfUserPassword(String value) {
        this.pdfUserPassword = value;
    }

    public PdfEncryptionType getPdfEncryptionType() {
        return this.pdfEncryptionType;
    }

    public void setPdfEncryptionType(PdfEncryptionType value) {
        this.pdfEncryptionType = value;
    }

    public int getPdfPermit() {
        return this.pdfPermit;
    }

    public void setPdfPermit(int value) {
        this.pdfPermit = value;
    }

    public String[][] getPdfEUDCFiles() {
        return this.pdfEUDCFiles;
    }

    public void setPdfEUDCFiles(String[][] paths) {
        this.pdfEUDCFiles = paths;
    }

    /**
     * Returns the static directory shared by all documents, through an instance method.
     */
    public String getTemporaryPath() {
        return temporaryPath;
    }

    /**
     * Only documents constructed after this call place their temporary file in the new directory.
     */
    public static void setTemporaryPath(String path) {
        temporaryPath = path;
    }

    /**
     * Stores the given point itself. x limits columns and y limits rows as inclusive indices, and
     * a negative component disables that limit; set it before reading sheets, since the readers
     * check it cell by cell.
     */
    public void setLimitCellPosition(Point size) {
        this.limitCellPosition = size;
    }

    public void clear() {
        // Names of report files already deleted, so a file shared by several ReportInfo entries is
        // deleted only once and outputPath is not deleted a second time.
        ArrayList nmList = new ArrayList();

        for (int i = 0; i < this.reportInfo.size(); ++i) {
            ReportInfo info = null;
            info = (ReportInfo) this.reportInfo.get(i);
            if (info.fileName.length() != 0 && !nmList.contains(info.fileName)) {
                nmList.add(info.fileName);
                File work = null;
                work = new File(info.fileName);
                work.delete();
            }
        }

        // The stream is closed before its backing file is deleted.
        workStream.close();
        if (tempFilePath != null && !tempFilePath.equals("")) {
            File work = null;
            work = new File(tempFilePath);
            work.delete();
        }

        if (secondaryPath != null && !secondaryPath.equals("")) {
            File work = null;
            work = new File(secondaryPath);
            work.delete();
        }

        // outputPath is skipped when it was one of the report files deleted above.
        if (outputPath != null && !outputPath.equals("") && !nmList.contains(outputPath)) {
            File work = null;
            work = new File(outputPath);
            work.delete();
        }

        this.reportInfo.clear();

        // Each ViewData is disposed before the list is emptied.
        int count = this.viewData.size();
        for (int i = 0; i < count; ++i) {
            ((ViewData) this.viewData.get(i)).dispose();
        }

        this.viewData.clear();
        // From here on the document holds no files or views and isValid returns false.
        this.valid = false;
    }

    /**
     * Only clears the open flag; the temporary files and views stay until clear or dispose runs.
     */
    public void close() {
        this.open = false;
    }

    /**
     * Each rectangle uses x and y for the first column and row and width and height for the last
     * column and row, not sizes. Returns the ranges sorted by first row and then first column,
     * with an empty array for null input. The passed rectangles are changed in place: their
     * corners are put in order and their x and y are left one higher.
     */
    public Rectangle[] getSortedMergeCellScope(Rectangle[] rctArray) {
        if (rctArray == null) {
            return new Rectangle[0];
        } else {
            TreeMap rctMap = new TreeMap();
            int count = 0;

            for (Rectangle rct : rctArray) {
                // A range with any coordinate below -1 is dropped and not counted, so the result
                // can be shorter than the input.
                if (rct.x < -1 || rct.y < -1 || rct.width < -1 || rct.height < -1) {
                    continue;
                }

                // Swaps so that the first column is not after the last; for example x=5 with
                // width=2 becomes x=2 with width=5.
                if (rct.x > rct.width) {
                    int tmp = rct.x;
                    rct.x = rct.width;
                    rct.width = tmp;
                }

                if (rct.y > rct.height) {
                    int tmp = rct.y;
                    rct.y = rct.height;
                    rct.height = tmp;
                }

                ++count;
                // Shifting by one maps -1 to 0, which keeps the key non-negative, so the TreeMap's
                // numeric order is row order first and column order second.
                ++rct.x;
                ++rct.y;
                // row in the upper 32 bits, column in the lower 32 bits
                long key = ((long) rct.y << 32) + (long) rct.x;
                // Ranges that start at the same cell share a key; their end pairs are joined with
                // = so none of them is lost.
                if (!rctMap.containsKey(key)) {
                    rctMap.put(key, Integer.toString(rct.width) + "," + Integer.toString(rct.height));
                } else {
                    String value = (String) rctMap.get(Long.valueOf(key)) + "=" + Integer.toString(rct.width) + "," + Integer.toString(rct.height);
                    rctMap.put(key, value);
                }
            }

            // Sized by the number of ranges kept, which equals the number of end pairs stored
            // across all keys.
            Rectangle[] sortedArray = new Rectangle[count];
            int ipr = 0;

            for (Map.Entry mapItem : (Set<Map.Entry>) rctMap.entrySet()) {
                // Each stored value holds one or more width,height pairs separated by =, one pair
                // per range with this start.
                String[] mergeItems = ((String) mapItem.getValue()).split("=");

                for (String str : mergeItems) {
                    sortedArray[ipr] = new Rectangle();
                    String[] mergeInfo = str.split(",");
                    // Casting to int keeps the low 32 bits, which hold the column plus one, and
                    // the high bits hold the row plus one; key (6 << 32) + 3 gives column 2 and
                    // row 5.
                    sortedArray[ipr].x = (int) ((Long) mapItem.getKey() - 1L);
                    sortedArray[ipr].y = (int) (((Long) mapItem.getKey() >> 32) - 1L);
                    sortedArray[ipr].width = Integer.parseInt(mergeInfo[0]);
                    sortedArray[ipr].height = Integer.parseInt(mergeInfo[1]);
                    ++ipr;
                }
            }

            return sortedArray;
        }
    }

    /**
     * Starts at sheet 0 with no target names, so only the sheet whose name matches the core's
     * current sheet gets a ViewData.
     */
    public int setXlsxViewData(XlsxCore xlsxCore, boolean allSheet) {
        return this.setXlsxViewData(xlsxCore, allSheet, 0, (String[]) null);
    }

    /**
     * Starts at startIdx with no target names, so only the current sheet can be added.
     */
    public int setXlsxViewData(XlsxCore xlsxCore, boolean allSheet, int startIdx) {
        return this.setXlsxViewData(xlsxCore, allSheet, startIdx, (String[]) null);
    }

    /**
     * Loops over sheet indices from startIdx to the sheet count, or to 1 when allSheet is false. A
     * sheet whose name matches the core's current sheet, ignoring case, is read in full through
     * xlsxReadItem. A sheet named in targetSheetNames gets a lighter read of its cell text only.
     * Returns 0 when the workbook has no sheets.
     */
    public int setXlsxViewData(XlsxCore xlsxCore, boolean allSheet, int startIdx, String[] targetSheetNames) {
        int totalSheetNo;
        if ((totalSheetNo = xlsxCore.getSheetCount()) == 0) {
            return totalSheetNo;
        } else {
            // With allSheet false the bound is 1, so the loop runs once for startIdx 0 and not at
            // all for a larger startIdx, and the sheet it reads is the current one.
            int sheetCount = allSheet ? totalSheetNo : 1;
            int skipSheetNum = 0;
            // Name of the sheet selected in the core before the loop; comparing against it decides
            // which sheet gets the full read.
            String outSheetName = xlsxCore.getSheetName();

            for (int index = startIdx; index < sheetCount; ++index) {
                ViewData data;
                (data = new ViewData()).sheetName = allSheet ? xlsxCore.getSheetName2(index) : xlsxCore.getSheetName();
                data.area = "";
                // xlsxReadItem selects the sheet by data.sheetNo, or by data.sheetName when
                // sheetNo is -1.
                if (data.sheetName.compareToIgnoreCase(outSheetName) == 0) {
                    this.xlsxReadItem(xlsxCore, data);
                    this.viewData.add(data);
                } else if (targetSheetNames != null && targetSheetNames.length > 0) {
                    int nameIdx;
                    // Linear search ignoring case; nameIdx ends at the array length when the sheet
                    // is not listed.
                    for (nameIdx = 0; nameIdx < targetSheetNames.length && data.sheetName.compareToIgnoreCase(targetSheetNames[nameIdx]) != 0; ++nameIdx) {
                    }

                    if (nameIdx >= targetSheetNames.length) {
                        ++skipSheetNum;
                        continue;
                    }

                    // Selects the sheet before reading its merges and cells; the merge ranges here
                    // are used as the core returns them, without sorting.
                    xlsxCore.setSheetNo(index);
                    int maxRow = 0;
                    int maxCol = 0;
                    int mergeCount = xlsxCore.getMergeCellCount();
                    data.mergeRectArray = xlsxCore.getMergeCellScope();
                    Rectangle[] mergeRectArray = data.mergeRectArray;
                    RefValue pX_ref = new RefValue(Integer.valueOf(0));
                    RefValue pY_ref = new RefValue(Integer.valueOf(0));
                    RefValue endX_ref = new RefValue(Integer.valueOf(0));
                    RefValue endY_ref = new RefValue(Integer.valueOf(0));
                    RefValue xf_ref = new RefValue(Integer.valueOf(0));
                    RefValue type_ref = new RefValue(Integer.valueOf(0));
                    RefValue iint_ref = new RefValue(Integer.valueOf(0));
                    RefValue readPos_ref = new RefValue(Integer.valueOf(0));
                    RefValue anum_ref = new RefValue(Double.valueOf(0.0D));
                    RefValue str_ref = new RefValue("");
                    RefValue formula_ref = new RefValue("");

                    // Reads one cell record per pass; getReadBin updates readPos_ref, and a value
                    // of 0 or less ends the sheet.
                    while (true) {
                        // The holders are reset so that a field the next record does not set keeps
                        // nothing from the previous record.
                        str_ref.value = "";
                        String format = "";
                        formula_ref.value = "";
                        anum_ref.value = 0.0D;
                        iint_ref.value = type_ref.value = 0;
                        xlsxCore.getReadBin(pX_ref, pY_ref, xf_ref, str_ref, type_ref, anum_ref, iint_ref, formula_ref, (Integer) readPos_ref.value, readPos_ref);
                        if (((Integer) readPos_ref.value).intValue() <= 0) {
                            break;
                        }
                        TextInfo textInfo = new TextInfo();
                        String outString;
                        // Type 2 carries a double and type 3 an integer, which is widened to
                        // double so that both become text through Double.toString; 3 becomes
                        // "3.0". Other types use the string value.
                        switch ((Integer) type_ref.value) {
                        case 2:
                            textInfo.type = 1;
                            outString = anum_ref.value.toString();
                            break;
                        case 3:
                            textInfo.type = 1;
                            anum_ref.value = (double) ((Integer) iint_ref.value).intValue();
                            outString = anum_ref.value.toString();
                            break;
                        default:
                            textInfo.type = 0;
                            outString = (String) str_ref.value;
                            break;
                        }

                        // A type 1 record with an empty string and zero numbers becomes type 0, so
                        // it does not widen the extent and is stored as type 0.
                        if (((String) str_ref.value).equals("") && ((Double) anum_ref.value).doubleValue() == 0.0D && ((Integer) iint_ref.value).intValue() == 0 && ((Integer) type_ref.value).intValue() == 1) {
                            type_ref.value = 0;
                        }

                        // Cells past the inclusive column or row limit are skipped entirely and do
                        // not enlarge the sheet.
                        if (this.limitCellPosition.x >= 0 && ((Integer) pX_ref.value).intValue() > this.limitCellPosition.x || this.limitCellPosition.y >= 0 && ((Integer) pY_ref.value).intValue() > this.limitCellPosition.y) {
                            continue;
                        }

                        // Only cells with a non-zero type or non-empty text widen the extent;
                        // maxCol and maxRow end one past the last such column and row, so a value
                        // at column 4 makes maxCol 5.
                        if (((Integer) type_ref.value).intValue() != 0 || ((String) str_ref.value).length() != 0) {
                            if (maxCol <= ((Integer) pX_ref.value).intValue()) {
                                maxCol = ((Integer) pX_ref.value).intValue() + 1;
                            }

                            if (maxRow <= ((Integer) pY_ref.value).intValue()) {
                                maxRow = ((Integer) pY_ref.value).intValue() + 1;
                            }
                        }

                        // By default the cell covers only itself; endX and endY hold its last
                        // column and row.
                        endX_ref.value = (Integer) pX_ref.value;
                        endY_ref.value = (Integer) pY_ref.value;

                        for (int mergeIdx = 0; mergeIdx < mergeCount; ++mergeIdx) {
                            Rectangle mrct = mergeRectArray[mergeIdx];
                            // The cell is a merge's top-left, so it takes the merge's last column
                            // and row as its end.
                            if (mrct.x == ((Integer) pX_ref.value).intValue() && mrct.y == ((Integer) pY_ref.value).intValue()) {
                                endX_ref.value = mrct.width;
                                endY_ref.value = mrct.height;
                                break;
                            }

                            // For a merge's bottom-left or top-right corner, the merge is passed
                            // over when its top-left cell has not been stored in data.cellData, so
                            // the corner cell itself can still be stored.
                            if (mrct.x == ((Integer) pX_ref.value).intValue() && mrct.height == ((Integer) pY_ref.value).intValue() || mrct.y == ((Integer) pY_ref.value).intValue() && mrct.width == ((Integer) pX_ref.value).intValue()) {
                                int cellIdx;
                                CellData prevCell;
                                // Searches backward from the most recently stored cell for the one
                                // starting at the merge's top-left.
                                for (cellIdx = data.dataCount - 1; cellIdx >= 0 && ((prevCell = (CellData) data.cellData.get(cellIdx)).start.x != mrct.x || prevCell.start.y != mrct.y); --cellIdx) {
                                }

                                if (cellIdx < 0 || cellIdx >= data.cellData.size()) {
                                    continue;
                                }
                            }

                            // Any other cell inside a merge is covered by it; -1 in pX marks the
                            // cell as not to be stored.
                            if (mrct.x <= ((Integer) pX_ref.value).intValue() && mrct.y <= ((Integer) pY_ref.value).intValue() && mrct.width >= ((Integer) pX_ref.value).intValue() && mrct.height >= ((Integer) pY_ref.value).intValue()) {
                                pX_ref.value = -1;
                                break;
                            }
                        }

                        if (((Integer) pX_ref.value).intValue() != -1) {
                            CellData currentCell = new CellData();
                            // The record starts at the current end of the work stream.
                            currentCell.pos = this.seek(0L, SeekOrigin.End);
                            // start holds the first column and row in x and y and the last column
                            // and row in width and height.
                            currentCell.start = new Rectangle(((Integer) pX_ref.value).intValue(), ((Integer) pY_ref.value).intValue(), ((Integer) endX_ref.value).intValue(), ((Integer) endY_ref.value).intValue());
                            currentCell.type = (Integer) type_ref.value;
                            if (((Integer) type_ref.value).intValue() == 0 && !format.equals("")) {
                                currentCell.type = Tools.getDataType(format, (Integer) type_ref.value);
                            }

                            // Type 4, the value readCellData gives date-formatted cells, becomes 5
                            // when the number is below 1, unless the cell is type 0 with a zero
                            // value.
                            if (currentCell.type == 4 && (Double) anum_ref.value < 1.0D && (((Integer) type_ref.value).intValue() != 0 || ((Double) anum_ref.value).doubleValue() != 0.0D)) {
                                currentCell.type = 5;
                            }

                            // Numeric types 2 and 3 also keep their format text and the sign of
                            // the value as -1, 0 or 1.
                            if (currentCell.type == 2 || currentCell.type == 3) {
                                currentCell.fmt = format.replace("\"\\\"", "\"" + new String(new char[]{}) + "\"").replace("\\", "");
                                if ((Double) anum_ref.value < 0.0D) {
                                    currentCell.sign = -1;
                                } else if ((Double) anum_ref.value > 0.0D) {
                                    currentCell.sign = 1;
                                } else {
                                    currentCell.sign = 0;
                                }
                            }

                            data.cellData.add(currentCell);
                            ++data.dataCount;
                            // Each record begins with the attribute index, which readCellData
                            // later reads back through CellData.pos.
                            this.write((Integer) xf_ref.value);
                            // A cell with no string whose text is at most one character, that
                            // character being a control character, gets length 0 and no TextInfo;
                            // numbers produce at least three characters here, such as "0.0".
                            if (((String) str_ref.value).length() == 0 && outString.length() <= 1 && (outString.length() != 1 || outString.charAt(0) < ' ')) {
                                this.write(0);
                                continue;
                            }

                            // Otherwise the text length is written, followed by a single black
                            // TextInfo run holding the text.
                            this.write(outString.length());
                            TextInfo[] textInfos = new TextInfo[1];
                            textInfo.text = outString;
                            textInfo.textColor = Color.BLACK;
                            textInfo.isEmpty = false;
                            textInfos[0] = textInfo;
                            this.writeTextInfo(textInfos);
                        }
                    }

                    // Arrays sized to the extent found; this method leaves their contents at zero.
                    data.cellWidth = new int[maxCol];
                    data.cellHeight = new int[maxRow];
                    new Point(maxCol, maxRow);
                    this.viewData.add(data);
                }
            }

            // Subtracts only the target-mode skips from the loop bound; for 5 sheets with allSheet
            // true and 2 of the 4 non-current sheets listed, 2 are skipped and 3 is returned.
            return sheetCount - skipSheetNum;
        }
    }

    /**
     * Opens the workbook at xlsxPath in its own XlsxCore, reads every sheet in full in index
     * order, closes the book after the last sheet, and returns the number of sheets, or 0 when
     * there are none.
     */
    public int setXlsxViewData(String xlsxPath) {
        XlsxCore core = new XlsxCore(800912677);
        core.openBook(xlsxPath, "");
        int sheetNum;
        if ((sheetNum = core.getSheetCount()) == 0) {
            return sheetNum;
        } else {
            for (int index = 0; index < sheetNum; ++index) {
                ViewData data = new ViewData();
                data.sheetName = core.getSheetName2(index);
                data.area = "";
                this.xlsxReadItem(core, data);
                this.viewData.add(data);
            }

            core.closeBook(false);
            return sheetNum;
        }
    }

    /**
     * Moves the work stream position and returns it; seek(0, End) gives the offset where the next
     * record will start.
     */
    public long seek(long offset, SeekOrigin seekOrigin) {
        return this.workStream.seek(offset, seekOrigin);
    }

    public void write(int value) {
        this.workStream.write(value);
    }

    /**
     * Reads the value at the current stream position into value; readCellData uses it to get a
     * stored cell's attribute index.
     */
    public void read(RefValue value) {
        this.workStream.read(value);
    }

    public void writeTextInfo(TextInfo[] textInfo) {
        this.workStream.writeTextInfo(textInfo);
    }

    public int getTextInfoCount() {
        return this.workStream.getTextInfoCount();
    }

    public void readTextInfo(TextInfo[] textInfo) {
        this.workStream.readTextInfo(textInfo);
    }

    /**
     * Reads one sheet in full into data: sheet flags, fonts, cell attributes, number formats,
     * printable shapes, page setup, margins, cells through readCellData, column widths, row
     * heights, page breaks and print areas. Shapes are read before the cells because the extent
     * they cover, prevX and prevY, is passed to readCellData as its starting size.
     */
    public void xlsxReadItem(XlsxCore xlsxCore, ViewData data) {
        // One past the last column and row used so far; the shapes grow them first and
        // readCellData continues from there.
        int prevX = 0;
        int prevY = 0;
        // A known sheet number selects the sheet directly; -1 means the number is looked up from
        // data.sheetName and stored back.
        if (data.sheetNo != -1) {
            xlsxCore.setSheetNo(data.sheetNo);
        } else {
            data.sheetNo = xlsxCore.getSheetNo2(data.sheetName);
            xlsxCore.setSheetNo(data.sheetNo);
        }

        data.isVisible = xlsxCore.isVisibleSheet();
        data.isDspZeros = xlsxCore.isShowZeros();
        // The palette comes from the first sheet read and is not replaced by later sheets.
        if (this.palette == null) {
            this.palette = xlsxCore.getColorPalette();
        }

        RefValue nFont_ref = new RefValue("");
        RefValue nPoint_ref = new RefValue(Double.valueOf(0.0D));
        RefValue nColor_ref = new RefValue(Integer.valueOf(0));
        RefValue nStyle_ref = new RefValue(Integer.valueOf(0));
        RefValue nULine_ref = new RefValue(Integer.valueOf(0));
        // Font 0 is taken as the sheet's default font.
        xlsxCore.getFont(0, nFont_ref, nPoint_ref, nColor_ref, nStyle_ref, nULine_ref);
        data.defFontName = (String) nFont_ref.value;
        data.defFontPoint = (Double) nPoint_ref.value;
        data.defFontColor = (Integer) nColor_ref.value;
        data.defFontStyle = (Integer) nStyle_ref.value;
        data.defFontULine = (Integer) nULine_ref.value;
        data.dataCount = 0;
        RefValue Str_ref = new RefValue("");
        RefValue Str1_ref = new RefValue("");
        xlsxCore.getHeaderFooter2(Str_ref, Str1_ref);
        if (((String) Str_ref.value).indexOf("") != 0 && ((String) Str_ref.value).indexOf("") != 0 && ((String) Str_ref.value).indexOf("") != 0) {
            data.headerString = "";
            data.headerString = data.headerString.concat((String) Str_ref.value);
        } else {
            data.headerString = (String) Str_ref.value;
        }

        if (((String) Str1_ref.value).indexOf("") != 0 && ((String) Str1_ref.value).indexOf("") != 0 && ((String) Str1_ref.value).indexOf("") != 0) {
            data.footerString = "";
            data.footerString = data.footerString.concat((String) Str1_ref.value);
        } else {
            data.footerString = (String) Str1_ref.value;
        }

        short maxifmt = 0;
        RefValue attrCount = new RefValue(Integer.valueOf(0));
        RefValue xfCount = new RefValue(Integer.valueOf(0));
        RefValue fontCount = new RefValue(Integer.valueOf(0));
        // The loops below run up to attrCount and fontCount inclusive, so each reads one entry
        // more than its count; attrCount 20 gives indices 0 to 20, which is 21 attributes.
        xlsxCore.getAttrCount(attrCount, xfCount, fontCount);
        data.attrCount = (Integer) attrCount.value;
        data.fontCount = (Integer) fontCount.value;

        for (int attrIdx = 0; attrIdx <= data.attrCount; ++attrIdx) {
            CellAttrInfo cellAttrInfo = new CellAttrInfo();
            xlsxCore.getAttr(attrIdx, cellAttrInfo);
            data.attrInfo.add(cellAttrInfo);
            // Tracks the highest format index in use, so formatArray can be indexed by any
            // attribute's ifmt.
            if (cellAttrInfo.ifmt > maxifmt) {
                maxifmt = cellAttrInfo.ifmt;
            }
        }

        // Every index up to maxifmt is fetched, including indices no attribute uses.
        data.formatArray = new String[maxifmt + 1];

        for (int fmtIdx = 0; fmtIdx <= maxifmt; ++fmtIdx) {
            data.formatArray[fmtIdx] = xlsxCore.getFormat(fmtIdx);
        }

        RefValue bName_ref = new RefValue("");
        RefValue dP_ref = new RefValue(Double.valueOf(0.0D));
        RefValue lCr_ref = new RefValue(Integer.valueOf(0));
        RefValue lSt_ref = new RefValue(Integer.valueOf(0));
        RefValue attr_ref = new RefValue(Integer.valueOf(0));

        for (int fontIdx = 0; fontIdx <= data.fontCount; ++fontIdx) {
            xlsxCore.getFont(fontIdx, bName_ref, dP_ref, lCr_ref, lSt_ref, attr_ref);
            FontInfo cellFontInfo = new FontInfo();
            cellFontInfo.fontName = (String) bName_ref.value;
            cellFontInfo.fontPoint = (Double) dP_ref.value;
            cellFontInfo.fontColor = (Integer) lCr_ref.value;
            cellFontInfo.fontStyle = (Integer) lSt_ref.value;
            cellFontInfo.fontULine = (Integer) attr_ref.value;
            data.fontInfo.add(cellFontInfo);
            // The color, style and underline holders are reset so that a font which does not set
            // them gets 0 and not the previous font's values; the name and size holders are not
            // reset.
            Integer zero = 0;
            attr_ref.value = zero;
            lSt_ref.value = zero;
            lCr_ref.value = zero;
        }

        RefValue ShapeCount_ref = new RefValue(Integer.valueOf(0));
        RefValue ShapeIdx_ref = new RefValue(Integer.valueOf(0));
        RefValue pcsIdx_ref = new RefValue(Integer.valueOf(0));
        RefValue shape_type_ref = new RefValue(Integer.valueOf(0));
        // Gives the number of shapes and the index of the first one. getShapeType receives
        // ShapeIdx_ref by reference and is the only call here that can move it; pcsIdx_ref keeps
        // the index as it was before that call.
        xlsxCore.getShapeCount(ShapeCount_ref, ShapeIdx_ref);
        // These holders are reused for every shape, so any field a call does not set keeps a value
        // from an earlier shape.
        SHAPEDATA tmpShapePcsInfo = new SHAPEDATA();
        SHAPEPOSITION tmpShapePos = new SHAPEPOSITION();
        TEXTBOXINFO tmpShapeTextbox = new TEXTBOXINFO();
        TEXTBOXDATA tmpTextboxParam = new TEXTBOXDATA();

        for (int shapeNo = 0; shapeNo < ((Integer) ShapeCount_ref.value).intValue(); ++shapeNo) {
            pcsIdx_ref.value = (Integer) ShapeIdx_ref.value;
            xlsxCore.getShapeType(shape_type_ref, ShapeIdx_ref);
            // Only types 0, 1, 2, 3, 6, 8 and 30 are read; any other type is marked -1 and
            // skipped.
            switch ((Integer) shape_type_ref.value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 6:
            case 8:
            case 30:
                break;
            default:
                shape_type_ref.value = -1;
                break;
            }

            if (((Integer) shape_type_ref.value).intValue() != -1) {
                xlsxCore.getShapeData((Integer) pcsIdx_ref.value, tmpShapePcsInfo, tmpShapePos);
                // The shape must have non-negative cell corners, must not collapse to zero width
                // at column 0 or zero height at row 0 with all offsets zero, and must print with
                // the sheet.
                if (tmpShapePos.sx >= 0 && tmpShapePos.sy >= 0 && tmpShapePos.ex >= 0 && tmpShapePos.ey >= 0
                        && (tmpShapePos.sx != 0 || tmpShapePos.ex != 0 || tmpShapePos.sxh != 0 || tmpShapePos.exh != 0)
                        && (tmpShapePos.sy != 0 || tmpShapePos.ey != 0 || tmpShapePos.syv != 0 || tmpShapePos.eyv != 0)
                        && ((Integer) shape_type_ref.value).intValue() != 25 && tmpShapePcsInfo.fPrintsWithSheet) {
                    ShapeInfo shapeInfo = new ShapeInfo();
                    // The shape is added with its geometry even when it lies past the cell limit;
                    // line, fill, text and image are filled in only inside the limit.
                    data.shapeInfo.add(shapeInfo);
                    ++data.shapeCount;
                    shapeInfo.shapeType = tmpShapePcsInfo.shapeType.getValue();
                    shapeInfo.angle = tmpShapePcsInfo.angle;
                    shapeInfo.yellowPoint1 = tmpShapePcsInfo.yellowPoint1;
                    shapeInfo.yellowPoint2 = tmpShapePcsInfo.yellowPoint2;
                    shapeInfo.flipH = tmpShapePcsInfo.flipH;
                    shapeInfo.flipV = tmpShapePcsInfo.flipV;
                    shapeInfo.drawType = tmpShapePcsInfo.drawType;
                    // rect holds the start and end cells, and rectRelative the offsets inside
                    // those cells.
                    shapeInfo.rect = new Rectangle(tmpShapePos.sx, tmpShapePos.sy, tmpShapePos.ex, tmpShapePos.ey);
                    shapeInfo.rectRelative = new Rectangle(tmpShapePos.sxh, tmpShapePos.syv, tmpShapePos.exh, tmpShapePos.eyv);
                    shapeInfo.name = tmpShapePcsInfo.name;
                    // A shape counts toward the extent only when its end cell is within the limit;
                    // prevX and prevY then become one past its farthest column and row, so columns
                    // 2 to 5 give prevX 6.
                    if ((this.limitCellPosition.x < 0 || tmpShapePos.ex <= this.limitCellPosition.x) && (this.limitCellPosition.y < 0 || tmpShapePos.ey <= this.limitCellPosition.y)) {
                        if (prevX <= tmpShapePos.sx) {
                            prevX = tmpShapePos.sx + 1;
                        }

                        if (prevY <= tmpShapePos.sy) {
                            prevY = tmpShapePos.sy + 1;
                        }

                        if (prevX <= tmpShapePos.ex) {
                            prevX = tmpShapePos.ex + 1;
                        }

                        if (prevY <= tmpShapePos.ey) {
                            prevY = tmpShapePos.ey + 1;
                        }

                        // A line color of -1 means the shape has no line, and shapeLine then stays
                        // unset.
                        if (tmpShapePcsInfo.lineColor != -1) {
                            shapeInfo.shapeLine = new ShapeLine();
                            shapeInfo.shapeLine.width = tmpShapePcsInfo.lineWidth;
                            // The dash kind and the compound kind are ORed into one style value; a
                            // value not listed adds nothing.
                            switch (tmpShapePcsInfo.lineDash) {
                            case 0:
                                shapeInfo.shapeLine.style |= LineStyle.Normal.getValue();
                                break;
                            case 1:
                                shapeInfo.shapeLine.style |= LineStyle.SysDot.getValue();
                                break;
                            case 2:
                                shapeInfo.shapeLine.style |= LineStyle.SysDash.getValue();
                                break;
                            case 3:
                                shapeInfo.shapeLine.style |= LineStyle.Dash.getValue();
                                break;
                            case 4:
                                shapeInfo.shapeLine.style |= LineStyle.DashDot.getValue();
                                break;
                            case 5:
                                shapeInfo.shapeLine.style |= LineStyle.LongDash.getValue();
                                break;
                            case 6:
                                shapeInfo.shapeLine.style |= LineStyle.LongDashDot.getValue();
                                break;
                            case 7:
                                shapeInfo.shapeLine.style |= LineStyle.LongDashDotDot.getValue();
                            }

                            switch (tmpShapePcsInfo.lineStyle) {
                            case 0:
                                shapeInfo.shapeLine.style |= LineStyle.Single.getValue();
                                break;
                            case 1:
                                shapeInfo.shapeLine.style |= LineStyle.Double.getValue();
                                break;
                            case 2:
                                shapeInfo.shapeLine.style |= LineStyle.ThinThick.getValue();
                                break;
                            case 3:
                                shapeInfo.shapeLine.style |= LineStyle.ThickThin.getValue();
                                break;
                            case 4:
                                shapeInfo.shapeLine.style |= LineStyle.Triple.getValue();
                            }

                            // The color integer keeps red in the low byte, then green, then blue,
                            // so 0x0000FF gives pure red; zero gives black.
                            shapeInfo.shapeLine.foreColor = tmpShapePcsInfo.lineColor == 0 ? Color.BLACK : new Color(tmpShapePcsInfo.lineColor & 255, tmpShapePcsInfo.lineColor >> 8 & 255, tmpShapePcsInfo.lineColor >> 16 & 255);
                            shapeInfo.shapeLine.arrowStyleS = (byte) tmpShapePcsInfo.arrowStyleS;
                            shapeInfo.shapeLine.arrowStyleE = (byte) tmpShapePcsInfo.arrowStyleE;
                            // The nine sizes combine three widths (Small, Medium, Large) with
                            // three lengths (Short, Normal, Long) as 3 times the width plus the
                            // length, so 4 gives Medium with Normal and 8 gives Large with Long;
                            // other values leave the field unchanged.
                            switch (tmpShapePcsInfo.arrowSizeS) {
                            case 0:
                                shapeInfo.shapeLine.arrowSizeS = (byte) ((byte) ArrowType.Small.getValue() | (byte) ArrowType.Short.getValue());
                                break;
                            case 1:
                                shapeInfo.shapeLine.arrowSizeS = (byte) ((byte) ArrowType.Small.getValue() | (byte) ArrowType.Normal.getValue());
                                break;
                            case 2:
                                shapeInfo.shapeLine.arrowSizeS = (byte) ((byte) ArrowType.Small.getValue() | (byte) ArrowType.Long.getValue());
                                break;
                            case 3:
                                shapeInfo.shapeLine.arrowSizeS = (byte) ((byte) ArrowType.Medium.getValue() | (byte) ArrowType.Short.getValue());
                                break;
                            case 4:
                                shapeInfo.shapeLine.arrowSizeS = (byte) ((byte) ArrowType.Medium.getValue() | (byte) ArrowType.Normal.getValue());
                                break;
                            case 5:
                                shapeInfo.shapeLine.arrowSizeS = (byte) ((byte) ArrowType.Medium.getValue() | (byte) ArrowType.Long.getValue());
                                break;
                            case 6:
                                shapeInfo.shapeLine.arrowSizeS = (byte) ((byte) ArrowType.Large.getValue() | (byte) ArrowType.Short.getValue());
                                break;
                            case 7:
                                shapeInfo.shapeLine.arrowSizeS = (byte) ((byte) ArrowType.Large.getValue() | (byte) ArrowType.Normal.getValue());
                                break;
                            case 8:
                                shapeInfo.shapeLine.arrowSizeS = (byte) ((byte) ArrowType.Large.getValue() | (byte) ArrowType.Long.getValue());
                            }

                            // Same nine-value mapping for the end arrow.
                            switch (tmpShapePcsInfo.arrowSizeE) {
                            case 0:
                                shapeInfo.shapeLine.arrowSizeE = (byte) ((byte) ArrowType.Small.getValue() | (byte) ArrowType.Short.getValue());
                                break;
                            case 1:
                                shapeInfo.shapeLine.arrowSizeE = (byte) ((byte) ArrowType.Small.getValue() | (byte) ArrowType.Normal.getValue());
                                break;
                            case 2:
                                shapeInfo.shapeLine.arrowSizeE = (byte) ((byte) ArrowType.Small.getValue() | (byte) ArrowType.Long.getValue());
                                break;
                            case 3:
                                shapeInfo.shapeLine.arrowSizeE = (byte) ((byte) ArrowType.Medium.getValue() | (byte) ArrowType.Short.getValue());
                                break;
                            case 4:
                                shapeInfo.shapeLine.arrowSizeE = (byte) ((byte) ArrowType.Medium.getValue() | (byte) ArrowType.Normal.getValue());
                                break;
                            case 5:
                                shapeInfo.shapeLine.arrowSizeE = (byte) ((byte) ArrowType.Medium.getValue() | (byte) ArrowType.Long.getValue());
                                break;
                            case 6:
                                shapeInfo.shapeLine.arrowSizeE = (byte) ((byte) ArrowType.Large.getValue() | (byte) ArrowType.Short.getValue());
                                break;
                            case 7:
                                shapeInfo.shapeLine.arrowSizeE = (byte) ((byte) ArrowType.Large.getValue() | (byte) ArrowType.Normal.getValue());
                                break;
                            case 8:
                                shapeInfo.shapeLine.arrowSizeE = (byte) ((byte) ArrowType.Large.getValue() | (byte) ArrowType.Long.getValue());
                            }
                        }

                        // A translucent fill overrides the stored fill effect, and only fill
                        // styles 0 and 5 take a fore color.
                        if (!tmpShapePcsInfo.isNoFill) {
                            if (tmpShapePcsInfo.isHalfCls) {
                                shapeInfo.shapeFill.style = FillType.Translucence.getValue();
                            } else {
                                shapeInfo.shapeFill.style = tmpShapePcsInfo.fillEffect;
                            }

                            switch (shapeInfo.shapeFill.style) {
                            case 0:
                            case 5:
                                shapeInfo.shapeFill.foreColor = tmpShapePcsInfo.fillColor == 0 ? Color.BLACK : new Color(tmpShapePcsInfo.fillColor & 255, tmpShapePcsInfo.fillColor >> 8 & 255, tmpShapePcsInfo.fillColor >> 16 & 255);
                            }
                        }

                        // The alignments are reset before the query so that a text box which does
                        // not set them falls through the switches and keeps shapeText's own
                        // values.
                        tmpShapeTextbox.alcV = 0;
                        tmpShapeTextbox.alcH = 0;
                        // Text is read only when getTextBoxInfo reports a text box for this shape.
                        if (xlsxCore.getTextBoxInfo((Integer) pcsIdx_ref.value, tmpShapeTextbox)) {
                            shapeInfo.shapeText.margin = tmpShapePcsInfo.textMargin;
                            // Horizontal codes 1, 5 and 6 map to 2, 1 and 3, vertical codes 1 to 3
                            // map to 0 to 2, and other codes leave the field unchanged.
                            switch (tmpShapeTextbox.alcH) {
                            case 1:
                                shapeInfo.shapeText.alcH = 2;
                                break;
                            case 5:
                                shapeInfo.shapeText.alcH = 1;
                                break;
                            case 6:
                                shapeInfo.shapeText.alcH = 3;
                            }

                            switch (tmpShapeTextbox.alcV) {
                            case 1:
                                shapeInfo.shapeText.alcV = 0;
                                break;
                            case 2:
                                shapeInfo.shapeText.alcV = 1;
                                break;
                            case 3:
                                shapeInfo.shapeText.alcV = 2;
                            }

                            // Rotation codes map to the values 0, 90, 180 or 255 stored in alcO97;
                            // codes not listed leave it unchanged.
                            switch (tmpShapeTextbox.rot) {
                            case 1:
                                shapeInfo.shapeText.alcO97 = 255;
                                break;
                            case 2:
                                shapeInfo.shapeText.alcO97 = 0;
                                break;
                            case 4:
                                shapeInfo.shapeText.alcO97 = 180;
                                break;
                            case 5:
                                shapeInfo.shapeText.alcO97 = 90;
                                break;
                            case 7:
                                shapeInfo.shapeText.alcO97 = 255;
                                break;
                            default:
                                break;
                            }

                            shapeInfo.shapeText.space = 0;
                            ArrayList arrayList = new ArrayList();

                            // Text row i holds col[i] runs; a newline is added to the last run of
                            // every row except the last, so the runs join into multi-line text.
                            for (int i = 0; i < tmpShapeTextbox.row; ++i) {
                                if (tmpShapeTextbox.col[i] != 0) {
                                    for (int j = 0; j < tmpShapeTextbox.col[i]; ++j) {
                                        tmpTextboxParam.fontULine = 0;
                                        tmpTextboxParam.fontStyle = 0;
                                        tmpTextboxParam.text = "";
                                        xlsxCore.getTextBoxData((Integer) pcsIdx_ref.value, i, j, tmpTextboxParam);
                                        TextInfo textinfo = new TextInfo();
                                        textinfo.type = 0;
                                        textinfo.fontName = tmpTextboxParam.fontName;
                                        textinfo.fontPoint = tmpTextboxParam.fontPoint;
                                        textinfo.fontColor = tmpTextboxParam.fontColor;
                                        textinfo.textColor = new Color(textinfo.fontColor & 255, textinfo.fontColor >> 8 & 255, textinfo.fontColor >> 16 & 255);
                                        textinfo.fontStyle = tmpTextboxParam.fontStyle;
                                        textinfo.fontULine = tmpTextboxParam.fontULine;
                                        textinfo.text = tmpTextboxParam.text;
                                        if (i < tmpShapeTextbox.row - 1 && j == tmpShapeTextbox.col[i] - 1) {
                                            textinfo.text = textinfo.text + "\n";
                                        }

                                        arrayList.add(textinfo);
                                    }
                                } else {
                                    // A row with no runs becomes one newline run styled from
                                    // whatever tmpTextboxParam last held, falling back to a fixed
                                    // font name and 11 points when that has no name or size.
                                    TextInfo textinfo = new TextInfo();
                                    textinfo.type = 0;
                                    textinfo.fontName = tmpTextboxParam.fontName == null ? "ＭＳ Ｐゴシック" : tmpTextboxParam.fontName;
                                    textinfo.fontPoint = tmpTextboxParam.fontPoint == 0.0D ? 11.0D : tmpTextboxParam.fontPoint;
                                    textinfo.fontColor = tmpTextboxParam.fontColor;
                                    textinfo.textColor = new Color(textinfo.fontColor & 255, textinfo.fontColor >> 8 & 255, textinfo.fontColor >> 16 & 255);
                                    textinfo.fontStyle = tmpTextboxParam.fontStyle;
                                    textinfo.fontULine = tmpTextboxParam.fontULine;
                                    textinfo.text = "\n";
                                    arrayList.add(textinfo);
                                }
                            }

                            // Runs are written only when there are any, and shapeText.pos records
                            // where they start in the work stream.
                            if (arrayList.size() != 0) {
                                shapeInfo.shapeText.pos = this.seek(0L, SeekOrigin.End);
                                this.writeTextInfo((TextInfo[]) arrayList.toArray(new TextInfo[arrayList.size()]));
                            }
                        }

                        if (tmpShapePcsInfo.isImage) {
                            shapeInfo.image = tmpShapePcsInfo.image;
                        }
                    }
                }
            }
        }

        RefValue paperKind_ref = new RefValue(Integer.valueOf(0));
        RefValue scale_ref = new RefValue(Integer.valueOf(0));
        RefValue orn_ref = new RefValue(Integer.valueOf(0));
        RefValue resolution_ref = new RefValue(Integer.valueOf(0));
        RefValue paperHeight_ref = new RefValue(Integer.valueOf(0));
        RefValue paperWidth_ref = new RefValue(Integer.valueOf(0));
        RefValue paperName_ref = new RefValue("");
        RefValue headerMargin_ref = new RefValue(Short.valueOf((short) 0));
        RefValue footerMargin_ref = new RefValue(Short.valueOf((short) 0));
        // Paper kind, scale, orientation and resolution come first, then the paper size and name
        // as stored in the file.
        xlsxCore.getPageMode2(paperKind_ref, scale_ref, orn_ref, resolution_ref);
        xlsxCore.getPaperSize(paperHeight_ref, paperWidth_ref, paperName_ref);
        data.paperKind = (Integer) paperKind_ref.value;
        data.scale = (Integer) scale_ref.value;
        data.orientation = (Integer) orn_ref.value;
        data.resolution = (Integer) resolution_ref.value;
        data.paperHeightOrg = (Integer) paperHeight_ref.value;
        data.paperWidthOrg = (Integer) paperWidth_ref.value;
        data.paperName = (String) paperName_ref.value;
        // A kind above the largest one Tools knows is treated as user-defined paper.
        if (data.paperKind > Tools.getMaxPaper()) {
            data.userPaper = true;
        }

        if (data.paperInfo == null) {
            data.paperInfo = new PaperInfo();
        }

        data.paperInfo.Kind = data.paperKind;
        data.paperInfo.PaperName = data.paperName;
        data.paperInfo.Width = data.paperWidthOrg;
        data.paperInfo.Height = data.paperHeightOrg;
        int tmpWidth;
        // When a width and a height are stored, a known kind other than 9 takes its size from
        // ExTools, unless that size is width 2100 and height 2970, in which case the stored size
        // stays.
        if (data.paperWidthOrg != 0 && data.paperHeightOrg != 0) {
            if (!data.userPaper && data.paperKind != 9) {
                Point kind1 = ExTools.getPaperSize(data.paperKind);
                if (kind1.y != 2970 || kind1.x != 2100) {
                    data.paperInfo.Width = kind1.x;
                    data.paperInfo.Height = kind1.y;
                }
            } else if (!data.userPaper && data.orientation == PageOrientation.Landscape.getValue()) {
                Point kind = ExTools.getPaperSize(data.paperKind);
                if (Math.abs(kind.x - data.paperHeightOrg) <= 10 && Math.abs(kind.y - data.paperWidthOrg) <= 10) {
                    tmpWidth = data.paperWidthOrg;
                    data.paperInfo.Width = data.paperHeightOrg;
                    data.paperInfo.Height = tmpWidth;
                }
            }
        } else {
            // With no stored width or height, the size comes from the table for the kind.
            Point paperSize = ExTools.getPaperSize(data.paperKind);
            data.paperInfo.Width = paperSize.x;
            data.paperInfo.Height = paperSize.y;
        }

        xlsxCore.getMargin(data.marginOrg, headerMargin_ref, footerMargin_ref);
        // Header and footer margins are stored multiplied by 10.
        data.headerOrg = ((Short) headerMargin_ref.value).shortValue() * 10;
        data.footerOrg = ((Short) footerMargin_ref.value).shortValue() * 10;
        // readCellData allocates widthOrg and heightOrg for the final extent and uses heightOrg as
        // scratch, so the widths and heights must be fetched after it returns.
        Point cellSize = this.readCellData(xlsxCore, data, prevX, prevY);
        xlsxCore.getColWidthEx(data.widthOrg, cellSize.x);
        xlsxCore.getRowHeightEx(data.heightOrg, cellSize.y);
        RefValue vBreak_ref = new RefValue(Integer.valueOf(0));
        RefValue hBreak_ref = new RefValue(Integer.valueOf(0));
        xlsxCore.getBreakCount(vBreak_ref, hBreak_ref);
        if (((Integer) vBreak_ref.value).intValue() != 0) {
            // The arrays hold one entry more than the count, and all count + 1 values are added to
            // the break list.
            int[] vBreaks = new int[((Integer) vBreak_ref.value).intValue() + 1];
            xlsxCore.getVBreak(vBreaks, ((Integer) vBreak_ref.value).intValue() + 1);

            for (int breakIdx = 0; breakIdx < ((Integer) vBreak_ref.value).intValue() + 1; ++breakIdx) {
                data.breakV.add(Integer.valueOf(vBreaks[breakIdx]));
            }
        }

        if (((Integer) hBreak_ref.value).intValue() != 0) {
            int[] hBreaks = new int[((Integer) hBreak_ref.value).intValue() + 1];
            xlsxCore.getHBreak(hBreaks, ((Integer) hBreak_ref.value).intValue() + 1);

            for (int breakIdx = 0; breakIdx < ((Integer) hBreak_ref.value).intValue() + 1; ++breakIdx) {
                data.breakH.add(Integer.valueOf(hBreaks[breakIdx]));
            }
        }

        // Page order and centering flags come next, then the print areas.
        RefValue order_ref = new RefValue(Integer.valueOf(0));
        RefValue center_ref = new RefValue(Integer.valueOf(0));
        xlsxCore.getSheetMode(order_ref, center_ref);
        data.order = (Integer) order_ref.value;
        data.center = (Integer) center_ref.value;
        data.printAreas = xlsxCore.getPrintArea();
    }

    /**
     * Returns the default palette's color when none was loaded, white for index 65, the loaded
     * color for 0 to 63, and black for any other index, 64 included.
     */
    public Color getPalette(int index) {
        if (this.palette == null) {
            return Tools.getDefaultPalette(index);
        } else if (index == 65) {
            return Color.WHITE;
        } else {
            return index >= 0 && index < 64 ? this.palette[index] : Color.BLACK;
        }
    }

    /**
     * Replaces a defined name in a formula with its ranges, written as cell strings joined by
     * commas; a null range list leaves the formula unchanged. When the formula holds no ! or ( at
     * all, every occurrence is replaced. Otherwise each occurrence is checked against the next
     * comma and the next ! or ( after it.
     */
    private String replaceRangeNames(String strFormula, String rangeName, Rectangle[] rctPos) {
        if (rctPos == null) {
            return strFormula;
        } else {
            StringBuilder sb = new StringBuilder();

            for (Rectangle rct : rctPos) {
                if (sb.length() != 0) {
                    sb = sb.append(",");
                }

                CellPosition cell = new CellPosition(rct);
                sb = sb.append(cell.getCellString());
            }

            if (findFormulaDelimiter(strFormula, 0) < 0) {
                return strFormula.replace(rangeName, sb.toString());
            } else {
                // An occurrence with no comma after it makes the scan jump to the next delimiter;
                // a comma before the delimiter replaces this and all later occurrences and the
                // scan goes on; a delimiter first leaves the occurrence as it is.
                for (int iNote = 0; iNote < strFormula.length() && (iNote = strFormula.indexOf(rangeName, iNote)) >= 0; ++iNote) {
                    int comma = strFormula.indexOf(",", iNote);
                    int bracket = findFormulaDelimiter(strFormula, iNote);
                    // With no ! or ( after the occurrence, it and all later ones are replaced and
                    // the result is returned. For "SUM(Total)" and the name Total, the ( at index
                    // 3 lies before the occurrence at 4, so Total is replaced here.
                    if (bracket < 0) {
                        String head = strFormula.substring(0, iNote);
                        String tail = strFormula.substring(iNote);
                        return head + tail.replace(rangeName, sb.toString());
                    }

                    if (comma < 0) {
                        iNote = bracket;
                    } else if (comma < bracket) {
                        String head = strFormula.substring(0, iNote);
                        String tail = strFormula.substring(iNote);
                        strFormula = head + tail.replace(rangeName, sb.toString());
                    }
                }

                return strFormula;
            }
        }
    }

    /**
     * Returns the smallest index at or after startIdx of ! or (, or -1 when neither follows; for
     * "A!B(" from 0 it returns 1.
     */
    private static int findFormulaDelimiter(String formula, int startIdx) {
        int varT = -1;
        String[] delimiters = new String[]{"!", "("};

        for (int idx = 0; idx < 2; ++idx) {
            int iLoc = formula.indexOf(delimiters[idx], startIdx);
            if (varT < 0 || iLoc >= 0 && iLoc < varT) {
                varT = iLoc;
            }
        }

        return varT;
    }

    /**
     * Evaluates the formula cells in addrList in repeated passes and stores results in strVal
     * keyed by cell Point. A cell whose parse ends with an error other than 2 is removed from the
     * list, and its value is stored only for error 0; cells ending with error 2 stay for the next
     * pass. Passes repeat until one removes nothing, so there are at most one more passes than
     * cells.
     */
    private static void evaluateFormulas(XlsxCore xlsxCore, ArrayList addrList, HashMap nameRanges, HashMap strVal, String sheetName, int sheetIdx) {
        int prevCount = addrList.size();
        ExecuteFormula exFormula = new ExecuteFormula(xlsxCore, addrList, nameRanges, strVal, sheetName, sheetIdx);
        int findCount;

        // repeat while any formula could be resolved in the last pass
        do {
            findCount = 0;
            int count = addrList.size();

            // Walking backward lets remove(i) drop an entry without shifting the entries not yet
            // visited.
            for (int i = count - 1; i >= 0; --i) {
                CellPosition cell = (CellPosition) addrList.get(i);
                // The reference cell is set before each parse, so the evaluator knows which cell
                // the formula belongs to.
                exFormula.setReferenceCell(cell.getX(), cell.getY());
                Object value = exFormula.parse(cell.getCellString());
                if (exFormula.getErrorNo() == 0) {
                    strVal.put(new Point(cell.getX(), cell.getY()), value);
                }

                if (exFormula.getErrorNo() != 2) {
                    ++findCount;
                    addrList.remove(i);
                }
            }
        } while (findCount > 0);
    }

    /**
     * Walks the selected sheet's cell records and stores a CellData and a work-stream record for
     * each cell that is shown, returning one past the last used column and row. prevX and prevY
     * give the starting extent. Passing -1 for both stops after the cells, before data
     * validations, conditional formats, hyperlinks and column fill, and returns (-1, -1). Cells
     * are matched against merge ranges sorted by getSortedMergeCellScope, and the early exits
     * below depend on that row-major order.
     */
    private Point readCellData(XlsxCore xlsxCore, ViewData data, int prevX, int prevY) {
        boolean isGetTextInfoOnly = prevX == -1 && prevY == -1;
        data.mergeRectArray = this.getSortedMergeCellScope(xlsxCore.getMergeCellScope());
        int rangeCount = data.mergeRectArray.length;
        Rectangle[] mergeRectArray = data.mergeRectArray;
        RefValue pX_ref = new RefValue(Integer.valueOf(0));
        RefValue pY_ref = new RefValue(Integer.valueOf(0));
        RefValue endX_ref = new RefValue(Integer.valueOf(0));
        RefValue endY_ref = new RefValue(Integer.valueOf(0));
        RefValue xf_ref = new RefValue(Integer.valueOf(0));
        RefValue type_ref = new RefValue(Integer.valueOf(0));
        RefValue iint_ref = new RefValue(Integer.valueOf(0));
        RefValue readPos_ref = new RefValue(Integer.valueOf(0));
        RefValue anum_ref = new RefValue();
        RefValue str_ref = new RefValue("");
        RefValue formula_ref = new RefValue("");
        String[] rangeNames;
        // Non-null defined names are kept, sorted with NameComparator, for replacement in formulas
        // later.
        if ((rangeNames = xlsxCore.getRangeNames()) != null) {
            data.nameArray = new ArrayList();

            for (String rangeName : rangeNames) {
                if (rangeName != null) {
                    data.nameArray.add(rangeName);
                }
            }

            Collections.sort(data.nameArray, new NameComparator());
        }

        // A parser in validation mode, used only to decide whether each stored formula is valid.
        ExecuteFormula exFormula = new ExecuteFormula();
        exFormula.setValidateMode(true);
        HashMap cellValues = null;
        // With applyFormula on, a first full pass collects every formula cell and computes the
        // values before the display pass.
        if (this.applyFormula) {
            cellValues = new HashMap();
            ArrayList addrList = new ArrayList();

            while (true) {
                formula_ref.value = "";
                str_ref.value = "";
                Integer zero = 0;
                iint_ref.value = zero;
                type_ref.value = zero;
                xf_ref.value = zero;
                endY_ref.value = zero;
                endX_ref.value = zero;
                pY_ref.value = zero;
                pX_ref.value = zero;
                anum_ref.value = 0.0D;
                xlsxCore.getReadBin(pX_ref, pY_ref, xf_ref, str_ref, type_ref, anum_ref, iint_ref, formula_ref, (Integer) readPos_ref.value, readPos_ref);
                if (((Integer) readPos_ref.value).intValue() <= 0) {
                    break;
                }

                if (formula_ref.value != null && !((String) formula_ref.value).equals("")) {
                    // The CellPosition holds the formula text and the cell's column and row as
                    // both its start and its end.
                    addrList.add(new CellPosition((String) formula_ref.value, ((Integer) pX_ref.value).intValue(), ((Integer) pY_ref.value).intValue(), ((Integer) pX_ref.value).intValue(), ((Integer) pY_ref.value).intValue()));
                }
            }

            // The current sheet's name and index give the evaluator its own-sheet context.
            String sheetName = xlsxCore.getSheetName();
            int sheetIdx = xlsxCore.getSheetNo2(sheetName);
            HashMap nameRanges = new HashMap();
            String[] allRangeNames;
            if ((allRangeNames = xlsxCore.getRangeNames()) != null) {
                for (String rangeName : allRangeNames) {
                    Rectangle[] rangePos;
                    // Each name maps to the first of its ranges, and a repeated name keeps its
                    // first mapping.
                    if (rangeName != null && (rangePos = xlsxCore.getNameRangePos(rangeName)) != null && rangePos.length > 0 && !nameRanges.containsKey(rangeName)) {
                        nameRanges.put(rangeName, rangePos[0]);
                    }
                }
            }

            // After this, cellValues maps each resolved formula cell to its computed value.
            evaluateFormulas(xlsxCore, addrList, nameRanges, cellValues, sheetName, sheetIdx);
        }

        // readPos is set back to 0 so the next getReadBin loop starts again at the sheet's first
        // record.
        pX_ref.value = 0;
        pY_ref.value = 0;
        endX_ref.value = 0;
        endY_ref.value = 0;
        xf_ref.value = 0;
        readPos_ref.value = 0;
        type_ref.value = 0;
        iint_ref.value = 0;
        anum_ref.value = 0.0D;
        // Index of the first merge range still worth checking; it only moves forward.
        int mergeStart = 0;

        while (true) {
            // A fresh color holder for each cell, where -1 means the number format gave no color.
            RefValue color_ref = new RefValue(Integer.valueOf(-1));
            str_ref.value = "";
            formula_ref.value = "";
            anum_ref.value = 0.0D;
            iint_ref.value = type_ref.value = 0;
            xlsxCore.getReadBin(pX_ref, pY_ref, xf_ref, str_ref, type_ref, anum_ref, iint_ref, formula_ref, (Integer) readPos_ref.value, readPos_ref);
            if (((Integer) readPos_ref.value).intValue() <= 0) {
                break;
            }

            // A computed value replaces the record's value: booleans become the text TRUE or FALSE
            // and strings stay text, both as type 1; integers become type 3 and doubles type 2.
            if (this.applyFormula) {
                Point cellPoint = new Point(((Integer) pX_ref.value).intValue(), ((Integer) pY_ref.value).intValue());
                if (cellValues.containsKey(cellPoint)) {
                    Object cellValue;
                    String typName;
                    // The value's class name picks the branch, and any other class leaves the
                    // record unchanged.
                    if ((typName = (cellValue = cellValues.get(cellPoint)).getClass().getSimpleName()).equals("Boolean")) {
                        if ((Boolean) cellValue) {
                            str_ref.value = "TRUE";
                        } else {
                            str_ref.value = "FALSE";
                        }

                        type_ref.value = 1;
                        anum_ref.value = 0.0D;
                        iint_ref.value = 0;
                    } else if (typName.equals("String")) {
                        str_ref.value = cellValue.toString();
                        type_ref.value = 1;
                        anum_ref.value = 0.0D;
                        iint_ref.value = 0;
                    } else if (typName.equals("Integer")) {
                        str_ref.value = "";
                        type_ref.value = 3;
                        anum_ref.value = 0.0D;
                        iint_ref.value = ((Integer) cellValue).intValue();
                    } else if (typName.equals("Double")) {
                        str_ref.value = "";
                        type_ref.value = 2;
                        anum_ref.value = ((Double) cellValue).doubleValue();
                        iint_ref.value = 0;
                    }
                }
            }

            // A type 1 record with no text and zero numbers is treated as type 0 from here on.
            if (((String) str_ref.value).equals("") && ((Double) anum_ref.value).doubleValue() == 0.0D && ((Integer) iint_ref.value).intValue() == 0 && ((Integer) type_ref.value).intValue() == 1) {
                type_ref.value = 0;
            }

            TextInfo textinfo = new TextInfo();
            switch ((Integer) type_ref.value) {
            case 2:
                textinfo.type = 1;
                break;
            case 3:
                textinfo.type = 1;
                anum_ref.value = (double) ((Integer) iint_ref.value).intValue();
                break;
            default:
                textinfo.type = 0;
                break;
            }

            // The attribute entry is shared by every cell with the same xf index; its merge flag
            // is reset and then set for this cell alone.
            CellAttrInfo cellAttrInfo;
            (cellAttrInfo = (CellAttrInfo) data.attrInfo.get((Integer) xf_ref.value)).fMergeCell = 0;

            // Because the ranges are sorted by first row, the scan stops at the first range that
            // starts below this row.
            for (int mergeIdx = mergeStart; mergeIdx < rangeCount; ++mergeIdx) {
                Rectangle fMark;
                if ((fMark = mergeRectArray[mergeIdx]).x <= ((Integer) pX_ref.value).intValue() && fMark.width >= ((Integer) pX_ref.value).intValue() && fMark.y <= ((Integer) pY_ref.value).intValue() && fMark.height >= ((Integer) pY_ref.value).intValue()) {
                    cellAttrInfo.fMergeCell = 1;
                    break;
                }

                if (fMark.y > ((Integer) pY_ref.value).intValue()) {
                    break;
                }
            }

            // The limit is checked after the merge flag is set; a skipped cell neither grows the
            // extent nor gets a record.
            if (this.limitCellPosition.x >= 0 && ((Integer) pX_ref.value).intValue() > this.limitCellPosition.x || this.limitCellPosition.y >= 0 && ((Integer) pY_ref.value).intValue() > this.limitCellPosition.y) {
                continue;
            }

            // A cell widens the extent when it has a value or text, or when its attribute has a
            // width in dgTop, dgBottom, dgLeft, dgRight or dgDiag, a non-zero icvDiag or fls, the
            // merge flag, or alc 6.
            if (((Integer) type_ref.value).intValue() != 0 || ((String) str_ref.value).length() != 0 || cellAttrInfo.dgTop > 0 || cellAttrInfo.dgBottom > 0 || cellAttrInfo.dgLeft > 0 || cellAttrInfo.dgRight > 0 || cellAttrInfo.icvDiag != 0 || cellAttrInfo.dgDiag > 0 || cellAttrInfo.fls != 0 || cellAttrInfo.fMergeCell != 0 || cellAttrInfo.alc == 6) {
                if (prevX <= ((Integer) pX_ref.value).intValue()) {
                    prevX = ((Integer) pX_ref.value).intValue() + 1;
                }

                if (prevY <= ((Integer) pY_ref.value).intValue()) {
                    prevY = ((Integer) pY_ref.value).intValue() + 1;
                }
            }

            String fmtStr;
            // A format starting with @ makes the text a string even for a number.
            if ((fmtStr = data.formatArray[cellAttrInfo.ifmt]).indexOf("@", 0) == 0) {
                textinfo.type = 0;
            }

            RefValue isDate_ref = new RefValue(Boolean.valueOf(false));
            String outString;
            // Types 0 and 1 with an empty string produce no text without calling the formatter;
            // formatCellData also sets color_ref and isDate_ref.
            if (((Integer) type_ref.value).intValue() <= 1 && ((String) str_ref.value).length() == 0) {
                outString = "";
            } else {
                outString = xlsxCore.formatCellData((Integer) type_ref.value, (String) str_ref.value, (Double) anum_ref.value, fmtStr, cellAttrInfo.ifmt, this.doubleMode, color_ref, isDate_ref);
            }

            // When the sheet hides zeros, any non-string cell whose two numbers are zero shows
            // nothing.
            if (!data.isDspZeros && ((Integer) type_ref.value).intValue() != 1 && ((Double) anum_ref.value).doubleValue() == 0.0D && ((Integer) iint_ref.value).intValue() == 0) {
                outString = "";
                str_ref.value = "";
            }

            new FontInfo();
            // The text takes the font picked by the attribute's font index.
            FontInfo cellFontInfo = (FontInfo) data.fontInfo.get(cellAttrInfo.ifnt);
            textinfo.fontName = cellFontInfo.fontName;
            textinfo.fontPoint = cellFontInfo.fontPoint;
            textinfo.fontColor = cellFontInfo.fontColor;
            textinfo.fontStyle = cellFontInfo.fontStyle;
            textinfo.fontULine = cellFontInfo.fontULine;
            // A color from the number format, looked up in the palette, takes precedence over the
            // font color.
            if (((Integer) color_ref.value).intValue() != -1) {
                textinfo.fontColor = (Integer) color_ref.value;
                textinfo.textColor = this.getPalette((Integer) color_ref.value);
            } else {
                // Font colors keep red in the low byte, so 0x00FF00 gives green.
                textinfo.textColor = new Color(textinfo.fontColor & 255, textinfo.fontColor >> 8 & 255, textinfo.fontColor >> 16 & 255);
            }

            // Text is trimmed at its end for alignments 7 and 8 and for wrapped cells.
            if (cellAttrInfo.alc == 7 || cellAttrInfo.alc == 8 || cellAttrInfo.fWrap == 1) {
                outString = Tools.trimEnd(outString);
            }

            endX_ref.value = (Integer) pX_ref.value;
            endY_ref.value = (Integer) pY_ref.value;
            int maxMergeRow = 0;

            // One pass over the ranges both finds this cell's role in a merge and moves mergeStart
            // forward.
            for (int mergeIdx = mergeStart; mergeIdx < rangeCount; ++mergeIdx) {
                Rectangle mrct = mergeRectArray[mergeIdx];
                // maxMergeRow is the largest last row among the ranges scanned so far.
                if (maxMergeRow < mrct.height) {
                    maxMergeRow = mrct.height;
                }

                // merge ranges ending above the current row need not be checked again
                if (maxMergeRow < ((Integer) pY_ref.value).intValue()) {
                    // If every range scanned so far ends by row 3 and this cell is in row 5,
                    // mergeStart moves past them; because mergeStart never moves back, this relies
                    // on records arriving in row order.
                    mergeStart = mergeIdx + 1;
                }

                if (mrct.x == ((Integer) pX_ref.value).intValue() && mrct.y == ((Integer) pY_ref.value).intValue()) {
                    endX_ref.value = mrct.width;
                    endY_ref.value = mrct.height;
                    break;
                }

                // A bottom-left or top-right corner cell passes its borders to the merge's
                // top-left cell, provided that cell has already been stored.
                if (mrct.x == ((Integer) pX_ref.value).intValue() && mrct.height == ((Integer) pY_ref.value).intValue() || mrct.y == ((Integer) pY_ref.value).intValue() && mrct.width == ((Integer) pX_ref.value).intValue()) {
                    int cellIdx;
                    CellData prevCell;
                    for (cellIdx = data.dataCount - 1; cellIdx >= 0 && ((prevCell = (CellData) data.cellData.get(cellIdx)).start.x != mrct.x || prevCell.start.y != mrct.y); --cellIdx) {
                    }

                    // When the top-left cell was not stored, this merge is passed over, and the
                    // corner may be stored as a cell of its own.
                    if (cellIdx < 0 || cellIdx >= data.cellData.size()) {
                        continue;
                    }

                    // The stream is moved to the top-left cell's record to read its attribute
                    // index; later records find the end again with seek(0, End).
                    this.seek(((CellData) data.cellData.get(cellIdx)).pos, SeekOrigin.Begin);
                    this.read(xf_ref);
                    CellAttrInfo mergedAttrInfo = (CellAttrInfo) data.attrInfo.get((Integer) xf_ref.value);
                    // The bottom-left corner gives the bottom border, and the left border too when
                    // the top-left has none.
                    if (mrct.x == ((Integer) pX_ref.value).intValue() && mrct.height == ((Integer) pY_ref.value).intValue()) {
                        mergedAttrInfo.dgBottom = cellAttrInfo.dgBottom;
                        mergedAttrInfo.icvBottom = cellAttrInfo.icvBottom;
                        if (mergedAttrInfo.dgLeft <= 0) {
                            mergedAttrInfo.dgLeft = cellAttrInfo.dgLeft;
                            mergedAttrInfo.icvLeft = cellAttrInfo.icvLeft;
                        }
                    }

                    // The top-right corner gives the right border, and the top border too when the
                    // top-left has none.
                    if (mrct.y == ((Integer) pY_ref.value).intValue() && mrct.width == ((Integer) pX_ref.value).intValue()) {
                        mergedAttrInfo.dgRight = cellAttrInfo.dgRight;
                        mergedAttrInfo.icvRight = cellAttrInfo.icvRight;
                        if (mergedAttrInfo.dgTop <= 0) {
                            mergedAttrInfo.dgTop = cellAttrInfo.dgTop;
                            mergedAttrInfo.icvTop = cellAttrInfo.icvTop;
                        }
                    }

                    // The entry was changed in place, and set stores it back under the same index.
                    data.attrInfo.set((Integer) xf_ref.value, mergedAttrInfo);
                }

                // Any other cell inside a merge is not stored; corner cells also end here, after
                // passing on their borders.
                if (mrct.x <= ((Integer) pX_ref.value).intValue() && mrct.y <= ((Integer) pY_ref.value).intValue() && mrct.width >= ((Integer) pX_ref.value).intValue() && mrct.height >= ((Integer) pY_ref.value).intValue()) {
                    pX_ref.value = -1;
                    break;
                }

                if (mrct.y > ((Integer) pY_ref.value).intValue()) {
                    break;
                }
            }

            if (((Integer) pX_ref.value).intValue() != -1) {
                // A merge's top-left cell gets its own copy of the attribute, so copying borders
                // from its corners changes that merge and no other cell that shares the original
                // xf index. attrCount is raised first, so the new index equals the copy's
                // position: with attrCount 20 and 21 entries, the copy becomes entry 21.
                if (!pX_ref.value.equals(endX_ref.value) || !pY_ref.value.equals(endY_ref.value)) {
                    data.attrCount++;
                    xf_ref.value = data.attrCount;
                    data.attrInfo.add(cellAttrInfo.CopyTo());
                }

                CellData newCell = new CellData();
                newCell.pos = this.seek(0L, SeekOrigin.End);
                newCell.start = new Rectangle(((Integer) pX_ref.value).intValue(), ((Integer) pY_ref.value).intValue(), ((Integer) endX_ref.value).intValue(), ((Integer) endY_ref.value).intValue());
                // A value the formatter reported as a date is type 4, and a type 0 cell with a
                // format gets its type from Tools.getDataType.
                newCell.type = ((Boolean) isDate_ref.value).booleanValue() ? 4 : ((Integer) type_ref.value).intValue();
                if (((Integer) type_ref.value).intValue() == 0 && !fmtStr.equals("")) {
                    newCell.type = Tools.getDataType(fmtStr, (Integer) type_ref.value);
                }

                // Type 4 becomes 5 when the number is below 1, unless the cell is type 0 with a
                // zero value.
                if (newCell.type == 4 && (Double) anum_ref.value < 1.0D && (((Integer) type_ref.value).intValue() != 0 || ((Double) anum_ref.value).doubleValue() != 0.0D)) {
                    newCell.type = 5;
                }

                // Numeric types 2 and 3 keep the format with its backslashes removed, plus the
                // sign of the value.
                if (newCell.type == 2 || newCell.type == 3) {
                    newCell.fmt = fmtStr.replace("\"\\\"", "\"" + new String(new char[]{}) + "\"").replace("\\", "");
                    if ((Double) anum_ref.value < 0.0D) {
                        newCell.sign = -1;
                    } else if ((Double) anum_ref.value > 0.0D) {
                        newCell.sign = 1;
                    } else {
                        newCell.sign = 0;
                    }
                }

                // Each defined name found in the formula is replaced by its cell ranges before
                // validation, in the order NameComparator gave nameArray.
                if (formula_ref.value != null && !((String) formula_ref.value).equals("")) {
                    if (data.nameArray != null) {
                        for (String rangeName : (ArrayList<String>) data.nameArray) {
                            if (rangeName != null && !rangeName.equals("") && ((String) formula_ref.value).contains(rangeName)) {
                                Rectangle[] rctPos = xlsxCore.getNameRangePos(rangeName);
                                formula_ref.value = this.replaceRangeNames((String) formula_ref.value, rangeName, rctPos);
                            }
                        }
                    }

                    // The formula is stored after name replacement, and isValidFormula is set only
                    // when the validating parse reports no error.
                    exFormula.parse((String) formula_ref.value);
                    newCell.formula = (String) formula_ref.value;
                    if (exFormula.getErrorNo() == 0) {
                        newCell.isValidFormula = true;
                    }
                }

                data.cellData.add(newCell);
                data.dataCount++;
                // The record layout matches setXlsxViewData's: attribute index (possibly the new
                // copy made above), then 0 for empty or single-control-character text, or else the
                // text length and one TextInfo run.
                this.write((Integer) xf_ref.value);
                if (((String) str_ref.value).length() == 0 && outString.length() <= 1 && (outString.length() != 1 || outString.charAt(0) < ' ')) {
                    this.write(0);
                    continue;
                }

                this.write(outString.length());
                TextInfo[] textInfos = new TextInfo[1];
                textinfo.text = outString;
                textinfo.isEmpty = false;
                textInfos[0] = textinfo;
                this.writeTextInfo(textInfos);
            }
        }

        // Callers passing -1 for both start values get only the cell records and their CellData.
        if (isGetTextInfoOnly) {
            return new Point(-1, -1);
        }

        data.dataValidations = null;
        int dvc;
        // Data validations are copied as the core returns them, and with none the field stays
        // null.
        if ((dvc = xlsxCore.getDataValidationCount()) != 0) {
            data.dataValidations = new DataValidation[dvc];

            for (int dv = 0; dv < dvc; ++dv) {
                data.dataValidations[dv] = xlsxCore.getDataValidation(dv);
            }
        }
        data.conditionalFormattings = null;
        int cfc;
        // For each conditional format, the rules are sorted with
        // ConditionalFormattingRuleComparator and each rule's fitPosition lists the cells it
        // matches. Cells matched by a rule with stopIfTrue are left out of the later rules of the
        // same format.
        if ((cfc = xlsxCore.getConditionalFormattingCount()) != 0) {
            data.conditionalFormattings = new ConditionalFormatting[cfc];

            for (int cf = 0; cf < cfc; ++cf) {
                data.conditionalFormattings[cf] = xlsxCore.getConditionalFormatting(cf);
                if (data.conditionalFormattings[cf] != null && data.conditionalFormattings[cf].cellPosition != null) {
                    CellPosition cfPos = data.conditionalFormattings[cf].cellPosition;
                    // The evaluator sees the computed cell values, which are null when
                    // applyFormula is off.
                    ExecuteFormula cfFormula = new ExecuteFormula(xlsxCore, new ArrayList(), new HashMap(), cellValues, xlsxCore.getSheetName(), data.sheetNo);
                    HashSet stoppedCells = new HashSet();
                    Collections.sort(data.conditionalFormattings[cf].cfRules, new ConditionalFormattingRuleComparator());

                    for (ConditionalFormattingRule rule : (ArrayList<ConditionalFormattingRule>) data.conditionalFormattings[cf].cfRules) {
                        ArrayList fitList = new ArrayList();
                        // Formula rules and operators 1, 3, 4 and 11 evaluate the first formula
                        // once per cell, after setOffset is given the cell's distance from the
                        // range's top-left; a true boolean or a non-zero number counts as a match.
                        if (rule.type == 2 || rule._operator == 1 || rule._operator == 3 || rule._operator == 4 || rule._operator == 11) {
                            String ruleFormula = rule.formula[0];

                            // getWidth and getHeight serve as the last column and row, both
                            // inclusive.
                            for (int y = cfPos.getY(); y <= cfPos.getHeight(); ++y) {
                                for (int x = cfPos.getX(); x <= cfPos.getWidth(); ++x) {
                                    Point pos = new Point(x, y);
                                    if (!stoppedCells.contains(pos)) {
                                        cfFormula.setOffset(x - cfPos.getX(), y - cfPos.getY());
                                        Object result = cfFormula.parse(ruleFormula);
                                        boolean compr = false;
                                        // An evaluation error or any other result type counts as
                                        // no match.
                                        if (cfFormula.getErrorNo() == 0) {
                                            String typName;
                                            if ((typName = result.getClass().getSimpleName()).equals("Boolean")) {
                                                if (((Boolean) result).booleanValue()) {
                                                    compr = true;
                                                }
                                            } else if (typName.equals("Integer")) {
                                                if (((Integer) result).intValue() != 0) {
                                                    compr = true;
                                                }
                                            } else if (typName.equals("Double") && ((Double) result).doubleValue() != 0.0D) {
                                                compr = true;
                                            }
                                        }

                                        if (compr) {
                                            fitList.add(pos);
                                            if (rule.stopIfTrue > 0) {
                                                stoppedCells.add(pos);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // The other rules compare the cell's value, taken from the computed
                            // values when present and otherwise from the core.
                            for (int y = cfPos.getY(); y <= cfPos.getHeight(); ++y) {
                                for (int x = cfPos.getX(); x <= cfPos.getWidth(); ++x) {
                                    Point pos = new Point(x, y);
                                    if (!stoppedCells.contains(pos)) {
                                        Object cellValue;
                                        if (cellValues != null && cellValues.containsKey(pos)) {
                                            cellValue = cellValues.get(pos);
                                        } else {
                                            cellValue = xlsxCore.getPos(x, y).getValue();
                                        }

                                        int operator = rule._operator;
                                        boolean compr = false;
                                        // A null value matches nothing, and other values are
                                        // compared through their toString text.
                                        if (cellValue != null) {
                                            String teststr = cellValue.toString();
                                            switch (operator) {
                                            case 1:
                                                compr = teststr.startsWith(rule.formula[0]);
                                                break;
                                            case 3:
                                                compr = teststr.contains(rule.formula[0]);
                                                break;
                                            case 4:
                                                compr = teststr.endsWith(rule.formula[0]);
                                                break;
                                            case 5:
                                                compr = teststr.equals(rule.formula[0]);
                                                break;
                                            case 11:
                                                compr = !teststr.contains(rule.formula[0]);
                                                break;
                                            case 12:
                                                compr = !teststr.equals(rule.formula[0]);
                                                break;
                                            case 2:
                                            case 6:
                                            case 7:
                                            case 8:
                                            case 9:
                                            case 10: {
                                                // upper stays 0 when the rule has only one formula.
                                                double upper = 0.0D, lower, cellNum;
                                                compr = true;
                                                // The rule's formulas may refer to cells, so they are computed for this cell.
                                                // A text cell or a result that is not a number does not match.
                                                cfFormula.setOffset(x - cfPos.getX(), y - cfPos.getY());
                                                try {
                                                    lower = Double.parseDouble(String.valueOf(cfFormula.parse(rule.formula[0])));
                                                    if (rule.formula.length >= 2) {
                                                        upper = Double.parseDouble(String.valueOf(cfFormula.parse(rule.formula[1])));
                                                    }

                                                    cellNum = Double.parseDouble(cellValue.toString());
                                                } catch (NumberFormatException e) {
                                                    // A bound or cell value that does not parse as a
                                                    // number means no match, and break leaves the
                                                    // operator switch.
                                                    compr = false;
                                                    break;
                                                }
                                                // Between is inclusive at both ends and not-between
                                                // is true outside them; with bounds 10 and 20, a
                                                // value of 15 matches between and 25 matches
                                                // not-between.
                                                switch (operator) {
                                                case 2:
                                                    compr = lower <= cellNum && upper >= cellNum;
                                                    break;
                                                case 6:
                                                    compr = cellNum > lower;
                                                    break;
                                                case 7:
                                                    compr = cellNum >= lower;
                                                    break;
                                                case 8:
                                                    compr = cellNum < lower;
                                                    break;
                                                case 9:
                                                    compr = cellNum <= lower;
                                                    break;
                                                case 10:
                                                    compr = lower > cellNum || upper < cellNum;
                                                    break;
                                                default:
                                                    break;
                                                }
                                                break;
                                            }
                                            default:
                                                break;
                                            }
                                        }

                                        if (compr) {
                                            fitList.add(pos);
                                            if (rule.stopIfTrue > 0) {
                                                stoppedCells.add(pos);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The matches are stored on the rule in row-then-column order.
                        rule.fitPosition = (Point[]) fitList.toArray(new Point[fitList.size()]);
                    }
                }
            }
        }

        data.hyperlinks = null;
        int hyperlinkCount;
        // Hyperlinks are copied, and each one inside the limit widens the extent to one past its
        // last column and row.
        if ((hyperlinkCount = xlsxCore.getHyperlinkCount()) != 0) {
            data.hyperlinks = new Hyperlink[hyperlinkCount];

            for (int linkIdx = 0; linkIdx < hyperlinkCount; ++linkIdx) {
                data.hyperlinks[linkIdx] = xlsxCore.getHyperlink(linkIdx);
                if (data.hyperlinks[linkIdx] != null && data.hyperlinks[linkIdx].cellPosition != null) {
                    CellPosition linkPos = data.hyperlinks[linkIdx].cellPosition;
                    int linkEndX = linkPos.getWidth() + 1;
                    int linkEndY = linkPos.getHeight() + 1;
                    if ((this.limitCellPosition.x < 0 || linkEndX <= this.limitCellPosition.x) && (this.limitCellPosition.y < 0 || linkEndY <= this.limitCellPosition.y)) {
                        if (linkEndX > prevX) {
                            prevX = linkEndX;
                        }

                        if (linkEndY > prevY) {
                            prevY = linkEndY;
                        }
                    }
                }
            }
        }

        // widthOrg and heightOrg get the final extent here; xlsxReadItem later fills them with
        // column widths and row heights.
        data.widthOrg = new int[prevX];
        data.heightOrg = new int[prevY];
        // Only the cells stored before the fill are checked, so the empty cells added below are
        // not scanned again.
        int dataCount = data.dataCount;

        // add empty cells for rows of a formatted column that have no cell data yet
        for (int col = 0; col < prevX; ++col) {
            // A column whose xf number is -1 is left alone.
            xf_ref.value = xlsxCore.getColXfNo(col);
            if (((Integer) xf_ref.value).intValue() != -1) {
                // heightOrg is cleared and serves as a per-row covered marker for this column.
                Arrays.fill(data.heightOrg, 0);
                for (int cellIdx = 0; cellIdx < dataCount; ++cellIdx) {
                    CellData cell;
                    if ((cell = (CellData) data.cellData.get(cellIdx)).start.x <= col && cell.start.width >= col) {
                        // Rows are capped at the extent so that a merge reaching past it does not
                        // index outside the array.
                        for (int y = cell.start.y; y <= Math.min(prevY - 1, cell.start.height); ++y) {
                            data.heightOrg[y] = 1;
                        }
                    }
                }

                for (int row = 0; row < prevY; ++row) {
                    if (data.heightOrg[row] == 0) {
                        CellData emptyCell = new CellData();
                        // Each empty cell covers only itself, and its record holds the column's
                        // attribute index and a zero text length.
                        emptyCell.pos = this.seek(0L, SeekOrigin.End);
                        emptyCell.start = new Rectangle(col, row, col, row);
                        data.cellData.add(emptyCell);
                        ++data.dataCount;
                        this.write((Integer) xf_ref.value);
                        this.write(0);
                    }
                }
            }
        }

        // One past the last used column and row, such as (6, 10) when column 5 and row 9 are the
        // farthest used.
        return new Point(prevX, prevY);
    }
}
