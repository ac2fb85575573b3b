/*
 * Print orientation codes: Landscape 0, Default 1 for printer settings, and Portrait 2. The
 * printer default is the middle value, not zero.
 */
package jp.co.renralin.excelcreator.enums;

/**
 * 方向
 */
public enum PageOrientation {
    /**
     * 横印刷
     */
    Landscape(0),
    /**
     * プリンタ設定に従う
     */
    Default(1),
    /**
     * 縦印刷
     */
    Portrait(2);

    private PageOrientation(int value) {
        this.value = value;
    }

    private int value = 0;

    public final int getValue() {
        return this.value;
    }
}
