package jp.co.renralin.excelcreator.enums;

/**
 * Codes are not contiguous: 1, 2, 4, 5 and 7, returned unchanged by getValue.
 */
public enum TextVertical {
	/** 東アジアの縦書き */
	EaVert(1),
	/** 横書き */
	Horz(2),
	/** 縦書き */
	Vert(4),
	/** 270度回転した縦書き */
	Vert270(5),
	/** 文字は全部縦書き */
	WordArtVertRtl(7);

	/**
	 * 列挙定数値
	 */
	private int value = 0;

	/**
	 * コンストラクタ
	 */
	TextVertical(int i) {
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
