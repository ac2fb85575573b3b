/*
 * Pre-increment makes the first number 1, which leaves 0 free to mean an object not yet added.
 */
package jp.co.renralin.excelcreator.pdf.objects;

/**
 * オブジェクト番号を1から順に採番します。
 */
public class ObjectCounter {
	private int m_Count = 0;

	/**
	 * 次のオブジェクト番号を取得します。
	 * @return オブジェクト番号
	 */
	public int next() {
		return ++m_Count;
	}
}
