/*
 * Converts data validation type names to ids and back by array position. There is no blank slot,
 * so every id from 0 (none) to 7 (custom) names a type.
 */
package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * 入力規則の種類
 * ST_DataValidationType（入力規則の種類）
 *
 */
public class ST_DataValidationType {
	/**
	 * Position in this table is the numeric id.
	 */
	private static String[] names = {
			"none",
			"whole",
			"decimal",
			"list",
			"date",
			"time",
			"textLength",
			"custom"
	};

	public static String getName(int id) {
		if (id < 0 || id >= names.length) {
			return null;
		} else {
			return names[id];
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
