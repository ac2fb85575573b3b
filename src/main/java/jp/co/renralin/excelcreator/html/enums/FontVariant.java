package jp.co.renralin.excelcreator.html.enums;

/**
 * フォントのバリエーションを表す列挙型です。
 */
public enum FontVariant {
	/** 標準 */
	normal(0),
	/** 小文字を小さい大文字で表示する */
	small_caps(1);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;

	/**
	 * コンストラクタ
	 */
	FontVariant(int i) {
		// small_caps uses '_' where CSS writes small-caps; its code is 1.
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
