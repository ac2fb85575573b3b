/*
 * Exercises XlsxCreator on workbooks it creates in a JUnit temporary directory. Most tests build a
 * book through create, edit cells, page setup, drawings or book-wide settings, and save with
 * closeBook(true). They then check the result either through values read back with readBook or
 * through the raw XML parts read by XlsxPackage. Several tests first save a plain book and patch
 * its XML with XlsxPackage.edit to get inputs the creator does not write itself, such as inline
 * strings, validations, hyperlinks or odd style attributes, and then reopen that file with
 * openBook. A book is created or opened before any cell is touched, and closeBook ends each
 * session before its file is inspected.
 */
package jp.co.renralin.excelcreator.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.renralin.excelcreator.enums.CellClearMode;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.enums.FontStyle;
import jp.co.renralin.excelcreator.enums.HeaderFooterMode;
import jp.co.renralin.excelcreator.enums.HeaderFooterType;
import jp.co.renralin.excelcreator.enums.LineStyle;
import jp.co.renralin.excelcreator.enums.MaxEndPoint;
import jp.co.renralin.excelcreator.enums.PageCenter;
import jp.co.renralin.excelcreator.enums.PageOrder;
import jp.co.renralin.excelcreator.enums.PageOrientation;
import jp.co.renralin.excelcreator.enums.PaperKind;
import jp.co.renralin.excelcreator.enums.ScaleMode;
import jp.co.renralin.excelcreator.enums.ShapeType;
import jp.co.renralin.excelcreator.enums.StreamMode;
import jp.co.renralin.excelcreator.enums.TextAlign;
import jp.co.renralin.excelcreator.enums.TextBoxFontStyle;
import jp.co.renralin.excelcreator.shared.CellPosition;
import jp.co.renralin.excelcreator.shared.DataValidation;
import jp.co.renralin.excelcreator.xlsx.enums.DataValidationType;

/** Jobs on an existing workbook: cells, page setup, drawings, inspecting, book settings. */
class EditBookTest {

	/**
	 * JUnit injects a fresh directory for each test, so file names like values.xlsx only need to
	 * be unique within one test.
	 */
	@TempDir
	Path dir;

	/**
	 * Part name of the first worksheet in the package; every XPath check on the first sheet reads
	 * this part.
	 */
	private static final String SHEET1 = "xl/worksheets/sheet1.xml";

	/**
	 * Starts a new ver2016 book with the given number of sheets under the temp directory and hands
	 * back the open creator, so callers go straight to editing cells.
	 */
	private XlsxCreator create(String name, int sheets) {
		XlsxCreator x = new XlsxCreator();
		x.createBook(dir.resolve(name).toString(), sheets, ExcelVersion.ver2016);
		return x;
	}

	/**
	 * Writes each value type, some with a number format, saves, then reloads the book to check the
	 * typed getters and the formatted text.
	 */
	@Test
	void cellValuesReadBackWithTheirTypesAndFormats() throws Exception {
		XlsxCreator x = create("values.xlsx", 1);
		x.getCell("A1").setStr("text");
		x.getCell("A2").setInteger(7);
		// 9000000000 is beyond the int range, so the value goes through setLong and is expected
		// back unchanged from getLong.
		x.getCell("A3").setLong(9000000000L);
		x.getCell("A4").setDouble(1234.567);
		x.getCell("A4").getAttr().setFormat("#,##0.00");
		x.getCell("A5").setDouble(0.5);
		x.getCell("A5").getAttr().setFormat("0.0%");
		// A date is stored as a day serial number, so after reading A6 yields the double 45306.0
		// from getValue and only the yyyy/mm/dd format turns it back into text.
		x.getCell("A6").setValue(Date.from(Instant.parse("2024-01-15T00:00:00Z")));
		x.getCell("A6").getAttr().setFormat("yyyy/mm/dd");
		// The second argument is the cached result, 14 being A2's 7 times 2; the formatted text of
		// A7 read back later is this stored value.
		x.getCell("A7").setFunc("A2*2", 14);
		// Reusing A4's style number gives A8 the #,##0.00 format without setting a format, so 5
		// shows as 5.00.
		int attrNo = x.getCell("A4").getAttrNo();
		x.getCell("A8").setInteger(5, attrNo);
		x.closeBook(true);

		x.readBook(dir.resolve("values.xlsx").toString());
		assertEquals("text", x.getCell("A1").getValue());
		assertEquals(7, x.getCell("A2").getValue());
		assertEquals(7, x.getCell("A2").getInteger());
		assertEquals(9000000000L, x.getCell("A3").getLong());
		assertEquals(1234.567, x.getCell("A4").getDouble());
		// #,##0.00 rounds 1234.567 to two places and adds a thousands separator, giving 1,234.57,
		// while getDouble still returns the full value.
		assertEquals("1,234.57", x.getCell("A4").getFormattedString());
		// A percent format multiplies by 100, so 0.5 with 0.0% becomes 50.0%.
		assertEquals("50.0%", x.getCell("A5").getFormattedString());
		assertEquals(45306.0, x.getCell("A6").getValue());
		assertEquals("2024/01/15", x.getCell("A6").getFormattedString());
		assertEquals("A2*2", x.getCell("A7").getFormulaString());
		assertEquals("14", x.getCell("A7").getFormattedString());
		assertEquals("5.00", x.getCell("A8").getFormattedString());
		// A cell that was never written formats to an empty string.
		assertEquals("", x.getCell("A9").getFormattedString());
		// 行を挿入すると、読み出す数式も保存前から新しい参照になる
		x.rowInsert(0);
		// Row index 0 is row 1, so the formula cell moves from A7 to A8 and its reference A2
		// shifts to A3.
		assertEquals("A3*2", x.getCell("A8").getFormulaString());
		x.closeBook(false);
	}

	/**
	 * Compares the clear modes, then checks copy, paste, offset addressing, style numbers, breaks
	 * and the active cell in the saved sheet XML.
	 */
	@Test
	void cellsAreClearedCopiedPastedAndMarked() throws Exception {
		XlsxCreator x = create("cells.xlsx", 1);
		// All four cells get text and the same bold style, so every clear mode can be compared
		// against one style number.
		for (String c : new String[] { "A1", "A2", "A3", "A4" }) {
			x.getCell(c).setStr(c);
			x.getCell(c).getAttr().setFontStyle(FontStyle.Bold);
		}
		int bold = x.getCell("A1").getAttrNo();
		// As the asserts show, plain clear() and All both empty the value and All leaves style -1,
		// Value keeps A3's bold style, and Attr keeps A4's text but resets its style to 0.
		x.getCell("A1").clear();
		x.getCell("A2").clear(CellClearMode.All);
		x.getCell("A3").clear(CellClearMode.Value);
		x.getCell("A4").clear(CellClearMode.Attr);
		assertEquals("|||A4", x.getCell("A1").getStr() + "|" + x.getCell("A2").getStr() + "|" + x.getCell("A3").getStr() + "|" + x.getCell("A4").getStr());
		assertEquals(-1, x.getCell("A2").getAttrNo());
		assertEquals(bold, x.getCell("A3").getAttrNo());
		assertEquals(0, x.getCell("A4").getAttrNo());
		x.getCell("B1").setStr("b1");
		x.getCell("B2").setInteger(2);
		// copy() without a target holds B1:B2 for the paste into D5 that follows, while copy("F1")
		// copies in one step.
		x.getCell("B1:B2").copy();
		x.getCell("D5").paste();
		x.getCell("B1:B2").copy("F1");
		// The offsets move from A1 one row down and two columns right, which lands on C2 as
		// checked after saving.
		x.getCell("A1", 1, 2).setStr("offset");
		x.getCell("H1").setAttrNo(bold);
		// One break on C10 writes both a row break with id 9 and a column break with id 2, the
		// zero-based row and column of C10.
		x.getCell("C10").setBreak(true);
		x.getCell("E3").setActivate();
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		x.closeBook(true);

		// Reads the saved zip directly, so the values are checked in the XML rather than through
		// the creator.
		XlsxPackage p = new XlsxPackage(dir.resolve("cells.xlsx"));
		assertEquals("b1|2|b1|2", p.cell(SHEET1, "D5") + "|" + p.cell(SHEET1, "D6") + "|" + p.cell(SHEET1, "F1") + "|" + p.cell(SHEET1, "F2"));
		assertEquals("offset", p.cell(SHEET1, "C2"));
		assertEquals(String.valueOf(bold), p.get(SHEET1, "//c[@r='H1']/@s"));
		assertEquals("9", p.get(SHEET1, "/worksheet/rowBreaks/brk/@id"));
		assertEquals("2", p.get(SHEET1, "/worksheet/colBreaks/brk/@id"));
		assertEquals("E3", p.get(SHEET1, "//selection/@activeCell"));
	}

	@Test
	void pageSetupIsWrittenToTheSheet() throws Exception {
		XlsxCreator x = create("page.xlsx", 4);
		// Margins are given in millimetres and written in inches; the asserts place left first,
		// bottom fourth and footer sixth, so 10 becomes 10/25.4.
		x.setMargin(10, 20, 30, 40, 5, 6);
		// Under this mode the even-page header and first-page footer set below are expected in the
		// sheet next to the odd-page ones.
		x.setHeaderFooterMode(HeaderFooterMode.All);
		// Left, centre and right texts are joined with the &L, &C and &R codes into one string:
		// &LL&CC&RR.
		x.setHeader("L", "C", "R");
		x.setFooter("fl", "fc", "fr");
		x.setHeader("eL", "", "", HeaderFooterType.Even);
		x.setFooter("", "1C", "", HeaderFooterType.First);
		// Applies to the current first sheet: landscape, scale 80 and A4, which the OOXML paper
		// numbering writes as paperSize 9.
		x.setPaperSize(PageOrientation.Landscape, 80, PaperKind.A4);
		// Arguments are zero-based start row, start column, end row and end column, so (1,0) to
		// (9,3) gives $A$2:$D$10.
		x.setPrintArea(1, 0, 9, 3);
		// In the same order, rows 1 to 3 and columns 2 to 4 give the title rows $2:$4 and title
		// columns $C:$E.
		x.setPrintTitle(1, 2, 3, 4);
		x.setCenter(PageCenter.Horz);
		x.setPageOrder(PageOrder.BottomFromTop);
		x.setZoom(150);
		x.setModeGrid(false);
		// setSheetNo is zero-based and decides which sheet the following page calls apply to;
		// index 1 is written to sheet2.xml.
		x.setSheetNo(1);
		// Scale 50 with A3, written as paperSize 8; the orientation is not given in this overload.
		x.setPaperSize(50, PaperKind.A3);
		x.setSheetNo(2);
		x.setPaperSize(PaperKind.A5);
		x.setSheetNo(3);
		// B5 is expected as paperSize 13 and the orientation as landscape.
		x.setPaperSize(PageOrientation.Landscape, PaperKind.B5);
		// The default font lands on the first font entry of styles.xml, and the point size is
		// written as 9.0.
		x.setDefaultFontName("Arial");
		x.setDefaultFontPoint(9);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		x.closeBook(true);

		XlsxPackage p = new XlsxPackage(dir.resolve("page.xlsx"));
		// The inch values come from division, so they are compared within a small delta instead of
		// as text.
		assertEquals(10 / 25.4, Double.parseDouble(p.get(SHEET1, "//pageMargins/@left")), 1e-9);
		assertEquals(40 / 25.4, Double.parseDouble(p.get(SHEET1, "//pageMargins/@bottom")), 1e-9);
		assertEquals(6 / 25.4, Double.parseDouble(p.get(SHEET1, "//pageMargins/@footer")), 1e-9);
		assertEquals("&LL&CC&RR", p.get(SHEET1, "//oddHeader"));
		assertEquals("&Lfl&Cfc&Rfr", p.get(SHEET1, "//oddFooter"));
		assertTrue(p.get(SHEET1, "//evenHeader").startsWith("&LeL"));
		assertTrue(p.get(SHEET1, "//firstFooter").contains("&C1C"));
		assertEquals("9|80|landscape|overThenDown", p.get(SHEET1, "//pageSetup/@paperSize") + "|" + p.get(SHEET1, "//pageSetup/@scale")
				+ "|" + p.get(SHEET1, "//pageSetup/@orientation") + "|" + p.get(SHEET1, "//pageSetup/@pageOrder"));
		assertEquals("Sheet1!$A$2:$D$10", p.get("xl/workbook.xml", "//definedName[@name='_xlnm.Print_Area']"));
		assertEquals("Sheet1!$C:$E,Sheet1!$2:$4", p.get("xl/workbook.xml", "//definedName[@name='_xlnm.Print_Titles']"));
		assertEquals("1", p.get(SHEET1, "//printOptions/@horizontalCentered"));
		assertEquals("150|0", p.get(SHEET1, "//sheetView/@zoomScale") + "|" + p.get(SHEET1, "//sheetView/@showGridLines"));
		String sheet2 = "xl/worksheets/sheet2.xml";
		assertEquals("8|50", p.get(sheet2, "//pageSetup/@paperSize") + "|" + p.get(sheet2, "//pageSetup/@scale"));
		assertEquals("11", p.get("xl/worksheets/sheet3.xml", "//pageSetup/@paperSize"));
		assertEquals("13|landscape", p.get("xl/worksheets/sheet4.xml", "//pageSetup/@paperSize") + "|" + p.get("xl/worksheets/sheet4.xml", "//pageSetup/@orientation"));
		assertEquals("Arial|9.0", p.get("xl/styles.xml", "//fonts/font[1]/name/@val") + "|" + p.get("xl/styles.xml", "//fonts/font[1]/sz/@val"));
	}

	@Test
	void imageThatIsNotABufferedImageIsInserted() throws Exception {
		XlsxCreator x = create("scaled.xlsx", 1);
		// getScaledInstance returns an Image that is not a BufferedImage, so this drives addImage
		// with a general Image; one pic element is expected in the drawing.
		x.getCell("B2").getDrawing().addImage(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB).getScaledInstance(20, 10, Image.SCALE_DEFAULT));
		x.closeBook(true);

		assertEquals("1", new XlsxPackage(dir.resolve("scaled.xlsx")).get("xl/drawings/drawing1.xml", "count(//*[local-name()='pic'])"));
	}

	@Test
	void drawingsAreAnchoredAndStyled() throws Exception {
		XlsxCreator x = create("draw.xlsx", 1);
		// Pixel mode makes the offsets and sizes passed to addImage and addTextBox count in
		// pixels; the EMU checks below rely on 9525 EMU per pixel.
		x.setScaleMode(ScaleMode.Pixel);
		x.getCell("B2").getDrawing().addImage(png());
		x.getCell("B6").getDrawing().addImage(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), 10, 5, 100, 50);
		Drawing d = x.getCell("D2:E4").getDrawing();
		d.setLineColor(Color.RED);
		d.setLineWeight(2);
		d.setLineStyle(LineStyle.Dash);
		d.setFillColor(Color.BLUE);
		d.addShape(ShapeType.Rect);
		// The drawings that follow come from other cells' getDrawing calls, so the line and fill
		// settings above are only checked on the rectangle.
		d.init();
		x.getCell("G2:H5").getDrawing().addLine(ShapeType.Line);
		Drawing t = x.getCell("J2").getDrawing();
		t.setFontName("Arial");
		t.setFontPoint(14);
		t.setFontStyle(TextBoxFontStyle.Bold);
		t.setTextAlign(TextAlign.Center);
		t.addTextBox(ShapeType.Rect, "hello", 20, 0, 120, 40);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		x.closeBook(true);

		XlsxPackage p = new XlsxPackage(dir.resolve("draw.xlsx"));
		p.checkStructure();
		String dr = "xl/drawings/drawing1.xml", a = "//*[local-name()='twoCellAnchor']";
		// Five anchors in order: the two images, the rectangle, the line and the text box; the [2]
		// to [5] positions below depend on this order.
		assertEquals("5", p.get(dr, "count(" + a + ")"));
		assertEquals("2", p.get(dr, "count(//*[local-name()='pic'])"));
		// 幅と高さ (x2, y2) は開始位置からの大きさ: 10px 右から 100px 幅 (標準の列幅は 72px)
		int colWidth = 72;
		String from = a + "[2]/*[local-name()='from']/*", to = a + "[2]/*[local-name()='to']/*";
		assertEquals(10 * 9525, Integer.parseInt(p.get(dr, from + "[local-name()='colOff']")));
		assertEquals("2", p.get(dr, to + "[local-name()='col']"));
		// The image ends 10 + 100 = 110 px from the left of column B; with 72 px columns that is
		// column index 2 at 110 - 72 = 38 px, or 38 * 9525 EMU.
		assertEquals((10 + 100 - colWidth) * 9525, Integer.parseInt(p.get(dr, to + "[local-name()='colOff']")));
		String shape = a + "[3]//*[local-name()='spPr']";
		assertEquals("FF0000", p.get(dr, shape + "/*[local-name()='ln']//*[local-name()='srgbClr']/@val"));
		// Line weight 2 points is written as 25400 EMU, at 12700 EMU per point.
		assertEquals("25400", p.get(dr, shape + "/*[local-name()='ln']/@w"));
		assertEquals("dash", p.get(dr, shape + "//*[local-name()='prstDash']/@val"));
		assertEquals("0000FF", p.get(dr, shape + "/*[local-name()='solidFill']/*[local-name()='srgbClr']/@val"));
		assertEquals("line", p.get(dr, a + "[4]//*[local-name()='prstGeom']/@prst"));
		String text = a + "[5]//*[local-name()='r']";
		assertEquals("hello", p.get(dr, text + "/*[local-name()='t']"));
		// Font point 14 is written in hundredths as sz 1400, and bold as b 1.
		assertEquals("1400|1|Arial", p.get(dr, text + "/*[local-name()='rPr']/@sz") + "|" + p.get(dr, text + "/*[local-name()='rPr']/@b")
				+ "|" + p.get(dr, text + "//*[local-name()='latin']/@typeface"));
		// The text box starts 20 px into J and is 120 px wide, so its right edge passes 72 px and
		// sits 68 px into the next column.
		assertEquals((20 + 120 - colWidth) * 9525, Integer.parseInt(p.get(dr, a + "[5]/*[local-name()='to']/*[local-name()='colOff']")));
	}

	@Test
	void aBooksContentsCanBeInspected() throws Exception {
		XlsxCreator x = create("plain.xlsx", 2);
		x.getCell("A1").setStr("one");
		x.getCell("B2").setStr("two");
		x.getCell("C5").setInteger(3);
		x.getCell("D1").setStr("wide");
		x.getCell("E8").getAttr().setFontStyle(FontStyle.Bold);
		x.getCell("H2").getAttr().setFontStyle(FontStyle.Bold);
		x.getCell("A10:B11").getAttr().setMergeCells(true);
		x.closeBook(true);
		Path book = dir.resolve("inspect.xlsx");
		// Patches the saved first sheet into a new file: conditional formatting, two validations
		// and two hyperlinks go in after phoneticPr, and a relationships part supplies the
		// external target of rIdH1.
		XlsxPackage.edit(dir.resolve("plain.xlsx"), book, SHEET1, "<phoneticPr fontId=\"1\"/>", "<phoneticPr fontId=\"1\"/>"
				+ "<conditionalFormatting sqref=\"C1:C5\"><cfRule type=\"cellIs\" dxfId=\"0\" priority=\"1\" operator=\"greaterThan\">"
				+ "<formula>2</formula></cfRule></conditionalFormatting>"
				+ "<dataValidations count=\"2\"><dataValidation type=\"whole\" allowBlank=\"1\" sqref=\"D1:D4\"><formula1>1</formula1>"
				+ "<formula2>10</formula2></dataValidation><dataValidation type=\"list\" sqref=\"F1\"><formula1>\"a,b,c\"</formula1>"
				+ "</dataValidation></dataValidations><hyperlinks><hyperlink ref=\"A1\" location=\"Sheet2!A1\"/><hyperlink ref=\"B2\" r:id=\"rIdH1\"/></hyperlinks>",
				"xl/worksheets/_rels/sheet1.xml.rels", "", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships"
						+ " xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\"><Relationship Id=\"rIdH1\""
						+ " Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink\""
						+ " Target=\"https://example.com/\" TargetMode=\"External\"/></Relationships>");
		x.readBook(book.toString());
		assertEquals("A10:B11", ((CellPosition) x.getMergeCells().get(0)).getCellString());
		// Points are (column, row) and zero-based. MaxPoint combines the widest column D (3) with
		// the lowest row 5 (4), while the plain call returns C5, the cell of that lowest row.
		assertEquals(new Point(2, 4), x.getMaxData());
		assertEquals(new Point(3, 4), x.getMaxData(MaxEndPoint.MaxPoint));
		// The area also counts cells that only carry a style: H2 gives column 7 and E8 gives row
		// 7, and EndPoint returns E8 itself.
		assertEquals(new Point(7, 7), x.getMaxArea());
		assertEquals(new Point(4, 7), x.getMaxArea(MaxEndPoint.EndPoint));
		// The three texts one, two and wide are shared strings in the order written, so index 1 is
		// two.
		assertEquals(3, x.getSharedStringCount());
		assertEquals("two", x.getSharedString(1));
		assertEquals(2, x.getDataValidationCount());
		DataValidation v = x.getDataValidation(0);
		assertEquals(DataValidationType.Whole, v.type);
		assertEquals("1 10 D1:D4", v.data[0] + " " + v.data[1] + " " + ((CellPosition) v.cellPositions.get(0)).getCellString());
		// The whole-number bounds 1 and 10 are also exposed as doubles in min and max.
		assertEquals("1.0 10.0", v.min + " " + v.max);
		// A quoted list formula is split at the commas into its items.
		assertEquals("a b c", String.join(" ", x.getDataValidation(1).data));
		assertEquals(1, x.getConditionalFormattingCount());
		assertEquals("C1:C5", x.getConditionalFormatting(0).cellPosition.getCellString());
		assertEquals(1, x.getConditionalFormatting(0).cfRules.size());
		assertEquals(2, x.getHyperlinkCount());
		assertEquals("https://example.com/", x.getHyperlink(1).hyperlink);
		assertEquals("B2", x.getHyperlink(1).cellPosition.getCellString());
		x.setSheetNo(1);
		// Index 1 is the empty second sheet, so no data point exists, (-1,-1) comes back and
		// NoData is set.
		assertEquals(new Point(-1, -1), x.getMaxData());
		assertEquals(ErrorNo.NoData, x.getErrorNo());
		x.closeBook(false);
	}

	@Test
	void bookSettingsChangeWhatIsWritten() throws Exception {
		XlsxCreator x = create("calc.xlsx", 3);
		x.setFullCalcOnLoad(true);
		// With this setting the cached results passed to setFunc are not written, so A1 is
		// expected to have no v element.
		x.setInitFormulaAnswer(true);
		x.getCell("A1").setFunc("1+1", 2);
		x.getCell("B1").setFunc("Sheet2!B2+B2", 0);
		// With this mode on, copying B1 to D3 (two columns right, two rows down) shifts the Sheet2
		// reference as well as the local one, so both B2 references become D4.
		x.setChangeRefSheetAddressMode(true);
		x.getCell("B1").copy("D3");
		// In File stream mode rowInsert reports ErrorNo.Action, and switching back to Memory lets
		// the later edits go through.
		x.setStreamMode(StreamMode.File);
		x.rowInsert(0);
		assertEquals(ErrorNo.Action, x.getErrorNo());
		x.setStreamMode(StreamMode.Memory);
		// G2:H3 overlaps F1:G2 and is left out while the area check is on; with the check off, the
		// overlapping K2:L3 is kept next to J1:K2.
		x.getCell("F1:G2").getAttr().setMergeCells(true);
		x.getCell("G2:H3").getAttr().setMergeCells(true);
		x.setMergeCellAreaCheckMode(false);
		x.getCell("J1:K2").getAttr().setMergeCells(true);
		x.getCell("K2:L3").getAttr().setMergeCells(true);
		x.setSheetNo(2);
		// The image goes on the third sheet, which the loop below deletes to see whether the media
		// file stays.
		x.getCell("B2").getDrawing().addImage(png());
		x.closeBook(true);
		XlsxPackage p = new XlsxPackage(dir.resolve("calc.xlsx"));
		assertEquals("1", p.get("xl/workbook.xml", "//calcPr/@fullCalcOnLoad"));
		assertEquals("0", p.get(SHEET1, "count(//c[@r='A1']/v)"));
		assertEquals("Sheet2!D4+D4", p.get(SHEET1, "//c[@r='D3']/f"));
		assertEquals("F1:G2 J1:K2 K2:L3", merges(p));
		// Each pass copies calc.xlsx to a new file and deletes the sheet holding the image;
		// image1.png is expected to stay in the package only when the non-delete mode is on.
		for (boolean keep : new boolean[] { false, true }) {
			x.openBook(dir.resolve("img" + keep + ".xlsx").toString(), dir.resolve("calc.xlsx").toString());
			x.setImageFileNonDeleteMode(keep);
			x.deleteSheet(2, 1);
			x.closeBook(true);
			assertEquals(keep, new XlsxPackage(dir.resolve("img" + keep + ".xlsx")).names.contains("xl/media/image1.png"));
		}

		Path names = dir.resolve("names.xlsx");
		XlsxPackage.edit(dir.resolve("calc.xlsx"), names, "xl/workbook.xml", "</sheets>",
				"</sheets><definedNames><definedName name=\"price\">Sheet1!$B$2</definedName></definedNames>");
		for (boolean mode : new boolean[] { false, true }) {
			x.openBook(dir.resolve("n" + mode + ".xlsx").toString(), names.toString());
			x.setChangeNameAddressMode(mode);
			// Inserting two rows at the first row moves the name's cell Sheet1!$B$2 to B4 only
			// when name addresses follow row changes.
			x.rowInsert(0, 2);
			assertEquals(mode ? "B4" : "B2", ((CellPosition) x.getRangeAddress("price").get(0)).getCellString());
			x.closeBook(false);
		}
	}

	/**
	 * Writes a 4x4 PNG into the temp directory and returns its path; every call writes to the same
	 * img.png.
	 */
	private String png() throws Exception {
		File png = dir.resolve("img.png").toFile();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		return png.getPath();
	}

	/**
	 * Joins the ref of every mergeCell in the first sheet, in document order, with spaces; XPath
	 * positions start at 1.
	 */
	private static String merges(XlsxPackage p) throws Exception {
		StringBuilder b = new StringBuilder();
		int n = Integer.parseInt(p.get(SHEET1, "count(//mergeCell)"));
		for (int i = 1; i <= n; i++) {
			b.append(i > 1 ? " " : "").append(p.get(SHEET1, "//mergeCell[" + i + "]/@ref"));
		}
		return b.toString();
	}

	@Test
	void builtinFormatIdWithoutTextGivesThePlainNumber() throws Exception {
		XlsxCreator x = create("f27.xlsx", 1);
		x.getCell("A1").setDouble(1234.5);
		x.getCell("A1").getAttr().setFormat("#,##0.0");
		x.closeBook(true);
		// numFmtId 27 has no built-in text and the book defines none
		XlsxPackage.edit(dir.resolve("f27.xlsx"), dir.resolve("g27.xlsx"), "xl/styles.xml", "<numFmt numFmtId=\"176\"",
				"<numFmt numFmtId=\"999\"", "xl/styles.xml", "numFmtId=\"176\"", "numFmtId=\"27\"");
		XlsxCreator y = new XlsxCreator();
		y.openBook(dir.resolve("h27.xlsx").toString(), dir.resolve("g27.xlsx").toString());
		y.setDefaultFontName("DejaVu Sans");
		// With no format text to apply, the formatted string is the plain number 1234.5.
		assertEquals("1234.5", y.getCell("A1").getFormattedString());
		// The extra path names a PDF written alongside the saved xlsx; the session is expected to
		// end with NoError.
		y.closeBook(true, dir.resolve("h27.pdf").toString(), false);
		assertEquals(ErrorNo.NoError, y.getErrorNo());
	}

	@Test
	void aFormulaReplacedByAValueLeavesTheCalcChain() throws Exception {
		XlsxCreator x = create("chain.xlsx", 1);
		x.getCell("A1").setFunc("1+1", 2);
		x.getCell("A2").setFunc("2+2", 4);
		x.closeBook(true);
		x.openBook(dir.resolve("chain2.xlsx").toString(), dir.resolve("chain.xlsx").toString());
		x.getCell("A1").setInteger(5);
		x.closeBook(true);
		XlsxPackage p = new XlsxPackage(dir.resolve("chain2.xlsx"));
		assertEquals("0", p.get("xl/sharedCalcs.xml", "count(//c[@r='A1'])"));
	}

	@Test
	void anInlineStringCellCanBeCopied() throws Exception {
		create("inline.xlsx", 1).closeBook(true);
		Path book = dir.resolve("inline2.xlsx");
		// A1 is patched in as an inline string, and after the copy B1 is expected to keep the
		// inline form under is/t.
		XlsxPackage.edit(dir.resolve("inline.xlsx"), book, SHEET1, "<sheetData/>",
				"<sheetData><row r=\"1\"><c r=\"A1\" t=\"inlineStr\"><is><t>hi</t></is></c></row></sheetData>");
		XlsxCreator x = new XlsxCreator();
		x.openBook(dir.resolve("inline3.xlsx").toString(), book.toString());
		x.getCell("A1").copy("B1");
		x.closeBook(true);
		assertEquals("hi", new XlsxPackage(dir.resolve("inline3.xlsx")).get(SHEET1, "//c[@r='B1']/is/t"));
	}

	@Test
	void aBreakCanBeAddedToRowBreaksWithoutManualBreakCount() throws Exception {
		create("brk.xlsx", 1).closeBook(true);
		Path book = dir.resolve("brk2.xlsx");
		// The patched rowBreaks carries count but no manualBreakCount; adding A6's break is
		// expected to give two brk entries.
		XlsxPackage.edit(dir.resolve("brk.xlsx"), book, SHEET1, "<pageMargins",
				"<rowBreaks count=\"1\"><brk id=\"3\" max=\"16383\" man=\"1\"/></rowBreaks><pageMargins");
		XlsxCreator x = new XlsxCreator();
		x.openBook(dir.resolve("brk3.xlsx").toString(), book.toString());
		x.getCell("A6").setBreak(true);
		x.closeBook(true);
		assertEquals("2", new XlsxPackage(dir.resolve("brk3.xlsx")).get(SHEET1, "count(//rowBreaks/brk)"));
	}

	@Test
	void aTintIsWrittenWithADecimalPointInAnyLocale() throws Exception {
		create("tint.xlsx", 1).closeBook(true);
		Path book = dir.resolve("tint2.xlsx");
		XlsxPackage.edit(dir.resolve("tint.xlsx"), book, "xl/styles.xml", "<font><sz val=\"11\"/><color theme=\"1\"/>",
				"<font><sz val=\"11\"/><color theme=\"1\" tint=\"0.5\"/>");
		// The default locale becomes Germany, where the decimal separator is a comma, while a
		// style holding tint 0.5 is rewritten; the finally puts the old locale back for other
		// tests.
		java.util.Locale locale = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			XlsxCreator x = new XlsxCreator();
			x.openBook(dir.resolve("tint3.xlsx").toString(), book.toString());
			x.getCell("A1").getAttr().setFontStyle(FontStyle.Bold);
			x.closeBook(true);
		} finally {
			java.util.Locale.setDefault(locale);
		}
		assertEquals(0.5, Double.parseDouble(new XlsxPackage(dir.resolve("tint3.xlsx")).font(SHEET1, "A1", "/color/@tint")));
	}

	@Test
	void aDateWithAStyleNumberIsWritten() throws Exception {
		XlsxCreator x = create("date.xlsx", 1);
		// 86400000 ms is one day after the epoch, whose serial is 25569, so 25570.0 is written;
		// the second argument is style number 0.
		x.getCell("A1").setValue(new Date(86400000L), 0);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		x.closeBook(true);
		assertEquals("25570.0", new XlsxPackage(dir.resolve("date.xlsx")).get(SHEET1, "//c[@r='A1']/v"));
	}

	@Test
	void referencesMayMoveOntoTheLastRowAndColumn() throws Exception {
		XlsxCreator x = create("edge.xlsx", 1);
		// One column and one row inserted move A1048575 to B1048576 and XFC1 to XFD2, the last row
		// and column, and the formula cell itself from B1 to C2.
		x.getCell("B1").setFunc("A1048575+XFC1", 0);
		x.columnInsert(0);
		x.rowInsert(0);
		x.closeBook(true);
		assertEquals("B1048576+XFD2", new XlsxPackage(dir.resolve("edge.xlsx")).get(SHEET1, "//c[@r='C2']/f"));
	}

	@Test
	void crossingMergesAreRefused() throws Exception {
		XlsxCreator x = create("cross.xlsx", 1);
		// C1:C3 crosses A2:E2 at C2, so only the first merge is expected in the sheet.
		x.getCell("A2:E2").getAttr().setMergeCells(true);
		x.getCell("C1:C3").getAttr().setMergeCells(true);
		x.closeBook(true);
		assertEquals("1", new XlsxPackage(dir.resolve("cross.xlsx")).get(SHEET1, "count(//mergeCell)"));
	}

	@Test
	void aSheetCopiedPastTheEndIsAppended() throws Exception {
		create("c.xlsx", 2).closeBook(true);
		Path names = dir.resolve("cn.xlsx");
		XlsxPackage.edit(dir.resolve("c.xlsx"), names, "xl/workbook.xml", "</sheets>",
				"</sheets><definedNames><definedName name=\"price\" localSheetId=\"0\">Sheet1!$B$2</definedName></definedNames>");
		XlsxCreator x = new XlsxCreator();
		x.openBook(dir.resolve("cout.xlsx").toString(), names.toString());
		// Target index 5 is past the two existing sheets, and the copy is expected to be appended
		// as the third.
		x.copySheet(0, 5, "Copy");
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		assertEquals(3, x.getSheetCount());
		x.closeBook(true);
	}

	@Test
	void pastedColumnsKeepTheirWidths() throws Exception {
		XlsxCreator x = create("cols.xlsx", 1);
		x.getCell("C1").setColWidth(30);
		// Copies columns B to D and pastes them from F, so C's width is expected on G.
		x.columnCopy(1, 3);
		x.columnPaste(5);
		assertEquals(x.getCell("C1").getColWidth(), x.getCell("G1").getColWidth());
		x.closeBook(false);
	}

	@Test
	void aListValidationLeavesTheSelectedCell() throws Exception {
		XlsxCreator x = create("v.xlsx", 1);
		x.getCell("A1").setStr("a");
		x.getCell("A2").setStr("b");
		x.closeBook(true);
		Path book = dir.resolve("v2.xlsx");
		XlsxPackage.edit(dir.resolve("v.xlsx"), book, SHEET1, "<pageMargins",
				"<dataValidations count=\"1\"><dataValidation type=\"list\" sqref=\"C1\"><formula1>$A$1:$A$2</formula1></dataValidation></dataValidations><pageMargins");
		x.readBook(book.toString());
		// The Cell for C5 is fetched before getDataValidation resolves the list range A1:A2, and
		// writing through it afterwards is expected to leave A2 unchanged.
		Cell c = x.getCell("C5");
		assertEquals("a b", String.join(" ", x.getDataValidation(0).data));
		c.setStr("z");
		assertEquals("b", x.getCell("A2").getValue());
		x.closeBook(false);
	}
}
