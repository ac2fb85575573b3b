/*
 * Units for positions and sizes: twips, points, pixels, inches, millimetres and centimetres. The
 * codes run 1, 2, 3 and then 5 to 7, with 4 unused.
 */
package jp.co.renralin.excelcreator.enums;

public enum ScaleMode {
    /**
     * 1440分の1インチ(1440 Twip = 1 インチ）
     */
    Twips(1),
    /**
     * 72分の1インチ(72ポイント = 1インチ）
     */
    Point(2),
    /**
     * 最小の出力ユニット
     */
    Pixel(3),
    /**
     * インチ
     */
    Inch(5),
    /**
     * ミリメートル
     */
    Millimeter(6),
    /**
     * センチメートル
     */
    Centimeter(7);

    private ScaleMode(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
