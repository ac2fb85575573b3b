package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * ST_VerticalAlignRun (テキストの実行の上下の配置)
 * baseline (ベースライン上にテキストを配置する)
 * superscript (上付き文字でテキストを配置する)
 * subscript (下付き文字でテキストを配置する)
 * 
 */
public class ST_VerticalAlignRun {
	/**
	 * Id 0 is a blank placeholder separate from id 1, "baseline"; getName returns null outside
	 * 0..3.
	 */
	private static final String[] names = {
		"",
		"baseline",
		"superscript",
		"subscript"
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
