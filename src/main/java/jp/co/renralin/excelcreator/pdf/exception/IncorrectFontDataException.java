/*
 * Checked exception with no message or cause; callers must catch or declare it.
 */
package jp.co.renralin.excelcreator.pdf.exception;

/** フォントデータが正しくないときの例外です */
public class IncorrectFontDataException extends Exception {
	public IncorrectFontDataException() {
		super();
	}
}
