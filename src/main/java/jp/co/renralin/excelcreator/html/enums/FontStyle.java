package jp.co.renralin.excelcreator.html.enums;

/**
 * フォントのスタイルを表す列挙型です。
 */
public enum FontStyle {
	/** 標準 */
	normal(0),
	/** 斜体 */
	italic(1),
	/** 斜体（傾斜） */
	oblique(2);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	FontStyle(int i) {
		// Codes follow declaration order: normal 0, italic 1, oblique 2.
		value = i;
	}
	
	/**
	 * 列挙定数値を取得します。
	 * 
	 * @return 列挙定数値
	 */
	public final int getValue() {
		return value;
	}
}
