/*
 * One paragraph: a list of XlsxDrawTxBody_r runs and an alignment string; copyTo shares another
 * paragraph's runs.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

import java.util.ArrayList;
import java.util.List;

/**
 * 描画文字範囲情報クラス<br>
 */
public class XlsxDrawTxBody_p
{
	//	描画文字範囲
	public List rs = new ArrayList();
	
	public String pPr_algn;
	/**
	 * インスタンス破棄<br>
	 */
	public void dispose()
	{
		if (rs != null)
		{
			rs.clear();
			rs = null;
		}
	}
	/** copy to
	 * @param dest
	 * @return this
	 */
	public XlsxDrawTxBody_p copyTo(XlsxDrawTxBody_p dest)
	{
		XlsxDrawTxBody_r r = null;
		// Appends runs by reference without clearing, then copies the alignment; throws if the
		// argument's list was disposed.
		for (int i = 0, cnt = dest.rs.size(); i < cnt; i++)
		{
			r = new XlsxDrawTxBody_r();
			r = (XlsxDrawTxBody_r)dest.rs.get(i);
			this.rs.add(r);
		}
		
		this.pPr_algn = dest.pPr_algn;

		return this;
	}
}
