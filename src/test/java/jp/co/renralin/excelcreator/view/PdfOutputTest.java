/*
 * Tests that an XlsxCreator workbook closed with PDF output becomes a PDF whose page count, page
 * size, document info and extracted text match the cells that were set. Each test builds a book
 * through create, fills cells and attributes, then calls close, which writes out.pdf in the same
 * temporary directory. The PDF is read back with PDFBox, either as plain text or, through starts,
 * as the position where each written string begins. The font is set before any cell is written, so
 * the text extraction works on text drawn in that font.
 */
package jp.co.renralin.excelcreator.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.renralin.excelcreator.creator.XlsxCreator;
import jp.co.renralin.excelcreator.enums.BorderStyle;
import jp.co.renralin.excelcreator.enums.BoxType;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelColor;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.enums.HorizontalAlignment;
import jp.co.renralin.excelcreator.enums.Orientation;
import jp.co.renralin.excelcreator.enums.Pattern;
import jp.co.renralin.excelcreator.enums.ShapeType;
import jp.co.renralin.excelcreator.enums.VerticalAlignment;

/**
 * closeBook(true, pdfPath, false) から PdfCreator → Document → View を経て PDF になることを確かめます。
 * フォントはインストール済みの DejaVu Sans を使います。
 */
class PdfOutputTest {

	/**
	 * JUnit injects a new empty directory for each test, so book.xlsx and out.pdf never carry over
	 * between tests.
	 */
	@TempDir
	Path dir;

	private XlsxCreator create(int sheets) {
		XlsxCreator x = new XlsxCreator();
		x.createBook(dir.resolve("book.xlsx").toString(), sheets, ExcelVersion.ver2016);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		x.setDefaultFontName("DejaVu Sans");
		return x;
	}

	/**
	 * Every call writes to the same out.pdf name, so a test that closes twice overwrites its
	 * earlier PDF.
	 */
	private File close(XlsxCreator x) {
		File pdf = dir.resolve("out.pdf").toFile();
		x.closeBook(true, pdf.getPath(), false);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		return pdf;
	}

	/**
	 * Checks the page count before extracting, so a wrong page count fails even when the text
	 * would still match.
	 */
	private String text(File pdf, int pages) throws Exception {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			assertEquals(pages, doc.getNumberOfPages());
			return new PDFTextStripper().getText(doc);
		}
	}

	@Test
	void twoSheetWorkbookBecomesTwoPages() throws Exception {
		XlsxCreator x = create(2);
		x.getCell("A1").setValue("Quarterly");
		x.getCell("A2").setValue(12345.0);
		x.getCell("A3").getAttr().setFormat("yyyy/mm/dd");
		x.getCell("A3").setValue(45000.0);
		x.getCell("A1").getAttr().box(BoxType.Box, BorderStyle.Thin, ExcelColor.Black);
		x.getCell("B2").getAttr().setPattern(Pattern.Solid);
		x.getCell("B2").getAttr().setBackColor(Color.YELLOW);
		x.getCell("A5:C5").getAttr().setMergeCells(true);
		x.getCell("A5").setValue("Merged");
		x.getCell("E2").getDrawing().addShape(ShapeType.Rect);
		// Sheet numbering starts at 0 here, so index 1 is the second sheet; its A1 must land on
		// the second page.
		x.setSheetNo(1);
		x.getCell("A1").setValue("Second");

		String text = text(close(x), 2);
		// The test expects the serial value 45000 with format yyyy/mm/dd to print as 2023/03/15,
		// so the number is rendered through the cell format.
		for (String s : new String[] { "Quarterly", "12345", "2023/03/15", "Merged", "Second" }) {
			assertTrue(text.contains(s), s + " in " + text);
		}
	}

	@Test
	void emptyWorkbookGivesOneBlankPageOfItsPaperSize() throws Exception {
		try (PDDocument doc = Loader.loadPDF(close(create(1)))) {
			assertEquals(1, doc.getNumberOfPages());
			// The int casts drop any fractional part of the media box in points, so only
			// whole-point width and height are compared.
			assertEquals(595, (int) doc.getPage(0).getMediaBox().getWidth());
			assertEquals(841, (int) doc.getPage(0).getMediaBox().getHeight());
		}
	}

	@Test
	void reCalcValueShowsComputedTotal() throws Exception {
		XlsxCreator x = create(1);
		x.getCell("A1").setValue(40.0);
		x.getCell("A2").setValue(2.0);
		x.getCell("A3").setFunc("SUM(A1:A2)", 0.0);
		// Without recalculation the stored result 0.0 would be printed, so finding 42 shows that
		// the SUM was evaluated.
		x.setReCalcValue(true);

		assertTrue(text(close(x), 1).contains("42"));
	}

	@Test
	void pdfOptionTitleAndAuthorReachInfo() throws Exception {
		XlsxCreator x = create(1);
		x.getCell("A1").setValue("x");
		x.getPdf().setTitle("Report title");
		x.getPdf().setAuthor("Report author");

		try (PDDocument doc = Loader.loadPDF(close(x))) {
			assertEquals("Report title", doc.getDocumentInformation().getTitle());
			assertEquals("Report author", doc.getDocumentInformation().getAuthor());
		}
	}

	@Test
	void applyPrintAreaLeavesOutCellsOutsideIt() throws Exception {
		XlsxCreator x = create(1);
		x.getCell("A1").setValue("Inside");
		x.getCell("C1").setValue("Outside");
		// The print area covers only A1, which holds "Inside"; C1 lies outside it and must be left
		// out only because applyPrintArea is on.
		x.setPrintArea(0, 0, 0, 0);
		x.getPdf().setApplyPrintArea(true);

		String text = text(close(x), 1);
		assertTrue(text.contains("Inside"));
		assertFalse(text.contains("Outside"));
	}

	@Test
	void verticalTextStacksCharacters() throws Exception {
		XlsxCreator x = create(1);
		x.getCell("B2").setValue("Ab");
		x.getCell("B2").getAttr().setOrientation(Orientation.Vert);
		x.getCell("B2").setRowHeight(60);

		// Collapsing whitespace to single spaces turns the extracted text into "A b", which shows
		// that the two characters were placed on separate lines.
		assertEquals("A b", text(close(x), 1).trim().replaceAll("\\s+", " "));
	}

	@Test
	void translucentShapeIsDrawn() throws Exception {
		XlsxCreator x = create(1);
		x.getCell("A1").setValue("Shape");
		x.getCell("B2").getDrawing().setFillColor(Color.BLUE);
		x.getCell("B2").getDrawing().addShape(ShapeType.Rect);
		// The book is first saved as plain xlsx so that its drawing XML can be edited before it is
		// opened again.
		x.closeBook(true);
		// 塗りに透過度 (alpha) を付けると半透明（ハッチング）で描かれる
		File book = dir.resolve("book.xlsx").toFile();
		File alpha = dir.resolve("alpha.xlsx").toFile();
		// Copies every zip entry unchanged except the drawing parts, writing the new archive to
		// alpha.xlsx.
		try (ZipFile in = new ZipFile(book); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(alpha))) {
			for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				String data = new String(in.getInputStream(entry).readAllBytes(), "UTF-8");
				if (entry.getName().startsWith("xl/drawings/drawing")) {
					// Only the first solid fill that is directly followed by a:ln is replaced,
					// with a scheme colour that carries an alpha of 50000.
					data = data.replaceFirst("<a:solidFill><a:srgbClr val=\"\\w+\"/></a:solidFill><a:ln",
							"<a:solidFill><a:schemeClr val=\"accent1\"><a:alpha val=\"50000\"/></a:schemeClr></a:solidFill><a:ln");
				}
				out.putNextEntry(new ZipEntry(entry.getName()));
				out.write(data.getBytes("UTF-8"));
			}
		}
		// Reopens the edited copy so that the final close renders the translucent fill into the
		// PDF.
		x.openBook(alpha.getPath(), "");

		assertTrue(text(close(x), 1).contains("Shape"));
	}

	@Test
	void unwritablePdfPathGivesSaveAbort() {
		XlsxCreator x = create(1);
		x.getCell("A1").setValue("x");
		// The missing subdirectory is never created, so the PDF cannot be written and SaveAbort is
		// expected.
		x.closeBook(true, dir.resolve("missing/out.pdf").toString(), false);

		assertEquals(ErrorNo.SaveAbort, x.getErrorNo());
	}

	/** 書かれた文字列ごとに先頭文字の位置 (x, y) を書かれた順に返します */
	private List<float[]> starts(File pdf) throws Exception {
		// The anonymous stripper collects entries from its writeString override; the text that
		// getText returns is discarded.
		List<float[]> starts = new ArrayList<>();
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			new PDFTextStripper() {
				@Override
				protected void writeString(String s, List<TextPosition> tps) {
					// Only the first glyph of each string is recorded, with its direction-adjusted
					// x and y.
					starts.add(new float[] { tps.get(0).getXDirAdj(), tps.get(0).getYDirAdj() });
				}
			}.getText(doc);
		}
		return starts;
	}

	@Test
	void wrappedRightAlignedLineCountsItsSpaces() throws Exception {
		XlsxCreator x = create(1);
		x.getCell("B2").setValue("aa bb cc dd ee ff");
		x.getCell("B2").getAttr().setWrapText(true);
		x.getCell("B2").setRowHeight(80);
		x.getCell("B3").setValue("dd ee ff");
		x.getCell("B2:B3").getAttr().setHorizontalAlignment(HorizontalAlignment.Right);

		// The test expects index 0 and 1 to be B2's two wrapped lines and index 2 to be B3's text,
		// so the x values are compared.
		List<float[]> s = starts(close(x));
		// 折り返した2行目は、同じ列の折り返さない同じ文字列と同じ位置から始まる
		assertEquals(s.get(2)[0], s.get(1)[0], 0.1);
	}

	@Test
	void bottomAlignedLastLineSitsAtTheBottom() throws Exception {
		XlsxCreator x = create(1);
		x.getCell("B2").setValue("one\ntwo\nthree");
		x.getCell("B2").getAttr().setWrapText(true);
		x.getCell("C2").setValue("three");
		x.getCell("B2:C2").getAttr().setVerticalAlignment(VerticalAlignment.Bottom);
		x.getCell("B2").setRowHeight(100);

		// Indices 0 to 2 are B2's three lines and index 3 is C2's "three", so the y values are
		// compared.
		List<float[]> s = starts(close(x));
		// 下詰めの最終行は、同じ行の1行だけのセルと同じ高さに来る
		assertEquals(s.get(3)[1], s.get(2)[1], 0.1);
	}
}
