/*
 * Arrowhead settings in three value groups: shapes Triangle to Arrow at 0x1 to 0x5, widths Small,
 * Medium and Large at 0, 0x10 and 0x20, and lengths Short, Normal and Long at 0, 0x40 and 0x80.
 */
package jp.co.renralin.excelcreator.enums;

public enum ArrowType {
    /**
     * 無効
     */
    None(0),
    /**
     * 三角形
     */
    Triangle(0x1),
    /**
     * 矢印
     */
    Arrow(0x05),
    /**
     * 鋭い矢印
     */
    Stealth(0x2),
    /**
     * 菱形
     */
    Diamond(0x3),
    /**
     * 楕円
     */
    Oval(0x4),
    /**
     * 小さい
     */
    Small(0x0),
    /**
     * 中間の大きさ
     */
    Medium(0x10),
    /**
     * 大きい
     */
    Large(0x20),
    /**
     * 短い
     */
    Short(0),
    /**
     * 通常
     */
    Normal(0x40),
    /**
     * 長い
     */
    Long(0x80);

    private ArrowType(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}

    /**
     * Matches only an exact value. None is declared first, so 0 maps to None rather than Small or
     * Short, and a combined value such as 0x11 also falls back to None.
     */
    public static ArrowType getEnum(int num) {
        for (ArrowType at : values()) {
            if (num == at.getValue()) {
                return at;
            }
        }
        return None;
    }
}
