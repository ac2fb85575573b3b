/*
 * A column and row position with their offsets, all four starting at -1.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画クラス<br>
 */
public class XlsxDrawPos
{
	//	描画
	public int col = -1;
	public int colOff = -1;
	public int row = -1;
	public int rowOff = -1;
}
