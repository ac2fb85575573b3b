package jp.co.renralin.excelcreator.creator;

import java.util.EventListener;

/**
 *
 * 
 * <br />
 * このクラスは、Excelファイルの処理時に発生した例外を処理するリスナです。
 */
public interface ErrorListener extends EventListener {
	/**
	 * エラーが発生した場合に呼び出されるリスナです。
	 * ExcelCreatorExceptionクラスのErrorNoを参照し、エラーを調査してください。
	 *
	 * @param e
	 *            ExcelCreatorException
	 */
	public void error(ExcelCreatorException e);
}
