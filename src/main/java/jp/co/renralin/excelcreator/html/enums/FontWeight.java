package jp.co.renralin.excelcreator.html.enums;

/**
 * フォントの太さ、ウェイトを表す列挙型です。
 */
public enum FontWeight {
	/** 標準 */
	normal(0),
	/** 太字 */
	bold(1);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	FontWeight(int i) {
		// Codes are 0 and 1, not CSS numeric weights such as 400 or 700.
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
