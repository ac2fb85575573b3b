package jp.co.renralin.excelcreator.html.enums;

/**
 * 背景画像を置く位置を表す列挙型です。
 */
public enum BackgroundPosition {
	/** 左上 */
	top_left(0),
	/** 中上 */
	top_center(1),
	/** 右上 */
	top_right(2),
	/** 左中 */
	center_left(3),
	/** 中央  */
	center_center(4),
	/** 右中  */
	center_right(5),
	/** 左下 */
	bottom_left(6),
	/** 中下 */
	bottom_center(7),
	/** 右下 */
	bottom_right(8);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	BackgroundPosition(int i) {
		// Codes run row by row from 0: top row 0 to 2, center row 3 to 5, bottom row 6 to 8.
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
