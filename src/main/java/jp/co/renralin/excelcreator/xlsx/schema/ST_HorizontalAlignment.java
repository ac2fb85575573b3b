package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * 横位置
 * ST_HorizontalAlignment（横位置）
 *
 */
public class ST_HorizontalAlignment {
	/**
	 * Position in this table is the numeric id, and 0 is a blank placeholder.
	 */
	private static String[] names = {
			"",
			"general",
			"left",
			"center",
			"right",
			"fill",
			"justify",
			"centerContinuous",
			"distributed"
	};

	public static String getName(int id) {
		if (id < 0 || id >= names.length) {
			return null;
		} else {
			return names[id];
		}
	}

	/**
	 * Match is exact and case-sensitive; null or unknown names give -1.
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
