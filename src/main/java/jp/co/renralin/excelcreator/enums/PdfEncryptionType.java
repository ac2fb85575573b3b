package jp.co.renralin.excelcreator.enums;

/**
 * NoPassword is 0 and means no encryption. The RC4 variants follow at 1 to 3 in declaration order.
 */
public enum PdfEncryptionType {
    /**
     * 暗号方式の指定... Acrobat互換バージョン 1.1（暗号化無し）
     */
    NoPassword(0),
    /**
     * 暗号方式の指定... Acrobat互換バージョン 1.2、RC4 40bit暗号化
     */
    Acrobat3_RC4_40(1),
    /**
     * 暗号方式の指定... Acrobat互換バージョン 1.4、RC4 128bit暗号化
     */
    Acrobat5_RC4_128(2),
    /**
     * 暗号方式の指定... Acrobat互換バージョン 1.5、RC4 128bit暗号化
     */
    Acrobat6_RC4_128(3);

    private PdfEncryptionType(int value) {
		this.value = value;
	}

	private int value = 0;

	public final int getValue() {
		return value;
	}
}
