/*
 * Pairs a sheet number with a page number inside it.
 */
package jp.co.renralin.excelcreator.document;

public class PageData
{
    public int sheetNo;
    public int pageNo;
}
