/*
 * Plain public fields describing one font; all start as null or zero.
 */
package jp.co.renralin.excelcreator.shared;

public class FontInfo {
	public String fontName;
	public double fontPoint;
	public int fontColor;
	public int fontStyle;
	public int fontULine;	
}
