/*
 * Font style flags, each a separate bit except Normal, so they can be OR-combined.
 */
package jp.co.renralin.excelcreator.enums;

public enum FontStyle {
    Normal(0x00),
    Bold(0x01),
    Italic(0x02),
    /**
     * Bold must be declared before this line because it is read here, giving 0x01 | 0x02 = 0x03.
     */
    BoldItalic(Bold.getValue() | Italic.getValue()),
    Strike(0x04),
    Up(0x08),
    Down(0x10);

    private FontStyle(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
