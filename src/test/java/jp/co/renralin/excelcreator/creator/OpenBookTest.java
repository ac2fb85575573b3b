/*
 * Exercises XlsxCreator on books that already exist. template builds a small two-sheet book, and
 * the tests open it through openBook (by path, output stream or embedded bytes) or readBook, edit
 * it, and close the session. Results are checked with the creator's getters or by reading the
 * saved package with XlsxPackage. Where the creator cannot write the input, XlsxPackage.edit first
 * patches the template's XML to add defined names, tables, styles or hidden sheets. The helpers
 * cells, ranges and sheetNames flatten several results into one string, so a single assertEquals
 * covers them.
 */
package jp.co.renralin.excelcreator.creator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.enums.FontStyle;
import jp.co.renralin.excelcreator.enums.VarInsertMode;
import jp.co.renralin.excelcreator.shared.CellPosition;
import jp.co.renralin.excelcreator.shared.CellPositionCollection;

/** Jobs on an existing workbook: open and save, template variables, names, sheets, rows and columns. */
class OpenBookTest {

	/**
	 * JUnit injects a fresh temporary directory for each test, so templates of the same name do
	 * not clash between tests.
	 */
	@TempDir
	Path dir;

	private static final String SHEET1 = "xl/worksheets/sheet1.xml";

	/** A two-sheet template: the given texts (by default variables in A1, A2 and B2) and 10 in A3. */
	private Path template(String name, String... cells) {
		Path file = dir.resolve(name);
		XlsxCreator x = new XlsxCreator();
		x.createBook(file.toString(), 2, ExcelVersion.ver2016);
		// Arguments come as pairs of reference and text; an unpaired trailing element is skipped
		// by the i + 1 < length check.
		for (int i = 0; i + 1 < cells.length; i += 2) {
			x.getCell(cells[i]).setStr(cells[i + 1]);
		}
		x.getCell("A3").setInteger(10);
		x.closeBook(true);
		return file;
	}

	private Path template() {
		// A2 and B2 both hold **name, so one variable occurs twice.
		return template("tpl.xlsx", "A1", "**title", "A2", "**name", "B2", "**name");
	}

	/** The texts of the given cells, joined by '|'. */
	private static String cells(XlsxCreator x, String... refs) {
		StringBuilder b = new StringBuilder();
		for (String r : refs) {
			b.append(r == refs[0] ? "" : "|").append(x.getCell(r).getStr());
		}
		return b.toString();
	}

	/**
	 * Fills A1:D4 of a new one-sheet book with each cell's own address, so a moved cell shows
	 * where it came from; the book is left open for the caller.
	 */
	private static XlsxCreator grid(Path file) {
		XlsxCreator x = new XlsxCreator();
		x.createBook(file.toString(), 1, ExcelVersion.ver2016);
		for (int r = 1; r <= 4; r++) {
			for (char c = 'A'; c <= 'D'; c++) {
				x.getCell("" + c + r).setStr("" + c + r);
			}
		}
		return x;
	}

	@Test
	void openBookWritesANewFileFromTheTemplateAndReadBookSavesNothing() throws Exception {
		Path tpl = template(), out = dir.resolve("out.xlsx");
		XlsxCreator x = new XlsxCreator();
		// openBook returns 0 and writes to out, and the template file stays without A4, as the
		// last assert checks.
		assertEquals(0, x.openBook(out.toString(), tpl.toString()));
		x.getCell("A4").setStr("added");
		x.closeBook(true);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		assertEquals("added", new XlsxPackage(out).cell(SHEET1, "A4"));
		assertEquals("10", new XlsxPackage(out).cell(SHEET1, "A3"));
		assertEquals("0", new XlsxPackage(tpl).get(SHEET1, "count(//c[@r='A4'])"));

		// 第2引数なし: そのファイル自身を開いて上書きする
		x.openBook(out.toString(), "");
		assertEquals("added", x.getCell("A4").getStr());
		x.getCell("A5").setStr("again");
		x.closeBook(true);
		assertEquals("again", new XlsxPackage(out).cell(SHEET1, "A5"));

		// A readBook session is not saved, so A6 is absent even after closeBook(true).
		x.readBook(out.toString());
		assertEquals("again", x.getCell("A5").getStr());
		x.getCell("A6").setStr("not saved");
		x.closeBook(true);
		assertEquals("0", new XlsxPackage(out).get(SHEET1, "count(//c[@r='A6'])"));

		byte[] body = Files.readAllBytes(tpl);
		// openBookEmbed takes the template as a byte array or as an InputStream instead of a path.
		x.openBookEmbed(dir.resolve("e1.xlsx").toString(), body);
		x.getCell("C1").setStr("e1");
		x.closeBook(true);
		x.openBookEmbed(dir.resolve("e2.xlsx").toString(), new ByteArrayInputStream(body));
		x.getCell("C1").setStr("e2");
		x.closeBook(true);
		assertEquals("e1", new XlsxPackage(dir.resolve("e1.xlsx")).cell(SHEET1, "C1"));
		assertEquals("e2", new XlsxPackage(dir.resolve("e2.xlsx")).cell(SHEET1, "C1"));
		assertEquals("10", new XlsxPackage(dir.resolve("e2.xlsx")).cell(SHEET1, "A3"));
	}

	@Test
	void streamFormsWriteToTheStreamAndRemoveTheirTemporaryFile() throws Exception {
		// A separate folder is set as the creator's temporary path so that leftover files can be
		// counted after each close.
		Path tpl = template(), tmp = Files.createDirectory(dir.resolve("tmp"));
		byte[] body = Files.readAllBytes(tpl);
		XlsxCreator x = new XlsxCreator();
		x.setTemporaryPath(tmp.toString());
		// Form 0 uses a template path, form 1 a byte array and form 2 an input stream, each
		// writing to a memory stream; the temp folder is expected to be empty after every close.
		for (int form = 0; form < 3; form++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (form == 0) x.openBook(out, tpl.toString());
			if (form == 1) x.openBookEmbed(out, body);
			if (form == 2) x.openBookEmbed(out, new ByteArrayInputStream(body));
			x.getCell("C1").setStr("form" + form);
			x.closeBook(true);
			assertEquals(ErrorNo.NoError, x.getErrorNo());
			XlsxPackage p = new XlsxPackage(out.toByteArray());
			assertEquals("form" + form, p.cell(SHEET1, "C1"));
			assertEquals("10", p.cell(SHEET1, "A3"));
			// Files.list keeps the directory open, so its stream is closed by try-with-resources.
			try (var left = Files.list(tmp)) {
				assertEquals(0, left.count(), "form " + form);
			}
		}
	}

	@Test
	void templateVariablesAreFoundAndFilled() throws Exception {
		Path out = dir.resolve("vars.xlsx");
		XlsxCreator x = new XlsxCreator();
		x.openBook(out.toString(), template().toString());
		assertTrue(x.varCheck("**name"));
		assertFalse(x.varCheck("**none"));
		// Occurrences count from 0: index 1 is the second **name at B2 (column 1, row 1), and
		// index 2 does not exist, which gives (-1,-1) and VarPoint.
		assertEquals(new Point(1, 1), x.getVarNamePos("**name", 1));
		assertEquals(new Point(-1, -1), x.getVarNamePos("**name", 2));
		assertEquals(ErrorNo.VarPoint, x.getErrorNo());
		CellPositionCollection vars = x.getVarNames();
		assertEquals(3, vars.size());
		// The entry at index 2 is the **title variable of A1.
		assertEquals("**title", ((CellPosition) vars.get(2)).getVarName());
		assertEquals("A1", ((CellPosition) vars.get(2)).getCellString());
		// Filling by variable name writes every cell holding it, so both A2 and B2 become Bob.
		x.getCell("**name").setStr("Bob");
		x.getCell("**title").setValue(123);
		x.getCell("**none").setStr("x");
		assertEquals(ErrorNo.VarPoint, x.getErrorNo());
		x.closeBook(true);
		XlsxPackage p = new XlsxPackage(out);
		assertEquals("Bob", p.cell(SHEET1, "A2"));
		assertEquals("Bob", p.cell(SHEET1, "B2"));
		assertEquals("123", p.cell(SHEET1, "A1"));

		// キーワードの変更と、セル文字列を変数として扱わないモード
		Path tpl2 = template("tpl2.xlsx", "A1", "$$k", "A2", "**name");
		// The finally brings back the default keyword and insert mode even when an assertion
		// fails.
		try {
			x.setKeyword("$$");
			x.openBook(dir.resolve("v2.xlsx").toString(), tpl2.toString());
			assertTrue(x.varCheck("$$k"));
			assertFalse(x.varCheck("**name"));
			x.closeBook(false);
			x.setKeyword("**");
			// In this mode cell text such as **name is no longer treated as a variable.
			x.setVarInsertMode(VarInsertMode.InvalidCellText);
			x.openBook(dir.resolve("v3.xlsx").toString(), tpl2.toString());
			assertFalse(x.varCheck("**name"));
			x.closeBook(false);
		} finally {
			x.setKeyword("**");
			x.setVarInsertMode(VarInsertMode.All);
		}
	}

	@Test
	void definedNamesAreReadChangedAndDeleted() throws Exception {
		Path book = dir.resolve("names.xlsx"), out = dir.resolve("names-out.xlsx");
		XlsxPackage.edit(template(), book, "xl/workbook.xml", "</sheets>", "</sheets><definedNames>"
				+ "<definedName name=\"price\">Sheet1!$B$2</definedName>"
				+ "<definedName name=\"area\">Sheet1!$C$3:$D$5,Sheet1!$F$1</definedName>"
				+ "<definedName name=\"local\" localSheetId=\"1\">Sheet2!$A$1</definedName></definedNames>");
		XlsxCreator x = new XlsxCreator();
		x.openBook(out.toString(), book.toString());
		// Only book-wide names are listed; local, which has a localSheetId, is left out.
		assertArrayEquals(new String[] { "price", "area" }, x.getRangeNames());
		assertEquals(new Point(1, 1), x.getNamePos("price"));
		x.getCell("price").setStr("by name");
		assertEquals("C3:D5 F1", ranges(x, "area"));
		x.appendRange("area", new CellPosition("H8"));
		// C3:D5 becomes C3:E7: the end moves one column right and two rows down.
		x.modifyRange("area", new CellPosition("C3:D5"), 1, 2);
		x.deleteRange("area", new CellPosition("F1"));
		assertEquals("C3:E7 H8", ranges(x, "area"));
		x.deleteName("price");
		assertArrayEquals(new String[] { "area" }, x.getRangeNames());
		assertNull(x.getRangeAddress("price"));
		// With a sheet index only a name scoped to that sheet is removed, so the book-wide area
		// survives and local, scoped to sheet 1, goes.
		x.deleteName("area", 1);
		x.deleteName("local", 1);
		x.closeBook(true);
		XlsxPackage p = new XlsxPackage(out);
		assertEquals("1", p.get("xl/workbook.xml", "count(//definedName)"));
		assertEquals("Sheet1!$C$3:$E$7,Sheet1!$H$8", p.get("xl/workbook.xml", "//definedName[@name='area']"));
		// deleteName はブックを一度書き込むが、保存した文字列はずれない
		assertEquals("by name", p.cell(SHEET1, "B2"));
	}

	private static String ranges(XlsxCreator x, String name) {
		StringBuilder b = new StringBuilder();
		for (Object o : x.getRangeAddress(name)) {
			b.append(b.length() > 0 ? " " : "").append(((CellPosition) o).getCellString());
		}
		return b.toString();
	}

	private static String sheetNames(XlsxCreator x) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < x.getSheetCount(); i++) {
			b.append(i > 0 ? " " : "").append(x.getSheetName2(i));
		}
		return b.toString();
	}

	@Test
	void sheetsAreAddedDeletedCopiedAndSelected() throws Exception {
		Path out = dir.resolve("sheets.xlsx");
		XlsxCreator x = new XlsxCreator();
		x.createBook(out.toString(), 2, ExcelVersion.ver2016);
		x.setSheetName("A");
		x.getCell("A1").setStr("a");
		x.setSheetNo(1);
		x.setSheetName("B");
		// Index 0 inserts the new sheet in front, and it is named Sheet3 after the two existing
		// sheets.
		x.addSheet(0);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		assertEquals("Sheet3 A B", sheetNames(x));
		x.addSheet(2, 2);
		assertEquals("Sheet3 A Sheet4 Sheet5 B", sheetNames(x));
		// The two sheets just added at index 2 are removed again before A is copied to index 2 as
		// Acopy.
		x.deleteSheet(2, 2);
		x.copySheet(1, 2, "Acopy");
		assertEquals("Sheet3 A Acopy B", sheetNames(x));
		assertEquals(3, x.getSheetNo2("B"));
		assertEquals(-1, x.getSheetNo2("zz"));
		// Index 9 is past the four sheets, so ErrorNo.SheetNo is set.
		x.setSheetNo(9);
		assertEquals(ErrorNo.SheetNo, x.getErrorNo());
		x.setSheetNo(2);
		assertEquals("Acopy", x.getSheetName());
		assertEquals("a", x.getCell("A1").getStr());
		x.setTabSelected(true);
		x.setActiveSheet(2);
		x.closeBook(true);
		XlsxPackage p = new XlsxPackage(out);
		assertEquals("2", p.get("xl/workbook.xml", "//workbookView/@activeTab"));
		// The copy's part name is not fixed, so it is found through the sheet's r:id and the
		// workbook relationships.
		String id = p.get("xl/workbook.xml", "//sheet[@name='Acopy']/@*[name()='r:id']");
		String part = "xl/" + p.get("xl/_rels/workbook.xml.rels", "//Relationship[@Id='" + id + "']/@Target");
		assertEquals("1", p.get(part, "//sheetView/@tabSelected"));
		assertEquals("a", p.cell(part, "A1"));

		Path hidden = dir.resolve("hidden.xlsx");
		// Marks B hidden in the workbook and adds sheet protection to sheet2.xml; the asserts
		// expect neither flag on the first sheet and both on B.
		XlsxPackage.edit(out, hidden, "xl/workbook.xml", "<sheet name=\"B\"", "<sheet state=\"hidden\" name=\"B\"",
				"xl/worksheets/sheet2.xml", "<phoneticPr", "<sheetProtection sheet=\"1\"/><phoneticPr");
		x.readBook(hidden.toString());
		assertFalse(x.isHiddenSheet() || x.isProtectedSheet());
		x.setSheetNo(x.getSheetNo2("B"));
		assertTrue(x.isHiddenSheet() && x.isProtectedSheet());
		x.closeBook(false);
	}

	@Test
	void rowsAreInsertedDeletedClearedCopiedAndPasted() throws Exception {
		XlsxCreator x = grid(dir.resolve("rows.xlsx"));
		// Two empty rows go in before row index 1, pushing A2 down to A4.
		x.rowInsert(1, 2);
		assertEquals("A1|||A2", cells(x, "A1", "A2", "A3", "A4"));
		x.getCell("E1").setFunc("A2", 0);
		// E1 refers to A2, one of the inserted empty rows, so deleting them turns the formula into
		// #REF!, which is checked with the column case.
		x.rowDelete(1, 2);
		String deleted = x.getCell("E1").getFormulaString();
		// Only the values of row 2 are emptied; the row itself stays, so A3 keeps its place.
		x.rowClear(1);
		assertEquals("A1||A3|B3", cells(x, "A1", "A2", "A3", "B3"));
		x.rowCopy(0);
		x.rowPaste(5);
		assertEquals("A1|B1", cells(x, "A6", "B6"));
		// Two copies of the held row 1 go in at index 1, so A1 repeats in rows 2 and 3 and the
		// empty row and A3 move down to rows 4 and 5.
		x.rowInsertCopied(1, 2);
		assertEquals("A1|A1|A1||A3", cells(x, "A1", "A2", "A3", "A4", "A5"));
		// Rows 5 and 6 now hold A3 and A4; pasted at index 9 they land in rows 10 and 11.
		x.rowCopy(4, 2);
		x.rowPaste(9);
		assertEquals("A3|A4", cells(x, "A10", "A11"));
		x.closeBook(false);

		x = grid(dir.resolve("columns.xlsx"));
		// The same steps on columns: index 1 is column B, and each result mirrors the row case
		// with letters in place of row numbers.
		x.columnInsert(1, 2);
		assertEquals("A1|||B1", cells(x, "A1", "B1", "C1", "D1"));
		x.getCell("A5").setFunc("B1", 0);
		x.columnDelete(1, 2);
		// 削除したセルへの参照は #REF! になる
		assertEquals("#REF!|#REF!", deleted + "|" + x.getCell("A5").getFormulaString());
		x.columnClear(1);
		assertEquals("A1||C1|C2", cells(x, "A1", "B1", "C1", "C2"));
		x.columnCopy(0);
		x.columnPaste(5);
		assertEquals("A1|A2", cells(x, "F1", "F2"));
		x.columnInsertCopied(1, 2);
		assertEquals("A1|A1|A1||C1", cells(x, "A1", "B1", "C1", "D1", "E1"));
		x.columnCopy(4, 2);
		x.columnPaste(9);
		assertEquals("C1|D1", cells(x, "J1", "K1"));
		x.closeBook(false);
	}

	@Test
	void tableRowsMoveTheTableRange() throws Exception {
		Path book = dir.resolve("table.xlsx"), out = dir.resolve("table-out.xlsx");
		XlsxPackage.edit(template(), book,
				SHEET1, "</worksheet>", "<tableParts count=\"1\"><tablePart r:id=\"rIdT1\"/></tableParts></worksheet>",
				"xl/worksheets/_rels/sheet1.xml.rels", "", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships"
						+ " xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\"><Relationship Id=\"rIdT1\""
						+ " Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/table\" Target=\"../tables/table1.xml\"/></Relationships>",
				"xl/tables/table1.xml", "", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><table"
						+ " xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" id=\"1\" name=\"T1\" displayName=\"T1\" ref=\"A1:B3\">"
						+ "<autoFilter ref=\"A1:B3\"/><tableColumns count=\"2\"><tableColumn id=\"1\" name=\"c1\"/><tableColumn id=\"2\" name=\"c2\"/>"
						+ "</tableColumns></table>",
				"[Content_Types].xml", "</Types>", "<Override PartName=\"/xl/tables/table1.xml\""
						+ " ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.table+xml\"/></Types>");
		XlsxCreator x = new XlsxCreator();
		x.openBook(out.toString(), book.toString());
		// Three table rows go in from index 2 and one is removed at index 1, so the table A1:B3
		// grows by two to A1:B5.
		x.tableRowInsert(2, 3);
		x.tableRowDelete(1);
		// 表のないシートでは何も変わらない
		x.setSheetNo(1);
		x.tableRowInsert(0);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		x.closeBook(true);
		XlsxPackage p = new XlsxPackage(out);
		assertEquals("A1:B5", p.get("xl/tables/table1.xml", "/table/@ref"));
		assertEquals("A1:B5", p.get("xl/tables/table1.xml", "/table/autoFilter/@ref"));
		// 行そのものも挿入・削除される: A3 の 10 は 3 行下がって 1 行上がる
		assertEquals("10", p.cell(SHEET1, "A5"));
	}

	@Test
	void columnInsertMovesColumnWidthsWhenTheLastColumnHasOne() throws Exception {
		Path book = dir.resolve("widths.xlsx");
		XlsxCreator x = new XlsxCreator();
		x.createBook(book.toString(), 1, ExcelVersion.ver2016);
		// Columns B and XFD get widths; after inserting at column A, B's entry is expected to
		// start at column 3 even though a width sits on the last column.
		x.getCell("B1").setColWidth(20);
		x.getCell("XFD1").setColWidth(30);
		x.closeBook(true);
		x.openBook(dir.resolve("widths2.xlsx").toString(), book.toString());
		x.columnInsert(0);
		x.closeBook(true);
		assertEquals("3", new XlsxPackage(dir.resolve("widths2.xlsx")).get(SHEET1, "//col[1]/@min"));
	}

	@Test
	void customTableStylesSurviveASave() throws Exception {
		Path book = dir.resolve("ts.xlsx"), out = dir.resolve("ts-out.xlsx");
		// Two table styles sharing dxf 0 are patched in, and after a save the second style, its
		// headerRow element and two elements in all are expected.
		XlsxPackage.edit(template(), book, "xl/styles.xml", "<dxfs count=\"0\"/><tableStyles count=\"0\"/>",
				"<dxfs count=\"1\"><dxf><font><b/></font></dxf></dxfs><tableStyles count=\"2\">"
						+ "<tableStyle name=\"T1\" count=\"1\"><tableStyleElement type=\"wholeTable\" dxfId=\"0\"/></tableStyle>"
						+ "<tableStyle name=\"T2\" count=\"1\"><tableStyleElement type=\"headerRow\" dxfId=\"0\"/></tableStyle></tableStyles>");
		XlsxCreator x = new XlsxCreator();
		x.openBook(out.toString(), book.toString());
		x.getCell("C1").getAttr().setFontStyle(FontStyle.Bold);
		x.closeBook(true);
		XlsxPackage p = new XlsxPackage(out);
		String ts = "/styleSheet/tableStyles/tableStyle";
		assertEquals("T2|headerRow|2", p.get("xl/styles.xml", ts + "[2]/@name") + "|"
				+ p.get("xl/styles.xml", ts + "[2]/tableStyleElement/@type") + "|" + p.get("xl/styles.xml", "count(" + ts + "/tableStyleElement)"));
	}

	@Test
	void stylesWithWordBooleansOpenAndSave() throws Exception {
		Path book = dir.resolve("words.xlsx"), out = dir.resolve("words-out.xlsx");
		// The cell style uses the words true and false for its flags instead of 1 and 0, and the
		// book is still expected to open with 0 and save.
		XlsxPackage.edit(template(), book, "xl/styles.xml", "xfId=\"0\"/></cellXfs>",
				"xfId=\"0\" applyFont=\"true\" applyProtection=\"true\"><protection locked=\"true\" hidden=\"false\"/></xf></cellXfs>");
		XlsxCreator x = new XlsxCreator();
		assertEquals(0, x.openBook(out.toString(), book.toString()));
		x.getCell("A4").setStr("added");
		x.closeBook(true);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		assertEquals("added", new XlsxPackage(out).cell(SHEET1, "A4"));
	}

	@Test
	void aNewTextAfterRichTextStringsGetsItsOwnEntry() throws Exception {
		Path book = dir.resolve("rich.xlsx"), out = dir.resolve("rich-out.xlsx");
		// Two shared strings made of rich-text runs are appended, and C1's new text is then
		// expected to read back as new.
		XlsxPackage.edit(template(), book, "xl/sharedStrings.xml", "</sst>",
				"<si><r><t>r1</t></r></si><si><r><t>r2</t></r></si></sst>");
		XlsxCreator x = new XlsxCreator();
		x.openBook(out.toString(), book.toString());
		x.getCell("C1").setStr("new");
		x.closeBook(true);
		assertEquals("new", new XlsxPackage(out).cell(SHEET1, "C1"));
	}

	@Test
	void aColumnMarkedNotHiddenKeepsItsWidth() throws Exception {
		Path book = dir.resolve("cols.xlsx");
		XlsxPackage.edit(template(), book, SHEET1, "<sheetData>",
				"<cols><col min=\"2\" max=\"2\" width=\"20\" hidden=\"0\" customWidth=\"1\"/></cols><sheetData>");
		XlsxCreator x = new XlsxCreator();
		x.readBook(book.toString());
		assertEquals(19.38, x.getCell("B1").getColWidth());
		x.closeBook(false);
	}

	@Test
	void fullCalcOnLoadOverwritesAStoredZero() throws Exception {
		Path book = dir.resolve("calc0.xlsx"), out = dir.resolve("calc0-out.xlsx");
		// The template's empty calcPr is patched to hold fullCalcOnLoad 0, which the setting is
		// expected to replace with 1.
		XlsxPackage.edit(template(), book, "xl/workbook.xml", "<calcPr/>", "<calcPr fullCalcOnLoad=\"0\"/>");
		XlsxCreator x = new XlsxCreator();
		x.openBook(out.toString(), book.toString());
		x.setFullCalcOnLoad(true);
		x.closeBook(true);
		assertEquals("1", new XlsxPackage(out).get("xl/workbook.xml", "//calcPr/@fullCalcOnLoad"));
	}
}
