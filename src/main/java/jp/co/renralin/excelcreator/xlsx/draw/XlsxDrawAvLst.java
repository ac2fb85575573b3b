/*
 * Keeps a list of name and formula entries; dispose empties and drops it, and copyTo shares
 * another instance's entries.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

import java.util.ArrayList;
import java.util.List;

/**
 * 描画コントロール補助情報クラス<br>
 */
public class XlsxDrawAvLst
{
    //	描画コントロール補助情報
    public List gd = new ArrayList();
    /**
     * インスタンス破棄<br>
     */
    public void dispose()
    {
        if (gd != null)
        {
            gd.clear();
            gd = null;
        }
    }
    /** copy to
     * @param dst
     * @return this
     */
    public XlsxDrawAvLst copyTo(XlsxDrawAvLst dst)
    {
        XlsxDrawAvLst_gd dv = null;
        // Appends without clearing; the elements are the same objects as the argument's, and a
        // disposed, null list throws.
        for (int i = 0, cnt = dst.gd.size(); i < cnt; i++)
        {
            dv = new XlsxDrawAvLst_gd();
            dv = (XlsxDrawAvLst_gd)dst.gd.get(i);
            this.gd.add(dv);
        }
        return this;
    }
}
