package jp.co.renralin.excelcreator.html.enums;

/**
 * 縦方向の配置の指定を表す列挙型です。
 */
public enum VerticalAlign {
	/** ベースラインを合わせる */
	baseline(0),
	/** 上寄せ */
	top(1),
	/** 中揃え */
	middle(2),
	/** 下寄せ */
	bottom(3);
	
	/**
	 * 列挙定数値
	 */
	private int value = 0;
	
	/**
	 * コンストラクタ
	 */
	VerticalAlign(int i) {
		// Codes start at 0 with baseline, unlike VerticalAlignment, which starts at 1.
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
