/*
 * One variable-name entry: a name, an sx/sy position, xf, a text-box id and an optional text body,
 * sorted by XlsxVarName.
 */
package jp.co.renralin.excelcreator.xlsx;

import jp.co.renralin.excelcreator.xlsx.tags.CT_txBody;

/** XlsxVarName 定義構造体
 */
public class XlsxVarNameDef  {
	public String name;
	public int sx = 0;
	public int sy = 0;
	public int xf = 0;
	public int txtBoxId = 0;
	public CT_txBody txBody = null; // 図形テキストの本体
}
