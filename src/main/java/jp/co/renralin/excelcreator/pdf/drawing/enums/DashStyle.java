/*
 * Three line patterns: solid, dashed, or a caller-defined dash pattern.
 */
package jp.co.renralin.excelcreator.pdf.drawing.enums;

/** 線の破線スタイルを表す列挙型です */
public enum DashStyle {
	Solid,
	Dash,
	Custom,
}
