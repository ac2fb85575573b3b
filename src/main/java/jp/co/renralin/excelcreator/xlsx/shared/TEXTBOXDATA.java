/*
 * Plain holder for a text box's text and its font name, size, color, style and underline.
 */
package jp.co.renralin.excelcreator.xlsx.shared;

/**
 * テキストボックス（チェックボックス、オートシェイプ等）のテキストデータ構造体
 *
 *
 */
public class TEXTBOXDATA {

	public String text;         // テキストデータ
	public String fontName;
	public double fontPoint;
	public int fontColor;
	public int fontStyle;
	public int fontULine;

}
