/*
 * Pairs a cell position with the hyperlink string for that cell.
 */
package jp.co.renralin.excelcreator.shared;

public class Hyperlink {
    public CellPosition cellPosition;		// セル位置
    public String hyperlink;				// ハイパーリンク文字列
}
