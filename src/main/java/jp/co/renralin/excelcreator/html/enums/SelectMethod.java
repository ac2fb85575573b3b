package jp.co.renralin.excelcreator.html.enums;

/**
 * テーブルのセル選択方法を表す列挙型です。
 */
public enum SelectMethod {
	/** 領域 */
	zone(0),
	/** 列グループ */
	colGroup(1),
	/** 単一列 */
	col(2),
	/** 単一行 */
	row(3),
	/** 単一セル */
	cell(4);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	SelectMethod(int i) {
		// Codes follow declaration order from 0: zone, colGroup, col, row, cell.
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
