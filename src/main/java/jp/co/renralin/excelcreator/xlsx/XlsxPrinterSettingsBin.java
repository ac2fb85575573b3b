/*
 * Carries a raw byte array and a separate int size, both public, starting as null and 0.
 */
package jp.co.renralin.excelcreator.xlsx;

//*****************************************************************************************//

public class XlsxPrinterSettingsBin {
	public int size = 0;
	public byte[] data = null;
}
