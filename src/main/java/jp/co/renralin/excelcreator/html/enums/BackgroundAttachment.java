package jp.co.renralin.excelcreator.html.enums;

/**
 * 背景画像が固定か流れるかを表す列挙型です。
 */
public enum BackgroundAttachment {
	/** 画面に合わせてスクロールする */
	SCROLL(0),
	/** スクロールしない */
	FIXED(1);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	BackgroundAttachment(int i) {
		// Codes follow declaration order from 0: SCROLL is 0, FIXED 1.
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
