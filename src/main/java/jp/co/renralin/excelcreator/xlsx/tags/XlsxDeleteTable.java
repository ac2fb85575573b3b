/*
 * Collects XlsxBase nodes and disposes them all together.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;

//削除のためのﾃｰﾌﾞﾙ
//削除でﾃｰﾌﾞﾙにﾃﾞｰﾀを入れること
//dispose()を削除を実行する関数の呼び出し後にすること
public class XlsxDeleteTable {

    public ArrayList deleteList = new ArrayList();

    public void dispose() {
        //中身を捨てる
        for (int si = 0, sn = deleteList.size(); si < sn; si++) {
            XlsxBase base = (XlsxBase) deleteList.get(si);
            base.dispose();
        }
        deleteList.clear();
        // The list is set to null after clearing, so add must not be called after dispose, and a
        // second dispose throws NullPointerException.
        deleteList = null;
    }

    public void add(XlsxBase base) {
        deleteList.add(base);
    }

}
