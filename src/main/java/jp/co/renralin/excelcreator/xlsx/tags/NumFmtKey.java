/*
 * Pairs a number format id, default 0, with its format code.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class NumFmtKey {

    public int numFmtId = 0;
    public String formatCode;

}
