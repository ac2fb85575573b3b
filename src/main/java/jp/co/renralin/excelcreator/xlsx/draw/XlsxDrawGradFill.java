/*
 * Holds gradient fill settings, with two zero-sized rectangles and a list of XlsxDrawGradFillGs
 * stops; dispose nulls the list, and copyTo shares another instance's stops.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class XlsxDrawGradFill
{
	//	描画グラデーション塗り潰し
	public String flip;
	public int rotWithShape = 0;
	public String path;
	public Rectangle path_fillToRect = new Rectangle(0, 0, 0, 0);
	public Rectangle tileRect = new Rectangle(0, 0, 0, 0);
	public List gsLst = new ArrayList();
	public boolean lin_Valid = false;
	public int lin_ang = 0;
	public int lin_scaled = 0;
	
	/**
	 * インスタンス破棄<br>
	 */
	public void dispose()
	{
		if (gsLst != null)
		{
			gsLst.clear();
			gsLst = null;
		}
	}
	/** copy to
	 * @param dst
	 * @return this
	 */
	public XlsxDrawGradFill copyTo(XlsxDrawGradFill dst)
	{
		XlsxDrawGradFillGs gs = null;
		// Appends only the stops, by reference, to the existing list; flip, path, rectangles and
		// linear settings stay unchanged, and a disposed list throws.
		for (int i = 0, cnt = dst.gsLst.size(); i < cnt; i++)
		{
			gs = new XlsxDrawGradFillGs();
			gs = (XlsxDrawGradFillGs)dst.gsLst.get(i);
			this.gsLst.add(gs);
		}
		return this;
	}
}
