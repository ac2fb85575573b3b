/*
 * Base for indirect objects: the collection sets the number, the value is normally the dictionary,
 * and subclasses fill the dictionary in commit. cloneTo copies field state into another instance
 * used for writing.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * PDFの間接オブジェクト。番号はコレクションへの追加時に振られます。
 */
public class PdfObject {
	protected int m_Number;
	protected Object m_Value;
	protected DictionaryObject m_Dictionary;
	protected EncryptObject m_Encrypt;

	public int getNumber() {
		return m_Number;
	}

	/**
	 * Package-private so numbers come from PdfObjectCollection.
	 */
	void setNumber(int number) {
		m_Number = number;
	}

	public Object getValue() {
		return m_Value;
	}

	public DictionaryObject getDictionary() {
		return m_Dictionary;
	}

	/**
	 * 辞書を設定します。辞書はそのままオブジェクトの値になります。
	 */
	public void setDictionary(DictionaryObject value) {
		m_Dictionary = value;
		m_Value = value;
	}

	public void setEncrypt(EncryptObject encrypt) {
		m_Encrypt = encrypt;
	}

	/**
	 * このオブジェクトの状態を書き込み用オブジェクトへ写します。
	 * 両者が共に持つクラス階層のフィールドを（参照のまま）すべて写します。
	 * @param target 写し先
	 */
	public void cloneTo(PdfObject target) {
		// Walks up from the runtime class; levels the target is not an instance of are skipped, so
		// fields declared only by a subclass the target lacks are not copied.
		for (Class c = getClass(); c != Object.class; c = c.getSuperclass()) {
			if (!c.isInstance(target))
				continue;
			for (Field f : c.getDeclaredFields()) {
				// Static and compiler-generated fields are not per-instance state.
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic())
					continue;
				try {
					f.setAccessible(true);
					f.set(target, f.get(this));
				} catch (IllegalAccessException e) {
					// An unreadable field stays unchanged in the target and copying continues.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 書き込み前に辞書を確定します。
	 */
	public void commit() {
	}

	public void dispose() {
	}

	/**
	 * 種類を示す文字列。派生クラスは "(Font)" などの種類名を後ろに付けます。
	 */
	@Override
	public String toString() {
		return "PdfObject " + m_Number;
	}
}
