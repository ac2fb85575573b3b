/*
 * Three ways a new clip region combines with the current one.
 */
package jp.co.renralin.excelcreator.pdf.drawing.enums;

/** クリップ領域の結合方法を表す列挙型です */
public enum CombineMode {
	Replace,
	Union,
	Intersect,
}
