/*
 * Checked exception with no message or cause; callers must catch or declare it.
 */
package jp.co.renralin.excelcreator.pdf.exception;

/** 既に処理（破棄）済みのオブジェクトを使用したときの例外です */
public class AlreadyProcessException extends Exception {
	public AlreadyProcessException() {
		super();
	}
}
