/*
 * Drives XlsxCreator end to end and inspects the written package through XlsxPackage path queries.
 * The first test writes a two-sheet file and checks cell values, formulas, number formats, fonts,
 * fills, borders, merges, column width and row height. Further tests write to a stream, check how
 * errors reach getErrorNo, getErrorMessage and a listener, and check that every ErrorNo has a
 * message.
 */
package jp.co.renralin.excelcreator.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.renralin.excelcreator.enums.BorderStyle;
import jp.co.renralin.excelcreator.enums.BoxType;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelColor;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.enums.FontStyle;
import jp.co.renralin.excelcreator.enums.HorizontalAlignment;
import jp.co.renralin.excelcreator.enums.Pattern;

/** Creates workbooks through XlsxCreator and reads the written package with the JDK alone (XlsxPackage). */
class CreateBookTest {

	/**
	 * JUnit gives each test a fresh temporary directory.
	 */
	@TempDir
	Path dir;

	@Test
	void createBookWritesValuesStylesAndSheetsToAValidPackage() throws Exception {
		Path file = dir.resolve("book.xlsx");
		XlsxCreator x = new XlsxCreator();
		// A return of 0 means the two-sheet book was opened.
		assertEquals(0, x.createBook(file.toString(), 2, ExcelVersion.ver2016));
		x.setSheetName("Data");
		x.getCell("A1").setValue("Hello");
		x.getCell("A2").setInteger(42);
		x.getCell("A3").setDouble(3.5);
		x.getCell("A4").setLong(12345678901L);
		// The cached result 45.5 is passed in, but only the formula text is asserted later.
		x.getCell("A5").setFunc("SUM(A2:A3)", 45.5);
		// A string starting with '=' is stored as a formula; the expected formula text is "A2*2",
		// without the '='.
		x.getCell("A6").setValue("=A2*2");
		// The expected cell is C2, so the arguments here are a zero-based row 1 and column 2.
		x.getPos(1, 2).setStr("row2col3");
		Cell b1 = x.getCell("B1");
		b1.getAttr().setFormat("#,##0.00");
		b1.getAttr().setFontName("Arial");
		b1.getAttr().setFontPoint(14);
		b1.getAttr().setFontStyle(FontStyle.Bold);
		b1.getAttr().setFontColor(ExcelColor.Red);
		b1.getAttr().setPattern(Pattern.Solid);
		b1.getAttr().setBackColor(ExcelColor.Yellow);
		b1.getAttr().setHorizontalAlignment(HorizontalAlignment.Center);
		b1.getAttr().lineTop(BorderStyle.Thin, ExcelColor.Black);
		b1.setDouble(1234.5);
		// The box spans D4:E5, but only the top and left of D4 are asserted.
		x.getCell("D4:E5").getAttr().box(BoxType.Box, BorderStyle.Medium, ExcelColor.Blue);
		x.getCell("D4:E5").getAttr().setMergeCells(true);
		x.getCell("B1").setColWidth(20);
		x.getCell("B1").setRowHeight(30);
		// 既にある塗りつぶしと同じものは、その番号を使う
		ExcelColor[] colors = { ExcelColor.Red, ExcelColor.Blue, ExcelColor.Green, ExcelColor.Yellow };
		// F4 gets a solid yellow fill, the same as B1, so the assertions expect it to reuse B1's
		// fillId rather than add a new fill.
		for (int i = 0; i < colors.length; i++) {
			x.getCell("F" + (i + 1)).getAttr().setPattern(Pattern.Solid);
			x.getCell("F" + (i + 1)).getAttr().setBackColor(colors[i]);
		}
		// Sheet numbers are zero-based; sheet 1 becomes sheet[2] in workbook.xml.
		x.setSheetNo(1);
		x.setSheetName("Second");
		x.getCell("A1").setStr("two");
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		// The error number is checked again after closeBook(true), because problems in writing the
		// file surface there.
		x.closeBook(true);
		assertEquals(ErrorNo.NoError, x.getErrorNo());

		XlsxPackage p = new XlsxPackage(Files.readAllBytes(file));
		p.checkStructure();
		assertEquals("Data", p.get("xl/workbook.xml", "/workbook/sheets/sheet[1]/@name"));
		assertEquals("Second", p.get("xl/workbook.xml", "/workbook/sheets/sheet[2]/@name"));
		String s1 = "xl/worksheets/sheet1.xml";
		assertEquals("Hello", p.cell(s1, "A1"));
		assertEquals("42", p.cell(s1, "A2"));
		assertEquals(3.5, Double.parseDouble(p.cell(s1, "A3")));
		assertEquals("12345678901", p.cell(s1, "A4"));
		assertEquals("SUM(A2:A3)", p.get(s1, "//c[@r='A5']/f"));
		assertEquals("A2*2", p.get(s1, "//c[@r='A6']/f"));
		assertEquals("row2col3", p.cell(s1, "C2"));
		assertEquals("1234.5", p.cell(s1, "B1"));
		// The number format is reached through the xf's numFmtId and then the matching numFmt's
		// formatCode.
		assertEquals("#,##0.00", p.get("xl/styles.xml", "//numFmt[@numFmtId='" + p.xf(s1, "B1", "/@numFmtId") + "']/@formatCode"));
		assertEquals("Arial", p.font(s1, "B1", "/name/@val"));
		assertEquals(14.0, Double.parseDouble(p.font(s1, "B1", "/sz/@val")));
		// fontId is zero-based and XPath positions are one-based, hence the +1; for example,
		// fontId 3 selects font[4]. count gives "1" when a b element is present.
		assertEquals("1", p.get("xl/styles.xml", "count(/styleSheet/fonts/font[" + (Integer.parseInt(p.xf(s1, "B1", "/@fontId")) + 1) + "]/b)"));
		// ExcelColor values are written as indexed colours, so only the presence of the attribute
		// is checked.
		assertFalse(p.font(s1, "B1", "/color/@indexed").isEmpty());
		String fill = "/styleSheet/fills/fill[" + (Integer.parseInt(p.xf(s1, "B1", "/@fillId")) + 1) + "]/patternFill";
		assertEquals("solid", p.get("xl/styles.xml", fill + "/@patternType"));
		assertFalse(p.get("xl/styles.xml", fill + "/fgColor/@indexed").isEmpty());
		assertEquals(p.xf(s1, "B1", "/@fillId"), p.xf(s1, "F4", "/@fillId"));
		// 既定の2つ、色のない solid、黄、赤、青、緑
		assertEquals("7", p.get("xl/styles.xml", "count(/styleSheet/fills/fill)"));
		assertEquals("center", p.xf(s1, "B1", "/alignment/@horizontal"));
		String border = "/styleSheet/borders/border[" + (Integer.parseInt(p.xf(s1, "B1", "/@borderId")) + 1) + "]";
		assertEquals("thin", p.get("xl/styles.xml", border + "/top/@style"));
		String d4 = "/styleSheet/borders/border[" + (Integer.parseInt(p.xf(s1, "D4", "/@borderId")) + 1) + "]";
		assertEquals("medium", p.get("xl/styles.xml", d4 + "/top/@style"));
		assertEquals("medium", p.get("xl/styles.xml", d4 + "/left/@style"));
		assertEquals("D4:E5", p.get(s1, "/worksheet/mergeCells/mergeCell/@ref"));
		assertEquals("2", p.get(s1, "/worksheet/cols/col/@min"));
		// The width is checked as at least 20, not equal, to leave room for adjustment in the
		// written value.
		assertTrue(Double.parseDouble(p.get(s1, "/worksheet/cols/col/@width")) >= 20);
		assertEquals(30.0, Double.parseDouble(p.get(s1, "//row[@r='1']/@ht")));
		assertEquals("two", p.cell("xl/worksheets/sheet2.xml", "A1"));
	}

	@Test
	void createBookOnAStreamWritesThePackageToIt() throws Exception {
		// The whole package goes into memory here instead of a file.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XlsxCreator x = new XlsxCreator();
		x.createBook(out, 1, ExcelVersion.ver2016);
		x.getCell("A1").setStr("streamed");
		x.closeBook(true);
		assertEquals(ErrorNo.NoError, x.getErrorNo());

		XlsxPackage p = new XlsxPackage(out.toByteArray());
		p.checkStructure();
		assertEquals("streamed", p.cell("xl/worksheets/sheet1.xml", "A1"));
	}

	@Test
	void mistakesAreReportedThroughErrorNoMessageAndListener() throws Exception {
		XlsxCreator x = new XlsxCreator();
		List<ExcelCreatorException> heard = new ArrayList<>();
		x.addErrorEvent(heard::add);

		// 開いていないブックへの操作
		x.getCell("A1").setStr("x");
		// Calls made before any book is open report NotOpen.
		assertEquals(ErrorNo.NotOpen, x.getErrorNo());

		x.createBook(dir.resolve("e.xlsx").toString(), 2, ExcelVersion.ver2016);
		x.setSheetNo(1);
		x.setSheetName("Other");
		x.setSheetNo(0);
		x.setSheetName("Fine");
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		// Rejected names: empty, containing '/', containing a full-width bracket, starting with an
		// apostrophe, a 32-character name, and "Other", which sheet 1 already has. Each one must
		// set Param and add exactly one listener event.
		for (String bad : new String[] { "", "a/b", "a［b", "'quoted", "12345678901234567890123456789012", "Other" }) {
			int before = heard.size();
			x.setSheetName(bad);
			assertEquals(ErrorNo.Param, x.getErrorNo(), bad);
			assertEquals(before + 1, heard.size(), bad);
		}
		// XFE is one column past XFD, and row 1048577 is one past 1048576, so both report Locate.
		x.getCell("XFE1").setStr("x");
		assertEquals(ErrorNo.Locate, x.getErrorNo());
		x.getCell("A1048577").setStr("x");
		assertEquals(ErrorNo.Locate, x.getErrorNo());
		// The last event carries the same message that getErrorMessage returns.
		assertEquals(x.getErrorMessage(), heard.get(heard.size() - 1).getErrorMessage());
		// 成功した呼び出しは前のエラーを報告しない
		x.rowInsert(1);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		// 二重に開くことは断られ、開いているブックが保存される
		assertEquals(-1, x.createBook(dir.resolve("f.xlsx").toString(), 1, ExcelVersion.ver2016));
		x.closeBook(true);

		// Ten events: one NotOpen at index 0, six Param at 1 to 6, two Locate at 7 and 8, and
		// DupOpen at 9.
		assertEquals(10, heard.size());
		assertEquals(ErrorNo.NotOpen, heard.get(0).getErrorNo());
		assertEquals(ErrorNo.Locate, heard.get(8).getErrorNo());
		assertEquals(ErrorNo.DupOpen, heard.get(9).getErrorNo());
		assertEquals("Fine", new XlsxPackage(Files.readAllBytes(dir.resolve("e.xlsx"))).get("xl/workbook.xml", "/workbook/sheets/sheet[1]/@name"));
	}

	@Test
	void everyErrorNumberHasAMessage() {
		// setError sets each number directly, and its message must be non-empty and must not start
		// with "!".
		XlsxCreator x = new XlsxCreator();
		for (ErrorNo no : ErrorNo.values()) {
			x.setError(no);
			String m = x.getErrorMessage();
			assertFalse(m.isEmpty() || m.startsWith("!"), no + ": " + m);
		}
	}
}
