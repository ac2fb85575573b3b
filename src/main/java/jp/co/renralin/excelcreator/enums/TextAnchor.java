/*
 * Vertical text placement codes 1 to 4: top, center, bottom, or justified so that lines spread
 * evenly from top to bottom.
 */
package jp.co.renralin.excelcreator.enums;

public enum TextAnchor {
    /**
     * 上下方向の上寄せ
     */
    Top(1),
    /**
     * 上下方向の中央
     */
    Center(2),
    /**
     * 上下方向の下寄せ
     */
    Bottom(3),
    /**
     * テキストを現時点のテキストでセルの上下部に均等割り付け
     */
    Justify(4);

    private TextAnchor(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
