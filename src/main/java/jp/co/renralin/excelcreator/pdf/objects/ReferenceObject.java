/*
 * Holds the target object rather than its number, so a reference made before the target is added
 * still resolves.
 */
package jp.co.renralin.excelcreator.pdf.objects;

/**
 * 間接参照（"N 0 R"）。番号は書き込み時に参照先から読みます。
 */
public class ReferenceObject extends ObjectBase {
	protected PdfObject m_Object;

	public ReferenceObject(PdfObject obj) {
		m_Object = obj;
	}

	public PdfObject getObject() {
		return m_Object;
	}
}
