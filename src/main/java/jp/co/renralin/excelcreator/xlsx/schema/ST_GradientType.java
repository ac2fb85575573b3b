/*
 * Converts gradient type names to positions and back: "" is 0, "linear" 1 and "path" 2. Lookups
 * are exact and case-sensitive; null or unknown names give -1 and ids outside 0..2 give null.
 */
package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * グラデーションの種類定数
 * ST_GradientType（グラデーションの種類）
 * linear （線形グラデーション）
 * path （経路グラデーション）
 *
 */
public class ST_GradientType {
	private static final String[] names = {
		"",
		"linear",
		"path"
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
