/*
 * One text run: t, u and align strings, sz, i and b integers, latin and ea fonts, and an
 * rPr_solidFill, all created with the run.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画文字範囲情報クラス<br>
 */
public class XlsxDrawTxBody_r
{
	//	描画文字範囲
	public String t;
	public String u;
	public String align;
	public int sz = 0;
	public int i = 0;
	public int b = 0;
	public XlsxDrawTxBody_font latin = new XlsxDrawTxBody_font();
	public XlsxDrawTxBody_font ea =new XlsxDrawTxBody_font() ;
	public XlsxDrawSolidFill rPr_solidFill = new XlsxDrawSolidFill();
}
