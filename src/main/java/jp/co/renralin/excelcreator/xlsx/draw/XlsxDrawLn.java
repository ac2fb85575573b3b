/*
 * Line style data: width, compound and dash settings, a solid fill, and head and tail end strings;
 * isNoFill starts true.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画線スタイルクラス<br>
 */
public class XlsxDrawLn
{
	//	描画線スタイル
	public int w = 0;
	public int cmpd = 0;
	public XlsxDrawSolidFill solidFill = new XlsxDrawSolidFill();
	public String prstDash;
	public String headEnd_type;
	public String headEnd_w;
	public String headEnd_len;
	public String tailEnd_type;
	public String tailEnd_w;
	public String tailEnd_len;
	public boolean isNoFill = true;
}
