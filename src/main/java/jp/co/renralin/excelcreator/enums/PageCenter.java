/*
 * Page centering flags on separate bits. Horz | Vert gives 3, for which no constant exists, and
 * None is 0.
 */
package jp.co.renralin.excelcreator.enums;

public enum PageCenter {
    /**
     * なし（デフォルト）
     */
    None(0x00),
    /**
     * 水平
     */
    Horz(0x01),
    /**
     * 垂直
     */
    Vert(0x02);

    private PageCenter(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
