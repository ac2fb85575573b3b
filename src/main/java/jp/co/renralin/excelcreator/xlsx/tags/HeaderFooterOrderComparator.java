/*
 * Orders XlsxBase nodes ascending by the sortOrder of their customClass, which must be a
 * CT_COMMON_HeaderFooter or the cast throws ClassCastException.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import java.util.Comparator;

//HeaderFooter Append()順sortOrder値のComparer
final class HeaderFooterOrderComparator implements Comparator {

    public final int compare(Object o1, Object o2) {

        XlsxBase b1 = (XlsxBase) o1;
        XlsxBase b2 = (XlsxBase) o2;

        CT_COMMON_HeaderFooter c1 = (CT_COMMON_HeaderFooter) b1.customClass;
        CT_COMMON_HeaderFooter c2 = (CT_COMMON_HeaderFooter) b2.customClass;

        return (c1.sortOrder - c2.sortOrder);
    }
}
