package jp.co.renralin.excelcreator.enums;

/**
 * Each style sits in the top byte: Thin is 1 shifted left by 24 (0x01000000), and SlantDashDot is
 * 0x0D shifted the same way. The low 24 bits are zero in every code.
 */
public enum BorderStyle {
    /**
     * 無効
     */
    None(0),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [一番細い線]
     */
    Thin(0x01000000),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [細線]
     */
    Medium(0x02000000),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [点線２]
     */
    Dashed(0x03000000),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [点線１]
     */
    Dotted(0x04000000),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [太線]
     */
    Thick(0x05000000),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [二重細線]
     */
    Double(0x06000000),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [非常に細い線]
     */
    Hair(0x07000000),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [中間太線]
     */
    MediumDashed(0x08000000),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [中間太点線１]
     */
    DashDot(0x09000000),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [中間太点線２]
     */
    MediumDashDot(0x0A000000),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [鎖線１]
     */
    DashDotDot(0x0B000000),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [鎖線２]
     */
    MediumDashDotDot(0x0C000000),
    /**
     * [セルの書式設定]ダイアログ - [罫線]メニュー - [特細斜め線]
     */
    SlantDashDot(0x0D000000),;

    private BorderStyle(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}

    /**
     * Matches on the whole int. A code with any of the low 24 bits set, or a style above
     * 0x0D000000, falls back to None rather than null.
     */
    public static BorderStyle getEnum(int num) {
        for (BorderStyle bs : values()) {
            if (num == bs.getValue()) {
                return bs;
            }
        }
        return None;
    }
}
