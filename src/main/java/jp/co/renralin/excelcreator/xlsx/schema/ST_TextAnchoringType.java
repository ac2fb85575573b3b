package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * テキストの垂直方向固定定数
 * ST_TextAnchoringType (テキストの垂直方向固定)
 * t (テキストの上端で固定)
 * ctr (テキストの中央で固定)
 * b (テキストの下端で固定)
 * just (テキストの両端で固定)
 * dist (縦方向に分散)
 * 
 */
public class ST_TextAnchoringType {
	/**
	 * Ids 1..5 follow the order t, ctr, b, just, dist; 0 is blank, and getIndex is case-sensitive.
	 */
	private static final String[] names = {
		"",
		"t",
		"ctr",
		"b",
		"just",
		"dist"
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
