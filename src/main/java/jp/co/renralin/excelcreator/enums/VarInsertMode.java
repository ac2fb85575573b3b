package jp.co.renralin.excelcreator.enums;

/**
 * All is 0; the other codes are the powers of two 1, 2 and 4.
 */
public enum VarInsertMode {
	/** すべて */
	All(0),
	/** 回答エリア */
	InvalidAnswer(1),
	/** テキストボックス */
	InvalidTextBox(2),
	/** セル */
	InvalidCellText(4);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	VarInsertMode(int i) {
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
