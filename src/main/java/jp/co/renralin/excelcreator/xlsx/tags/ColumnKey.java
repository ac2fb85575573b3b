/*
 * Holds a column range min to max with its style and width, each -1 until set, plus a deletion
 * flag.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class ColumnKey {

    public int max = -1;
    public int min = -1;
    public int style = -1;
    public double width = -1;

    //ﾃｰﾌﾞﾙﾄﾞｷｭﾒﾝﾄ側でﾃﾞｰﾀ削除を行う行を表す(ﾌﾗｸﾞがtrueのときは削除)
    public boolean deleteThisData = false;
}
