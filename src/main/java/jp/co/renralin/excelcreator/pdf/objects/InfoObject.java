/*
 * Document information dictionary; each setter stores its text as a StringObject under a fixed
 * key.
 */
package jp.co.renralin.excelcreator.pdf.objects;

/**
 * ドキュメント情報（/Info）。未設定（null）の項目は書き込みません。
 */
public class InfoObject extends PdfObject {
	public InfoObject() {
		setDictionary(new DictionaryObject());
	}

	@Override
	public String toString() {
		return super.toString() + "(Info)";
	}

	private void put(String key, String value) {
		// A null value skips the put, so it neither adds nor clears an entry.
		if (value != null)
			getDictionary().put(key, new StringObject(value));
	}

	public void setTitle(String value) {
		put("Title", value);
	}

	public void setAuthor(String value) {
		put("Author", value);
	}

	public void setSubject(String value) {
		put("Subject", value);
	}

	public void setCreator(String value) {
		put("Creator", value);
	}

	public void setProducer(String value) {
		put("Producer", value);
	}
}
