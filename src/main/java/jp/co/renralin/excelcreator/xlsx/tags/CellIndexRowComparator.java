/*
 * Orders CellIndexInfo entries by rx ascending; rx 3 against 7 returns -4, so 3 comes first.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.Comparator;

//Index-StringSI比較(rxのみIntでｿｰﾄ)
final class CellIndexRowComparator implements Comparator {

    public final int compare(Object o1, Object o2) {

        CellIndexInfo c1 = (CellIndexInfo) o1;
        CellIndexInfo c2 = (CellIndexInfo) o2;

        return (c1.rx - c2.rx);
    }
}
