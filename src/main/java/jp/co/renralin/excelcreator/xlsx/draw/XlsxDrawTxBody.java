/*
 * Text body of a shape: a list of XlsxDrawTxBody_p paragraphs plus layout integers and insets;
 * dispose nulls the list, and copyTo shares another body's paragraphs and copies its layout.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

import java.util.ArrayList;
import java.util.List;

/**
 * 描画本文クラス<br>
 */
public class XlsxDrawTxBody
{
	//	描画本文
	public List ps = new ArrayList();
	public int wrap = 0;
	public int rtlCol = 0;
	public int anchor = 0;
	public int anchorCtr = 0;
	public int vert = 0;
	public int lIns = 90000;
	public int tIns = 46800;
	public int rIns = 90000;
	public int bIns = 46800;
	
	public XlsxDrawTxBody_r writeStringData = new XlsxDrawTxBody_r();
	
	/**
	 * インスタンス破棄<br>
	 */
	public void dispose()
	{
		if (ps != null)
		{
			ps.clear();
			ps = null;
		}
	}
	/** copy to
	 * @param dst
	 * @return this
	 */
	public XlsxDrawTxBody copyTo(XlsxDrawTxBody dst)
	{
		XlsxDrawTxBody_p p = null;
		// Appends the paragraphs as shared objects without clearing; a disposed, null list throws.
		for (int i = 0, cnt = dst.ps.size(); i < cnt; i++)
		{
			p = new XlsxDrawTxBody_p();
			p = (XlsxDrawTxBody_p)dst.ps.get(i);
			this.ps.add(p);
		}
		// All nine layout fields are overwritten; writeStringData is not copied and keeps its own
		// value.
		this.wrap = dst.wrap;
		this.rtlCol = dst.rtlCol;
		this.anchor = dst.anchor;
		this.vert = dst.vert;
		this.lIns = dst.lIns;
		this.rIns = dst.rIns;
		this.tIns = dst.tIns;
		this.bIns = dst.bIns;
		this.anchorCtr = dst.anchorCtr;
		return this;
	}
}
