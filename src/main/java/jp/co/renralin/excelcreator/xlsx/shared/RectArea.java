/*
 * Public start (sx, sy) and end (ex, ey) coordinates of a rectangular area.
 */
package jp.co.renralin.excelcreator.xlsx.shared;

/**
 * 領域範囲
 *
 *
 */
public class RectArea {

	public int sx;
	public int sy;
	public int ex;
	public int ey;
	
}
