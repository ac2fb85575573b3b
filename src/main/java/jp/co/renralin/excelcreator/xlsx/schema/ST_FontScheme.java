/*
 * Converts font scheme names to table positions and back. Position 0 is the empty string and
 * "none" is a real entry at 1, with "minor" at 3. Null or unknown names give -1 and out-of-range
 * ids give null.
 */
package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * フォントスキーム定数の一覧
 * ST_FontScheme (フォントスキーム)
 * none (フォントなし)
 * major (major フォントを使用)
 * minor (minor フォントを使用)
 * 
 */
public class ST_FontScheme {
	private static final String[] names = {
		"",
		"none",
		"major",
		"minor"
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
