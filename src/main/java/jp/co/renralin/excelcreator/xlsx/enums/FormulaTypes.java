package jp.co.renralin.excelcreator.xlsx.enums;

/**
 * 数式要素の種別<br>
 *
 */
public enum FormulaTypes
{
	/**	無効 */
	Invalid(0),
	/** 終端文字 */
	EOF(1),
	/** 二重引用符 */
	DoubleQuote(2),
	/** 単一引用符 */
	SingleQuote(3),
	/** 演算子 */
	Operator(4),
	/** 非特殊／未知の文字 */
	ETC(5),
	/** スペース */
	Space(6),
	/** テーブル */
	Table(7);
	/**
	 * Declared numbers equal declaration order, 0 to 7, with Invalid as 0.
	 */
	private int value = 0;

    private FormulaTypes(int value) {
        this.value = value;
    }
    
    /**
     * @return value
     */
    public final int getValue() {
        return value;
    }
}
