/*
 * Classifies a character code by script and converts it to a CID through four lazily built Cmap
 * tables. It also turns an Adobe text Cmap into the escaped string form those tables load.
 * checkOrderingType returns either one substitute-script value found by code range, or a bit set
 * made of the CJK tables that map the code plus the Ascii bit. getCode takes such a bit set and
 * tries its sources in a fixed order, and getFontName turns a substitute value into an installed
 * font family. The four tables are static fields shared by all callers.
 */
package jp.co.renralin.excelcreator.pdf.font.adobe;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.renralin.excelcreator.pdf.shared.PdfTools;

/**
 * Adobe CID フォント(CNS1, GB1, Japan1, Korea1)用の Cmap を扱う CJK 共通ユーティリティ
 *
 * 文字コードを言語系統(OrderingType)に分類し、必要なフォントやコードの取得方法を示す。
 *
 * 1. WinAnsi(Ascii)に含まれるか？ - そのままのコード
 * 2. QuickCheck(各Cmap)のどこかにヒットするか？ - CJKの各Cmapに依存したコード
 * 3. コードレンジから代替フォントを選択する
 */
public class AdobeCmap {
	static {
			new Object();
	}

	/**
	 * Each table is created on the first call to its getter and then kept for the life of the
	 * class; nothing resets it.
	 */
	private static AdobeCmapBase cns1Cmap;
	private static AdobeCmapBase gb1Cmap;
	private static AdobeCmapBase japan1Cmap;
	private static AdobeCmapBase korea1Cmap;

	/**
	 * Cmapを取得する 初回のみ生成
	 * 
	 * @return CNS1 Taiwan
	 */
	public static AdobeCmapBase getCNS1() {
		if (null == cns1Cmap)
			cns1Cmap = new AdobeCmapCNS1();
		return cns1Cmap;
	}

	/**
	 * Cmapを取得する 初回のみ生成
	 * 
	 * @return GB1 China
	 */
	public static AdobeCmapBase getGB1() {
		if (null == gb1Cmap)
			gb1Cmap = new AdobeCmapGB1();
		return gb1Cmap;
	}

	/**
	 * Cmapを取得する 初回のみ生成
	 * 
	 * @return Japan1
	 */
	public static AdobeCmapBase getJapan1() {
		if (null == japan1Cmap)
			japan1Cmap = new AdobeCmapJapan1();
		return japan1Cmap;
	}

	/**
	 * Cmapを取得する 初回のみ生成
	 * 
	 * @return Korea1
	 */
	public static AdobeCmapBase getKorea1() {
		if (null == korea1Cmap)
			korea1Cmap = new AdobeCmapKorea1();
		return korea1Cmap;
	}

	/**
	 * フォント名を得る
	 * 
	 * @param fontType フォントタイプ OrderingType
	 * @return 具体的なフォント名
	 */
	@SuppressWarnings("Duplicates")
	public static String getFontName(int fontType) {
		String result = null;

		switch (fontType) {
			case OrderingType.Armenian: // アルメニア語
				result = "Sylfaen";
				break;
			case OrderingType.Hebrew: // ヘブライ語
				result = "Gisha";
				break;
			case OrderingType.Arabic: // アラビア語
				result = "Arabic Typesetting";
				break;

			case OrderingType.Devanagari: // デーバナーガリー文字
				result = "Mangal";
				break;
			case OrderingType.Bengali:
				result = "Vrinda";
				break;
			case OrderingType.Gurmukhi:
				result = "Raavi";
				break;
			case OrderingType.Gujarati:
				result = "Shruti";
				break;
			case OrderingType.Oriya:
				result = "Kalinga";
				break;
			case OrderingType.Tamil:
				result = "Latha";
				break;
			case OrderingType.Telugu:
				result = "Gautami";
				break;
			case OrderingType.Kannada:
				result = "Tunga";
				break;
			case OrderingType.Malayalam:
				result = "Kartika";
				break;
			case OrderingType.Sinhala:
				result = "Iskoola Pota";
				break;
			case OrderingType.Thai:
				result = null;
				break;
			case OrderingType.Lao:
				result = "DokChampa";
				break;
			case OrderingType.Tibetan:
				result = "Microsoft Himalaya";
				break;
			case OrderingType.Myanmar:
				result = null;
				break;
			case OrderingType.Georgian:
				result = "Sylfaen";
				break;
			case OrderingType.Ethiopic: // エチオピア文字
				result = "Nyala";
				break;
			case OrderingType.Khmer:
				result = "DaunPenh";
				break;
			case OrderingType.Mongolian:
				result = "Mongolian Baiti";
				break;
			case OrderingType.Arabic_Urdu:
				result = "Traditional Arabic";
				break;
		}

		// Thai, Myanmar and any value without a case, including CJK flags and bit sets, leave
		// result null and get the default family. A named family is returned only if
		// PdfTools.stringEquals matches it against a family installed in the local graphics
		// environment, which is queried again on every call.
		if (null != result) {
			// システムに登録されたフォントか？
			GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
			String[] names = environment.getAvailableFontFamilyNames();
			for (String name : names)
				if (PdfTools.stringEquals(name, result))
					return result;

			return "Microsoft Sans Serif"; // 見つからなければ既定のフォント
		}
		else {
			// 既定のフォントを返す
			return "Microsoft Sans Serif";
		}
	}

	/**
	 * 指定したOrderingTypeに対するコードを取得する Asciiが指定されていればそのままのコードを優先する
	 * 
	 * @param char_ 文字コード
	 * @param ordering_ OrderingType
	 * 
	 * @return Cmap対応コード
	 */
	public static int getCode(long char_, int ordering_) {
		// Sources are tried in the order Ascii, Japan1, CNS1, GB1, Korea1, and the first non-zero
		// result wins, so 0 also means not mapped. Example: ordering Japan1|GB1 for a code both
		// tables map yields the Japan1 CID. Substitute values carry none of these bits and give 0.
		int result = 0;

		int c = (int) char_;

		if ((ordering_ & OrderingType.Ascii) != 0)
			result = c;

		if (result == 0) {
			if ((ordering_ & OrderingType.Japan1) != 0)
				result = getJapan1().getCode(c);
		}

		if (result == 0) {
			if ((ordering_ & OrderingType.CNS1) != 0)
				result = getCNS1().getCode(c);
		}

		if (result == 0) {
			if ((ordering_ & OrderingType.GB1) != 0)
				result = getGB1().getCode(c);
		}

		if (result == 0) {
			if ((ordering_ & OrderingType.Korea1) != 0)
				result = getKorea1().getCode(c);
		}

		return result;
	}

	/**
	 * 指定コードの言語系統を識別する OrderingType.
	 * 
	 * @param char_ 文字コード
	 * @param enableQuickCheck QuickCheckを使ったCJK検索を有効にする
	 * 
	 * @return OrderingType
	 */
	public static int checkOrderingType(long char_, boolean enableQuickCheck) {

		// Script ranges are tested first and return at once, so a code inside one never gets CJK
		// or Ascii bits; for example, 1500 lies in 1424..1535 and yields Hebrew alone.
		int c = (int) char_;

		// CodeRange順で検索
		if (1328 <= c && c <= 1423)
			return OrderingType.Armenian; // アルメニア語
		if (1424 <= c && c <= 1535)
			return OrderingType.Hebrew; // ヘブライ語
		if (1536 <= c && c <= 1791)
			return OrderingType.Arabic; // アラビア語
		if (2304 <= c && c <= 2431)
			return OrderingType.Devanagari; // デーバナーガリー
		if (2432 <= c && c <= 2559)
			return OrderingType.Bengali;
		if (2560 <= c && c <= 2687)
			return OrderingType.Gurmukhi;
		if (2688 <= c && c <= 2815)
			return OrderingType.Gujarati;
		if (2816 <= c && c <= 2943)
			return OrderingType.Oriya;
		if (2944 <= c && c <= 3071)
			return OrderingType.Tamil;
		if (3072 <= c && c <= 3199)
			return OrderingType.Telugu;
		if (3200 <= c && c <= 3327)
			return OrderingType.Kannada;
		if (3328 <= c && c <= 3455)
			return OrderingType.Malayalam;
		if (3456 <= c && c <= 3583)
			return OrderingType.Sinhala;
		if (3584 <= c && c <= 3711)
			return OrderingType.Thai;
		if (3712 <= c && c <= 3839)
			return OrderingType.Lao;
		if (3840 <= c && c <= 4095)
			return OrderingType.Tibetan;
		if (4096 <= c && c <= 4255)
			return OrderingType.Myanmar;
		if (4256 <= c && c <= 4351)
			return OrderingType.Georgian;
		if (4608 <= c && c <= 4991)
			return OrderingType.Ethiopic; // エチオピア文字
		if (6016 <= c && c <= 6143)
			return OrderingType.Khmer; // クメール語（カンボジア）
		if (6144 <= c && c <= 6319)
			return OrderingType.Mongolian; // モンゴル語
		if (64336 <= c && c <= 65023)
			return OrderingType.Arabic;
		if (65136 <= c && c <= 65279)
			return OrderingType.Arabic;

		// Outside those ranges the result is a bit set. Each CJK table whose getCode is non-zero
		// adds its flag, and codes up to 0xFF add Ascii, so with quick check off a code above 0xFF
		// yields 0.
		int value = 0;

		if (enableQuickCheck) {
			// QuickCheck
			if (getJapan1().getCode(c) != 0)
				value |= OrderingType.Japan1;
			if (getCNS1().getCode(c) != 0)
				value |= OrderingType.CNS1;
			if (getGB1().getCode(c) != 0)
				value |= OrderingType.GB1;
			if (getKorea1().getCode(c) != 0)
				value |= OrderingType.Korea1;
		}

		// 英数字
		if (c <= 0xFF) {
			value |= OrderingType.Ascii;
		}
		return value;

	}

	/**
	 * Adobe版CMap(.txt)をフレームワーク用のCMapに変換する
	 * 
	 * @param src Adobe txt file,「&lt;開始コード&gt; &lt;終了コード&gt; CID」形式の行から変換
	 * @param dest 変換CMap.txt
	 */
	public static void makeCMap(String src, String dest) {
		try {
			String line;
			Pattern pattern;

			int code, code2;
			// cid_ holds the code just after the previous range, so code - cid_ is the gap stored
			// in the high byte of the next entry.
			int cid, cid_ = 0;
			int lastlet;
			int count = 0;
			int[] address = new int[65537];
			int last_, length;

			BufferedReader reader = PdfTools.createReader(src);
			BufferedWriter writer = PdfTools.createWriter(dest, true);
			while ((line = reader.readLine()) != null) {
				// Only lines with exactly four characters inside each angle bracket, followed by a
				// decimal CID, are converted; other lines are skipped.
				pattern = Pattern.compile("\\<(.{4})\\> \\<(.{4})\\> ([0-9]+)");
				Matcher m = pattern.matcher(line);
				if (m.matches()) {
					code = (int) Long.parseLong(m.group(1), 16);
					code2 = (int) Long.parseLong(m.group(2), 16);
					cid = (int) Long.parseLong(m.group(3));

					last_ = code - cid_; // 前のレンジからの間隔
					// A gap over 255 does not fit in one byte, so filler entries whose CID is 0
					// are written to use up the gap; getCode skips entries with CID 0.
					while (last_ > 255) {
						if (last_ - 255 <= 255) {
							length = last_ - 255 - 1;
						}
						else
							length = 255;

						last_ -= length + 1;
						writer.write(escape(0xFF00 | length));
						writer.write(escape(0));

						// After every 150 entries the output closes the string literal and
						// continues it on a new line with a plus sign.
						if (++count % 150 == 0) {
							writer.write("\"+\r\n\"");
						}

						last_ -= 255;
					}

					// lastlet is the range length minus one. Example: if the previous range ended
					// at 0x3F (cid_ 0x40), the line <0041> <0043> 10 gives a gap of 1 and lastlet
					// 2, written as entry 0x0102 followed by CID 10.
					lastlet = code2 - code;

					// コード範囲を256文字単位のレンジで登録
					while (lastlet >= 0) {
						writer.write(escape((last_ & 0xFF) << 8 | Math.min(lastlet, 255)));
						writer.write(escape(cid));

						if (++count % 150 == 0) {
							writer.write("\"+\r\n\"");
						}

						last_ = 0;
						lastlet -= 256;
						cid += 256;
					}

					cid_ = code2 + 1; // 最後のコードの次を保存

					for (int i = code; i <= code2; i++) {
						address[i] = cid++;
					}
				}
			}
			reader.close();
			writer.close();
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 1文字をJavaの文字列リテラル用にエスケープする
	 * 改行、引用符、円記号はUnicodeエスケープでは書けないため8進数で書く
	 */
	private static String escape(int c) {
		if (c == '\n' || c == '\r' || c == '"' || c == '\\')
			return String.format("\\%03o", c);
		// Every other value becomes a backslash-u escape with four uppercase hex digits, so each
		// 16-bit map entry stays one char in the literal.
		return String.format("\\u%04X", c);
	}

}
