package jp.co.renralin.excelcreator.enums;

/**
 * Each code is its position plus one, shifted into the top byte: None is 0x01000000 and Gray0625
 * is 0x13000000. A code of 0 matches no constant.
 */
public enum Pattern {
    None(0x01000000),//無効
    Solid(0x02000000),//ベタの有効化
    MediumGray(0x03000000),//濃い灰色－文字
    DarkGray(0x04000000),//暗い灰色－文字
    LightGray(0x05000000),//淡い灰色－文字
    DarkHorizontal(0x06000000),//暗い横線－文字
    DarkVertical(0x07000000),//暗い縦線－文字
    DarkDown(0x08000000),//暗い右上がり斜線－文字
    DarkUp(0x09000000),//暗い右下がり斜線－文字
    DarkGrid(0x0A000000),//暗い格子－文字
    DarkTrellis(0x0B000000),//暗い斜め格子－文字
    LightHorizontal(0x0C000000),//淡い横線－文字
    LightVertical(0x0D000000),//淡い縦線－文字
    LightDown(0x0E000000),//淡い右上がり斜線－文字
    LightUp(0x0F000000),//淡い右下がり斜線－文字
    LightGrid(0x10000000),//淡い格子－文字
    LightTrellis(0x11000000),//淡い斜め格子－文字
    Gray125(0x12000000),//1/8の灰色－背景
    Gray0625(0x13000000);//1/16の灰色－背景

    private Pattern(int value) {
		this.value = value;
	}

	private int value = 0;

    public final int getValue() {
        return this.value;
    }
}
