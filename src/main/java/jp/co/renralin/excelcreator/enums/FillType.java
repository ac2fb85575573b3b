/*
 * Chooses how an area is filled: solid, pattern, texture, gradation, translucent or none. The
 * codes skip 3, running 0, 1, 2, 4, 5, 6.
 */
package jp.co.renralin.excelcreator.enums;

public enum FillType {
    /**
     * 塗りつぶし
     */
    Fill(0),
    /**
     * パターン
     */
    Pattern(1),
    /**
     * テクスチャ
     */
    Texture(2),
    /**
     * ｸﾞﾗﾃﾞｰｼｮﾝ
     */
    Gradation(4),
    /**
     * 半透明
     */
    Translucence(5),
    /**
     * 無色
     */
    None(6);

    private FillType(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
