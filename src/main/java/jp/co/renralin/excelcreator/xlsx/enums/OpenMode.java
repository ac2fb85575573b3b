/*
 * Book open modes with codes -1 for not open and 1 to 4 otherwise; no constant uses 0.
 */
package jp.co.renralin.excelcreator.xlsx.enums;

/**
 * ブックファイルオープン種別<br>
 *
 */
public enum OpenMode
{
	/** オープンされていない。 */
    NotOpen(-1),
    /** 新規作成モード */
    Create(1),
    /** 読込専用モード */
    Read(2),
    /** 読み書き用モード */
    ReadWrite(3),
    /** 上書き用 */
    Overlay(4);

    private int value = 0;

    private OpenMode(int value) {
        this.value = value;
    }

    /**
     * @return value
     */
    public final int getValue() {
        return value;
    }
}
