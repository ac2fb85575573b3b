/*
 * Seven cell style parts, each tied to a fixed code from 0 to 6 that getValue returns.
 */
package jp.co.renralin.excelcreator.xlsx.enums;

/** 
 * 設定範囲セルスタイル属性指定
 *
 */
public enum ChangeXfnoMode {
	ChangeBorder(0),
	ChangeFont(1),
	ChangeFill(2),
	ChangeNumFmt(3),
	ChangeCellStyle(4),
	ChangeAlignment(5),
	ChangeProtection(6);

	private int value = 0;

	private ChangeXfnoMode(int value) {
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}
}
