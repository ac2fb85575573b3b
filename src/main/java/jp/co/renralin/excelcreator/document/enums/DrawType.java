/*
 * Classifies drawing objects as unknown, picture, shape, connector line, group or chart frame,
 * each with a code from 0 to 5.
 */
package jp.co.renralin.excelcreator.document.enums;

public enum DrawType {
    /**
     * 不明なオブジェクト
     */
    Unknown(0),
    /**
     * 画像オブジェクト
     */
    Picture(1),
    /**
     * 図形オブジェクト
     */
    Shape(2),
    /**
     * 線オブジェクト
     */
    ConnectionShape(3),
    /**
     * グループオブジェクト
     */
    Group(4),
    /**
     * グラフオブジェクト
     */
    GraphFrame(5);

    private DrawType(int value) {
		this.value = value;
	}

	/**
	 * The field initializer runs before the constructor body, which then overwrites it, so each
	 * constant keeps its declared code.
	 */
	private int value = 0;

	public final int getValue() {
		return value;
	}
}
