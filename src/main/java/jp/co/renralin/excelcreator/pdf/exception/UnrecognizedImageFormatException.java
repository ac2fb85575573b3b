/*
 * Checked exception whose only content is the message passed in.
 */
package jp.co.renralin.excelcreator.pdf.exception;

/** 認識できない画像形式のときの例外です */
public class UnrecognizedImageFormatException extends Exception {
	public UnrecognizedImageFormatException(String message) {
		super(message);
	}
}
