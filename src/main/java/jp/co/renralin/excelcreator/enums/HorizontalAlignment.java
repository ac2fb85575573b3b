/*
 * Horizontal cell alignment codes in declaration order from 20 to 27. General at 20 has no comment
 * and comes before Left at 21.
 */
package jp.co.renralin.excelcreator.enums;

public enum HorizontalAlignment {
    General(20),
    /**
     * 左詰め
     */
    Left(21),
    /**
     * 中央
     */
    Center(22),
    /**
     * 右詰め
     */
    Right(23),
    /**
     * 繰り返し
     */
    Fill(24),
    /**
     * 両端揃え
     */
    Justify(25),
    /**
     * 選択範囲内で中央
     */
    CenterContinuous(26),
    /**
     * 均等割り付け
     */
    Distributed(27);

    private HorizontalAlignment(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
