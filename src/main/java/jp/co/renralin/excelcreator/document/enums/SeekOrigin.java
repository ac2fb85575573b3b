/*
 * Names the reference point for a stream seek: the start, the current position or the end, coded
 * 0, 1 and 2.
 */
package jp.co.renralin.excelcreator.document.enums;

public enum SeekOrigin {
    /**
     * ストリームの始めから
     */
    Begin(0),
    /**
     * ストリームの現在位置
     */
    Current(1),
    /**
     * ストリームの終わりから
     */
    End(2);

    private SeekOrigin(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
