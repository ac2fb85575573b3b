package jp.co.renralin.excelcreator.html.enums;

/**
 * 文字列タイプを表す列挙型です。
 */
public enum ValueType {
	/** 内容を変更できない */
	literal(0),
	/** 1行テキストデータ編集可 */
	text(1),
	/** 複数行テキストデータ編集可 */
	textarea(2),
	/** 数値編集可 */
	number(3),
	/** 日付編集可 */
	date(4),
	/** 入力候補あり */
	select(5),
	/** タイプがない */
	auto(6);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	ValueType(int i) {
		// Codes run 0 to 6 in declaration order; auto, the last at 6, marks a value with no type.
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
