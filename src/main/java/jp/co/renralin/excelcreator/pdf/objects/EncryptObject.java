/*
 * Builds the standard security handler's /Encrypt dictionary and RC4-encrypts each object's
 * strings and streams. Callers set the passwords, encryption type and permission bits, then call
 * makeKey, which derives the file ID, /O, /U and the file key and fills the dictionary. After
 * that, setObjectID must be called for an object before encrypt, because encrypt mixes that number
 * into the per-object key. isEncrypt tells whether makeKey produced a key, and getFileID gives the
 * same ID that the key hashes used, for the trailer.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import jp.co.renralin.excelcreator.enums.PdfEncryptionType;
import jp.co.renralin.excelcreator.pdf.objectwriter.WriterPDFObject;
import jp.co.renralin.excelcreator.pdf.shared.PdfEncoding;

/**
 * 暗号化辞書（/Encrypt）。PDFの標準セキュリティハンドラ（RC4 40bitはリビジョン2、RC4 128bitはリビジョン3）で
 * 文字列とストリームをオブジェクトごとに暗号化します。
 */
public class EncryptObject extends PdfObject {
	/** パスワードの埋め草（ISO 32000-1 7.6.3.3） */
	private static final byte[] PADDING = {
		(byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
		(byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
		(byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
		(byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A };

	protected String m_OwnerPassword;
	protected String m_UserPassword;
	protected PdfEncryptionType m_EncryptionType;
	/**
	 * Caller's permission bits; makeKey ORs them onto the reserved bits locally and does not store
	 * the result here.
	 */
	protected int m_Permit;
	/**
	 * Read by every encrypt call, so it must match the object being written at that moment.
	 */
	protected int m_ObjectID;
	/** ファイル暗号キー。makeKeyで作成されるまではnullで、暗号化は行いません。 */
	protected byte[] m_Key;
	/**
	 * Raw 16-byte MD5 digest; it goes into the key hashes and, as 32 hex digits, into the trailer
	 * ID.
	 */
	protected byte[] m_FileID;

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

	/**
	 * ファイルID、/O、/U と暗号キーを作成し、暗号化辞書を組み立てます。
	 * NoPasswordでは何も作らず、文書は暗号化されません。
	 */
	public void makeKey() {
		// A null type behaves like NoPassword: no dictionary entries are added and m_Key stays
		// null.
		if (m_EncryptionType == null || m_EncryptionType == PdfEncryptionType.NoPassword)
			return;
		try {
			// 40bitはリビジョン2（5バイトのキー）、128bitはリビジョン3（16バイトのキー）
			int revision = (m_EncryptionType == PdfEncryptionType.Acrobat3_RC4_40) ? 2 : 3;
			int length = (revision == 2) ? 5 : 16;
			// 予約ビットを1にした上で、許可されたビットを立てます
			int permit = 0xFFFFF0C0 | m_Permit;
			byte[] user = pad(m_UserPassword);
			// A null or empty owner password falls back to the user password; a null user password
			// pads from an empty string, giving just the 32 padding bytes.
			byte[] owner = pad((m_OwnerPassword == null || m_OwnerPassword.equals("")) ? m_UserPassword : m_OwnerPassword);

			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Hashing the clock readings and permissions gives a different ID on each run, so the
			// same passwords still yield a different key per file.
			m_FileID = md5.digest(PdfEncoding.ascii.getBytes(System.currentTimeMillis() + "\t" + System.nanoTime() + "\t" + permit));

			// アルゴリズム3: /O
			byte[] digest = md5.digest(owner);
			// The loop condition is false from the start for revision 2, so only revision 3
			// re-hashes 50 more times.
			for (int i = 0; revision == 3 && i < 50; i++)
				digest = md5.digest(digest);
			byte[] ownerKey = new byte[length];
			System.arraycopy(digest, 0, ownerKey, 0, length);
			// /O is the padded user password encrypted with the key derived from the owner
			// password.
			byte[] o = rc4Rounds(ownerKey, user, revision);

			// アルゴリズム2: ファイル暗号キー
			md5.update(user);
			md5.update(o);
			// P is fed low byte first; for -3900 that is C4 F0 FF FF.
			md5.update(new byte[] { (byte) permit, (byte) (permit >> 8), (byte) (permit >> 16), (byte) (permit >> 24) });
			md5.update(m_FileID);
			digest = md5.digest();
			// Revision 3 re-hashes only the first length bytes, which for revision 3 is all 16.
			for (int i = 0; revision == 3 && i < 50; i++) {
				md5.update(digest, 0, length);
				digest = md5.digest();
			}
			byte[] key = new byte[length];
			System.arraycopy(digest, 0, key, 0, length);

			// アルゴリズム4、5: /U
			byte[] u;
			if (revision == 2) {
				// Revision 2 /U is the 32 padding bytes encrypted once with the file key.
				u = rc4(key, PADDING);
			} else {
				// md5.digest(m_FileID) finishes the hash over the padding followed by the file ID;
				// only the first 16 bytes of u are filled and the rest stay zero.
				md5.update(PADDING);
				u = new byte[32];
				System.arraycopy(rc4Rounds(key, md5.digest(m_FileID), revision), 0, u, 0, 16);
			}

			getDictionary().put("Filter", "/Standard");
			// Length is in bits, so 5 bytes give 40 and 16 bytes give 128.
			getDictionary().put("V", (revision == 2) ? 1 : 2);
			getDictionary().put("R", revision);
			getDictionary().put("Length", length * 8);
			getDictionary().put("O", "<" + toHex(o) + ">");
			getDictionary().put("U", "<" + toHex(u) + ">");
			getDictionary().put("P", permit);
			// Assigned last, so an exception in any step above leaves isEncrypt false.
			m_Key = key;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}

	/** 暗号化を行うか。makeKeyで暗号キーが作られたときにtrueです。 */
	public boolean isEncrypt() {
		return m_Key != null;
	}

	/** 暗号化辞書を（暗号化せずに）書き込みます。 */
	public void writeDictionary(OutputStream stream) {
		new WriterPDFObject(this).write(stream);
	}

	/** トレーラの/IDに使うファイルIDを16進で取得します。 */
	public String getFileID() {
		// Relies on makeKey having created the ID.
		return toHex(m_FileID);
	}

	/** 次に暗号化するオブジェクトの番号を設定します。 */
	public void setObjectID(int id) {
		m_ObjectID = id;
	}

	public byte[] encrypt(byte[] data, boolean unicode) {
		return encrypt(data, unicode, false);
	}

	/**
	 * setObjectIDのオブジェクト（世代0）のキーでデータを暗号化します。
	 * @param unicode データがUTF-16BEのとき、先頭にバイト順マークを付けて暗号化します
	 * @param stream ストリームのときは暗号文をそのまま返し、それ以外は文字列リテラルの中に書けるようにエスケープします
	 */
	public byte[] encrypt(byte[] data, boolean unicode, boolean stream) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(m_Key);
			// Low three bytes of the object number, then generation 0 as two zero bytes; object
			// 300 adds 2C 01 00 00 00.
			md5.update(new byte[] { (byte) m_ObjectID, (byte) (m_ObjectID >> 8), (byte) (m_ObjectID >> 16), 0, 0 });
			// The key is the file key length plus 5, capped at 16: a 5-byte file key gives 10
			// bytes, a 16-byte one gives 16.
			byte[] key = new byte[Math.min(m_Key.length + 5, 16)];
			System.arraycopy(md5.digest(), 0, key, 0, key.length);
			if (unicode) {
				// The FE FF mark is encrypted with the text, so a reader sees it only after
				// decryption.
				byte[] bom = new byte[data.length + 2];
				bom[0] = (byte) 0xFE;
				bom[1] = (byte) 0xFF;
				System.arraycopy(data, 0, bom, 2, data.length);
				data = bom;
			}
			byte[] result = rc4(key, data);
			// Stream bytes go out raw; only string literal bytes need escaping.
			if (stream)
				return result;
			ByteArrayOutputStream escaped = new ByteArrayOutputStream();
			for (byte b : result) {
				// These three bytes would end or break a literal string, so each gets a backslash.
				if (b == '(' || b == ')' || b == '\\') {
					escaped.write('\\');
				} else if (b == '\r') {
					escaped.write('\\');
					b = 'r';
				}
				escaped.write(b);
			}
			return escaped.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the unencrypted bytes are returned, including the mark added for unicode.
			return data;
		}
	}

	/** パスワードを（PDFDocEncodingとして）32バイトに切り詰めるか、埋め草で埋めます。 */
	private static byte[] pad(String password) {
		// Characters outside ISO-8859-1 are replaced during encoding. "abc" gives 3 bytes followed
		// by the first 29 padding bytes; a 40-character password keeps only its first 32 bytes.
		byte[] pass = (password == null ? "" : password).getBytes(StandardCharsets.ISO_8859_1);
		byte[] padded = new byte[32];
		int len = Math.min(pass.length, 32);
		System.arraycopy(pass, 0, padded, 0, len);
		System.arraycopy(PADDING, 0, padded, len, 32 - len);
		return padded;
	}

	/** リビジョン3では、キーの各バイトと0から19までの値との排他的論理和で20回暗号化します。 */
	private static byte[] rc4Rounds(byte[] key, byte[] data, int revision) throws Exception {
		// Revision 2 stops after this first pass.
		data = rc4(key, data);
		byte[] roundKey = new byte[key.length];
		for (int i = 1; revision == 3 && i < 20; i++) {
			for (int j = 0; j < key.length; j++)
				roundKey[j] = (byte) (key[j] ^ i);
			data = rc4(roundKey, data);
		}
		return data;
	}

	private static byte[] rc4(byte[] key, byte[] data) throws Exception {
		// ARCFOUR is the JCA name for RC4; a new cipher per call restarts the keystream, which
		// matters because one key is used for more than one buffer.
		Cipher cipher = Cipher.getInstance("ARCFOUR");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		return cipher.doFinal(data);
	}

	private static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data)
			sb.append(String.format("%02X", b & 0xFF));
		return sb.toString();
	}
}
