/*
 * Defines the int codes used to classify characters. Four CJK flags and an Ascii flag can be ORed
 * into a bit set, while each substitute script has one value, 0x0100 plus an index. toString names
 * a single such code.
 */
package jp.co.renralin.excelcreator.pdf.font.adobe;

/**
 * WinAnsi・日本語・中国語・韓国語などの言語系統 UnicodeのCodeRangeで見分ける
 *
 * CJKはビットフラグ、それ以外のスクリプトは代替フォントの種類を表す
 */
public class OrderingType {
	/**
	 * CJK
	 */
	public static final int GB1 = 0x8000;
	/**
	 * The CJK flags and Ascii each use one bit inside 0xF800, so a bit set from checkOrderingType
	 * can hold any mix of them without clashing.
	 */
	public static final int Korea1 = 0x4000;
	public static final int CNS1 = 0x2000;
	public static final int Japan1 = 0x1000;
	/**
	 * Ascii
	 */
	public static final int Ascii = 0x0800;

	/**
	 * マスク
	 */
	public static final int Mask_CJK = 0x1000 | 0x2000 | 0x4000 | 0x8000; // 1111 0000 0000 0000
	/**
	 * Every substitute value sets the 0x0100 bit and keeps its index in the low byte; for example,
	 * Hebrew is 0x0102. So for all of them, value & Mask_Substitute is non-zero, value & Mask_CJK
	 * is zero, and value & Mask_Charset gives the index.
	 */
	public static final int Mask_Substitute = 0x0100;
	public static final int Mask_Charset = 0x00ff; // 1111 1111

	/**
	 * WinAnsi
	 */
	public static final int WinAnsi = 0x00ff;

	/**
	 * Armenian アルメニア文字
	 */
	public static final int Armenian = 0x0100 + 1;
	/**
	 * ヘブライ文字
	 */
	public static final int Hebrew = 0x0100 + 2;
	/**
	 * Arabicアラビア文字
	 */
	public static final int Arabic = 0x0100 + 3;

	/**
	 * インド系などの文字
	 */
	public static final int Devanagari = 0x0100 + 4;
	/**
	 * The indexes run from 1 to 22 without gaps, which keeps every substitute value below 0x0200
	 * and clear of the flag bits above it.
	 */
	public static final int Bengali = 0x0100 + 5;
	public static final int Gurmukhi = 0x0100 + 6;
	public static final int Gujarati = 0x0100 + 7;
	public static final int Oriya = 0x0100 + 8;
	public static final int Tamil = 0x0100 + 9;
	public static final int Telugu = 0x0100 + 10;
	public static final int Kannada = 0x0100 + 11;
	public static final int Malayalam = 0x0100 + 12;
	public static final int Sinhala = 0x0100 + 13;
	public static final int Thai = 0x0100 + 14;
	public static final int Lao = 0x0100 + 15;
	public static final int Tibetan = 0x0100 + 16;
	public static final int Myanmar = 0x0100 + 17;

	/**
	 * Georgian Ethiopic エチオピア文字
	 */
	public static final int Georgian = 0x0100 + 18;
	public static final int Ethiopic = 0x0100 + 19;
	public static final int Khmer = 0x0100 + 20; // クメール語（カンボジア）
	public static final int Mongolian = 0x0100 + 21; // モンゴル語
	public static final int Arabic_Urdu = 0x0100 + 22; // ウルドゥー語

	public static String toString(int ordering_) {
		// Only exact single values are named, plus Mask_CJK, Mask_Substitute and 0x00FF, which
		// shows as WinAnsi. A combined bit set goes to the default: for example, Japan1|Ascii,
		// which is 0x1800, gives "unnone", and so does 0.
		String result = null;

		switch (ordering_) {
			case Ascii:
				result = "Ascii";
				break;
			case WinAnsi:
				result = "WinAnsi";
				break;
			case Mask_Substitute:
				result = "Mask_Substitute";
				break;
			case Armenian: // アルメニア語
				result = "Armenian";
				break;
			case Hebrew: // ヘブライ語
				result = "Hebrew";
				break;
			case Arabic: // アラビア語
				result = "Arabic";
				break;

			case Devanagari: // デーバナーガリー文字
				result = "Devanagari";
				break;
			case Bengali:
				result = "Bengali";
				break;
			case Gurmukhi:
				result = "Gurmukhi";
				break;
			case Gujarati:
				result = "Gujarati";
				break;
			case Oriya:
				result = "Oriya";
				break;
			case Tamil:
				result = "Tamil";
				break;
			case Telugu:
				result = "Telugu";
				break;
			case Kannada:
				result = "Kannada";
				break;
			case Malayalam:
				result = "Malayalam";
				break;
			case Sinhala:
				result = "Sinhala";
				break;
			case Thai:
				result = "Thai";
				break;
			case Lao:
				result = "Lao";
				break;
			case Tibetan:
				result = "Tibetan";
				break;
			case Myanmar:
				result = "Myanmar";
				break;

			case Georgian:
				result = "Georgian";
				break;
			case Ethiopic: // エチオピア文字
				result = "Ethiopic";
				break;
			case Khmer:
				result = "Khmer";
				break;
			case Mongolian:
				result = "Mongolian";
				break;
			case Arabic_Urdu:
				result = "Arabic_Urdu";
				break;

			case CNS1:
				result = "CNS1";
				break;
			case Japan1:
				result = "Japan1";
				break;
			case Korea1:
				result = "Korea1";
				break;
			case GB1:
				result = "GB1";
				break;

			case Mask_CJK:
				result = "Mask_CJK";
				break;
			default:
				result = "unnone";
				break;
		}

		return result;
	}

}
