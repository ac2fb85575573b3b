/*
 * Three search modes, find only, from a start position and next, with codes 0 to 2 from getValue.
 */
package jp.co.renralin.excelcreator.xlsx.enums;

/**
 * 検索方法列挙値<br>
 *
 */
public enum SearchMode
{
	/**	検索のみ */
	FindOnly(0),
	/**	検索・開始位置 */
	FindOfStartPos(1),
	/**	検索・次位置 */
	FindOfNext(2);

    private int value = 0;

    private SearchMode(int value) {
        this.value = value;
    }

    /**
     * @return value
     */
    public final int getValue() {
        return value;
    }
}
