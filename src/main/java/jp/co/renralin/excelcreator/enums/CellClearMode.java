/*
 * Selects what a cell clear resets: value and format together (0), only the value (1), or only the
 * format (2).
 */
package jp.co.renralin.excelcreator.enums;

public enum CellClearMode {
    /**
     * 値と書式の両方を初期化します。Del
     */
    All(0),
    /**
     * セルの値を初期化します。
     */
    Value(1),
    /**
     * セルの書式を初期化します。Shift + Del
     */
    Attr(2);

    private CellClearMode(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
