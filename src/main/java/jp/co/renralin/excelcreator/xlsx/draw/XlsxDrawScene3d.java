/*
 * 3D scene data: camera preset and light rig strings, each paired with its own XlsxDrawScene3d_rot
 * rotation.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画シーン３Ｄクラス<br>
 */
public class XlsxDrawScene3d
{
	//	３Ｄシーン
	public String camera_prst;
	public XlsxDrawScene3d_rot camera_rot = new XlsxDrawScene3d_rot();
	
	public String lightRig_rig;
	public String lightRig_dir;
	public XlsxDrawScene3d_rot lightRig_rot = new XlsxDrawScene3d_rot();
}
