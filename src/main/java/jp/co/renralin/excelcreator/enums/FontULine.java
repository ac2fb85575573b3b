/*
 * Underline setting for a font: none, single or double, coded 0 to 2.
 */
package jp.co.renralin.excelcreator.enums;

public enum FontULine {
    /**
     * 下線なし
     */
    None(0),
    /**
     * 一重下線
     */
    Normal(1),
    /**
     * 二重下線
     */
    Double(2);

    private FontULine(int value) {
		this.value = value;
	}

	private int value;
    
    public final int getValue() {
        return value;
    }
}
