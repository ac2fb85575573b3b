/*
 * 3D shape data: extrusionH, contourW and the bottom and top bevel widths and heights, all
 * starting at zero.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画図形３Ｄクラス<br>
 */
public class XlsxDrawSp3d
{
	//	３Ｄオブジェクト
	public int extrusionH = 0;
	public int contourW = 0;
	
	public int bevelB_w = 0;
	public int bevelB_h = 0;
	public int bevelT_w = 0;
	public int bevelT_h = 0;
}
