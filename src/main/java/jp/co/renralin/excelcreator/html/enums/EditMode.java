package jp.co.renralin.excelcreator.html.enums;

/**
 * 設問の編集モードを表す列挙型です。
 */
public enum EditMode {
	/** 編集できない */
	NotEdit(0),
	/** ロックされていないセル */
	UnlockedCells(1),
	/** 特定のセル */
	NamedCells(2),
	/** 全体 */
	All(99);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	EditMode(int i) {
		// All uses 99 rather than 3, leaving a gap after NamedCells at 2.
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
