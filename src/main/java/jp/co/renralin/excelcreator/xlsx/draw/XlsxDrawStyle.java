/*
 * Groups four XlsxDrawStyle_Ref references, for line, fill, effect and font, each created along
 * with the style.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画スタイルクラス<br>
 */
public class XlsxDrawStyle
{
	//	描画スタイル
	public XlsxDrawStyle_Ref lnRef = new XlsxDrawStyle_Ref();
	public XlsxDrawStyle_Ref fillRef = new XlsxDrawStyle_Ref();
	public XlsxDrawStyle_Ref effectRef = new XlsxDrawStyle_Ref();
	public XlsxDrawStyle_Ref fontRef = new XlsxDrawStyle_Ref();
}
