package jp.co.renralin.excelcreator.html.enums;

/**
 * HTML文書方式を表す列挙型です。
 */
public enum DocType {
	/** HTML4タイプ */
	Html4(4),
	/** HTML5タイプ */
	Html5(5);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	DocType(int i) {
		// Codes match the HTML version number: Html4 is 4 and Html5 is 5.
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
