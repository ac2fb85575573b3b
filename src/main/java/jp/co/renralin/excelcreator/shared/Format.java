package jp.co.renralin.excelcreator.shared;

import java.awt.Color;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class Format {
	private static String[] kanjiUnits = new String[] { "", "十", "百", "千", "万",
			"十", "百", "千", "億", "十", "百", "千", "兆", "十", "百", "千" };
	private static String[] formalKanjiUnits = new String[] { "", "拾", "百",
			"阡", "萬", "拾", "百", "阡", "億", "拾", "百", "阡", "兆", "拾", "百", "阡" };
	private static String[] kanjiDigits = new String[] { "", "一", "二", "三", "四",
			"五", "六", "七", "八", "九", "十" };
	private static String[] formalKanjiDigits = new String[] { "", "壱", "弐",
			"参", "四", "伍", "六", "七", "八", "九", "拾" };
	private static String[] fullWidthDigits = new String[] { "０", "１", "２", "３",
			"４", "５", "６", "７", "８", "９" };
	private static NameCode[] namedColors = new NameCode[64];
	static {
		namedColors[0] = new NameCode("[Black]", (short) 8);
		namedColors[1] = new NameCode("[White]", (short) 9);
		namedColors[2] = new NameCode("[Red]", (short) 10);
		namedColors[3] = new NameCode("[Green]", (short) 11);
		namedColors[4] = new NameCode("[Blue]", (short) 12);
		namedColors[5] = new NameCode("[Yellow]", (short) 13);
		namedColors[6] = new NameCode("[Magenta]", (short) 14);
		namedColors[7] = new NameCode("[Cyan]", (short) 15);
		namedColors[8] = new NameCode("[Color1]", (short) 8);
		namedColors[9] = new NameCode("[Color2]", (short) 9);
		namedColors[10] = new NameCode("[Color3]", (short) 10);
		namedColors[11] = new NameCode("[Color4]", (short) 11);
		namedColors[12] = new NameCode("[Color5]", (short) 12);
		namedColors[13] = new NameCode("[Color6]", (short) 13);
		namedColors[14] = new NameCode("[Color7]", (short) 14);
		namedColors[15] = new NameCode("[Color8]", (short) 15);
		namedColors[16] = new NameCode("[Color9]", (short) 16);
		namedColors[17] = new NameCode("[Color10]", (short) 17);
		namedColors[18] = new NameCode("[Color11]", (short) 18);
		namedColors[19] = new NameCode("[Color12]", (short) 19);
		namedColors[20] = new NameCode("[Color13]", (short) 20);
		namedColors[21] = new NameCode("[Color14]", (short) 21);
		namedColors[22] = new NameCode("[Color15]", (short) 22);
		namedColors[23] = new NameCode("[Color16]", (short) 23);
		namedColors[24] = new NameCode("[Color17]", (short) 24);
		namedColors[25] = new NameCode("[Color18]", (short) 25);
		namedColors[26] = new NameCode("[Color19]", (short) 26);
		namedColors[27] = new NameCode("[Color20]", (short) 27);
		namedColors[28] = new NameCode("[Color21]", (short) 28);
		namedColors[29] = new NameCode("[Color22]", (short) 29);
		namedColors[30] = new NameCode("[Color23]", (short) 30);
		namedColors[31] = new NameCode("[Color24]", (short) 31);
		namedColors[32] = new NameCode("[Color25]", (short) 32);
		namedColors[33] = new NameCode("[Color26]", (short) 33);
		namedColors[34] = new NameCode("[Color27]", (short) 34);
		namedColors[35] = new NameCode("[Color28]", (short) 35);
		namedColors[36] = new NameCode("[Color29]", (short) 36);
		namedColors[37] = new NameCode("[Color30]", (short) 37);
		namedColors[38] = new NameCode("[Color31]", (short) 38);
		namedColors[39] = new NameCode("[Color32]", (short) 39);
		namedColors[40] = new NameCode("[Color33]", (short) 40);
		namedColors[41] = new NameCode("[Color34]", (short) 41);
		namedColors[42] = new NameCode("[Color35]", (short) 42);
		namedColors[43] = new NameCode("[Color36]", (short) 43);
		namedColors[44] = new NameCode("[Color37]", (short) 44);
		namedColors[45] = new NameCode("[Color38]", (short) 45);
		namedColors[46] = new NameCode("[Color39]", (short) 46);
		namedColors[47] = new NameCode("[Color40]", (short) 47);
		namedColors[48] = new NameCode("[Color41]", (short) 48);
		namedColors[49] = new NameCode("[Color42]", (short) 49);
		namedColors[50] = new NameCode("[Color43]", (short) 50);
		namedColors[51] = new NameCode("[Color44]", (short) 51);
		namedColors[52] = new NameCode("[Color45]", (short) 52);
		namedColors[53] = new NameCode("[Color46]", (short) 53);
		namedColors[54] = new NameCode("[Color47]", (short) 54);
		namedColors[55] = new NameCode("[Color48]", (short) 55);
		namedColors[56] = new NameCode("[Color49]", (short) 56);
		namedColors[57] = new NameCode("[Color50]", (short) 57);
		namedColors[58] = new NameCode("[Color51]", (short) 58);
		namedColors[59] = new NameCode("[Color52]", (short) 59);
		namedColors[60] = new NameCode("[Color53]", (short) 60);
		namedColors[61] = new NameCode("[Color54]", (short) 61);
		namedColors[62] = new NameCode("[Color55]", (short) 62);
		namedColors[63] = new NameCode("[Color56]", (short) 63);
	}

	/*
	 * Built-in formats indexed by format id. The first element of each array
	 * is the format type (0: number, 1: date/time, 2: Japanese era date), the
	 * second one the pattern.
	 */
	private static String[][] builtinFormats = new String[][] {
			new String[] { "0", null }, new String[] { "0", "0" },
			new String[] { "0", "0.00" }, new String[] { "0", "#,##0" },
			new String[] { "0", "#,##0.00" },
			new String[] { "0", "\\#,##0;\\-#,##0" },
			new String[] { "0", "\\#,##0;[Red]\\-#,##0" },
			new String[] { "0", "\\#,##0.00;\\-#,##0.00" },
			new String[] { "0", "\\#,##0.00;[Red]\\-#,##0.00" },
			new String[] { "0", "0%" }, new String[] { "0", "0.00%" },
			new String[] { "0", "0.00E+00" },
			new String[] { "0", "# ?/?" },
			new String[] { "0", "# ??/??" }, // 10,11,12,13
			new String[] { "1", "yyyy/M/d" },
			new String[] { "1", "d-MMM-yy" }, new String[] { "1", "d-MMM" },
			new String[] { "1", "MMM-yy" }, new String[] { "1", "h:mm tt" },
			new String[] { "1", "h:mm:ss tt" }, new String[] { "1", "H:mm" },
			new String[] { "1", "H:mm:ss" },
			new String[] { "1", "yyyy/M/d H:mm" }, // 14,15,16,17,18,19,20,21,22
			new String[] { "0", "$#,##0 ;($#,##0)" },
			new String[] { "0", "$#,##0 ;[Red]($#,##0)" },
			new String[] { "0", "$#,##0.00 ;($#,##0.00)" },
			new String[] { "0", "$#,##0.00 ;[Red]($#,##0.00)" },
			new String[] { "0", null }, new String[] { "0", null }, // 23,24,25,26,27,28
			new String[] { "0", null }, new String[] { "1", "M/d/yy" },
			new String[] { "1", "yyyy年M月d日" }, new String[] { "1", "H時mm分" },
			new String[] { "1", "H時mm分ss秒" }, new String[] { "0", null },
			new String[] { "0", null }, new String[] { "0", null }, // 29,30,31,32,33,34,35,36
			new String[] { "0", "#,##0;-#,##0" },
			new String[] { "0", "#,##0;[Red]-#,##0" },
			new String[] { "0", "#,##0.00;-#,##0.00" },
			new String[] { "0", "#,##0.00;[Red]-#,##0.00" },
			new String[] { "0", " * #,##0 ; * -#,##0 " },
			new String[] { "0", " \\* #,##0 ; \\* \\-#,##0 " },
			new String[] { "0", " * #,##0.00 ; * \\-#,##0.00 " },
			new String[] { "0", " \\* #,##0.00 ; \\* \\-#,##0.00 " },
			new String[] { "1", "mm:ss" }, new String[] { "1", "H:mm:ss" },
			new String[] { "1", "mm:ss.f" }, new String[] { "1", "##0.0E+0" },
			new String[] { "0", "" }, new String[] { "0", null },
			new String[] { "0", null }, new String[] { "0", null },
			new String[] { "0", null }, new String[] { "0", null },
			new String[] { "1", "yyyy年M月" },
			new String[] { "1", "M月d日" }, new String[] { "2", "Gy.M.d" },
			new String[] { "2", "GGGGy年M月d日" } };

	public static int getFormatColor(String s) {
		short result = 0;
		for (int i = 0; i < namedColors.length; i++) {
			if (s.contains(namedColors[i].name)) {
				result = namedColors[i].code;
				break;
			}
		}
		return result;
	}

	public static String formatString(String md_value, double ld_value,
			String pzFormat, int iFormatId, RefValue piColor,
			RefValue pbTextType, boolean IsExcel2007) {
		if (md_value == null || md_value.equals("")) {
			return "";
		}
		switch (iFormatId) {
		case 11:
		case 12:
		case 13:
		case 18:
		case 19:
		case 47:
		case 48:
		case 49:
			break;
		default:
			if ((iFormatId > 0) && (iFormatId <= 58)
					&& ((builtinFormats[iFormatId][1] != null) || (pzFormat == null))
					&& ((ld_value >= 1) || (ld_value == 0) || (ld_value <= -1))) {
				return builtinFormatString(md_value, ld_value, iFormatId,
						piColor, pbTextType, IsExcel2007);
			}
			break;
		}
		ExcelDate pcDate = new ExcelDate();
		double fPlainValue = ld_value;
		boolean bFraction = false;
		boolean bGeneral = false;
		boolean bFractionWidth = false;
		boolean bDateErr = false;
		int iValueLength = md_value.length();
		boolean bConditional = false;

		if (pzFormat.compareTo("[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy") == 0) { // Long date
			pzFormat = "yyyy\"年\"m\"月\"d\"日\";@";
		}
		if (pzFormat.compareTo("[$-F400]h:mm:ss\\ AM/PM") == 0) {
			pzFormat = "h:mm:ss;@";
		}

		int iDBNumMode = 0;
		if ((md_value.charAt(0) == 1) && (pzFormat.indexOf("DBNum") >= 0)) {
			iDBNumMode = 3; // Number is Double Byte Character
			if (pzFormat.contains("DBNum1")) { // Kanji
				iDBNumMode = 1;
			} else if (pzFormat.contains("DBNum2")) { // Formal Kanji
				iDBNumMode = 2;
			}
		}

		ArrayList<String> zeSectionB = new ArrayList<String>();
		if (iDBNumMode == 0) {
			zeSectionB.add(pzFormat);
		} else {
			if (pzFormat.contains("[$-FFFF]")) {
				zeSectionB.add(pzFormat.substring(16));
				iDBNumMode = 0;
			} else if (pzFormat.contains("[$-")) {
				zeSectionB.add(pzFormat.substring(15));
			} else {
				zeSectionB.add(pzFormat.substring(8));
			}
		}

		boolean bInQuote = false;
		boolean[] bExponentialFlag = new boolean[4];
		int poz = 0;
		int iSep3 = 0;
		String szSep = zeSectionB.get(0);
		int iPrev = 0;
		// Split the format into its ';' separated sections
		while (poz < szSep.length()) {
			if (szSep.charAt(poz) == '\"') {
				if (bInQuote) {
					bInQuote = false;
				} else {
					bInQuote = true;
				}
			}
			if (!bInQuote) {
				if (szSep.charAt(poz) == '@')
					iSep3 = zeSectionB.size();
				if (szSep.charAt(poz) == ';') {
					String sz = szSep.substring(iPrev, poz);
					zeSectionB.set(zeSectionB.size() - 1, sz);
					zeSectionB.add(szSep.substring(poz + 1));
					iPrev = poz + 1;
				}
			}
			poz++;
		}
		String sMatch = "";
		for (int i = 0; i < zeSectionB.size(); i++) {
			sMatch = zeSectionB.get(i);
			if (sMatch.contains("General")) {
				if (md_value.charAt(0) == 1) {
					bExponentialFlag[i] = true;
					if (ld_value - Math.floor(ld_value) != 0) {
						zeSectionB.set(i, sMatch.replace("General",
								"\u000f")); // HEX:0F
						bGeneral = true;
					} else {
						zeSectionB.set(i, sMatch.replace("General", "0"));
					}
				} else if (iDBNumMode == 0) {
					zeSectionB.set(i, sMatch.replace("General", "@"));
				}
			}
		}
		int iSec = -1;
		if ((szSep.length() != 0)
				&& (zeSectionB.get(0).length() != 0)
				&& (zeSectionB.get(0).charAt(0) == '[')
				&& (md_value.charAt(0) == 1)) { // Conditional format starts with '['
			int ll = 0;
			for (poz = 0; poz < zeSectionB.size(); poz++) {
				if ((ll = zeSectionB.get(poz).indexOf("[<=")) >= 0) {
					bConditional = true;
					if (ld_value <= Double.valueOf(extractNumber(zeSectionB
							.get(poz).substring(ll + 3)))) {
						break;
					}
				} else if ((ll = zeSectionB.get(poz).indexOf("[>=")) >= 0) {
					bConditional = true;
					if (ld_value >= Double.valueOf(extractNumber(zeSectionB
							.get(poz).substring(ll + 3)))) {
						break;
					}
				} else if ((ll = zeSectionB.get(poz).indexOf("[<")) >= 0) {
					bConditional = true;
					if (ld_value < Double
							.valueOf(extractNumber(zeSectionB.get(poz).substring(
									ll + 2)))) {
						break;
					}
				} else if ((ll = zeSectionB.get(poz).indexOf("[>")) >= 0) {
					bConditional = true;
					if (ld_value > Double
							.valueOf(extractNumber(zeSectionB.get(poz).substring(
									ll + 2)))) {
						break;
					}
				} else if ((ll = zeSectionB.get(poz).indexOf("[=")) >= 0) {
					bConditional = true;
					if (ld_value == Double.valueOf(
							extractNumber(zeSectionB.get(poz).substring(ll + 2)))
							.doubleValue()) {
						break;
					}
				}
			}
			if (bConditional) {
				if (poz < zeSectionB.size()) {
					iSec = poz;
				} else {
					iSec = zeSectionB.size() - 1;
				}
			}
		}
		if (iSec == -1) {
			iSec = 0;
			if ((md_value.charAt(0) == 1) && (iValueLength > 1 || ld_value != 0)) {
				if (ld_value < 0) {
					iSec = (zeSectionB.size() <= 1) ? 0 : 1;
				}
				if (ld_value == 0) {
					iSec = (zeSectionB.size() <= 2) ? 0 : 2;
				}
			} else {
				iSec = (iSep3 != 0) ? (iSep3 - 1) : 3;
				if (zeSectionB.size() <= 3) {
					for (int i = zeSectionB.size(); i <= 3; i++) {
						zeSectionB.add("");
					}
					zeSectionB.set(3, "@");
				}
			}
		}

		int iLIntegralCount = 0;
		int iRIntegralCount = 0;
		int ipExpFormatType = 0;
		int iLiteralDepth = 0;
		int iSepFracS = -1;
		int iSepCount = -1;
		int iSepLast = -1;
		int iDate = 0;
		int iTensSep = 0;
		int iPercent = 0;
		int iHour = 0;
		int iAmPm = 0;
		int iTimeFmt = 0;
		int iBufSize = Math.min(
				Math.max(iValueLength, zeSectionB.get(iSec).length()) * 20, 32768);
		char[] zeFormat = new char[iBufSize];

		// Tokenize the section: each token ends with a null char, iSepB holds
		// the start offsets of the tokens
		ArrayList<Integer> iSepB = new ArrayList<Integer>();
		iSepB.add(0);
		int iDefault = 0;
		szSep = zeSectionB.get(iSec);
		int iRead = 0;
		for (int p = 0; (iRead < zeFormat.length) && (p < szSep.length()); p++) {
			zeFormat[iRead] = szSep.charAt(p);
			iRead++;
			if (szSep.charAt(p) == '\"') {
				iLiteralDepth = (iLiteralDepth != 0) ? 0 : 1;
			}
			if (szSep.charAt(p) == '[') { // For elapsed time format
				iLiteralDepth++;
			}
			if (szSep.charAt(p) == ']') {
				if ((p + 2 < szSep.length()) || (p + 1 == szSep.length())
						|| (szSep.charAt(p + 1) != '\"')) {
					iLiteralDepth--;
				}
				if ((iLiteralDepth == 0) && (p + 1 == szSep.length())) {
					if (iTimeFmt != 0) {
						iDate = 1;
					}
					zeFormat[iRead] = 0; // Null char
					iRead++;
					iSepB.add(iRead);
					break;
				}
			}
			if ((iLiteralDepth != 0) && (p + 1 < szSep.length())) {
				char chMatch = szSep.charAt(p + 1);
				if (Character.isLetter(szSep.charAt(p + 1))) {
					chMatch = Character.toUpperCase(szSep.charAt(p + 1));
				}
				if (chMatch == 'H') {
					iHour = 1;
					iTimeFmt = 1;
				}
				if (((chMatch == 'M') || (chMatch == 'S'))
						&& (p + 2 < szSep.length())) {
					char chNext = szSep.charAt(p + 2);
					if (Character.isLetter(szSep.charAt(p + 2))) {
						chNext = Character.toUpperCase(szSep.charAt(p + 2));
					}
					if (((chMatch == 'M') && (chNext == 'M'))
							|| ((chMatch == 'M') && (chNext == ']'))
							|| ((chMatch == 'S') && (chNext == 'S'))
							|| ((chMatch == 'S') && (chNext == ']'))) {
						iTimeFmt = 1;
					}
				}
			} else {
				char chMatch = szSep.charAt(p);
				if (Character.isLetter(szSep.charAt(p))) {
					chMatch = Character.toUpperCase(szSep.charAt(p));
				}
				if (chMatch == '@') {
					iDefault = 1;
				}
				if (chMatch == ',') {
					iTensSep = 1;
				}
				if (chMatch == '%') {
					iPercent = 1;
				}
				if (chMatch == '.') {
					iSepCount = iSepB.size() - 1;
				}
				if (chMatch == '/') {
					iSepLast = iSepB.size() - 1;
				}
				if (chMatch == 'E') {
					iSepFracS = iSepB.size() - 1;
				}
				if ((chMatch == '0') || (chMatch == '?') || (chMatch == '#')) {
					if (iDate == 0) {
						iDate = -1;
					}
				}
				if ((chMatch >= '1') && (chMatch <= '9')) {
					p++;
					while ((p < szSep.length())
							&& ((szSep.charAt(p) >= '0') && (szSep.charAt(p) <= '9'))) {
						zeFormat[iRead] = szSep.charAt(p);
						iRead++;
						p++;
					}
					p--;
				}
				if ((chMatch == 'A') && (p + 1 < szSep.length())) {
					char chNext = szSep.charAt(p + 1);
					if (Character.isLetter(szSep.charAt(p + 1))) {
						chNext = Character.toUpperCase(szSep.charAt(p + 1));
					}
					if ((chNext == 'M') && (p + 4 < szSep.length())) { // AM/PM
						if (Character.isLetter(szSep.charAt(p + 3))) {
							Character.toUpperCase(szSep.charAt(p + 3));
						}
						if (Character.isLetter(szSep.charAt(p + 4))) {
							Character.toUpperCase(szSep.charAt(p + 4));
						}
						if ((szSep.charAt(p + 2) == '/')
								&& (Character.toUpperCase(szSep.charAt(p + 3)) == 'P')
								&& (Character.toUpperCase(szSep.charAt(p + 4)) == 'M')) {
							zeFormat[iRead++] = szSep.charAt(++p); // 'M'
							zeFormat[iRead++] = szSep.charAt(++p); // '/'
							zeFormat[iRead++] = szSep.charAt(++p); // 'P'
							zeFormat[iRead++] = szSep.charAt(++p); // 'M'
							iAmPm = 1;
						}
					} else if ((chNext == '/') && (p + 2 < szSep.length())) { // A/P
						char chNext2 = szSep.charAt(p + 2);
						if (Character.isLetter(szSep.charAt(p + 2))) {
							chNext2 = Character.toUpperCase(szSep.charAt(p + 2));
						}
						if (chNext2 == 'P') {
							zeFormat[iRead++] = szSep.charAt(++p); // '/'
							zeFormat[iRead++] = szSep.charAt(++p); // 'P'
							iAmPm = 1;
						}
					}
					if (chMatch == chNext) {
						continue;
					}
				}
				if (iDate >= 0) {
					if (chMatch == 'H') {
						iHour = 1;
					}
					if (chMatch == 'M') { // Minute or month
						String zePrev = szSep.substring(p + 1);
						for (int i = 0; i < zePrev.length(); i++) {
							char chNext = zePrev.charAt(i);
							if (Character.isLetter(zePrev.charAt(i))) {
								chNext = Character.toUpperCase(zePrev.charAt(i));
							}
							if ((chNext == 'Y') || (chNext == 'D')
									|| (chNext == 'H')) {
								break;
							}
							if (chNext == 'S') {
								iHour = 1;
								break;
							}
						}
						if (iHour != 0) { // Minutes are written as 'N'
							chMatch = 'N';
							iRead--;
							for (; p < szSep.length(); p++) {
								char chNext = szSep.charAt(p);
								if (Character.isLetter(szSep.charAt(p))) {
									chNext = Character.toUpperCase(szSep.charAt(p));
								}
								if (chNext != 'M') {
									break;
								}
								zeFormat[iRead] = 'N';
								iRead++;
							}
							iHour = 0;
							p--;
						}
					}
					if ((chMatch == 'G') || (chMatch == 'E')
							|| (chMatch == 'N') || (chMatch == 'Y')
							|| (chMatch == 'M') || (chMatch == 'D')
							|| (chMatch == 'H') || (chMatch == 'S')) {
						iDate = 1; // Date Format
						if (p + 1 < szSep.length()) {
							char chNext = szSep.charAt(p + 1);
							if (Character.isLetter(szSep.charAt(p + 1))) {
								chNext = Character.toUpperCase(szSep.charAt(p + 1));
							}
							if (chMatch == chNext) {
								continue;
							}
						}
					}
					if ((chMatch == '0') && (iDate > 0)) { // Fractional seconds
						pcDate.setPrecision(pcDate.getPrecision() + 1);
						if ((p + 1 < szSep.length())
								&& (chMatch == szSep.charAt(p + 1))) {
							continue;
						}
					}
				} else if (chMatch == 'E') {
					continue;
				}
				if ((szSep.charAt(p) != '\\') && (szSep.charAt(p) != '*')
						&& (szSep.charAt(p) != '_')) {
					zeFormat[iRead++] = 0; // Null
					iSepB.add(iRead);
				}
			}
		}
		iSepB.add(szSep.length());

		int iDenominatorLen = 0;
		int iEvenNumerator = 0;
		int iRC2 = 0;
		if ((iDate != 1) && (iSepLast != -1)) { // For '/' Fraction Number
			int poz1;
			for (poz1 = iSepLast - 1; poz1 >= 0
					&& ((zeFormat[iSepB.get(poz1)] == '0')
							|| (zeFormat[iSepB.get(poz1)] == '#')
							|| (zeFormat[iSepB.get(poz1)] == '?')); poz1--) {
			}
			iSepCount = poz1 + 1;
			while (poz1 >= 0) {
				if ((zeFormat[iSepB.get(poz1)] == '0')
						|| (zeFormat[iSepB.get(poz1)] == '#')
						|| (zeFormat[iSepB.get(poz1)] == '?')) {
					iLIntegralCount++; // Count integer part notation
				}
				poz1--;
			}
			for (int i = iSepLast + 1; i < iSepB.size() - 1; i++) {
				if ((zeFormat[iSepB.get(i)] >= '1')
						&& (zeFormat[iSepB.get(i)] <= '9')) { // Fixed denominator
					iEvenNumerator = Integer.parseInt(Tools.trim(new String(
							zeFormat, iSepB.get(i), iSepB.get(i + 1)
									- iSepB.get(i))));
					iDenominatorLen = iSepB.get(i + 1) - iSepB.get(i);
					break;
				} else if ((zeFormat[iSepB.get(i)] == '0')
						|| (zeFormat[iSepB.get(i)] == '#')
						|| (zeFormat[iSepB.get(i)] == '?')) {
					iDenominatorLen++; // Denominator notation
				} else {
					break;
				}
			}

			double ld_value1 = 0;
			if (ld_value >= 0) {
				ld_value1 = ld_value - Math.floor(ld_value);
			} else {
				ld_value1 = -(ld_value - Math.ceil(ld_value));
			}

			if (iEvenNumerator != 0) {
				iRC2 = (int) ((iEvenNumerator * ld_value1) + 0.5);
			} else if ((iDenominatorLen > 0) && (iDenominatorLen <= 3)) {
				RefValue pLParam = new RefValue(Integer.valueOf(iEvenNumerator));
				RefValue pRParam = new RefValue(Integer.valueOf(0));
				approximateFraction(ld_value1, iDenominatorLen, pLParam,
						pRParam);
				iEvenNumerator = (Integer) pLParam.value;
				iRC2 = (Integer) pRParam.value;
			} else {
				int iScale = (int) Math.pow(10, iDenominatorLen) * 100;
				double ld_value2;
				if ((ld_value2 = ld_value1 + Math.pow(10, -iDenominatorLen) * 0.5) > Math
						.pow(10, -iDenominatorLen)) { // + rounding value
					int iCD;
					if ((iCD = gcd(iEvenNumerator = (int) (ld_value2 * iScale),
							iScale)) != 0) {
						iRC2 = iEvenNumerator / iCD; // Numerator
						iEvenNumerator = iScale / iCD; // Denominator
					}
					if (iScale == iEvenNumerator * 100) {
						iRC2--;
						iEvenNumerator--;
						int iCD2;
						if ((iCD2 = gcd(iEvenNumerator, iRC2)) != 0) {
							iRC2 /= iCD2;
							iEvenNumerator /= iCD2;
						}
					}
				}
			}
		} else if (iDate != 1) {
			int iCommaCount = 0;
			for (int i = iSepB.size() - 3; i >= 0; i--) {
				if ((zeFormat[iSepB.get(i)] == ',') && (iRIntegralCount == 0)
						&& (iLIntegralCount == 0)) {
					iCommaCount++;
				}
				if ((zeFormat[iSepB.get(i)] == 'E')
						|| (zeFormat[iSepB.get(i)] == 'e')) {
					ipExpFormatType = iRIntegralCount;
					iLIntegralCount = 0;
					iRIntegralCount = 0;
				}
				if ((zeFormat[iSepB.get(i)] == '0')
						|| (zeFormat[iSepB.get(i)] == '#')
						|| (zeFormat[iSepB.get(i)] == '?')) {
					if ((iSepCount != -1) && (i > iSepCount)) {
						iRIntegralCount++; // Count decimal digits
					} else {
						iLIntegralCount++;
					}
				}
			}
			if (iCommaCount != 0) {
				ld_value /= Math.pow(1000.0, iCommaCount);
			}
		} else {
			if (!pcDate.setSerial(ld_value)) {
				bDateErr = true;
			}
			iSepLast = -1;
			iSepCount = -1;
			iSepFracS = -1;
			iPercent = 0;
		}
		if (iPercent != 0) {
			ld_value *= 100;
		}
		if ((ld_value != 0) && (iSec != iDefault - 1) && (iSepLast == -1)
				&& (iSepFracS == -1) && (md_value.charAt(0) == 1)
				&& (iSepB.size() > 2) && (!bExponentialFlag[iSec])) { // Round-up value
			ld_value += Math.pow(0.1, iRIntegralCount)
					* ((ld_value < 0) ? -0.5 : 0.5);
		}
		if (!bConditional && (iSec == 1)) {
			ld_value = -ld_value;
		}

		StringBuilder oExp2;
		if (!IsExcel2007) {
			oExp2 = new StringBuilder(String.format(Locale.ROOT, "%.12e", ld_value));
			if (ld_value < 0) {
				oExp2 = oExp2.delete(14, 15);
			} else {
				oExp2 = oExp2.delete(13, 14);
			}
		} else {
			oExp2 = new StringBuilder(String.format(Locale.ROOT, "%.15e", ld_value));
			if (ld_value < 0) {
				oExp2 = oExp2.delete(17, 18);
			} else {
				oExp2 = oExp2.delete(16, 17);
			}
		}
		int iExpPos = oExp2.toString().indexOf("e") + 1;
		int iExp = Integer.parseInt(oExp2.toString().substring(iExpPos));
		if ((iExp > 99) || (iExp < -99)) {
			iExp = 0; // Out of range
		}
		int iDispExp = 0;
		if (iSepFracS != -1) { // Exponent shown in the format
			iDispExp = ((iExp < 0) ? iExp - (iLIntegralCount - 1) : iExp)
					/ iLIntegralCount * iLIntegralCount;
			iExp -= iDispExp;
			if (ld_value != 0) {
				ld_value += Math.pow(10.0, iDispExp - iRIntegralCount)
						* ((ld_value < 0) ? -0.5 : 0.5);
			}
			oExp2 = new StringBuilder(String.format(Locale.ROOT, "%.12e", ld_value));
		}
		if ((iSepB.size() == 2) && (iDBNumMode == 0)) {
			if (md_value.charAt(0) != 1)
				return "";
			if (fPlainValue != 0 || (iSec == 0)) {
				if ((iSepFracS > 10) || (iSepFracS < -6)) {
					int p0 = 0;
					if (iSepFracS > 10) {
						oExp2 = new StringBuilder(
								String.format(Locale.ROOT, "%.5E", ld_value));
					}
					if (iSepFracS < -6) {
						oExp2 = new StringBuilder(
								String.format(Locale.ROOT, "%.3E", ld_value));
					}
					if ((p0 = oExp2.toString().indexOf("E")) >= 0) {
						oExp2 = oExp2.delete(p0 + 2, oExp2.length());
					}
					oExp2 = oExp2.insert(0, new String(new byte[] { 1 }));
					return oExp2.toString();
				}
			} else {
				return "";
			}
		}
		poz = 0;
		while (oExp2.charAt(oExp2.toString().indexOf("e") - 1 - poz) == '0') {
			poz++; // Delete right zeros before "e"
		}
		int lPoz = oExp2.toString().indexOf("e") - 1 - poz;
		if (oExp2.charAt(lPoz) == '.') {
			lPoz++;
		}
		int ipPoz = oExp2.toString().indexOf(".");
		oExp2 = oExp2.delete(lPoz + 1, oExp2.length()); // Drop the exponent
		if ((iRIntegralCount == 0)
				&& (oExp2.charAt(oExp2.length() - 1) == '0')) {
			oExp2 = new StringBuilder(
					oExp2.toString().substring(0, oExp2.length() - 1));
		}
		oExp2 = oExp2.delete(ipPoz, ipPoz + 1);
		StringBuilder sz = oExp2;
		if (iExp >= 0) {
			int l1 = sz.length();
			int l3 = (sz.charAt(0) == '-') ? 1 : 0;
			if (l1 - l3 <= iExp + 1) { // Pad with zeros: 123456 → 123456000000
				char[] zp = new char[l1 + (iExp - l1 + 2) + l3];
				System.arraycopy(sz.toString().toCharArray(), 0, zp, 0,
						sz.length());
				for (int k = 0; k < iExp - l1 + 2 + l3; k++) {
					zp[l1 + k] = '0';
				}
				sz = new StringBuilder(new String(zp, 0, iExp + 2 + l3));
			}
			sz = sz.insert((sz.charAt(0) == '-') ? iExp + 2 : iExp + 1, "."); // 1234.56
		} else {
			char[] zz;
			int iNegative = (ld_value < 0) ? 1 : 0;
			Arrays.fill(zz = new char[-iExp + 1], '0');
			sz = sz.insert(iNegative, new String(zz));
			sz = sz.delete(iNegative + 1, iNegative + 2);
			sz = sz.insert(iNegative + 1, ".");
		}
		int iIntegralCount = 0;
		if (iRIntegralCount != 0) {
			iIntegralCount = sz.toString().indexOf(".");
			if (iIntegralCount >= 0) {
				if (sz.length() > iIntegralCount + iRIntegralCount + 1) {
					sz = sz.delete(iIntegralCount + iRIntegralCount + 1,
							sz.length());
				}
				int i1 = sz.length() - 1;
				while (true) {
					if ((sz.charAt(i1) == '.') && (i1 <= iIntegralCount)) {
						break;
					} else if (sz.charAt(i1) != '0') {
						break;
					}
					sz = sz.delete(i1, sz.length());
					i1--;
				}
			}
		}
		if ((md_value.charAt(0) == 1) && (iSepB.size() == 2)) {
			int i1;
			if ((i1 = sz.toString().lastIndexOf(".0")) == sz.length() - 2) {
				sz = sz.delete(i1, sz.length());
			}
			char[] ret = new char[128];
			ret[0] = (char) 1;
			if ((zeSectionB.size() >= 2) && (fPlainValue < 0))
				return new String(ret, 0, 1);
			switch (iDBNumMode) {
			case 1:
			case 2:
				if (!bExponentialFlag[iSec]) {
					sz = new StringBuilder(convertDigits(sz.toString(),
							iDBNumMode));
				} else {
					sz = new StringBuilder(toKanjiNumber(sz.toString(),
							ld_value, iDBNumMode));
				}
				break;
			case 3:
				if ((1 >= sz.length()) || (sz.charAt(1) != 1)) {
					sz = new StringBuilder(toKanjiNumber(sz.toString(),
							ld_value, iDBNumMode));
				} else {
					sz = new StringBuilder(convertDigits(sz.toString()
							.substring(1), iDBNumMode));
				}
				break;
			default:
				break;
			}
			sz = new StringBuilder(new String(ret, 0, 1)).append(sz);
			return sz.toString();
		}

		// Write the integer part from right to left
		int iDigitCount = 0;
		boolean bDayAdjusted = false;
		String col1 = sz.toString();
		iIntegralCount = sz.toString().indexOf(".") - 1;
		char[] zeFormat2 = new char[iBufSize];
		int p = iBufSize - 1;
		int ii = iSepB.size() - 3;
		if (iSepFracS != -1)
			ii = iSepFracS - 1;
		if (iSepCount != -1)
			ii = iSepCount - 1;
		if (iDate == 1) {
			iIntegralCount = -1;
		}
		while (ii >= 0) {
			boolean bRoundup = false;
			if (bDateErr) {
				break;
			}
			char chMatch = Character.isLetter(zeFormat[iSepB.get(ii)]) ? Character
					.toUpperCase(zeFormat[iSepB.get(ii)]) : zeFormat[iSepB.get(ii)];
			switch (chMatch) {
			case '\u000f': { // General with fraction
				int i3 = col1.length() - 1;
				while (i3 >= 0) {
					zeFormat2[p--] = col1.charAt(i3--);
				}
				p++;
				break;
			}
			case '\"': {
				int i3 = iSepB.get(ii + 1) - iSepB.get(ii) - 1;
				p -= i3 - 3;
				System.arraycopy(zeFormat, iSepB.get(ii) + 1, zeFormat2, p,
						i3 - 2);
				break;
			}
			case '#':
				if (!bConditional && (iSec == 2)) {
					p++;
					break;
				}
				if ((col1.charAt(iIntegralCount + 1) == '.')
						&& (((int) Math.abs(ld_value)) == 0)) {
					p++;
					break;
				}
				if ((iIntegralCount >= 0) && (iRC2 == 0)
						&& (iEvenNumerator == 0)) {
					bRoundup = true;
				}
				if ((iIntegralCount >= 0) && (iRC2 >= 0)
						&& (iEvenNumerator > 0)
						&& ((fPlainValue >= 1) || (fPlainValue <= -1))) {
					bRoundup = true;
				}
				if (!bRoundup) {
					p++;
				}
				break;
			case '*':
				zeFormat2[p] = zeFormat[iSepB.get(ii) + 1];
				p--;
				zeFormat2[p] = 4;
				break;
			case ',':
				p++;
				break;
			case '-':
				zeFormat2[p] = '-';
				break;
			case '0':
				if (iDate == 1) { // Fractional seconds
					String s5;
					switch (iSepB.get(ii + 1) - iSepB.get(ii) - 1) {
					case 1:
						s5 = String.valueOf(pcDate.millisecond / 100);
						break;
					case 2:
						s5 = String.format("%02d", pcDate.millisecond / 10);
						break;
					default:
						s5 = String.format("%03d", pcDate.millisecond);
						break;
					}
					p -= s5.length() - 1;
					System.arraycopy(s5.toCharArray(), 0, zeFormat2, p,
							s5.length());
					break;
				}
				if ((iIntegralCount >= 0)
						&& (iIntegralCount != col1.length())) {
					bRoundup = true;
					break;
				}
				zeFormat2[p] = '0';
				break;
			case '?':
				if ((iIntegralCount >= 0)
						&& (iIntegralCount != col1.length())) {
					bRoundup = true;
					break;
				}
				zeFormat2[p] = ' ';
				iDigitCount++;
				break;
			case '@':
				if ((md_value.charAt(0) == 1)
						&& (iValueLength > 1 || fPlainValue != 0)) {
					int i1;
					if ((i1 = sz.toString().lastIndexOf(".0")) == sz.length() - 2) {
						sz = sz.delete(i1, sz.length());
					}
					p -= sz.length() - 1;
					System.arraycopy(sz.toString().toCharArray(), 0, zeFormat2,
							p, sz.length());
					break;
				}
				p -= md_value.length() - 1;
				System.arraycopy(md_value.toCharArray(), 0, zeFormat2, p,
						md_value.length());
				break;
			case 'A': { // Japanese day of week or AM/PM
				char chNext = Character.isLetter(zeFormat[iSepB.get(ii) + 1]) ? Character
						.toUpperCase(zeFormat[iSepB.get(ii) + 1])
						: zeFormat[iSepB.get(ii) + 1];
				if (chNext == 'A') {
					String szTime = null;
					char chNext2 = Character.isLetter(zeFormat[iSepB.get(ii) + 2]) ? Character
							.toUpperCase(zeFormat[iSepB.get(ii) + 2])
							: zeFormat[iSepB.get(ii) + 2];
					if (chNext2 == 'A') {
						char chNext3 = Character.isLetter(zeFormat[iSepB.get(ii) + 3]) ? Character
								.toUpperCase(zeFormat[iSepB.get(ii) + 3])
								: zeFormat[iSepB.get(ii) + 3];
						if ((ld_value != 0) && !bDayAdjusted) {
							double dFrac = ld_value - (long) ld_value;
							if (ld_value > 0) {
								if (dFrac < 0.5)
									ld_value -= 1.0;
							} else if (dFrac > -0.5)
								ld_value += 1.0;
							bDayAdjusted = true;
						}
						int i3 = (int) ld_value % 7;
						if (i3 < 0)
							i3 += 7;
						if (chNext3 == 'A') {
							szTime = ExcelDate.dayKanjiNames[i3];
						} else {
							szTime = ExcelDate.dayKanjiInitials[i3];
						}
					}
					if (szTime != null) {
						p -= szTime.length() - 1;
						System.arraycopy(szTime.toCharArray(), 0, zeFormat2, p,
								szTime.length());
						break;
					}
					int ll = iSepB.get(ii + 1) - iSepB.get(ii) - 1;
					p -= ll;
					System.arraycopy(zeFormat, iSepB.get(ii), zeFormat2, p, ll);
					break;
				}
				int i3 = iSepB.get(ii);
				int iAmPmLen = 1;
				if (pcDate.hour < 12) {
					if (zeFormat[iSepB.get(ii) + 1] != '/') {
						iAmPmLen = 2;
					}
				} else {
					if (zeFormat[iSepB.get(ii) + 1] != '/') {
						iAmPmLen = 2;
					}
					i3 += iAmPmLen + 1;
				}
				p -= iAmPmLen - 1;
				System.arraycopy(zeFormat, i3, zeFormat2, p, iAmPmLen);
				break;
			}
			case 'D': {
				if ((ld_value != 0) && (!bDayAdjusted)) {
					double dFrac = ld_value - (long) ld_value;
					if (ld_value > 0) {
						if (dFrac < 0.5)
							ld_value -= 1.0;
					} else if (dFrac > -0.5)
						ld_value += 1.0;
					bDayAdjusted = true;
				}
				int ll = iSepB.get(ii + 1) - iSepB.get(ii) - 1;
				int i3 = (int) ld_value % 7; // 0:Sunday
				if (i3 < 0)
					i3 += 7;
				String s5;
				switch (ll) {
				case 1:
					s5 = String.valueOf(pcDate.day);
					break;
				case 2:
					s5 = String.format("%02d", pcDate.day);
					break;
				case 3:
					s5 = ExcelDate.dayShortNames[i3];
					break;
				default:
					s5 = ExcelDate.dayFullNames[i3];
					break;
				}
				String s6;
				if (ll < 3) {
					switch (iDBNumMode) {
					case 1:
					case 2:
						s6 = toKanjiNumber(s5, pcDate.day, iDBNumMode);
						break;
					case 3:
						s6 = convertDigits(s5, 0);
						break;
					default:
						s6 = s5;
						break;
					}
				} else {
					s6 = s5;
				}
				p -= s6.length() - 1;
				System.arraycopy(s6.toCharArray(), 0, zeFormat2, p, s6.length());
				break;
			}
			case 'E': {
				if (iDate != 1) {
					p = iSepB.get(ii);
					break;
				}
				String s5;
				if (iSepB.get(ii + 1) - iSepB.get(ii) - 1 == 1) {
					s5 = String.valueOf(pcDate.getEraYear());
				} else {
					s5 = String.format("%02d", pcDate.getEraYear());
				}
				String s6;
				switch (iDBNumMode) {
				case 1:
				case 2:
					s6 = toKanjiNumber(s5, pcDate.getEraYear(), iDBNumMode);
					break;
				case 3:
					s6 = convertDigits(s5, iDBNumMode);
					break;
				default:
					s6 = s5;
					break;
				}
				p -= s6.length() - 1;
				System.arraycopy(s6.toCharArray(), 0, zeFormat2, p, s6.length());
				break;
			}
			case 'G': { // Japanese era
				char chNext = Character.isLetter(zeFormat[iSepB.get(ii + 1)]) ? Character
						.toUpperCase(zeFormat[iSepB.get(ii + 1)])
						: zeFormat[iSepB.get(ii + 1)];
				if (chNext == 'Y') {
					String s5;
					if (iSepB.get(ii + 2) - iSepB.get(ii + 1) - 1 <= 2) {
						s5 = String.format("%02d", pcDate.year % 100);
					} else {
						s5 = String.format("%02d", pcDate.year);
					}
					String s6;
					switch (iDBNumMode) {
					case 1:
					case 2:
						s6 = convertDigits(s5, iDBNumMode);
						break;
					case 3:
						s6 = convertDigits(s5, 0);
						break;
					default:
						s6 = s5;
						break;
					}
					int iEnd = p + s6.length();
					String s7;
					if (iSepB.get(ii + 1) - iSepB.get(ii) - 1 == 1) {
						s7 = String.valueOf(pcDate.getEraYear());
					} else {
						s7 = String.format("%2d", pcDate.getEraYear());
					}
					String s8;
					switch (iDBNumMode) {
					case 1:
					case 2:
						s8 = toKanjiNumber(s7, pcDate.getEraYear(), iDBNumMode);
						break;
					case 3:
						s8 = convertDigits(s7, iDBNumMode);
						break;
					default:
						s8 = s7;
						break;
					}
					p = iEnd - (s8.length() - 1);
					System.arraycopy(s8.toCharArray(), 0, zeFormat2, p,
							s8.length());
					p--;
				}
				String s5 = pcDate.getEraName(iSepB.get(ii + 1) - iSepB.get(ii) - 1);
				p -= s5.length() - 1;
				System.arraycopy(s5.toCharArray(), 0, zeFormat2, p, s5.length());
				break;
			}
			case 'H': {
				int iHourValue = pcDate.hour;
				if (iAmPm != 0) { // 12-hour clock
					if (iHourValue < 12) {
						iHourValue = (iHourValue == 0) ? 12 : iHourValue;
					} else {
						iHourValue = (iHourValue == 12) ? 12 : iHourValue - 12;
					}
				}
				String s5;
				if (iSepB.get(ii + 1) - iSepB.get(ii) - 1 == 1) {
					s5 = String.valueOf(iHourValue);
				} else {
					s5 = String.format("%02d", iHourValue);
				}
				String s6;
				switch (iDBNumMode) {
				case 1:
				case 2:
					s6 = toKanjiNumber(s5, iHourValue, iDBNumMode);
					break;
				case 3:
					s6 = convertDigits(s5, iDBNumMode);
					break;
				default:
					s6 = s5;
					break;
				}
				p -= s6.length() - 1;
				System.arraycopy(s6.toCharArray(), 0, zeFormat2, p, s6.length());
				break;
			}
			case 'M': { // Month
				int ll = iSepB.get(ii + 1) - iSepB.get(ii) - 1;
				String s5;
				switch (ll) {
				case 1:
					s5 = String.valueOf(pcDate.month);
					break;
				case 2:
					s5 = String.format("%02d", pcDate.month);
					break;
				case 3:
					s5 = ExcelDate.monthShortNames[pcDate.month - 1];
					break;
				case 5:
					s5 = ExcelDate.monthInitials[pcDate.month - 1];
					break;
				default:
					s5 = ExcelDate.monthFullNames[pcDate.month - 1];
					break;
				}
				String s6;
				if (ll < 3) {
					switch (iDBNumMode) {
					case 1:
					case 2:
						s6 = toKanjiNumber(s5, pcDate.month, iDBNumMode);
						break;
					case 3:
						s6 = convertDigits(s5, 0);
						break;
					default:
						s6 = s5;
						break;
					}
				} else {
					s6 = s5;
				}
				p -= s6.length() - 1;
				System.arraycopy(s6.toCharArray(), 0, zeFormat2, p, s6.length());
				break;
			}
			case 'N': { // Minute
				String s5;
				if (iSepB.get(ii + 1) - iSepB.get(ii) - 1 == 1) {
					s5 = String.valueOf(pcDate.minute);
				} else {
					s5 = String.format("%02d", pcDate.minute);
				}
				String s6;
				switch (iDBNumMode) {
				case 1:
				case 2:
					s6 = toKanjiNumber(s5, pcDate.minute, iDBNumMode);
					break;
				case 3:
					s6 = convertDigits(s5, iDBNumMode);
					break;
				default:
					s6 = s5;
					break;
				}
				p -= s6.length() - 1;
				System.arraycopy(s6.toCharArray(), 0, zeFormat2, p, s6.length());
				break;
			}
			case 'S': { // Second
				String s5;
				if (iSepB.get(ii + 1) - iSepB.get(ii) - 1 == 1) {
					s5 = String.valueOf(pcDate.second);
				} else {
					s5 = String.format("%02d", pcDate.second);
				}
				String s6;
				switch (iDBNumMode) {
				case 1:
				case 2:
					s6 = toKanjiNumber(s5, pcDate.second, iDBNumMode);
					break;
				case 3:
					s6 = convertDigits(s5, iDBNumMode);
					break;
				default:
					s6 = s5;
					break;
				}
				p -= s6.length() - 1;
				System.arraycopy(s6.toCharArray(), 0, zeFormat2, p, s6.length());
				break;
			}
			case 'Y': {
				String s5;
				if (iSepB.get(ii + 1) - iSepB.get(ii) - 1 <= 2) {
					s5 = String.format("%02d", pcDate.year % 100);
				} else {
					s5 = String.format("%02d", pcDate.year);
				}
				String s6;
				switch (iDBNumMode) {
				case 1:
				case 2:
					s6 = convertDigits(s5, iDBNumMode);
					break;
				case 3:
					s6 = convertDigits(s5, 0);
					break;
				default:
					s6 = s5;
					break;
				}
				p -= s6.length() - 1;
				System.arraycopy(s6.toCharArray(), 0, zeFormat2, p, s6.length());
				break;
			}
			case '[': {
				boolean bCom = false;
				int i3 = iSepB.get(ii + 1) - iSepB.get(ii) - 1;
				String oString = new String(zeFormat, iSepB.get(ii), i3);
				for (int i2 = 0; i2 < namedColors.length; i2++) {
					if (oString.compareTo(namedColors[i2].name) == 0) {
						piColor.value = (int) namedColors[i2].code;
						bCom = true;
						break;
					}
				}
				if (bCom) {
					p++;
					break;
				}
				char chNext = Character.isLetter(zeFormat[iSepB.get(ii) + 1]) ? Character
						.toUpperCase(zeFormat[iSepB.get(ii) + 1])
						: zeFormat[iSepB.get(ii) + 1];
				String sMat2 = "%"
						+ String.format("%d", iSepB.get(ii + 1) - iSepB.get(ii) - 3)
						+ "d";
				double dOffset;
				if (fPlainValue >= 0) {
					dOffset = ExcelDate.roundingOffset();
				} else {
					ExcelDate.roundingOffset();
					dOffset = -5.787037037037037e-06;
				}
				double dSerial = fPlainValue + dOffset;
				switch (chNext) {
				case '$': { // Currency symbol
					int ll = iSepB.get(ii + 1) - iSepB.get(ii) - 1;
					String s7 = new String(zeFormat, iSepB.get(ii), ll);
					int iDash;
					if ((iDash = s7.indexOf("-")) >= 0) {
						s7 = s7.substring(0, iDash);
					}
					p -= s7.length() - 3;
					System.arraycopy(s7.toCharArray(), 2, zeFormat2, p,
							s7.length() - 2);
					break;
				}
				case 'H': { // Elapsed hours
					int i1 = (int) Math.floor(dSerial);
					String s7 = String.format(sMat2,
							Math.abs(i1 * 24 + pcDate.hour));
					p -= s7.length() - 1;
					System.arraycopy(s7.toCharArray(), 0, zeFormat2, p,
							s7.length());
					break;
				}
				case 'M': { // Elapsed minutes
					int i1 = (int) Math.floor(dSerial);
					String s7 = String.format(sMat2,
							Math.abs((i1 * 24 + pcDate.hour) * 60 + pcDate.minute));
					p -= s7.length() - 1;
					System.arraycopy(s7.toCharArray(), 0, zeFormat2, p,
							s7.length());
					break;
				}
				case 'S': { // Elapsed seconds
					int i1 = (int) Math.floor(dSerial);
					String s7 = String.format(sMat2, (i1 * 24 + pcDate.hour)
							* 3600 + pcDate.minute * 60 + pcDate.second);
					p -= s7.length() - 1;
					System.arraycopy(s7.toCharArray(), 0, zeFormat2, p,
							s7.length());
					break;
				}
				default:
					p++;
					break;
				}
				break;
			}
			case '\\':
				zeFormat2[p] = zeFormat[iSepB.get(ii) + 1];
				break;
			case '_':
				zeFormat2[p] = ' ';
				bFractionWidth = true;
				break;
			default: {
				int ll = iSepB.get(ii + 1) - iSepB.get(ii) - 1;
				p -= ll - 1;
				System.arraycopy(zeFormat, iSepB.get(ii), zeFormat2, p, ll);
				break;
			}
			}
			if (bRoundup) { // Write digits of the integer part
				iLIntegralCount--;
				while (iIntegralCount >= 0) {
					zeFormat2[p] = col1.charAt(iIntegralCount);
					iIntegralCount--;
					iDigitCount++;
					if ((zeFormat[iSepB.get(ii)] == '?') && (fPlainValue == 0)) {
						zeFormat2[p] = ' ';
					}
					if ((iTensSep != 0) && (iDigitCount % 3 == 0)
							&& (iIntegralCount >= 0)
							&& (col1.charAt(iIntegralCount) != '-')) {
						--p;
						zeFormat2[p] = ',';
					}
					--p;
					if (iLIntegralCount != 0) { // Only the last placeholder takes all remaining digits
						break;
					}
				}
				p++;
			}
			ii--;
			p--;
		}
		if ((iDefault == 0) && (md_value.charAt(0) == 1)) {
			zeFormat2[p] = 1;
		} else {
			zeFormat2[p] = 2;
		}
		iRead = 0;
		for (int i = p; i < iBufSize; i++) {
			zeFormat2[iRead] = zeFormat2[i];
			zeFormat2[i] = 0; // Null
			iRead++;
		}
		ii = iRead;

		boolean bShowFraction = true;
		if (iSepLast != -1) {
			bFraction = true;
			bShowFraction = false;
			new String(zeFormat2, 0, ii);
			sz = new StringBuilder();
			for (int i = iSepCount; i < iSepLast; i++) {
				if (zeFormat[iSepB.get(i)] == '?'
						|| zeFormat[iSepB.get(i)] == '0') {
					bShowFraction = true;
				}
				int ll = iSepB.get(i + 1) - iSepB.get(i) - 1;
				sz.append(new String(zeFormat, iSepB.get(i), ll));
			}
			if ((Math.abs(fPlainValue * Math.pow(10, iDenominatorLen)) <= 1)
					|| ((Math.abs(fPlainValue) < 1) && (iDate != 1) && (iRC2 == 0))) {
				int j = 0;
				char[] zeZero = new char[128];
				zeZero[j++] = 1;
				if (fPlainValue < 0) {
					zeZero[j++] = '-';
				}
				zeZero[j++] = '0';
				for (int ii0 = 0; ii0 < (iDenominatorLen << 1) + 2; ii0++) {
					zeZero[j++] = ' ';
				}
				return new String(zeZero, 0, j);
			}
			if (bShowFraction || (iRC2 != 0)) {
				bShowFraction = true;
				if ((fPlainValue < 0) && (fPlainValue > -1) && (iRC2 != 0)
						&& (iEvenNumerator != 0)) {
					zeFormat2[ii++] = '-';
					zeFormat2[ii++] = ' ';
				}
				String col2 = new String(new byte[] { 1 });
				StringBuilder sbNumerator = new StringBuilder(formatString(col2,
						iRC2, sz.toString(), -1, piColor, pbTextType,
						IsExcel2007)).delete(0, 1); // Delete a SpChar
				System.arraycopy(sbNumerator.toString().toCharArray(), 0,
						zeFormat2, ii, sbNumerator.length());
				ii += sbNumerator.length();
			}
		}
		// Write the decimal, exponent or denominator part from left to right
		if ((iSepLast != -1) || (iSepCount != -1) || (iSepFracS != -1)) {
			int i3 = sz.toString().indexOf(".") + 1;
			if (iSepLast != -1) {
				if (iEvenNumerator != 0) {
					if (zeFormat[iSepB.get(iSepLast + 1)] == '?') {
						sz = new StringBuilder(String.valueOf(iEvenNumerator));
					} else {
						String dr_info = "%"
								+ String.format("%d", iDenominatorLen) + "d";
						sz = new StringBuilder(String.format(dr_info,
								iEvenNumerator));
					}
				} else {
					i3 = -1;
				}
			}
			int p3 = iSepFracS;
			if (iSepCount != -1) {
				p3 = iSepCount;
			}
			if (iSepLast != -1) {
				p3 = iSepLast;
			}
			while (p3 < iSepB.size() - 2) {
				char c = zeFormat[iSepB.get(p3)];
				switch (c) {
				case '\"': {
					int ll = iSepB.get(p3 + 1) - iSepB.get(p3) - 1 - 2;
					if (ll > 0) {
						System.arraycopy(zeFormat, iSepB.get(p3) + 1, zeFormat2,
								ii, ll);
					}
					ii += ll - 1;
					break;
				}
				case '#':
					if (!bShowFraction) {
						ii--;
						break;
					}
					if ((i3 != -1) && (i3 < sz.length())) {
						if (sz.charAt(i3) == ' ') {
							ii--;
						} else {
							zeFormat2[ii] = sz.charAt(i3);
						}
						i3++;
						break;
					}
					ii--;
					break;
				case '*':
					zeFormat2[ii++] = 4;
					zeFormat2[ii] = zeFormat[iSepB.get(p3) + 1];
					break;
				case ',':
					ii--;
					break;
				case '.':
					zeFormat2[ii] = '.';
					bGeneral = true;
					break;
				case '/':
					if (!bShowFraction) {
						ii--;
						break;
					}
					if ((iEvenNumerator == 0)
							&& (zeFormat[iSepB.get(p3 + 1)] == '?')) {
						zeFormat2[ii] = ' ';
						break;
					}
					if ((iRC2 == 0) && (zeFormat[iSepB.get(p3 + 1)] >= '1')
							&& (zeFormat[iSepB.get(p3 + 1)] <= '9')) {
						zeFormat2[ii] = ' ';
						break;
					}
					zeFormat2[ii] = zeFormat[iSepB.get(p3)];
					break;
				case '0':
					if ((i3 != -1) && (i3 < sz.length())) {
						if (sz.charAt(i3) == ' ') {
							zeFormat2[ii] = '0';
						} else {
							zeFormat2[ii] = sz.charAt(i3);
						}
						i3++;
						break;
					}
					zeFormat2[ii] = '0';
					break;
				case '?':
					if ((i3 != -1) && (i3 < sz.length())) {
						zeFormat2[ii] = sz.charAt(i3);
						i3++;
						break;
					}
					zeFormat2[ii] = ' ';
					break;
				case 'E':
				case 'e': {
					zeFormat2[ii++] = zeFormat[iSepB.get(p3)];
					i3 = 0;
					if (iDispExp < 0) {
						zeFormat2[ii] = '-';
					} else {
						zeFormat2[ii] = '+';
					}
					String dr_info = "%" + String.format("%d", ipExpFormatType)
							+ "d";
					sz = new StringBuilder(String.format(dr_info,
							Math.abs(iDispExp)));
					break;
				}
				case '[':
					if (zeFormat[iSepB.get(p3) + 1] == '$') { // Currency symbol
						int ll = iSepB.get(p3 + 1) - iSepB.get(p3) - 1;
						String s5 = new String(zeFormat, iSepB.get(p3), ll);
						int iDash;
						if ((iDash = s5.indexOf("-")) >= 0) {
							s5 = s5.substring(0, iDash);
						}
						System.arraycopy(s5.toCharArray(), 2, zeFormat2, ii,
								s5.length() - 2);
						ii += s5.length() - 3;
					} else {
						ii--;
					}
					break;
				case '\\':
					zeFormat2[ii] = zeFormat[iSepB.get(p3) + 1];
					break;
				case '_':
					zeFormat2[ii] = ' ';
					bFractionWidth = true;
					break;
				default: {
					int ll = iSepB.get(p3 + 1) - iSepB.get(p3) - 1;
					if ((iRC2 == 0) && (c >= '1') && (c <= '9')) {
						for (int k = 0; k < ll; k++) {
							zeFormat2[ii++] = ' ';
						}
						ii--;
						break;
					}
					System.arraycopy(zeFormat, iSepB.get(p3), zeFormat2, ii, ll);
					ii += ll - 1;
					break;
				}
				}
				p3++;
				ii++;
			}
		}

		String zeRet;
		if (zeFormat2[0] == 1 && zeFormat2[1] == '-' && zeFormat2[2] == '0'
				&& !bFraction && !bGeneral) { // "-0" is shown as "0"
			int j = 0;
			char[] zeZero = new char[16];
			zeZero[j++] = 1;
			zeZero[j++] = '0';
			if (bFractionWidth) {
				zeZero[j++] = ' ';
			}
			zeRet = new String(zeZero, 0, j);
		} else {
			zeRet = new String(zeFormat2, 0, ii);
			if (iDate <= 0) {
				switch (iDBNumMode) {
				case 1:
				case 2:
					if (!bExponentialFlag[iSec]) {
						zeRet = convertDigits(zeRet, iDBNumMode);
					} else {
						zeRet = toKanjiNumber(zeRet, ld_value, iDBNumMode);
					}
					break;

				case 3:
					zeRet = convertDigits(zeRet, 0);
					break;

				default:
					break;
				}
			}
		}
		pbTextType.value = (iDate == 1);
		return zeRet;
	}

	public static String builtinFormatString(String md_value, double ld_value,
			int iFormatId, RefValue piColor, RefValue pbTextType, boolean IsExcel2007) {
		String result = "";
		boolean bStringFormat = false;
		if ((md_value == null) || (md_value.equals(""))) {
			return "";
		}

		if ((md_value.charAt(0) == 2) || (iFormatId == 49)) // CharType is String
			bStringFormat = true;
		else if (md_value.charAt(0) == 1) {
			md_value = Tools.trim(md_value.replace("\u0001", ""));
		}

		if ((ld_value == 0) && (md_value.compareTo("0") != 0)) {
			bStringFormat = true; // For ZeroValue Cell
		}
		if (!bStringFormat) {
			switch (builtinFormats[iFormatId][0]) {
			case "1":
			case "2":
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(1900, 0, 1, 0, 0, 0); // Y-M-d H:m:s
				int iDays = (int) ld_value - 1;
				c.add(Calendar.DATE, iDays - ((iDays >= 60) ? 1 : 0));
				double result1 = ld_value % 1.0;
				int iHours = (int) (result1 * 24.0);
				c.add(Calendar.HOUR, iHours);
				double result2 = result1 - iHours / 24.0;
				int iMinutes = (int) (result2 * 1440.0);
				c.add(Calendar.MINUTE, iMinutes);
				double result3 = result2 - iMinutes / 1440.0;
				int iSeconds = (int) (result3 * 86400.0);
				c.add(Calendar.SECOND, iSeconds);
				double result4 = result3 - iSeconds / 86400.0;
				c.add(Calendar.MILLISECOND, (int) (result4 * 8.64E07));
				if (iFormatId == 47) {
					c.add(Calendar.MILLISECOND, 50);
				} else {
					if (c.get(Calendar.MILLISECOND) >= 500) {
						c.add(Calendar.SECOND, 1);
					} // 12:00:00.5000 is 12:00:01
				}

				if (builtinFormats[iFormatId][0].equals("1")) {
					if ((iFormatId == 15) || (iFormatId == 16)
							|| (iFormatId == 17)) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								builtinFormats[iFormatId][1], new Locale(
										"us", "US", "US"));
						result = sdf.format(c.getTime());
					} else {
						SimpleDateFormat sdf = new SimpleDateFormat(
								builtinFormats[iFormatId][1]);
						result = sdf.format(c.getTime());
					}
				} else { // Date Format Japanese
					SimpleDateFormat sdf = new SimpleDateFormat(
							builtinFormats[iFormatId][1], new Locale("ja",
									"JP", "JP"));
					result = sdf.format(c.getTime());
				}

				switch (iFormatId) {
				case 46: // [hh]:mm:ss
					if (ld_value < 61)
						ld_value--;
					int iDay = (int) Math.floor(ld_value);
					int iHour = Integer.parseInt(
							result.substring(0, result.indexOf(":")));
					result = "" + (iDay * 24 + iHour)
							+ result.substring(result.indexOf(":"));
					break;
				default:
					break;
				}
				pbTextType.value = true;
				break;

			case "0": // General,0,0.00 and other commercial formats
				if (builtinFormats[iFormatId][1] == null) {
					result = md_value;
					break;
				}
				DecimalFormat nf = new DecimalFormat(
						builtinFormats[iFormatId][1]);
				nf.setRoundingMode(RoundingMode.HALF_UP);
				result = nf.format(ld_value);
				if (result.indexOf("*") >= 0) {
					result = result.replace("*", "\u0004");
				} // Some built-in format has '*'
				if (result.indexOf("[Red]") >= 0) {
					piColor.value = 10;
					result = result.replace("[Red]", "");
				}
				break;
			default:
				break;
			}
		} else {
			if (md_value.charAt(0) == 2) {
				md_value = md_value.replace("\u0002", "");
			}
			if (md_value.charAt(0) == 1) {
				md_value = md_value.replace("\u0001", "");
			}
			if ((iFormatId >= 41) && (iFormatId <= 44)) {
				result = " " + md_value + " ";
			} else {
				result = md_value;
			}
		}

		if (!bStringFormat) {
			result = "\u0001" + result;
		} else {
			result = "\u0002" + result;
		}
		return result;
	}

	public static TextInfo[] formatHeaderFooterString(String pzFormat,
			int iSection, int iPageNo, int iPageMax, String pzSheetName) {
		// iSection:0->L,1->C,2->R
		if ((pzFormat == null) || (pzFormat.equals(""))) {
			return null;
		}

		if (pzFormat.length() > 255) {
			if (Character.isSurrogate(pzFormat.charAt(255))) {
				pzFormat = pzFormat.substring(0, 254);
			} else {
				pzFormat = pzFormat.substring(0, 255);
			}
		}

		int iStart = 0;
		switch (iSection) {
		case 0:
			iStart = indexOfPair(pzFormat, "&L");
			if (iStart < 0)
				return null;
			break;
		case 1:
			iStart = indexOfPair(pzFormat, "&C");
			if (iStart < 0)
				return null;
			break;
		case 2:
			iStart = indexOfPair(pzFormat, "&R");
			if (iStart < 0)
				return null;
			break;
		default:
			break;
		}
		String zeEnd;

		if ((zeEnd = pzFormat.substring(iStart + 2)) == null
				|| zeEnd.equals(""))
			return null;

		int iEndPos = zeEnd.length();
		boolean bFontAddr = false;
		byte bFlag = 0; // 1:Bold,2:Italic,4:Strike,8:Superscript,16:Subscript
		double wFontSize = 0;
		String Name = null;
		StringBuilder sTmp = new StringBuilder();
		ArrayList<TextInfo> alInfo = new ArrayList<TextInfo>();
		TextInfo zInfo;

		zInfo = new TextInfo();
		zInfo.fontColor = 8;
		zInfo.textColor = Color.BLACK;
		int l = 0; // 1:Underline,2:Double Underline
		for (int i = 0; i < iEndPos; i++) {
			if (zeEnd.charAt(i) == '&') {
				if ((zeEnd.length() <= i + 1)
						|| (zeEnd.charAt(i + 1) == 'L')
						|| (zeEnd.charAt(i + 1) == 'C')
						|| (zeEnd.charAt(i + 1) == 'R')) {
					break;
				}
				boolean bHandled = true;
				switch (zeEnd.charAt(i + 1)) {
				case '"': { // Font name and style
					bFontAddr = true;
					int k = zeEnd.indexOf("\"", i + 2);
					String zeFrName = zeEnd.substring(i + 1, k);
					i = k;
					int lPoz = zeFrName.indexOf(",");
					if (lPoz != -1) {
						Name = new String(zeFrName.substring(1, lPoz));
					} else {
						Name = new String(zeFrName.substring(1));
					}
					if (zeFrName.indexOf("太字") > 0) {
						bFlag |= 0x01;
					}
					if (zeFrName.indexOf("斜体") > 0) {
						bFlag |= 0x02;
					}
					break;
				}
				case 'B': // Bold
					bFontAddr = true;
					bFlag = ((bFlag & 0x01) > 0) ? (byte) (bFlag - 0x01)
							: (byte) (bFlag + 0x01);
					i++;
					break;
				case 'E': // Double Underline
					bFontAddr = true;
					l = (l == 2) ? 0 : 2;
					i++;
					break;
				case 'I': // Italic
					bFontAddr = true;
					bFlag = ((bFlag & 0x02) > 0) ? (byte) (bFlag - 0x02)
							: (byte) (bFlag + 0x02);
					i++;
					break;
				case 'S': // Strikethrough
					bFontAddr = true;
					bFlag = ((bFlag & 0x04) > 0) ? (byte) (bFlag - 0x04)
							: (byte) (bFlag + 0x04);
					i++;
					break;
				case 'U': // Underline
					bFontAddr = true;
					l = (l == 1) ? 0 : 1;
					i++;
					break;
				case 'X': // SuperScript
					bFontAddr = true;
					if ((bFlag & 0x10) > 0) {
						bFlag -= 16;
					}
					bFlag = ((bFlag & 0x08) > 0) ? (byte) (bFlag - 0x08)
							: (byte) (bFlag + 0x08);
					i++;
					break;
				case 'Y': // Subscript
					bFontAddr = true;
					if ((bFlag & 0x08) > 0) {
						bFlag -= 8;
					}
					bFlag = ((bFlag & 0x10) > 0) ? (byte) (bFlag - 0x10)
							: (byte) (bFlag + 0x10);
					i++;
					break;
				default:
					if ((zeEnd.charAt(i + 1) >= '0')
							&& (zeEnd.charAt(i + 1) <= '9')) { // Font size
						bFontAddr = true;
						wFontSize = zeEnd.charAt(++i) - '0';
						if (zeEnd.length() > i + 1
								&& zeEnd.charAt(i + 1) >= '0'
								&& zeEnd.charAt(i + 1) <= '9') {
							wFontSize = wFontSize * 10 + (zeEnd.charAt(i + 1) - '0');
							i++;
						}
						break;
					}
					bHandled = false;
					break;
				}
				if (bHandled) {
					continue;
				}
			}

			if (bFontAddr) {
				bFontAddr = false;
				if (sTmp.length() != 0) { // Temporary Output
					zInfo.text = sTmp.toString();
					sTmp.setLength(0);
					alInfo.add(zInfo);
				}
				zInfo = new TextInfo();
				zInfo.fontColor = 8;
				zInfo.textColor = Color.BLACK;
				zInfo.fontStyle = bFlag;
				zInfo.fontULine = l;
				zInfo.fontName = Name;
				zInfo.fontPoint = wFontSize;
			}

			if (zeEnd.charAt(i) == '&') {
				Calendar calendar = Calendar.getInstance();
				switch (zeEnd.charAt(i + 1)) {
				case '&':
					sTmp.append("&");
					i++;
					break;
				case 'A':
				case 'a':
					sTmp.append(pzSheetName);
					i++;
					break;
				case 'D':
				case 'd':
					sTmp.append(String.format("%d/%d/%d",
							calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH) + 1,
							calendar.get(Calendar.DAY_OF_MONTH)));
					i++;
					break;
				case 'F':
				case 'f':
					sTmp.append("(FileName)");
					i++;
					break;
				case 'N':
				case 'n':
					if ((zeEnd.length() > i + 2)
							&& ((zeEnd.charAt(i + 2) == '+') || (zeEnd
									.charAt(i + 2) == '-'))) {
						i += 3;
						while ((i < iEndPos)
								&& ((zeEnd.charAt(i) >= '0') && (zeEnd
										.charAt(i) <= '9'))) {
							i++;
						}
						i -= 2;
					}
					sTmp.append(String.valueOf(iPageMax));
					i++;
					break;
				case 'P':
				case 'p': {
					int pages = 0;
					if ((zeEnd.length() > i + 2)
							&& ((zeEnd.charAt(i + 2) == '+') || (zeEnd
									.charAt(i + 2) == '-'))) {
						char zeSign = zeEnd.charAt(i + 2);
						i += 3;
						while ((i < iEndPos)
								&& ((zeEnd.charAt(i) >= '0') && (zeEnd
										.charAt(i) <= '9'))) {
							pages = pages * 10 + zeEnd.charAt(i) - '0';
							i++;
						}
						i -= 2;
						if (zeSign == '-') {
							pages = -pages;
						}
					}
					sTmp.append(String.valueOf(iPageNo + pages));
					i++;
					break;
				}
				case 'T':
				case 't':
					sTmp.append(String.format("%d:%02d",
							calendar.get(Calendar.HOUR_OF_DAY),
							calendar.get(Calendar.MINUTE)));
					i++;
					break;
				default:
					break;
				}
			} else {
				sTmp.append(zeEnd.charAt(i));
			}
		}
		zInfo.fontStyle = bFlag;
		zInfo.fontULine = l;
		zInfo.fontName = Name;
		zInfo.fontPoint = wFontSize;
		zInfo.text = sTmp.toString();

		alInfo.add(zInfo);
		return alInfo.toArray(new TextInfo[0]);
	}

	/**
	 * Returns the position of the first occurrence of a two-character
	 * separator (such as "&L") in a string, or -1.
	 */
	private static int indexOfPair(String pzFormat, String sep) {
		int iRet = -1;
		int iLen = pzFormat.length();
		int i = 0;
		pzFormat += '\0';
		while (i < iLen) {
			if (pzFormat.charAt(i) == sep.charAt(0)) {
				if (pzFormat.charAt(i + 1) == sep.charAt(1)) {
					iRet = i;
					break;
				} else {
					i++; // Skip the escaped character
				}
			}
			i++;
		}
		return iRet;
	}

	private static int gcd(int x, int y) {
		int ret = 0;
		if ((x == 0) || (y == 0))
			return 0;

		while (true) {
			if (x > y) {
				if (x % y != 0)
					x -= y;
				else {
					ret = y;
					break;
				}
			} else if (y > x) {
				if (y % x != 0)
					y -= x;
				else {
					ret = x;
					break;
				}
			} else if (x == y) {
				ret = x;
				break;
			}
		}
		return ret;
	}

	/**
	 * Finds the fraction closest to the given value whose denominator has at
	 * most iDenominatorLen digits. piLParam receives the denominator,
	 * piRParam the numerator.
	 */
	private static int approximateFraction(double fraction, int iDenominatorLen,
			RefValue piLParam, RefValue piRParam) {
		int ret = 0;
		int iLimit = (int) Math.pow(10, iDenominatorLen);
		int OneOver = (iDenominatorLen == 1) ? iLimit : (int) Math.pow(iLimit,
				iDenominatorLen);
		int minDist = OneOver * 100;
		int uzeNumeratorDenominator = 2;
		int uInfo;
		if ((uInfo = (int) (fraction * (OneOver * 100))) > 0) {
			for (; uzeNumeratorDenominator < iLimit; uzeNumeratorDenominator++) {
				int iStep = (int) (1.0 / uzeNumeratorDenominator * (OneOver * 100));
				int iQuotient = uInfo / iStep;
				int distance;
				if (((distance = uInfo % iStep) == 0) && (iQuotient != 0)) {
					piRParam.value = iQuotient;
					piLParam.value = uzeNumeratorDenominator;
					break;
				}
				if ((distance <= minDist) && (iQuotient != 0)) {
					piRParam.value = iQuotient;
					piLParam.value = uzeNumeratorDenominator;
					minDist = distance;
				}
			}
		}
		int iCD = gcd((Integer) piRParam.value, (Integer) piLParam.value);
		piLParam.value = ((iCD != 0) ? (Integer) piLParam.value / iCD
				: (Integer) piLParam.value);
		piRParam.value = ((iCD != 0) ? (Integer) piRParam.value / iCD
				: (Integer) piRParam.value);
		return ret;
	}

	/**
	 * Translate digit value into Kanji or other
	 */
	private static String toKanjiNumber(String s, double fSource, int iDBNumMode) {
		if ((s == null) || (s.equals(""))) {
			return "";
		}
		double fSrc = (fSource < 0) ? -fSource : fSource;
		if ((fSource != 0) && (s.indexOf(",") < 0)
				&& (!(fSrc > 0) || !(fSrc < 1))) {
			String[] units;
			String[] digits;
			switch (iDBNumMode) {
			case 1:
				units = kanjiUnits;
				digits = kanjiDigits;
				break;
			case 2:
				units = formalKanjiUnits;
				digits = formalKanjiDigits;
				break;
			default:
				units = kanjiUnits;
				digits = fullWidthDigits;
				break;
			}
			String st;
			int iUnitIndex2;
			int iMax = (st = String.valueOf(fSource)).length();
			int iUnitIndex = 0;
			boolean bState = true;
			int iKan = 0;
			char[] iChange = new char[((iMax << 1) + (s.length() - iMax))];
			for (iUnitIndex2 = 0; iUnitIndex2 < iMax
					&& st.charAt(iUnitIndex2) != '.'; iUnitIndex2++)
				;
			if (fSource < 0) {
				iUnitIndex2--;
			}

			// Integer digits with units
			while (iUnitIndex2 > 0) {
				char ch;
				if ((ch = s.charAt(iKan)) >= '0' && ch <= '9') {
					iKan++;
					iUnitIndex2--;
					int iVal;
					if (((iVal = s.charAt(iKan - 1) - '0') == 0 && iUnitIndex2
							% 4 == 0)
							|| (iVal == 1 && iDBNumMode != 2 && iUnitIndex2 % 4 != 0)) {
						if ((bState) && (units[iUnitIndex2] != null)
								&& (!units[iUnitIndex2].equals("")))
							iChange[iUnitIndex++] = units[iUnitIndex2].charAt(0);
						bState = (iVal == 0) ? false : true;
						continue;
					}
					if (iVal != 0) {
						iChange[iUnitIndex++] = digits[iVal].charAt(0);
						if (iUnitIndex2 != 0) {
							iChange[iUnitIndex++] = units[iUnitIndex2].charAt(0);
						}
						bState = (iDBNumMode == 1) ? true : ((iUnitIndex2
								% 4 != 0) ? true : false);
					}
				} else {
					iChange[iUnitIndex++] = (char) s.charAt(iKan);
					iKan++;
				}
			}
			// Remaining digits are converted one by one
			iUnitIndex2 = iMax - iKan;
			iMax = s.length();
			if (iKan < iMax) {
				while (iKan < iMax) {
					if (s.charAt(iKan) >= 48 && s.charAt(iKan) <= 57) {
						if (iUnitIndex2 == 0)
							break;
						iUnitIndex2--;
						iChange[iUnitIndex++] = digits[(int) s.charAt(iKan)
								- '0'].charAt(0);
					} else {
						iChange[iUnitIndex++] = s.charAt(iKan);
					}
					iKan++;
				}
			}
			return new String(iChange, 0, iUnitIndex);
		}
		if (iDBNumMode == 3) {
			return convertDigits(s, 0);
		}
		return convertDigits(s, iDBNumMode);
	}

	private static String convertDigits(String s, int iDBNumMode) {
		String[] digits = fullWidthDigits;
		if ((iDBNumMode != 0) && (iDBNumMode != 3)) {
			digits = (iDBNumMode == 1) ? kanjiDigits : formalKanjiDigits;
			digits[0] = "〇"; // convert '0' into '〇'
		}
		int iMax = s.length();
		char[] iChange = new char[(iMax << 1)];
		int iUnitIndex = 0;
		while (iUnitIndex < iMax) {
			char ch;
			if ((ch = s.charAt(iUnitIndex)) >= '0' && ch <= '9') {
				iChange[iUnitIndex] = digits[(int) s.charAt(iUnitIndex) - '0']
						.charAt(0);
			} else {
				iChange[iUnitIndex] = (char) s.charAt(iUnitIndex);
			}
			iUnitIndex++;
		}
		return new String(iChange, 0, iUnitIndex);
	}

	/**
	 * Collects the digits and decimal points up to the closing bracket.
	 */
	private static String extractNumber(String s) {
		if (s == null || s.equals("")) {
			return null;
		}

		int i;
		char[] buf = new char[i = s.length()];
		int j = 0;
		for (int l = 0; l < i && (s.charAt(l) != ']' && s.charAt(l) != '］'); l++) {
			if (((s.charAt(l) <= '9') && (s.charAt(l) >= '0'))
					|| (s.charAt(l) == '.')) {
				buf[j++] = s.charAt(l);
			} else if (((s.charAt(l) <= '９') && (s.charAt(l) >= '０'))
					|| (s.charAt(l) == '．')) {
				buf[j++] = s.charAt(l);
			}
		}
		return new String(buf, 0, j);
	}
}
