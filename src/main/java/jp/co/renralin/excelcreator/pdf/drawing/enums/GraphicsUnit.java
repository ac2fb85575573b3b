/*
 * Chooses whether drawing coordinates are measured in points or pixels.
 */
package jp.co.renralin.excelcreator.pdf.drawing.enums;

/** 座標の単位を表す列挙型です */
public enum GraphicsUnit {
	Point,
	Pixel,
}
