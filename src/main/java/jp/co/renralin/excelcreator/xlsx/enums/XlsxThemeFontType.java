package jp.co.renralin.excelcreator.xlsx.enums;

/**
 * テーマフォント種別<br>
 *
 */
public enum XlsxThemeFontType
{
	/**	ラテン */
	latin(0),
	/**	東アジア */
	ea(1),
	/**	コンプレックス */
	cs(2),
	/**	日本 */
	Jpan(3),
	/**	最大+1 */
	MaxIndex(4);

    /**
     * MaxIndex is 4, one past the last real entry, so it can size an array indexed by getValue.
     */
    private int value = 0;

    private XlsxThemeFontType(int value) {
        this.value = value;
    }

    /**
     * @return value
     */
    public final int getValue() {
        return value;
    }
}
