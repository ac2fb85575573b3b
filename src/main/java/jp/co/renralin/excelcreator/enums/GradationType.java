package jp.co.renralin.excelcreator.enums;

/**
 * Three fields share one int. Direction uses bits 5 to 7, from Horz 0x20 to Center 0xC0. Variation
 * uses bits 20 and 21, e.g. Variation2 is 0x100000. The preset uses the top byte, e.g. Sunset is
 * 0x02000000.
 */
public enum GradationType {
    /**
     * 単色
     */
    None(0x00),
    Horz(0x20),
    Vert(0x40),
    RightUp(0x60),
    RightDown(0x80),
    Corner(0xA0),
    Center(0xC0),
    /**
     * [セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にあるグラデーション指定
     */
    Variation1(0x000000),
    Variation2(0x100000),
    Variation3(0x200000),
    Variation4(0x300000),
    AfterGlow(0x01000000), /*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「残光」*/
    Sunset(0x02000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「日没」*/
    Darkness(0x03000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「闇夜」*/
    Cockcrow(0x04000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「雄鶏」*/
    Horizon(0x05000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「水平線」*/
    Desert(0x06000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「砂漠」*/
    Sea(0x07000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「海」*/
    Lull(0x08000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「凪」*/
    Blaze(0x09000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「燃える」*/
    Fog(0x0A000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「霧」*/
    Moss(0x0B000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「苔」*/
    Peacock(0x0C000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「孔雀」*/
    Wheat(0x0D000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「小麦」*/
    Chamois(0x0E000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「淡黄色の布」*/
    Mahogany(0x0F000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「マホガニ」*/
    Rainbow(0x10000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「虹」*/
    Rainbow2(0x11000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「虹2」*/
    Gold(0x12000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「金」*/
    Gold2(0x13000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「金2」*/
    Bronze(0x14000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「銅」*/
    Chrome(0x15000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「クローム」*/
    Chrome2(0x16000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「クローム2」*/
    Silver(0x17000000),/*[セルの書式設定]ダイアログ - [ｸﾞﾗﾃﾞ-ｼｮﾝ]メニュ-にある「銀色」*/
    Sapphire(0x18000000);

    private GradationType(int value) {
        this.value = value;
    }

    private int value = 0;

    public final int getValue() {
        return this.value;
    }

    /**
     * Matches whole codes only, so a combined value such as Horz | Variation2 (0x100020) falls
     * back to None. None and Variation1 both hold 0, and 0 returns None because it is declared
     * first.
     */
    public static GradationType getEnum(int num) {
        for (GradationType gt : values()) {
            if (num == gt.getValue()) {
                return gt;
            }
        }
        return None;
    }    
}
