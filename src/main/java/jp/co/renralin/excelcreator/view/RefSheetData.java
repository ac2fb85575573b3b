/*
 * Pairs two public strings, a sheet name and sheet data, with no behaviour of its own.
 */
package jp.co.renralin.excelcreator.view;

//*****************************************************************************************//

public class RefSheetData {
	public String sheetName ;
	public String sheetData ;
}
