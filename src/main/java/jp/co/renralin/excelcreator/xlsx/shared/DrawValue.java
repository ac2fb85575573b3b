/*
 * Plain holder of line, fill, font and text-layout settings for a drawing. With no constructor,
 * every int starts at 0, the booleans at false and fontName at null.
 */
package jp.co.renralin.excelcreator.xlsx.shared;

/**
 * 描画情報
 *
 *
 */
public class DrawValue {
	public int lineColor;
	public int lineWeight;
	public int lineStyle;
	public int arrowTypeS;
	public int arrowTypeE;
	public int fillColor;
	public String fontName;
	public int fontPoint;
	public int fontColor;
	public int fontStyle;
	public int fontULine;
	public int textAnchor;
	public int textVertical;
	public int textAlign;
	public boolean isNoFill;
	public boolean islnNoFill;
}
