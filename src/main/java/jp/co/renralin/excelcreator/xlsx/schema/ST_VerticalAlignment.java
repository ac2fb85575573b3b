package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * ST_VerticalAlignment (垂直方向の配置):セルに入力されたデータの垂直方向の配置を指定する。
 * top:セルの上端付近にデータが配置される。
 * center:セルの垂直方向の中央にデータが配置される。
 * bottom:セルの下端付近にデータが配置される。
 * justify:セルの上端と下端に同時にデータが配置される。
 * distributed:均等分割式の配置。
 * 
 */
public class ST_VerticalAlignment {
	/**
	 * Ids 1..5 follow the listed order and 0 is blank; null or unknown names give -1 from
	 * getIndex.
	 */
	private static final String[] names = {
		"",
		"top",
		"center",
		"bottom",
		"justify",
		"distributed"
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
