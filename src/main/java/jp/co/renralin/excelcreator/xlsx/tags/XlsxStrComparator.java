package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.Comparator;

final class XlsxStrComparator implements Comparator {

    public final int compare(Object o1, Object o2) {

        XlsxStr x1 = (XlsxStr) o1;
        XlsxStr x2 = (XlsxStr) o2;

        // Entries whose r is 1 are placed ahead of the others; two such entries keep their table
        // order, so each stays a separate key.
        if (x1.r == 1 || x2.r == 1) {
            if (x1.r == 1 && x2.r == 1) {
                return x1.orgTblNo - x2.orgTblNo;
            }
            return (x2.r == 1) ? 1 : -1;
        }

        int sz = x1.s.compareTo(x2.s);
        //同じ場合は元々のTblNoを比較し順番をｿｰﾄ
        if (sz == 0) {
            // A tie on s is broken by orgTblNo only when neither value is -1.
            if (x1.orgTblNo != -1
                    && x2.orgTblNo != -1) {
                sz = x1.orgTblNo - x2.orgTblNo;
            }
        }

        return sz;
    }
}
