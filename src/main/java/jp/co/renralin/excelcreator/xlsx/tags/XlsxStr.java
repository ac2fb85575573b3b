/*
 * Holds a string with its original table number orgTblNo and a byte flag r.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

//置換順をｿｰﾄするためのUDT

public class XlsxStr {

    public String s;
    public int orgTblNo;
    public byte r = 0;
}
