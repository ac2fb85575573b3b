package jp.co.renralin.excelcreator.html;

/**
 * テーブル生成例外クラス
 */
public class TableCreatorException extends Exception {

	/**
	 * コンストラクタ
	 * 
	 * @param msg メッセージ
	 */
	public TableCreatorException(String msg) {
		// The message is passed unchanged to Exception; no cause is attached.
		super(msg);
	}
}
