package jp.co.renralin.excelcreator.html.enums;

/**
 * 背景画像の繰り返し方を表す列挙型です。
 */
public enum BackgroundRepeat {
	/** 縦横にリピートさせる */
	repeat(0),
	/** 横だけリピートさせる */
	repeat_x(1),
	/** 縦だけリピートさせる */
	repeat_y(2),
	/** リピートさせない */
	no_repeat(3);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	BackgroundRepeat(int i) {
		// Names use '_' where CSS uses '-', e.g. repeat_x for repeat-x.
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
