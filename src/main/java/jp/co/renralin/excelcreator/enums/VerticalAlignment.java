package jp.co.renralin.excelcreator.enums;

/**
 * Codes start at 1, not 0: Top is 1 through Distributed at 5.
 */
public enum VerticalAlignment {

	/**
	 * 上詰め
	 */
	Top(1),
	/**
	 * 中央揃え
	 */
	Center(2),
	/**
	 * 下詰め
	 */
	Bottom(3),
	/**
	 * 両端揃え
	 */
	Justify(4),
	/**
	 * 均等割り付け
	 */
	Distributed(5);

	/**
	 * 列挙定数値
	 */
	private int value = 0;

	/**
	 * コンストラクタ
	 */
	VerticalAlignment(int i) {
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
