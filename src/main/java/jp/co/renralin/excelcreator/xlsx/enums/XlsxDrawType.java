package jp.co.renralin.excelcreator.xlsx.enums;

/**
 * XLSX 図形描画種別<br>
 *
 */
public enum XlsxDrawType
{
	/**	不明(読込ミスなど) */
	Unknown(0),
	/**	画像 pic */
	Picture(1),
	/**	図形 sp */
	Shape(2),
	/**	コネクタ cxnSp */
	Connect(3),
	/**	グループ grpSp */
	Group(4),
	/**	グループ内グラフィックフレーム */
	GraphicFrame(5);

    /**
     * Unknown is 0, the type XlsxDrawValue starts with before any type is set.
     */
    private int value = 0;

    private XlsxDrawType(int value) {
        this.value = value;
    }

    /**
     * @return value
     */
    public final int getValue() {
        return value;
    }
}
