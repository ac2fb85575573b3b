/*
 * Static helpers for the PDF side. They cover null-aware string checks, hex dumps of byte arrays,
 * UTF-8 readers and writers over files or an in-memory stream, number-to-text formatting and
 * rounding, and finding system font folders. They also read classpath resources into byte arrays,
 * write byte arrays to files and locate the folder that holds this class's jar or class tree. The
 * methods share no state and can be called in any order. Most report failure by returning null
 * instead of throwing; writeAllBytes instead throws UncheckedIOException.
 */
package jp.co.renralin.excelcreator.pdf.shared;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Locale;

/**
 * Pdfツールクラス
 */
public class PdfTools {

	// <editor-fold defaultstate="collapsed" desc="独自関数">
	/**
	 * 文字列を比較する。<br>
	 * "a", "a" → true<br>
	 * "a", "b" → false<br>
	 * null, null → true<br>
	 * null, "a" → false<br>
	 * "a", null → false<br>
	 * @param val1 文字列1
	 * @param val2 文字列2
	 * @return 判定
	 */
	public static boolean stringEquals(String val1, String val2) {
		if (val1 == null && val2 == null) {
			return true;
		}
		if (val1 == null || val2 == null) {
			return false;
		}
		return val1.equals(val2);
	}

	/**
	 * 文字列の null / は空文字列 0byte の判定に使用<br>
	 * 特殊文字(全角スペースなど)の判定は不可とする。
	 * @param val 対象文字列
	 * @return null, 0byte → true<br>
	 *         それ以外   → false
	 */
	public static boolean stringIsNullOrEmpty(String val) {
		if (val == null) {
			return true;
		}
		// Only a zero length counts as empty, so a string of spaces such as " " returns false.
		if (val.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * バイト配列をHexと表示の文字列に変換する。
	 *
	 * @param data バイト配列
	 * @return HexString
	 */
	public static String hexString(byte[] data) {
		StringBuilder builder = new StringBuilder();
		for (byte b : data) {
			// For a Byte argument %X prints the unsigned value, so (byte)-1 gives "FF" and 10
			// gives "0A"; each byte always adds exactly two characters.
			builder.append(String.format("%02X", b));
		}
		return builder.toString();
	}

	/**
	 * UTF-8のライターを作成する。
	 * @param path ファイルパス
	 * @param del 既存ファイルを削除して上書きする場合にtrue
	 * @return ライター
	 */
	public static BufferedWriter createWriter(String path, Boolean del) {
		// A null or empty path returns null before the file system is touched.
		if (stringIsNullOrEmpty(path)) {
			return null;
		}
		File f = new File(path);
		// An existing directory always yields null; an existing file is deleted only when del is
		// true, otherwise null is returned and the file is left as it is.
		if (f.exists()) {
			if (f.isDirectory()) {
				return null;
			}
			if (!del) {
				return null;
			}
			//ファイル削除
			f.delete();
		}
		FileOutputStream fos;
		try {
			// The caller owns the returned writer and must close it; if the file cannot be opened
			// the FileNotFoundException is caught and null is returned.
			fos = new FileOutputStream(f);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
			return new BufferedWriter(osw);
		}
		catch (IOException ex) {
            return null;
		}
	}

	/**
	 * UTF-8のライターを作成する。
	 * @param ms 出力先
	 * @return ライター
	 */
	public static BufferedWriter createWriter(ByteArrayOutputStream ms) {
		if (ms == null) {
			return null;
		}
		OutputStreamWriter osw;
		try {
			// The writer wraps the caller's stream, so text reaches ms only after the
			// BufferedWriter is flushed or closed.
			osw = new OutputStreamWriter(ms, "UTF-8");
			return new BufferedWriter(osw);
		} catch (IOException ex) {
			return null;
		}
	}
	
	/**
	 * UTF-8のリーダーを作成する。
	 * @param path ファイルパス
	 * @return リーダー
	 */
	public static BufferedReader createReader(String path) {
		if (stringIsNullOrEmpty(path)) {
			return null;
		}
		File f = new File(path);
		// Only directories are rejected here; a missing file makes FileInputStream throw and ends
		// as null in the catch.
		if (f.exists()) {
			if (f.isDirectory()) {
				return null;
			}
		}
		
		FileInputStream fis;
		try {
			fis = new FileInputStream(f);
			InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
			return new BufferedReader(isr);
		}
		catch (IOException ex) {
            return null;
		}
	}

	/**
	 * 数値セルの浮動小数点の末尾の不要な0を除去し、文字列を取得する。
	 * @param val 値
	 * @return 加工済み文字列
	 */
	public static String toFormatNumString(Object val) {
		if (val instanceof Float || val instanceof Double) {
			// %f always prints six decimals, which the regex then trims: 1.5 gives "1.500000" then
			// "1.5", 100.0 gives "100.000000" then "100", and 1e-7 gives "0.000000" then "0".
			String txt = String.format(Locale.ROOT, "%f", val);
			txt = txt.replaceAll("\\.?0+$", "");
			return txt;
		} else if (val instanceof Byte || val instanceof Short || val instanceof Integer || val instanceof Long) {
			return String.format("%d", val);
		} else if (val instanceof String) {
			return (String)val;
		} else {
			// Null and any other type produce an empty string.
			return "";
		}
	}

	/**
	 * フォントディレクトリ一覧を取得する。
	 * @return String[] フォントディレクトリ一覧
	 */
	public static String[] getFontDirectories() {
		try {
			// 各種シンボルを取得
			String pathSep = System.getProperty("path.separator");
			String delimiter = File.separator;

			// --------------------
			// ディレクトリ取得
			// --------------------

			// [結果] 重複を避けるためセットにする
			HashSet<String> ret = new HashSet<>();

			// Windowsか否か
			boolean bWindows = File.separator.equals("\\");
			if (bWindows) {
				String winDir = null;
				// Windowsの場合フォントインストールフォルダを取得
				{
					// Windows/Fonts/は固定のフォントフォルダであるが、
					// Windowsのインストール先は環境変数windirで取得できる。レジストリは参照しない。
					// 例：C:\\Windows\\
					String[] list = new String[] { "windir" };
					for (int i = 0; i < list.length; i++) {
						// Only a non-empty value is kept; if windir is unset, winDir stays null
						// and the Fonts folder under it is skipped.
						winDir = System.getenv(list[i]);
						if (winDir == null || "".equals(winDir)) {
							winDir = null;
							continue;
						}
						break;
					}
				}
				if (winDir != null) {
					// フォントとりいれ
					winDir = winDir.split(pathSep)[0];
					if (!winDir.endsWith(delimiter)) {
						winDir += delimiter;
					}
					if (bWindows) {
						winDir += "Fonts" + delimiter;
					}
					File fontsDir = new File(winDir);
					if (fontsDir.exists()) {
						// This entry is stored lower-cased, while the entries added below keep the
						// case returned by getAbsolutePath.
						ret.add(fontsDir.getAbsolutePath().toLowerCase());
					}
				}
				{
					// とりあえず c:\windows\fonts\も取り込む
					File fontsDir = new File("c:\\windows\\fonts\\");
					if (fontsDir.exists()) {
						if (!ret.contains(fontsDir.getAbsolutePath())) {
							ret.add(fontsDir.getAbsolutePath());
						}
					}
				}
			} else {
				{
					// Linux用フォントディレクトリ
					File usrfontsDir = new File("/usr/share/fonts/");
					if (usrfontsDir.exists()) {
						if (!ret.contains(usrfontsDir.getAbsolutePath())) {
							ret.add(usrfontsDir.getAbsolutePath());
						}
					}
				}
				{
					// Linux/Mac用フォントディレクトリ
					File usrfontsDir = new File(System.getProperty("user.home") + "/.fonts/");
					if (usrfontsDir.exists()) {
						if (!ret.contains(usrfontsDir.getAbsolutePath())) {
							ret.add(usrfontsDir.getAbsolutePath());
						}
					}
				}
			}
			// A HashSet has no defined order, so the array order is not fixed; the array is empty
			// when none of the folders exist.
			String[] arr = ret.toArray(new String[ret.size()]);
			// 末尾にパス区切りを含める
			for (int i = 0; i < arr.length; i++) {
				// getAbsolutePath drops a trailing separator, so one is appended to each entry.
				if (!arr[i].endsWith(delimiter)) {
					arr[i] += delimiter;
				}
			}
			return arr;
		} catch (Exception ex) {
			// 例外発生時はプログラムを終了しない
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 小数点の丸め計算を行う。
	 * @param pValue 値
	 * @param decimal 小数点位置
	 * @return 丸め結果
	 */
	public static double round(double pValue, int decimal) {
		// decimal must be zero or more, since a negative value makes an invalid format string and
		// String.format throws; e.g. round(1.2345, 2) formats "1.23" and parses it back to 1.23,
		// with Locale.ROOT keeping a dot that Double.valueOf can read.
		String format = "%." + decimal + "f";
		String temp = String.format(Locale.ROOT, format, pValue);
		return Double.valueOf(temp);
	}

	/**
	 * 指定クラスを基準にリソースファイルのバイナリデータを読み込む。
	 *
	 * jarファイルの中にある場合も、ファイルとしてではなく
	 * リソースとして読みだす。
	 *
	 * @param thisClassType リソース取得の基準となるクラス
	 * @param resourceFileExp リソース名
	 * @return バイナリデータ(取得できない場合はnull)
	 */
	public static byte[] getRecourceBinary(Class thisClassType, String resourceFileExp) {
		try {
			// A name without a leading slash resolves relative to the class's package, one with a
			// slash from the classpath root; an unknown name gives null.
			URL resourceFullPath = thisClassType.getResource(resourceFileExp);
			if (resourceFullPath == null) {
				return null;
			}

			try (InputStream in = resourceFullPath.openConnection().getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int n;
				// Reading stops when read returns -1 at end of stream, and also on a 0-byte read.
				while (0 < (n = in.read(buffer))) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			}
		}
		catch(IOException | NullPointerException e) {
		}
		// A missing resource, an I/O error or a NullPointerException such as from a null class all
		// end here with null.
		return null;
	}

	/**
	 * ファイルにバイナリを書き込む。
	 * @param filePath ファイルパス
	 * @param data バイナリデータ
	 */
	public static void writeAllBytes(String filePath, byte[] data) {
		FileOutputStream fos = null;
		try {
			// The file is created or truncated. If it cannot be opened or written, an
			// UncheckedIOException is thrown.
			fos = new FileOutputStream(filePath);
		}
		catch (FileNotFoundException e) {
			// Failure to open is rethrown unchecked so callers need no throws clause.
			throw new UncheckedIOException("ファイルが見つからなかった。", e);
		}
		try {
			if (fos != null) {
				try {
					fos.write(data);
				} finally {
					// close runs in finally so the file handle is released even when write fails.
					fos.close();
				}
			}
		}
		catch (IOException e) {
			throw new UncheckedIOException("入出力エラー。", e);
		}
		// A completion message is printed to standard output after each successful write.
		System.out.println("終了");
	}

	/**
	 * 現在実行中のクラスの配置場所から、ルートディレクトリを取得する。
	 *
	 * jarファイルの場合はそのjarファイルを含むフォルダ、
	 * クラスファイルの場合はクラスフォルダの親フォルダを返す。
	 *
	 * また、上位クラスからサブフォルダを指定可能とする。
	 *
	 * @param subFolder ルートからのサブフォルダを指定
	 * @return ルートディレクトリのパス(サブフォルダ指定時はそれを含む)
	 */
	public static String getRootDirectoryPath(String subFolder) {

		try {
			// e.g. "/jp/co/renralin/excelcreator/pdf/shared/PdfTools.class".
			String resourceName = "/" + PdfTools.class.getName().replaceAll("\\.", "/") + ".class";
			URL       res = PdfTools.class.getResource(resourceName);
			// Plus signs are escaped first because URLDecoder would otherwise turn a literal + in
			// a folder name into a space.
			String    path = URLDecoder.decode(res.getPath().replace("+", "%2B"), "UTF-8");
			// Everything up to the first slash is dropped: the jar path
			// "file:/a/foo.jar!/jp/.../PdfTools.class" becomes "a/foo.jar!/jp/.../PdfTools.class",
			// and the folder path "/a/target/classes/jp/.../PdfTools.class" becomes
			// "a/target/classes/jp/.../PdfTools.class".
			String    rawName = path.replaceFirst("^.*?/", "");  // ファイルの場所(e.g. path/to/foo.jar!/path/to/bar.class)
			// jarファイルのパスを取り出す
			String    entry = rawName.replaceFirst("!" + resourceName + "$", "");  // jarファイルのパス(e.g. path/to/foo.jar)
			// クラスファイルの場合はパッケージ部分を除去
			String folder = entry.replaceFirst(resourceName + "$", "");
			// 末尾の/classesを除去
			folder = folder.replaceFirst("/classes$", "");

			// With those two examples folder is now "a/foo.jar" or "a/target"; an empty result
			// returns null.
			if (folder == null || "".equals(folder)) {
				return null;
			}

			// Windowsか否か
			boolean bWindows = File.separator.equals("\\");
			// The leading slash removed above is restored on non-Windows systems, giving
			// "/a/foo.jar" or "/a/target".
			if (!bWindows && !folder.startsWith("/")) {
				folder = "/" + folder;
			}

			// フォルダが存在しない場合はnull
			File root = new File(folder);
			if (!root.exists()) {
				return null;
			}
			String rootPath = root.getAbsolutePath();
			// 親フォルダのパスを作成
			File src = new File(rootPath);
			// The parent is used, so both /a/foo.jar and /a/target give /a/.
			folder = src.getParent();
			if (!folder.endsWith(File.separator)) {
				folder += File.separator;
			}
			// subFolderを含める
			if (subFolder != null && !"".equals(subFolder)) {
				if (bWindows) {
					// Windowsの場合"/"は"\"に置換
					subFolder = subFolder.replace("/", File.separator);
				} else {
					// Linuxの場合"\"は"/"に置換
					subFolder = subFolder.replace("\\", File.separator);
				}

				// One leading separator is removed so the join does not double it; e.g. "/conf/x"
				// on /a/ gives /a/conf/x/.
				if (subFolder.startsWith(File.separator)) {
					subFolder = subFolder.substring(1, subFolder.length());
				}
				// フォルダにsubFolderを付加
				folder = folder + subFolder;
				if (!folder.endsWith(File.separator)) {
					folder += File.separator;
				}
			}
			return folder;
		} catch (Exception ex) {
			// 例外発生時はプログラムを終了しない
			ex.printStackTrace();
		}
		// Any exception, such as a null resource URL failing at getPath, is printed and null is
		// returned.
		return null;
	}
	
	// </editor-fold>
}
