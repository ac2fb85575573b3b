package jp.co.renralin.excelcreator.xlsx.enums;

/**
 * XLSX 関連種別<br>
 *
 */
public enum XlsxRelationType
{
	/**	不明 */
	Unknown(0),
	/**	ワークシート関連・図形 */
	Drawing(1),
	/**	ワークシート・テーブル */
	Table(2),
	/**	ワークシート・チャート */
	Chart(3),
	/**	ワークシート・ピボットテーブル */
	PivotTable(4),
	/**	ワークシート・コメント */
	Comments(5),
	/**	ハイパーリンク */
	Hyperlink(6),
	/**	コントロールプロパティ */
	CtrlProp(7),
	/**	Vml形式の図形 */
	VmlDrawing(8),
	/**	ユーザ独自の図形 */
	ChartUserShapes(9);

    /**
     * Declared numbers run 0 to 9 in declaration order, with Unknown as 0.
     */
    private int value = 0;

    private XlsxRelationType(int value) {
        this.value = value;
    }

    /**
     * @return value
     */
    public final int getValue() {
        return value;
    }
}
