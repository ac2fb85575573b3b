/*
 * Converts line-end size names to positions and back. Unlike most tables in this package there is
 * no empty entry, so "sm" is 0 and "lg" is 2, and getIndex("") returns -1; ids outside 0..2 give
 * null.
 */
package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * 行の終端の寸法定数の一覧
 * ST_LineEndSizes (行の終端の寸法)
 * sm (小さい行の終端の寸法)
 * med (中程度の行の終端の寸法)
 * lg (大きい行の終端の寸法)
 *
 */
public class ST_LineEndSizes {
	private static final String[] names = {
		"sm",
		"med",
		"lg"
	};
	public static String getName(int id) {
		if (id >= 0 && id < names.length) {
			return names[id];
		} else {
			return null;
		}
	}

	public static int getIndex(String name) {
		if (name == null) {
			return -1;
		}
		for (int ii=0; ii<names.length; ii++) {
			if (names[ii].equals(name)) {
				return ii;
			}
		}
		return -1;
	}

}
