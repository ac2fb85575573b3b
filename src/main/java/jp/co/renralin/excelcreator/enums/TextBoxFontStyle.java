package jp.co.renralin.excelcreator.enums;

/**
 * Each constant carries a fixed integer code returned by getValue; Normal is 0.
 */
public enum TextBoxFontStyle {
	/**
	 * 標準
	 */
	Normal(0),
	/**
	 * 太字
	 */
	Bold(1),
	/**
	 * イタリック
	 */
	Italic(2);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	TextBoxFontStyle(int i) {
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
