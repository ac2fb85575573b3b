/*
 * Owns the object list and numbering: add numbers each object from the shared counter,
 * changeObject swaps one in at the same number, and the PDF version string is kept here.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ドキュメントの全オブジェクト。追加順に1から番号を振ります。
 */
public class PdfObjectCollection {
	private ObjectCounter m_Counter;
	private ArrayList m_Objects = new ArrayList();
	private String m_Version = "1.4";

	public PdfObjectCollection(ObjectCounter counter) {
		m_Counter = counter;
	}

	public void add(PdfObject obj) {
		// Numbering on add means an object added twice gets two numbers and appears twice.
		obj.setNumber(m_Counter.next());
		m_Objects.add(obj);
	}

	public Iterator iterator() {
		return m_Objects.iterator();
	}

	public int size() {
		return m_Objects.size();
	}

	public String getVersion() {
		return m_Version;
	}

	public void setVersion(String value) {
		m_Version = value;
	}

	public float getVersionNumber() {
		// "1.4" gives 1.4f; a non-numeric version throws NumberFormatException.
		return Float.parseFloat(m_Version);
	}

	/**
	 * 指定クラスの最初のオブジェクトを取得します。
	 * @return 見つからない場合はnull
	 */
	public PdfObject findObject(Class type) {
		for (Object obj : m_Objects) {
			if (type.isInstance(obj))
				return (PdfObject) obj;
		}
		return null;
	}

	/**
	 * 指定番号のオブジェクトを置き換えます。新しいオブジェクトは同じ番号を引き継ぎます。
	 */
	public void changeObject(int number, PdfObject obj) {
		// If no object has the number, nothing is replaced and obj keeps its old number.
		for (int i = 0; i < m_Objects.size(); i++) {
			if (((PdfObject) m_Objects.get(i)).getNumber() == number) {
				obj.setNumber(number);
				m_Objects.set(i, obj);
				return;
			}
		}
	}
}
