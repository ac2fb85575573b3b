package jp.co.renralin.excelcreator.html.enums;

/**
 * テキストの配置を表す列挙型です。
 */
public enum TextAlign {
	/** 左揃え */
	left(0),
	/** 中央揃え */
	center(1),
	/** 右揃え */
	right(2),
	/** 両端揃え */
	justify(3);

	/**
	 * 列挙定数値
	 */
	private int value = 0;

	/**
	 * コンストラクタ
	 */
	TextAlign(int i) {
		// Codes run 0 to 3 in declaration order, left through justify.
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
