/*
 * Column, row and their offsets, each starting at -1, like XlsxDrawPos.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画矩形クラス<br>
 */
public class XlsxDrawRect
{
	//	描画矩形
	public int col = -1;
	public int colOff = -1;
	public int row = -1;
	public int rowOff = -1;
}
