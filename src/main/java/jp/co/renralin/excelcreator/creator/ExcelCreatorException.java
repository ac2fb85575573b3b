package jp.co.renralin.excelcreator.creator;

import jp.co.renralin.excelcreator.enums.ErrorNo;

/**
 *
 * 
 * <br />
 * このクラスは、Excelファイルの処理時に発生した例外を渡します。
 */
public class ExcelCreatorException extends Exception {
	/** 例外番号です。 */
	private ErrorNo errorNo = ErrorNo.NoError;
	/** エラーメッセージです。 */
	private String errorMessage = "";

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * コンストラクタです。インスタンスを作成します。
	 *
	 * @param errorNo
	 *            例外番号
	 * @param errorMessage
	 *            エラーメッセージ
	 */
	ExcelCreatorException(ErrorNo errorNo, String errorMessage) {
		// This constructor is package-private, so only code in this package creates these
		// exceptions.
		super(errorMessage);
		this.errorNo = errorNo;
		this.errorMessage = errorMessage;
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * 例外番号を返します。
	 *
	 * @return 例外番号
	 */
	public ErrorNo getErrorNo() {
		return errorNo;
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * エラーメッセージを返します。
	 *
	 * @return エラーメッセージ
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
}
