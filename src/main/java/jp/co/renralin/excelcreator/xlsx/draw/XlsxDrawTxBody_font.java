package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画文字範囲フォント情報クラス<br>
 */
public class XlsxDrawTxBody_font
{
	//	描画フォント
	public String typeface;
	/**
	 * -1 marks both values as not given, so an assigned 0 stays distinguishable.
	 */
	public int pitchFamily = -1;
	public int charset = -1;
}
