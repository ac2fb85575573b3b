/*
 * One gradient stop: an integer position and a color string, srgbClr_val.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

public class XlsxDrawGradFillGs
{
	//	描画グラデーション塗り潰し・グラデーション定義停止位置
	public int pos = 0;
	public String srgbClr_val;
}
