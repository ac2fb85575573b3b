/*
 * Orders XlsxStr entries ascending by orgTblNo, putting them back in their original table order.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.Comparator;

//元々のTblNo順でｿｰﾄ(ﾃﾞｰﾀ抜け対策)

final class XlsxStrOrgTblComparator implements Comparator {

    public final int compare(Object o1, Object o2) {

        XlsxStr x1 = (XlsxStr) o1;
        XlsxStr x2 = (XlsxStr) o2;

        return (x1.orgTblNo - x2.orgTblNo);
    }
}
