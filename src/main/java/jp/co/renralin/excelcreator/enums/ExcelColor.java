/*
 * Preset colors, each coded as 0x70000000 plus a small index. Auto uses the base alone. The named
 * colors run upward without gaps from 0x70000008 for Black to 0x7000003F for Gray80, so
 * declaration order matches value order.
 */
package jp.co.renralin.excelcreator.enums;

public enum ExcelColor {
	/**
	 * 自動
	 */
	Auto(0x70000000),
	/**
	 * 黒
	 */
	Black(0x70000008),
	/**
	 * 白
	 */
	White(0x70000009),
	/**
	 * 赤
	 */
	Red(0x7000000A),
	/**
	 * 明るい緑
	 */
	Green(0x7000000B),
	/**
	 * 青
	 */
	Blue(0x7000000C),
	/**
	 * 黄
	 */
	Yellow(0x7000000D),
	/**
	 * ピンク
	 */
	Pink(0x7000000E),
	/**
	 * 水色
	 */
	Cyan(0x7000000F),
	/**
	 * 暗い赤
	 */
	DarkRed(0x70000010),
	/**
	 * 緑
	 */
	DarkGreen(0x70000011),
	/**
	 * 濃い青
	 */
	DrakBlue(0x70000012),
	/**
	 * 暗い黄
	 */
	DrakYellow(0x70000013),
	/**
	 * 紫
	 */
	Purple(0x70000014),
	/**
	 * 青緑
	 */
	BlueGreen(0x70000015),
	/**
	 * 25%灰色
	 */
	Gray25(0x70000016),
	/**
	 * 50%灰色
	 */
	Gray50(0x70000017),
	/**
	 * 灰色
	 */
	Gray(0x70000018),
	/**
	 * プラム
	 */
	Plum(0x70000019),
	/**
	 * アイボリ
	 */
	Ivory(0x7000001A),
	/**
	 * 薄い水色
	 */
	LightBlue(0x7000001B),
	/**
	 * 濃い紫
	 */
	DrakPurple(0x7000001C),
	/**
	 * サンゴ
	 */
	Coral(0x7000001D),
	/**
	 * あさぎ
	 */
	OceanBlue(0x7000001E),
	/**
	 * 薄い青
	 */
	IceBlue(0x7000001F),
	/**
	 * 濃い青
	 */
	DrakBlue2(0x70000020),
	/**
	 * ピンク(2)
	 */
	Pink2(0x70000021),
	/**
	 * 黄(2)
	 */
	Yellow2(0x70000022),
	/**
	 * 水色(2)
	 */
	Cyan2(0x70000023),
	/**
	 * Purple2, DarkRed2 and BlueGreen2 continue the sequence at indexes 0x24 to 0x26. Names with a
	 * 2 suffix are separate constants with their own codes, not aliases of the earlier colors.
	 */
	Purple2(0x70000024),
	DarkRed2(0x70000025),
	BlueGreen2(0x70000026),
	/**
	 * 青(2)
	 */
	Blue2(0x70000027),
	/**
	 * 空
	 */
	SkyBlue(0x70000028),
	LightCyan2(0x70000029),
	/**
	 * 淡緑
	 * */
	LightGreen(0x7000002A),
	/**
	 * 淡い黄
	 */
	LightYellow(0x7000002B),
	/**
	 * 薄い青
	 */
	VeilBlue(0x7000002C),
	/**
	 * バラ色
	 */
	Rose(0x7000002D),
	/**
	 * 薄紫
	 */
	Lavender(0x7000002E),
	/**
	 * ベージュ
	 */
	Beige(0x7000002F),
	/**
	 * 薄い水色
	 */
	LightBlue2(0x70000030),
	/**
	 * 浅みどり
	 */
	AquaBlue(0x70000031),
	/**
	 * From Lime to Gray80 the index rises by one per constant, ending at 0x3F, the highest value
	 * getExcelColor can match.
	 */
	Lime(0x70000032),
	Gold(0x70000033),
	LightOrange(0x70000034),
	Orange(0x70000035),
	BlueGrey(0x70000036),
	Gray40(0x70000037),
	DarkBlueGreen(0x70000038),
	SeaGreen(0x70000039),
	DarkGreen2(0x7000003A),
	Olive(0x7000003B),
	Brown(0x7000003C),
	Plum2(0x7000003D),
	Indigo(0x7000003E),
	Gray80(0x7000003F);

	private ExcelColor(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}

	/**
	 * Compares the full value, high bits included, in declaration order. Unlike the getEnum
	 * methods elsewhere it returns null on no match, so getExcelColor(0x08) yields null and
	 * callers must check for it before calling getValue.
	 */
	public static ExcelColor getExcelColor(int num) {
		for (ExcelColor ec : values()) {
			if (ec.getValue() == num) {
				return ec;
			}
		}
		return null;
	}
}
