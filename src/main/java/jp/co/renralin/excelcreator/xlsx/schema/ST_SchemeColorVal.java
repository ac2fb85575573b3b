/*
 * Looks up scheme color slots by position, name or theme number over one shared name/value table.
 * lt1 and bg1 (Integer.MIN_VALUE) and dk1 and tx1 (Integer.MAX_VALUE) hold markers rather than
 * colors, and each lookup swaps them for a fixed value on the way out. getColorFromIndex
 * substitutes 0xffffff or 0, while getColorFromName and getColorFromThemeNo substitute 7 or 9. A
 * not-found result is -1.
 */
package jp.co.renralin.excelcreator.xlsx.schema;

/**
 *
 * ST_SchemeColorVal (スキーム色の値)
 * lt1 (薄い色 1)
 * dk1 (濃い色 1)
 * lt2 (薄い色 2)
 * dk2 (濃い色 2)
 * accent1 ～ accent6 (アクセント 1 ～ 6)
 * hlink (ハイパーリンク)
 * folHlink (参照ハイパーリンク)
 * bg1 (背景 1)
 * tx1 (文字 1)
 * bg2 (背景 2)
 * tx2 (文字 2)
 * phClr (テーマ参照色)
 *
 */
public class ST_SchemeColorVal {
	/**
	 * Order matters: isSysLightIndex tests positions 1 and 13, isSysDarkIndex tests 2 and 14, and
	 * getColorFromThemeNo counts from position 1, so inserting or moving an entry shifts all of
	 * them.
	 */
	private static ColorEntry[] entries = {
			new ColorEntry("", 0),
			new ColorEntry("lt1", Integer.MIN_VALUE),
			new ColorEntry("dk1", Integer.MAX_VALUE),
			new ColorEntry("lt2", 0xeeece1),
			new ColorEntry("dk2", 0x1f497d),
			new ColorEntry("accent1", 0x4f81bd),
			new ColorEntry("accent2", 0xc0504d),
			new ColorEntry("accent3", 0x9bbb59),
			new ColorEntry("accent4", 0x8064a2),
			new ColorEntry("accent5", 0x4bacc6),
			new ColorEntry("accent6", 0xf79646),
			new ColorEntry("hlink", 0x0000ff),
			new ColorEntry("folHlink", 0x800080),
			new ColorEntry("bg1", Integer.MIN_VALUE),
			new ColorEntry("tx1", Integer.MAX_VALUE),
			new ColorEntry("bg2", 0xeeece1),
			new ColorEntry("tx2", 0x1f497d),
			new ColorEntry("phClr", -2)
	};
	
	public static String getName(int id) {
		if (id < 0 || id >= entries.length) {
			return null;
		} else {
			return entries[id].name;
		}
	}
	
	public static int getIndex(String name) {
		if (name == null) {
			return -1;
		}
		for (int ii=0; ii<entries.length; ii++) {
			if (entries[ii].name.equals(name)) {
				return ii;
			}
		}
		return -1;
	}
	
	public static int getColorFromIndex(int id) {
		if (id < 0 || id >= entries.length) {
			return -1;
		} else {
			if (entries[id].value == Integer.MAX_VALUE && isSysDarkIndex(id)) {
				return 0;
			}
			if (entries[id].value == Integer.MIN_VALUE && isSysLightIndex(id)) {
				return 0xffffff;
			}
			return entries[id].value;
		}
	}
	
	/**
	 * Searches by name, so getColorFromName("") finds position 0 and returns 0, not -1.
	 */
	public static int getColorFromName(String name) {
		if (name == null) {
			return -1;
		}
		for (int ii=0; ii<entries.length; ii++) {
			if (entries[ii].name.equals(name)) {
				if (entries[ii].value == Integer.MAX_VALUE && isSysDarkIndex(ii)) {
					return 9;
				}
				if (entries[ii].value == Integer.MIN_VALUE && isSysLightIndex(ii)) {
					return 7;
				}
				return entries[ii].value;
			}
		}
		return -1;
	}

	/**
	 * Valid ch runs from 0 to 16. For example, ch 4 reads entries[5] (accent1) and returns
	 * 0x4f81bd, and ch 16 reads phClr and returns -2, which stays distinct from the -1 not-found
	 * result.
	 */
	public static int getColorFromThemeNo(int ch) {
		// テーマ番号 0 は lt1 (エントリー 1) に当たる
		if (ch < 0 || ch + 1 >= entries.length) {
			return -1;
		} else {
			if (entries[ch + 1].value == Integer.MAX_VALUE && isSysDarkIndex(ch + 1)) {
				return 9;
			}
			if (entries[ch + 1].value == Integer.MIN_VALUE && isSysLightIndex(ch + 1)) {
				return 7;
			}
			return entries[ch + 1].value;
		}
	}

	/**
	 * The count includes the empty entry at position 0.
	 */
	public static int getCount() {
		return entries.length;
	}
	
	/**
	 * Callers also require the MAX_VALUE marker, so both checks must agree on which positions are
	 * dark.
	 */
	private static boolean isSysDarkIndex(int id) {
		if (id == 2 || id == 14) {
			return true;
		}
		return false;
	}
	
	private static boolean isSysLightIndex(int id) {
		if (id == 1 || id == 13) {
			return true;
		}
		return false;
	}

}
