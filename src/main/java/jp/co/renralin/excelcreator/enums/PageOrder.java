/*
 * Order in which printed pages run: left to right first (0) or top to bottom first (1).
 */
package jp.co.renralin.excelcreator.enums;

public enum PageOrder {
    /**
     * 左、右の順
     */
    RightFromLeft(0),
    /**
     * 上、下の順
     */
    BottomFromTop(1);

    private PageOrder(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
