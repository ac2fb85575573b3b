/*
 * A style reference: index, RGB components and scheme color, plus position fields starting at -1.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画スタイル参照<br>
 */
public class XlsxDrawStyle_Ref
{
	//	描画スタイル
	public int col = -1;
	public int colOff = -1;
	public int row = -1;
	public int rowOff = -1;
	public int idx = 0;
	public int r = 0;
	public int g = 0;
	public int b = 0;
	public int schemeClr_val = 0;
}
