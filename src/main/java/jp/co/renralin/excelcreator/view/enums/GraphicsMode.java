/*
 * Enumerates three Graphics output modes, Graphics, Pdf and Calc, with fixed integer codes 0, 1
 * and 2 that getValue returns.
 */
package jp.co.renralin.excelcreator.view.enums;

//*****************************************************************************************//

/** Graphicsの出力モードを表す列挙型です
 */
public enum GraphicsMode {

	Graphics        (0),
	Pdf             (1),
	Calc            (2),
	;

	private GraphicsMode(int value) {
		this.value = value;
	}

	private int value = 0;

	/// <summary>値を取得します。</summary>
	public final int getValue() {
		return value;
	}
}
