package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * 複合線形式定数の一覧
 * ST_CompoundLine (複合線形式)
 * none (なし)
 * sng (1本線)
 * dbl (2本の平行線)
 * thickThin (小さい線の外側が大きい線)
 * thinThick (大きい線の外側が小さい線)
 * tri (3本の平行線)
 *
 */
public class ST_CompoundLine {
	/**
	 * Index 0 is blank; "none" is not listed, but getIndex maps it to 0, so getName(0) returns the
	 * blank, not "none".
	 */
	private static final String[] names = {
		"",
		"sng",
		"dbl",
		"thickThin",
		"thinThick",
		"tri"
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
		// none は 0 番として扱う
		if (name.equals("none")) {
			return 0;
		}
		return -1;
	}

}
