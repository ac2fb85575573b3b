/*
 * Maps conditional formatting operator names to numeric ids and back, using the array position as
 * the id. Slot 0 is blank, so beginsWith is 1 and notEqual is 12.
 */
package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * 条件付き書式の演算子
 * ST_ConditionalFormattingOperatorType（条件付き書式の演算子）
 *
 */
public class ST_ConditionalFormattingOperatorType {
	/**
	 * Position in this table is the numeric id, and 0 is a blank placeholder.
	 */
	private static String[] names = {
			"",
			"beginsWith",
			"between",
			"containsText",
			"endsWith",
			"equal",
			"greaterThan",
			"greaterThanOrEqual",
			"lessThan",
			"lessThanOrEqual",
			"notBetween",
			"notContains",
			"notEqual"
	};

	public static String getName(int id) {
		// An id outside 0..12, such as 13 or -1, gives null rather than an exception.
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
