package jp.co.renralin.excelcreator.pdf.drawing.enums;

/** 塗りつぶしの規則を表す列挙型です（Alternate は "f*"、Winding は "f"） */
public enum FillMode {
	Alternate,
	Winding,
}
