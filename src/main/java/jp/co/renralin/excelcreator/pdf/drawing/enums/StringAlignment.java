/*
 * Near, centered or far placement of text along one axis.
 */
package jp.co.renralin.excelcreator.pdf.drawing.enums;

/** 文字列の配置を表す列挙型です */
public enum StringAlignment {
	Near,
	Center,
	Far,
}
