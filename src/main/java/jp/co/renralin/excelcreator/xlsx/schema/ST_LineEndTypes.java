package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * 行の終端の種類定数の一覧
 * ST_LineEndTypes (行の終端の種類)
 * triangle (三角形)
 * stealth (ステルスのシェイプ)
 * diamond (ひし形)
 * oval (だ円)
 * arrow (鋭くて長い線)
 *
 */
public class ST_LineEndTypes {
	/**
	 * Index 0 is blank; getIndex("none") returns -1 here, because this class has no "none"
	 * fallback.
	 */
	private static final String[] names = {
		"",
		"triangle",
		"stealth",
		"diamond",
		"oval",
		"arrow"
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
