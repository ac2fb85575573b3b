package jp.co.renralin.excelcreator.xlsx.enums;

/**
 * XLSX セル値種別<br>
 *
 */
public enum XlsxCellValueType
{
	/**	クリアされた。 */
    Clear(0),
    /**	型なし(XFNO指定あり。先行してxfno属性のみ設定のセルのケース。) */
    XFNO(1),
    /**	Boolean型　TRI-STATE値（未定義、FALSE、TRUE） */
    Boolean(2),
    /**	エラー */
    Error(3),
    /**	インライン文字列　数式の戻値がある場合は、数式から展開されたインライン文字列型として扱う。 */
    InlineStr(4),
    /**	Long型 */
    Long(5),
    /**	未使用。 Long型に統一 */
    Int64(6),
    /**	double型 */
    Double(7),
    /**	文字列 sharedStringsのインデックスとして使用しているケース。 */
    String(8),
    /**	数式(数式V) 　ダイアログ表示値 Excelの入力＆処理 */
    FormulaV(9),
    /**	数式(数式S) 　内部値、数式文字列 */
    FormulaS(10),
    /**	データが未設定の場合。　XFNO属性を読み込んだ場合など。 */
    InitValue(11),
    /**	未使用 */
    DateString(12);

    /**
     * Declared numbers run 0 to 12 in declaration order; getValue returns these fixed numbers, not
     * ordinal().
     */
    private int value = 0;

    private XlsxCellValueType(int value) {
        this.value = value;
    }

    /**
     * @return value
     */
    public final int getValue() {
        return value;
    }
}
