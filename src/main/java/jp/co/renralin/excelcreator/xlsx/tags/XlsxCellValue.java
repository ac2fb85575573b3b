/*
 * Holds one cell's value as a type tag, default XFNO, with string, double, int, long and boolean
 * slots, a format number and a flag for style-only records.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import jp.co.renralin.excelcreator.xlsx.enums.XlsxCellValueType;

//ｽｷｬﾝ対象
//attr==="8"のようにｽｷｬﾝ対象を頭からｶｳﾝﾄする
public class XlsxCellValue {

    public XlsxCellValueType valueType = XlsxCellValueType.XFNO;
    public String strVal;
    public double dblVal = -1;
    public int lVal = -1;
    public long i64Val = -1;
    public boolean bVal = false;

    public int xfno = -1;

    public String s;
    //数値、文字ﾃﾞｰﾀが無い場合指定されたレコードがｾﾙｽﾀｲﾙのみ(数式などが無い)
    public boolean isNonValueTag = false;

}
