/*
 * Picks which header and footer set is addressed: the normal one, the even-page one or the
 * first-page one, coded 0 to 2.
 */
package jp.co.renralin.excelcreator.enums;

public enum HeaderFooterType {
    /**
     * 通常のヘッダーフッター
     */
    Normal(0),
    /**
     * 偶数ページ設定のあるヘッダーフッター
     */
    Even(1),
    /**
     * 先頭ページ設定のあるヘッダーフッター
     */
    First(2);

    private HeaderFooterType(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
