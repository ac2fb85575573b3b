/*
 * Builds the starting XML text for each part of a new workbook package as fixed strings, each
 * prefixed with the XML declaration. Version-dependent methods use isStrict and mainNs to switch
 * between transitional and strict namespaces, while the shared-strings, calc-chain and drawing
 * parts come as paired plain and _S methods that the caller chooses between. The class holds no
 * state. The parts point at each other by fixed ids: the root relationships target xl/workbook.xml
 * and the two docProps parts, sheetView workbookViewId 0 names the only workbookView, and
 * phoneticPr fontId 1 names the second font in styles, so these must be changed together.
 */
package jp.co.renralin.excelcreator.xlsx;

import jp.co.renralin.excelcreator.enums.ExcelVersion;

//*****************************************************************************************//

/** 新規ブックの各パーツの初期XMLを返すクラスです。
 * 読み込み側（CT_*）が空白テキストを値として拾わないよう、要素の間に改行や空白は入れません。
 */
public class XlsxInitial {

	/**
	 * Every XML-returning method starts with this declaration; getPrinterSettings returns a
	 * content type, not XML, and does not use it.
	 */
	private static final String XML_DECL = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";

	// 名前空間（transitional / strict）
	private static final String NS_MAIN = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
	/**
	 * Each _S constant is the strict-conformance counterpart of the transitional constant above
	 * it; NS_PKG_REL has no strict pair and is used in both modes.
	 */
	private static final String NS_MAIN_S = "http://purl.oclc.org/ooxml/spreadsheetml/main";
	private static final String NS_R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
	private static final String NS_R_S = "http://purl.oclc.org/ooxml/officeDocument/relationships";
	private static final String NS_A = "http://schemas.openxmlformats.org/drawingml/2006/main";
	private static final String NS_A_S = "http://purl.oclc.org/ooxml/drawingml/main";
	private static final String NS_XDR = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
	private static final String NS_XDR_S = "http://purl.oclc.org/ooxml/drawingml/spreadsheetDrawing";
	private static final String NS_PKG_REL = "http://schemas.openxmlformats.org/package/2006/relationships";

	//strict版（値が負）か
	private static boolean isStrict(ExcelVersion version) {
		// Only the sign matters, so any ExcelVersion whose value is negative gets the strict
		// namespaces and, in the workbook, the conformance attribute.
		return version.getValue() < 0;
	}

	/**
	 * Root namespace for the workbook, styles and worksheet parts.
	 */
	private static String mainNs(ExcelVersion version) {
		return isStrict(version) ? NS_MAIN_S : NS_MAIN;
	}

	//[Content_Types].xml（空のTypesはXlsxBookDataが既定の型で埋める）
	public static String getContent_Types() {
		// The Types root is self-closing, with no Default or Override children.
		return XML_DECL + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"/>";
	}

	//_rels/.rels
	public static String getRootRelationships() {
		// The ids rId1 to rId3 are fixed, and the officeDocument and extended-properties types are
		// always built from the transitional NS_R, whatever the version.
		return XML_DECL + "<Relationships xmlns=\"" + NS_PKG_REL + "\">"
				+ "<Relationship Id=\"rId1\" Type=\"" + NS_R + "/officeDocument\" Target=\"xl/workbook.xml\"/>"
				+ "<Relationship Id=\"rId2\" Type=\"http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties\" Target=\"docProps/core.xml\"/>"
				+ "<Relationship Id=\"rId3\" Type=\"" + NS_R + "/extended-properties\" Target=\"docProps/app.xml\"/>"
				+ "</Relationships>";
	}

	//docProps/core.xml
	public static String getCore() {
		// Only the cp prefix is declared, and the root has no children.
		return XML_DECL + "<cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package/2006/metadata/core-properties\"/>";
	}

	//docProps/app.xml（AppVersionの主番号でXlsxBookDataが2013と2016を見分ける）
	public static String getApp(ExcelVersion version) {
		String appVersion;
		// ver2013 and ver2013S share one value; any version not listed, 2016 among them, falls
		// into default.
		switch (version) {
		case ver2007:
			appVersion = "12.0000";
			break;
		case ver2010:
			appVersion = "14.0300";
			break;
		case ver2013:
		case ver2013S:
			appVersion = "15.0300";
			break;
		default:
			appVersion = "16.0300";
			break;
		}
		// Company is written as an empty element.
		return XML_DECL + "<Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties\">"
				+ "<Application>Microsoft Excel</Application><Company></Company><AppVersion>" + appVersion + "</AppVersion>"
				+ "</Properties>";
	}

	//xl/workbook.xml（fileVersionのlastEditedは2007なし、2010は5、2013/2016は6、2019は7）
	public static String getWorkbook(ExcelVersion version) {
		String fileVersion;
		// ver2007 yields an empty string, so no fileVersion element is written; strict variants
		// other than ver2019S take the default branch.
		switch (version) {
		case ver2007:
			fileVersion = "";
			break;
		case ver2010:
			fileVersion = "<fileVersion appName=\"xl\" lastEdited=\"5\"/>";
			break;
		case ver2019:
		case ver2019S:
			fileVersion = "<fileVersion appName=\"xl\" lastEdited=\"7\"/>";
			break;
		default:
			fileVersion = "<fileVersion appName=\"xl\" lastEdited=\"6\"/>";
			break;
		}
		// fileVersion is placed before bookViews to keep the element order the schema requires.
		// The single workbookView is index 0, which is what each worksheet's sheetView refers to.
		return XML_DECL + "<workbook xmlns=\"" + mainNs(version) + "\" xmlns:r=\"" + (isStrict(version) ? NS_R_S : NS_R) + "\""
				+ (isStrict(version) ? " conformance=\"strict\"" : "") + ">"
				+ fileVersion
				+ "<bookViews><workbookView/></bookViews><sheets/><calcPr/>"
				+ "</workbook>";
	}

	//ブック・シート・図形の.rels（空）
	public static String getRelationships() {
		// The same package-relationship namespace is used in both modes, and there are no
		// Relationship children.
		return XML_DECL + "<Relationships xmlns=\"" + NS_PKG_REL + "\"/>";
	}

	//xl/styles.xml
	//フォント1はシートの、フォント2は共有文字列（CT_sst）のphoneticPrが指すふりがなフォント
	public static String getStyles(ExcelVersion version) {
		// Each count attribute must equal its number of children. fontId 0 is the sheet font, and
		// cellXfs entry 0 refers through xfId 0 to cellStyleXfs entry 0. The none and gray125
		// fills take ids 0 and 1, so any fill added later starts at id 2.
		return XML_DECL + "<styleSheet xmlns=\"" + mainNs(version) + "\">"
				+ "<fonts count=\"3\">"
				+ "<font><sz val=\"11\"/><color theme=\"1\"/><name val=\"ＭＳ Ｐゴシック\"/><family val=\"3\"/><charset val=\"128\"/><scheme val=\"minor\"/></font>"
				+ "<font><sz val=\"6\"/><name val=\"ＭＳ Ｐゴシック\"/><family val=\"3\"/><charset val=\"128\"/><scheme val=\"minor\"/></font>"
				+ "<font><sz val=\"6\"/><name val=\"ＭＳ Ｐゴシック\"/><family val=\"3\"/><charset val=\"128\"/><scheme val=\"minor\"/></font>"
				+ "</fonts>"
				+ "<fills count=\"2\"><fill><patternFill patternType=\"none\"/></fill><fill><patternFill patternType=\"gray125\"/></fill></fills>"
				+ "<borders count=\"1\"><border><left/><right/><top/><bottom/><diagonal/></border></borders>"
				+ "<cellStyleXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/></cellStyleXfs>"
				+ "<cellXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\"/></cellXfs>"
				+ "<cellStyles count=\"1\"><cellStyle name=\"標準\" xfId=\"0\" builtinId=\"0\"/></cellStyles>"
				+ "<dxfs count=\"0\"/><tableStyles count=\"0\"/>"
				+ "</styleSheet>";
	}

	//xl/theme/theme1.xml（配色とフォントはXlsxBookData、ST_SchemeColorValの既定値と同じ）
	public static String getTheme(ExcelVersion version) {
		// Every fill, line and background entry reuses this phClr placeholder fill.
		String fill = "<a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill>";
		// Each list in fmtScheme holds exactly three entries; the ea and cs typefaces are left
		// empty.
		return XML_DECL + "<a:theme xmlns:a=\"" + (isStrict(version) ? NS_A_S : NS_A) + "\" name=\"Office Theme\">"
				+ "<a:themeElements>"
				+ "<a:clrScheme name=\"Office\">"
				+ "<a:dk1><a:sysClr val=\"windowText\" lastClr=\"000000\"/></a:dk1>"
				+ "<a:lt1><a:sysClr val=\"window\" lastClr=\"FFFFFF\"/></a:lt1>"
				+ "<a:dk2><a:srgbClr val=\"1F497D\"/></a:dk2>"
				+ "<a:lt2><a:srgbClr val=\"EEECE1\"/></a:lt2>"
				+ "<a:accent1><a:srgbClr val=\"4F81BD\"/></a:accent1>"
				+ "<a:accent2><a:srgbClr val=\"C0504D\"/></a:accent2>"
				+ "<a:accent3><a:srgbClr val=\"9BBB59\"/></a:accent3>"
				+ "<a:accent4><a:srgbClr val=\"8064A2\"/></a:accent4>"
				+ "<a:accent5><a:srgbClr val=\"4BACC6\"/></a:accent5>"
				+ "<a:accent6><a:srgbClr val=\"F79646\"/></a:accent6>"
				+ "<a:hlink><a:srgbClr val=\"0000FF\"/></a:hlink>"
				+ "<a:folHlink><a:srgbClr val=\"800080\"/></a:folHlink>"
				+ "</a:clrScheme>"
				+ "<a:fontScheme name=\"Office\">"
				+ "<a:majorFont><a:latin typeface=\"Cambria\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/><a:font script=\"Jpan\" typeface=\"ＭＳ Ｐゴシック\"/></a:majorFont>"
				+ "<a:minorFont><a:latin typeface=\"Calibri\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/><a:font script=\"Jpan\" typeface=\"ＭＳ Ｐゴシック\"/></a:minorFont>"
				+ "</a:fontScheme>"
				+ "<a:fmtScheme name=\"Office\">"
				+ "<a:fillStyleLst>" + fill + fill + fill + "</a:fillStyleLst>"
				+ "<a:lnStyleLst>"
				+ "<a:ln w=\"9525\">" + fill + "</a:ln>"
				+ "<a:ln w=\"25400\">" + fill + "</a:ln>"
				+ "<a:ln w=\"38100\">" + fill + "</a:ln>"
				+ "</a:lnStyleLst>"
				+ "<a:effectStyleLst>"
				+ "<a:effectStyle><a:effectLst/></a:effectStyle><a:effectStyle><a:effectLst/></a:effectStyle><a:effectStyle><a:effectLst/></a:effectStyle>"
				+ "</a:effectStyleLst>"
				+ "<a:bgFillStyleLst>" + fill + fill + fill + "</a:bgFillStyleLst>"
				+ "</a:fmtScheme>"
				+ "</a:themeElements>"
				+ "</a:theme>";
	}

	//xl/worksheets/sheetN.xml（pageSetupはr:id付きでしか読めないので入れない）
	public static String getWorksheet(ExcelVersion version) {
		// Children follow the schema sequence: sheetViews, sheetFormatPr, sheetData, phoneticPr,
		// then pageMargins. Reordering them would give a part that does not match the schema.
		return XML_DECL + "<worksheet xmlns=\"" + mainNs(version) + "\" xmlns:r=\"" + (isStrict(version) ? NS_R_S : NS_R) + "\">"
				+ "<sheetViews><sheetView workbookViewId=\"0\"/></sheetViews>"
				+ "<sheetFormatPr defaultRowHeight=\"13.5\"/>"
				+ "<sheetData/>"
				+ "<phoneticPr fontId=\"1\"/>"
				+ "<pageMargins left=\"0.7\" right=\"0.7\" top=\"0.75\" bottom=\"0.75\" header=\"0.3\" footer=\"0.3\"/>"
				+ "</worksheet>";
	}

	//xl/sharedStrings.xml
	public static String getSharedString() {
		// Always transitional; the caller picks getSharedString_S for strict books, since neither
		// method takes a version.
		return XML_DECL + "<sst xmlns=\"" + NS_MAIN + "\" count=\"0\" uniqueCount=\"0\"/>";
	}

	public static String getSharedString_S() {
		return XML_DECL + "<sst xmlns=\"" + NS_MAIN_S + "\" count=\"0\" uniqueCount=\"0\"/>";
	}

	//計算チェーン（空のまま保存されるときはXlsxBookDataが取り除く）
	public static String getCalcChain() {
		// Transitional only; getCalcChain_S is the strict form.
		return XML_DECL + "<calcChain xmlns=\"" + NS_MAIN + "\"/>";
	}

	public static String getCalcChain_S() {
		return XML_DECL + "<calcChain xmlns=\"" + NS_MAIN_S + "\"/>";
	}

	//xl/drawings/drawingN.xml
	public static String getDrawing() {
		// Declares both the xdr and a prefixes on an empty root, transitional namespaces only.
		return XML_DECL + "<xdr:wsDr xmlns:xdr=\"" + NS_XDR + "\" xmlns:a=\"" + NS_A + "\"/>";
	}

	public static String getDrawing_S() {
		return XML_DECL + "<xdr:wsDr xmlns:xdr=\"" + NS_XDR_S + "\" xmlns:a=\"" + NS_A_S + "\"/>";
	}

	//プリンタ設定(.bin)のコンテンツタイプ
	public static String getPrinterSettings() {
		// A bare content-type string meant for the package's content types, with no XML
		// declaration.
		return "application/vnd.openxmlformats-officedocument.spreadsheetml.printerSettings";
	}
}
