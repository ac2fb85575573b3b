/*
 * Line styles in two bands: dash patterns None to Round take 0 to 9, and stroke compounds Single
 * to Triple take 0x10 to 0x50 in steps of 0x10.
 */
package jp.co.renralin.excelcreator.enums;

public enum LineStyle {
    /**
     * 線種無し
     */
    None(0),
    /**
     * 直線
     */
    Normal(1),
    /**
     * 点線１
     */
    SysDot(2),
    /**
     * 点線２
     */
    SysDash(3),
    /**
     * 破線１
     */
    Dash(4),
    /**
     * 一点鎖線
     */
    DashDot(5),
    /**
     * 破線２
     */
    LongDash(6),
    /**
     * 二点鎖線
     */
    LongDashDot(7),
    /**
     * 三点鎖線
     */
    LongDashDotDot(8),
    /**
     * 丸点線
     */
    Round(9),
    /**
     * 図形の枠線／線画オブジェクトの一重線
     */
    Single(0x10),
    /**
     * 図形の枠線／線画オブジェクトの二重線
     */
    Double(0x20),
    /**
     * 図形の枠線／線画オブジェクトの太線－細線
     */
    ThickThin(0x30),
    /**
     * 図形の枠線／線画オブジェクトの細線－太線
     */
    ThinThick(0x40), Triple(0x50);/*図形の枠線／線画オブジェクトの三重線*/

    private LineStyle(int value) {
        this.value = value;
    }

    private int value = 0;

    public final int getValue() {
        return this.value;
    }

    /**
     * Matches only an exact value. A dash pattern ORed with a compound, such as Dash | Double =
     * 0x24, is not a constant, so it falls back to None, as does any unknown number.
     */
    public static LineStyle getEnum(int num) {
        for (LineStyle ls : values()) {
            if (num == ls.getValue()) {
                return ls;
            }
        }
        return None;
    }
}
