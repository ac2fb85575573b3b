/*
 * Single-color fill: a scheme color value or an RGB string, with alpha, lumMod, lumOff and shade
 * integers all starting at zero.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画単色塗り潰しクラス<br>
 */
public class XlsxDrawSolidFill
{
	//	描画塗り潰し色・単色
	public int schemeClr_val = 0;
	public String srgbClr_val;
	public int srgbClr_alpha_val = 0;
	public int schemeClr_alpha_val = 0;
	public int schemeClr_lumMod_val = 0;
	public int schemeClr_lumOff_val = 0;
	/**	シェード */
	public int schemeClr_shade_val = 0;
}
