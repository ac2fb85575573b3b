/*
 * PDF permission flags, each a single bit from 0x0004 to 0x0800, so they can be OR-combined; for
 * example, Print | Copy gives 0x0014. Bits 0x0040 and 0x0080 belong to no constant.
 */
package jp.co.renralin.excelcreator.enums;

public enum PdfPermit {
    /**
     * 文書印刷
     */
    Print(0x0004),
    /**
     * 文書変更
     */
    Change(0x0008),
    /**
     * テキスト／グラフィックのコピー、抽出
     *
     */
    Copy(0x0010),
    /**
     * 文書、注釈、フォームフィールドの変更
     */
    Comment(0x0020),
    /**
     * フォームフィールドの入力
     */
    FormField(0x0100),
    /**
     * アクセシビリティに必要なテキスト／グラフィックの抽出、変更。
     */
    ContentAccess(0x0200),
    /**
     * 文書アセンブリ。
     */
    DocumentAssembly(0x0400),
    /**
     * 高解像度印刷。
     */
    PrintHigh(0x0800);

    private PdfPermit(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
