package jp.co.renralin.excelcreator.pdf.objects;

import java.io.OutputStream;

import jp.co.renralin.excelcreator.enums.PdfEncryptionType;

/**
 * 暗号化辞書（/Encrypt）。
 * 暗号化はまだ実装されていません（issue 10）。isEncryptは常にfalseを返し、文書は暗号化されずに書き込まれます。
 */
public class EncryptObject extends PdfObject {
	protected String m_OwnerPassword;
	protected String m_UserPassword;
	protected PdfEncryptionType m_EncryptionType;
	protected int m_Permit;
	protected int m_ObjectID;

	public EncryptObject() {
		setDictionary(new DictionaryObject());
	}

	@Override
	public String toString() {
		return super.toString() + "(Encrypt)";
	}

	public void setOwnerPassword(String value) {
		m_OwnerPassword = value;
	}

	public void setUserPassword(String value) {
		m_UserPassword = value;
	}

	public void setPdfEncryptionType(PdfEncryptionType value) {
		m_EncryptionType = value;
	}

	public void setPdfPermit(int value) {
		m_Permit = value;
	}

	/** 暗号キーを作成します。（未実装: issue 10） */
	public void makeKey() {
	}

	/** 暗号化を行うか。暗号化が実装されるまではfalseです。 */
	public boolean isEncrypt() {
		return false;
	}

	/** 暗号化辞書を書き込みます。（未実装: issue 10） */
	public void writeDictionary(OutputStream stream) {
	}

	/** トレーラの/IDに使うファイルIDを取得します。（未実装: issue 10） */
	public String getFileID() {
		return "";
	}

	/** 次に暗号化するオブジェクトの番号を設定します。 */
	public void setObjectID(int id) {
		m_ObjectID = id;
	}

	public byte[] encrypt(byte[] data, boolean unicode) {
		return encrypt(data, unicode, false);
	}

	/** データを暗号化します。（未実装: issue 10） */
	public byte[] encrypt(byte[] data, boolean unicode, boolean stream) {
		return data;
	}
}
