package jp.co.renralin.excelcreator.shared;

import java.awt.Color;

import jp.co.renralin.excelcreator.enums.PaperKind;

/**
 * 共通ツールクラス
 */
public class Tools {

	/**
	 * 既定の色パレット（インデックス 0～63、0x00RRGGBB）
	 */
	private static final int[] defaultPalette = {
			0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
			0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
			0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
			0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
			0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
			0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
			0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
			0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333
	};

	/**
	 * 前後の空白（制御文字を含む）を取り除く
	 */
	public static String trim(String s) {
		return s.trim();
	}

	/**
	 * 前後から指定した文字を取り除く
	 */
	public static String trim(String s, char[] trimChars) {
		String chars = new String(trimChars);
		int start = 0;
		int end = s.length();
		while (start < end && chars.indexOf(s.charAt(start)) >= 0) {
			start++;
		}
		while (end > start && chars.indexOf(s.charAt(end - 1)) >= 0) {
			end--;
		}
		return s.substring(start, end);
	}

	/**
	 * 末尾の空白（制御文字を含む）を取り除く
	 */
	public static String trimEnd(String s) {
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) <= ' ') {
			end--;
		}
		return s.substring(0, end);
	}

	/**
	 * 文字列を整数に変換する。変換できない時は 0 を設定して false を返す
	 */
	public static boolean parseInt(String s, RefValue<Integer> value) {
		value.value = 0;
		if (s == null) {
			return false;
		}
		try {
			value.value = Integer.parseInt(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 文字列を実数に変換する。変換できない時は 0 を設定して false を返す
	 */
	public static boolean parseDouble(String s, RefValue<Double> value) {
		value.value = 0.0;
		if (s == null) {
			return false;
		}
		try {
			value.value = Double.parseDouble(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * x / d を四捨五入する
	 */
	public static int round5(double x, double d) {
		return (int) Math.floor(x / d + 0.5);
	}

	/**
	 * x / d を丸める（39.9 → 40）
	 */
	public static int round9(double x, double d) {
		return (int) Math.round(x / d);
	}

	/**
	 * r | g &lt;&lt; 8 | b &lt;&lt; 16 の色値を返す
	 */
	public static int rgb(int r, int g, int b) {
		return r | (g << 8) | (b << 16);
	}

	/**
	 * 色値の赤と青を入れ替える（0xRRGGBB ⇔ 0xBBGGRR）
	 */
	public static int getColorRGB(int color) {
		return ((color >> 16) & 0xff) | (color & 0xff00) | ((color & 0xff) << 16);
	}

	/**
	 * 既定パレットの色。64 は黒、65 は白、それ以外の範囲外は黒
	 */
	public static Color getDefaultPalette(int index) {
		if (index == 65) {
			return Color.WHITE;
		}
		if (index < 0 || index >= 64) {
			return Color.BLACK;
		}
		return new Color(defaultPalette[index]);
	}

	/**
	 * 既定パレットの色値（赤が下位バイト、0x00BBGGRR）
	 */
	public static int getDefaultPaletteRGB(int index) {
		return getColorRGB(defaultPalette[index]);
	}

	/**
	 * 書式が日付書式なら 4 を、それ以外は type を返す
	 */
	public static int getDataType(String fmt, Integer type) {
		RefValue<Integer> color = new RefValue<Integer>(-1);
		RefValue<Boolean> isDate = new RefValue<Boolean>(false);
		Format.formatString("\u00011", 1.0, fmt, 0, color, isDate, true);
		return Boolean.TRUE.equals(isDate.value) ? 4 : type;
	}

	/**
	 * 用紙の種類の最大値
	 */
	public static int getMaxPaper() {
		int max = 0;
		for (PaperKind kind : PaperKind.values()) {
			max = Math.max(max, kind.getValue());
		}
		return max;
	}

	/**
	 * 先頭の整数部分を返す（"3.xml" → 3）。数字がない時は 0
	 */
	public static int wtoi(String s) {
		int pos = 0;
		while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
			pos++;
		}
		int start = pos;
		if (pos < s.length() && (s.charAt(pos) == '-' || s.charAt(pos) == '+')) {
			pos++;
		}
		while (pos < s.length() && s.charAt(pos) >= '0' && s.charAt(pos) <= '9') {
			pos++;
		}
		try {
			return Integer.parseInt(s.substring(start, pos));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
