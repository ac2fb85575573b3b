/*
 * Maps conditional-format type names to their positions in a fixed table and back. Position 0
 * holds the empty string, so getName(0) returns "" and getIndex("") returns 0, while real types
 * start at 1, e.g. "cellIs" is 1.
 */
package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * 条件付き書式形式
 * ST_CfType（条件付き書式形式）
 * 
 * 
 */
public class ST_CfType {
	private static String[] names = {
			"",
			"cellIs",
			"expression",
			"aboveAverage",
			"beginsWith",
			"colorScale",
			"compareColumns",
			"containsBlanks",
			"containsErrors",
			"containsText",
			"dataBar",
			"duplicateValues",
			"endsWith",
			"iconSet",
			"notContainsBlanks",
			"notContainsErrors",
			"notContainsText",
			"timePeriod",
			"top10",
			"uniqueValues"
	};
	
	/**
	 * Any id outside 0..19 gives null rather than an exception.
	 */
	public static String getName(int id) {
		if (id < 0 || id >= names.length) {
			return null;
		} else {
			return names[id];
		}
	}
	
	/**
	 * Matching uses equals, so it is case-sensitive; null or any unmatched name gives -1.
	 */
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
