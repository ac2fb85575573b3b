/*
 * Text orientation codes from 100 to 103: horizontal, vertical, and the two stacked layouts
 * RvTurn90 and Turn90.
 */
package jp.co.renralin.excelcreator.enums;

public enum Orientation {
    /**
     * 横書き
     */
    Horz(100),
    /**
     * 縦書き
     */
    Vert(101),
    /**
     * 横書き縦並び
     */
    RvTurn90(102),
    /**
     * 縦書き縦並び
     */
    Turn90(103);

    private Orientation(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
