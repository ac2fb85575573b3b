package jp.co.renralin.excelcreator.html.enums;

/**
 * テーブルのセル選択範囲を表す列挙型です。
 */
public enum TableZone {
	/** すべて */
	all(0),
	/** 左 */
	left(1),
	/** 中 */
	center(2),
	/** 右 */
	right(3),
	/** 上 */
	top(4),
	/** 真ん中 */
	middle(5),
	/** 下  */
	bottom(6),
	/** 左上 */
	top_left(7),
	/** 中央上 */
	top_center(8),
	/** 右上 */
	top_right(9),
	/** 左側中央 */
	middle_left(10),
	/** 中央 */
	middle_center(11),
	/** 右側中央  */
	middle_right(12),
	/** 左下側 */
	bottom_left(13),
	/** 中央下 */
	bottom_center(14),
	/** 右下 */
	bottom_right(15);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	TableZone(int i) {
		// Codes 1 to 6 name single bands (left, center, right, top, middle, bottom); 7 to 15 name
		// the nine cells of a 3 by 3 grid, row by row.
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
