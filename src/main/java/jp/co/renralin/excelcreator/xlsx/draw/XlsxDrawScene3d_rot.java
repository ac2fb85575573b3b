/*
 * Three integer rotation values, lat, lon and rev, each starting at zero.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画シーン３Ｄ回転クラス<br>
 */
public class XlsxDrawScene3d_rot
{
	//	描画シーン３Ｄ回転
	public int lat = 0;
	public int lon = 0;
	public int rev = 0;
}
