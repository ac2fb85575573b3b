/*
 * Horizontal text alignment codes, which are not consecutive: Center 1, Justy 3, Left 5, Right 6.
 */
package jp.co.renralin.excelcreator.enums;

public enum TextAlign {
    /**
     * 中央揃え
     */
    Center(1),
    /**
     * 両端揃え
     */
    Justy(3),
    /**
     * 左揃え
     */
    Left(5),
    /**
     * 右揃え
     */
    Right(6);

    private TextAlign(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
