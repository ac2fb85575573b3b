package jp.co.renralin.excelcreator.html.enums;

/**
 * 枠線のスタイルを表す列挙型です。
 */
public enum BorderStyle {
	/** 枠線なし */
	none(0),
	/** 枠線を表示しないが、セルの内容は表示する */
	hidden(1),
	/** 実線 */
	solid(2),
	/** 二重線 */
	DOUBLE(3),
	/** 溝状の線 */
	groove(4),
	/** grooveの逆 */
	ridge(5),
	/** 内側に凹んで見える線 */
	inset(6),
	/** insetの逆 */
	outset(7),
	/** 枠線の位置にドットが並ぶが、つながっているわけではない */
	dotted(8),
	/** 枠線の位置に隙間のある枠線が表示 */
	dashed(9);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	BorderStyle(int i) {
		// DOUBLE is upper-case, unlike the others, because double is a Java keyword; its code is
		// 3.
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
