/*
 * Maps data validation operator names to numeric ids and back by array position. Unlike the
 * blank-led tables, id 0 is a real operator (between), and the valid range is 0 to 7.
 */
package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * 入力規則の演算子
 * ST_DataValidationOperatorType（入力規則の演算子）
 *
 */
public class ST_DataValidationOperatorType {
	/**
	 * Position in this table is the numeric id.
	 */
	private static String[] names = {
			"between",
			"notBetween",
			"equal",
			"notEqual",
			"greaterThan",
			"lessThan",
			"greaterThanOrEqual",
			"lessThanOrEqual"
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
		// Case-sensitive scan, so an unknown or null name gives -1.
		for (int ii=0; ii<names.length; ii++) {
			if (names[ii].equals(name)) {
				return ii;
			}
		}
		return -1;
	}

}
