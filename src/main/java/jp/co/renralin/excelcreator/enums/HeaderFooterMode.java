/*
 * Selects which header and footer sets a sheet uses. All is 3, the bitwise OR of OddEven (1) and
 * FirstPage (2), covering both at once.
 */
package jp.co.renralin.excelcreator.enums;

public enum HeaderFooterMode {
    /**
     * 通常のヘッダーフッターを使用します。
     */
    Normal(0),
    /**
     * 奇数ページ／偶数ページ設定のあるヘッダーフッターを使用します。<br>
     * （[表示]メニュー / ヘッダーとフッター ... 「ヘッダー」ダイアログ / ユーザ定義 ...）
     */
    OddEven(1),
    /**
     * 先頭ページ設定のあるヘッダーフッターを使用します。
     */
    FirstPage(2),
    /**
     * 奇数ページ／偶数ページと先頭ページ両方の設定のあるヘッダーフッターを使用します。
     */
    All(3);

    private HeaderFooterMode(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
