package jp.co.renralin.excelcreator.document;

import java.util.Comparator;

/**
 * 名前の比較クラス(長い名前が先、null は後)
 * @ClassName:	NameComparator
 */
public class NameComparator implements Comparator {
    
	/**
     * 比較
     * @param s1 名前
     * @param s2 名前
     * @return 文字列順
     */
    public int compare(String s1, String s2) {
        // Nulls sort after every non-null name, and two nulls compare equal.
        if (s1 == null || s2 == null) {
            if (s1 != null) return -1;
            if (s2 != null) return 1;
            return 0;
        }

        // Longer names come first, so "ABC" sorts before "AB"; names of equal length fall back to
        // String.compareTo.
        if (s1.length() != s2.length()) return (s2.length() - s1.length());
        return s1.compareTo(s2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compare((String)o1, (String)o2);
    }
}
