/*
 * Sorts Integer indexes into a list of CT_si items by the text each item holds: shorter texts come
 * first, and texts of equal length are ordered by String.compareTo. An index at or past the list
 * size uses fallbackText instead, and an item whose t.nodeValue is null counts as empty.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.ArrayList;
import java.util.Comparator;

//ｼｪｱｰﾄﾞｽﾄﾘﾝｸﾞのIndex(Integer)を文字列の長さ、内容の順でｿｰﾄ
final class SharedStringComparator implements Comparator {

    private ArrayList items;
    private String fallbackText;

    public SharedStringComparator(ArrayList items, String fallbackText) {
        super();
        this.items = items;
        this.fallbackText = fallbackText;
    }

    public final int compare(Object object1, Object object2) {

        //第1条件
        String str1 = null;
        String str2 = null;

        int cntStr1 = 0;
        int cntStr2 = 0;

        //該当するIndexにあるｼｪｱｰﾄﾞｽﾄﾘﾝｸﾞｱｲﾃﾑを選出
        CT_si csi = null;

        Integer int1 = (Integer) object1;
        Integer int2 = (Integer) object2;

        int index1 = int1.intValue();
        int index2 = int2.intValue();

        int cnt = items.size();
        str1 = fallbackText;
        str2 = fallbackText;

        //範囲外のIndexはfallbackTextのまま
        if (index1 < cnt) {
            csi = (CT_si) items.get(index1);
            if (csi.t.nodeValue != null) {
                str1 = csi.t.nodeValue;
            } else {
                //空を判別
                str1 = "";
            }
        }
        if (index2 < cnt) {
            csi = (CT_si) items.get(index2);
            if (csi.t.nodeValue != null) {
                str2 = csi.t.nodeValue;
            } else {
                //空を判別
                str2 = "";
            }
        }
        //長さを取得
        cntStr1 = str1.length();
        cntStr2 = str2.length();

        //長さが違う場合は長さで比較
        if (cntStr1 != cntStr2) {
            // Texts abc and zz give 3 - 2 = 1, so zz sorts before abc even though abc comes first
            // alphabetically.
            return cntStr1 - cntStr2;
        }

        //比較
        return str1.compareTo(str2);
    }
}
