/*
 * Fill styles in two ranges kept apart by bit position: patterns step by 0x100 up to 0x3000, and
 * textures are multiples of 0x4000 up to 0x60000. Every pattern code is below 0x4000 and every
 * texture code has its low 14 bits clear, so a pattern value and a texture value never share bits.
 */
package jp.co.renralin.excelcreator.enums;

public enum FillPattern {
    /**
     * [セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にあるパタ-ン
     */
    Pattern01(0x0100),
    /**
     * Each following pattern adds 0x100, so PatternN equals N times 0x100; for example, Pattern10
     * is 0x0A00.
     */
    Pattern02(0x0200),
    Pattern03(0x0300),
    Pattern04(0x0400),
    Pattern05(0x0500),
    Pattern06(0x0600),
    Pattern07(0x0700),
    Pattern08(0x0800),
    Pattern09(0x0900),
    Pattern10(0x0A00),
    Pattern11(0x0B00),
    Pattern12(0x0C00),
    Pattern13(0x0D00),
    Pattern14(0x0E00),
    Pattern15(0x0F00),
    Pattern16(0x1000),
    Pattern17(0x1100),
    Pattern18(0x1200),
    Pattern19(0x1300),
    Pattern20(0x1400),
    Pattern21(0x1500),
    Pattern22(0x1600),
    Pattern23(0x1700),
    Pattern24(0x1800),
    Pattern25(0x1900),
    Pattern26(0x1A00),
    Pattern27(0x1B00),
    Pattern28(0x1C00),
    Pattern29(0x1D00),
    Pattern30(0x1E00),
    Pattern31(0x1F00),
    Pattern32(0x2000),
    Pattern33(0x2100),
    Pattern34(0x2200),
    Pattern35(0x2300),
    Pattern36(0x2400),
    Pattern37(0x2500),
    Pattern38(0x2600),
    Pattern39(0x2700),
    Pattern40(0x2800),
    Pattern41(0x2900),
    Pattern42(0x2A00),
    Pattern43(0x2B00),
    Pattern44(0x2C00),
    Pattern45(0x2D00),
    Pattern46(0x2E00),
    Pattern47(0x2F00),
    Pattern48(0x3000),
    /**
     * [セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にあるテクスチャ
     */
    Texture01(0x4000),
    /**
     * TextureN equals N times 0x4000; for example, Texture05 is 5 × 0x4000 = 0x14000.
     */
    Texture02(0x8000),
    Texture03(0xC000),
    Texture04(0x10000),
    Texture05(0x14000),
    Texture06(0x18000),
    Texture07(0x1C000),
    Texture08(0x20000),
    Texture09(0x24000),
    Texture10(0x28000),
    Texture11(0x2C000),
    Texture12(0x30000),
    Texture13(0x34000),
    Texture14(0x38000),
    Texture15(0x3C000),
    Texture16(0x40000),
    Texture17(0x44000),
    Texture18(0x48000),
    Texture19(0x4C000),
    Texture20(0x50000),
    Texture21(0x54000),
    Texture22(0x58000),
    Texture23(0x5C000),
    Texture24(0x60000);

    private FillPattern(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
