/*
 * Where a stream is held while it is built: in memory (0) or in a temporary file (1).
 */
package jp.co.renralin.excelcreator.enums;

public enum StreamMode {
    /**
     * ストリームをメモリに確保します。
     */
    Memory(0),
    /**
     * ストリームをテンポラリファイルに作成します。
     */
    File(1);

    private StreamMode(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
