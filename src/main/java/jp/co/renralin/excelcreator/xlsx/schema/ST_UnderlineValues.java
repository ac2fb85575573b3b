package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * ST_UnderlineValues  (下線)
 * single  (1 行の下線を設定する)
 * double  (2 行の下線を設定する)
 * singleAccounting  (複数列にまたがる 1 行の下線)
 * doubleAccounting (複数列にまたがる 2 行の下線)
 * 
 */
public class ST_UnderlineValues {
	/**
	 * "none" is not listed; getIndex maps it to 0, so getName(0) returns the blank and "none" does
	 * not round-trip.
	 */
	private static final String[] names = {
		"",
		"single",
		"double",
		"singleAccounting",
		"doubleAccounting"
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
		if (name.compareTo("none") == 0) {
			return 0;
		}
		return -1;
	}

}
