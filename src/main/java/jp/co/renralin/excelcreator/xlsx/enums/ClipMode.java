/*
 * Four clipping choices for pasted data, each with a code from 0 to 3 that getValue returns.
 */
package jp.co.renralin.excelcreator.xlsx.enums;

/**
 * データ貼り付け時のチェック範囲<br>
 *
 */
public enum ClipMode
{
	/**クリップしない。*/
	NoClip(0),
    /**	ブロック内に納める。*/
    Block(1),
    /**	同一行内に納める。*/
    Row(2),
    /**	同一列内に納める。*/
    Column(3);

    private int value = 0;

    private ClipMode(int value) {
        this.value = value;
    }

    /**
     * @return value
     */
    public final int getValue() {
        return value;
    }
}
