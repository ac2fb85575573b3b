package jp.co.renralin.excelcreator.xlsx.tags;

/**
 * Result of XlsxBookData.getRefValue: the sheet and the cell range of an address string.
 */
public class XlsxRefValue {
    public boolean isInvalidSheetName;
    public int sheetNo;
    public int sx;
    public int sy;
    public int ex;
    public int ey;
    public int sflg;
    public int eflg;
}
