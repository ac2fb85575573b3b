/*
 * Enumerates two matrix transform orders, Prepend and Append, each carrying a fixed integer code
 * (0 and 1) that getValue returns.
 */
package jp.co.renralin.excelcreator.pdf.drawing.enums;

//*****************************************************************************************//

/** Matrixクラスの変換処理順序を表す列挙型です
 */
public enum MatrixOrder {

	Prepend         (0),
	Append          (1),
	;

	private MatrixOrder(int value) {
		this.value = value;
	}

	private int value = 0;

	/// <summary>値を取得します。</summary>
	public final int getValue() {
		return value;
	}
}
