/*
 * Image format choices coded 0 to 3. AUTO is the only one not named after a file format.
 */
package jp.co.renralin.excelcreator.enums;

public enum ImageType {
    /**
     * JPEG形式
     */
    JPEG(0),
    /**
     * GIF形式
     */
    GIF(1),
    /**
     * BMP形式
     */
    BMP(2),
    /**
     * 少数の適切な色情報を選択し展開する形式
     */
    AUTO(3);

    private ImageType(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
