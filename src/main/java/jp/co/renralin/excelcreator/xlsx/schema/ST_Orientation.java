/*
 * Converts print orientation names to positions and back with no empty entry: "landscape" is 0,
 * "default" 1 and "portrait" 2. Unknown names give -1 and ids outside 0..2 give null.
 */
package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * 印刷の向き定数の一覧
 * ST_Orientation (印刷の向き)
 * 
 */
public class ST_Orientation {
	private static final String[] names = {
		"landscape",
		"default",
		"portrait"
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
