/*
 * Checks the font handling seen in the PDF that closeBook writes. This covers subset embedding of
 * TrueType fonts, Japanese text through a predefined Adobe CMap without embedding, characters
 * taken from an EUDC font, and the yen sign replacement of backslashes. Each test builds a
 * one-cell book, closes it to a PDF in the temporary directory, and inspects the glyphs PDFBox
 * reports. One test instead compares the project's own CMap tables with PDFBox's parsed Adobe
 * CMaps for every BMP code point from the space upward.
 */
package jp.co.renralin.excelcreator.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.fontbox.cmap.CMap;
import org.apache.fontbox.cmap.CMapParser;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDCIDFontType2;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.renralin.excelcreator.creator.XlsxCreator;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.pdf.font.adobe.AdobeCmapBase;
import jp.co.renralin.excelcreator.pdf.font.adobe.AdobeCmapCNS1;
import jp.co.renralin.excelcreator.pdf.font.adobe.AdobeCmapGB1;
import jp.co.renralin.excelcreator.pdf.font.adobe.AdobeCmapJapan1;
import jp.co.renralin.excelcreator.pdf.font.adobe.AdobeCmapKorea1;

/**
 * PdfOption のフォント関係（埋め込み、CJK、EUDC、円記号）が PDF に届くことを確かめます。
 * 日本語には IPAGothic（Debian の fonts-ipafont-gothic）を使います。
 */
class PdfFontTest {

	/**
	 * JUnit gives each test a fresh temporary directory for the workbook and the PDF.
	 */
	@TempDir
	Path dir;

	/**
	 * Creates a one-sheet workbook with DejaVu Sans as its default font, so cells without their
	 * own font use it.
	 */
	private XlsxCreator create() {
		XlsxCreator x = new XlsxCreator();
		x.createBook(dir.resolve("book.xlsx").toString(), 1, ExcelVersion.ver2016);
		x.setDefaultFontName("DejaVu Sans");
		return x;
	}

	/**
	 * Writes the PDF to out.pdf, fails the test if closeBook reported an error, and returns the
	 * loaded document. The caller must close the document.
	 */
	private PDDocument close(XlsxCreator x) throws IOException {
		File pdf = dir.resolve("out.pdf").toFile();
		x.closeBook(true, pdf.getPath(), false);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		return Loader.loadPDF(pdf);
	}

	/** 描かれた文字を、そのフォントと文字コード付きで集めます。 */
	private static List<TextPosition> glyphs(PDDocument doc) throws IOException {
		List<TextPosition> list = new ArrayList<>();
		// The anonymous subclass records each TextPosition as the stripper finds it. getText is
		// called only to drive that walk, and its string is ignored.
		new PDFTextStripper() {
			@Override
			protected void processTextPosition(TextPosition text) {
				list.add(text);
			}
		}.getText(doc);
		return list;
	}

	/** どの文字も、読めるTrueTypeサブセット（FontFile2）の輪郭で描かれていること。 */
	private static void assertEmbeddedOutlines(PDDocument doc, String expected) throws IOException {
		StringBuilder text = new StringBuilder();
		for (TextPosition t : glyphs(doc)) {
			// The casts throw if a glyph is not drawn with a Type0 font over a CIDFontType2
			// descendant, which also fails the test.
			PDCIDFontType2 font = (PDCIDFontType2) ((PDType0Font) t.getFont()).getDescendantFont();
			assertTrue(font.isEmbedded() && !font.isDamaged(), t.getUnicode());
			assertTrue(font.getFontDescriptor().getFontFile2() != null);
			// An empty outline box for the glyph's first character code would mean a blank or
			// missing glyph, even though the font is embedded.
			assertFalse(font.getPath(t.getCharacterCodes()[0]).getBounds2D().isEmpty(), t.getUnicode());
			text.append(t.getUnicode());
		}
		// The collected Unicode values must join to the exact expected string, so a missing, extra
		// or reordered glyph fails.
		assertEquals(expected, text.toString());
	}

	@Test
	void embedFontsWritesTrueTypeSubset() throws Exception {
		XlsxCreator x = create();
		x.getCell("A1").setValue("Café");
		x.getPdf().setEmbedFonts(new String[] { "DejaVu Sans" });
		try (PDDocument doc = close(x)) {
			assertEmbeddedOutlines(doc, "Café");
		}
	}

	@Test
	void japaneseCellUsesAdobeJapan1WithoutEmbedding() throws Exception {
		XlsxCreator x = create();
		x.getCell("A1").setValue("日本語");
		// Setting IPAGothic on the cell overrides the default DejaVu Sans for this text.
		x.getCell("A1").getAttr().setFontName("IPAGothic");
		try (PDDocument doc = close(x)) {
			assertEquals("日本語", new PDFTextStripper().getText(doc).trim());
			for (TextPosition t : glyphs(doc)) {
				PDType0Font font = (PDType0Font) t.getFont();
				// Each glyph must use the UniJIS-UCS2-H encoding and stay unembedded, so readers
				// rely on their own Adobe-Japan1 fonts.
				assertEquals("UniJIS-UCS2-H", font.getCOSObject().getNameAsString(COSName.ENCODING));
				assertFalse(font.isEmbedded());
			}
		}
	}

	@Test
	void adobeCmapsMapLikeAdobesUcs2Cmaps() throws Exception {
		// Each entry pairs the name of a predefined Adobe CMap with the project's table for the
		// same character collection.
		Object[][] cmaps = { { "UniJIS-UCS2-H", new AdobeCmapJapan1() }, { "UniGB-UCS2-H", new AdobeCmapGB1() },
				{ "UniCNS-UCS2-H", new AdobeCmapCNS1() }, { "UniKS-UCS2-H", new AdobeCmapKorea1() } };
		for (Object[] c : cmaps) {
			CMap adobe = new CMapParser().parsePredefined((String) c[0]);
			// Walks every BMP code point from the space, 0x20, through 0xFFFF, and passes it to
			// PDFBox as two big-endian bytes.
			for (int u = 0x20; u <= 0xFFFF; u++) {
				int cid = adobe.toCID(new byte[] { (byte) (u >> 8), (byte) u });
				// The if means the message string is built only on a mismatch, not for every one
				// of about 65,000 code points in each of the four CMaps.
				if (cid != ((AdobeCmapBase) c[1]).getCode(u))
					assertEquals(cid, ((AdobeCmapBase) c[1]).getCode(u), c[0] + " U+" + Integer.toHexString(u));
			}
		}
	}

	@Test
	void eudcFileSuppliesCharacterMissingFromCellFont() throws Exception {
		// U+F6D1（私用領域）は DejaVu Serif にあり DejaVu Sans にない
		XlsxCreator x = create();
		x.getCell("A1").setValue("\uF6D1");
		// The EUDC option takes pairs of strings. Here the second one is the path of a DejaVu
		// Serif font file, which has the character the cell font lacks.
		x.getPdf().setEudcFiles(new String[][] { { "SystemDefault:LINK", "/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf" } });
		try (PDDocument doc = close(x)) {
			// The glyph must come out as an embedded outline that PDFBox can draw, and not as a
			// blank.
			assertEmbeddedOutlines(doc, "\uF6D1");
		}
	}

	@Test
	void replaceYenSignCanBeSwitchedOff() throws Exception {
		XlsxCreator x = create();
		x.getCell("A1").setValue("C:\\temp");
		try (PDDocument doc = close(x)) {
			// By default a backslash in cell text reaches the PDF as a yen sign.
			assertEquals("C:¥temp", new PDFTextStripper().getText(doc).trim());
		}
		// A second book reuses the same paths in the temporary directory. The first document is
		// already closed, so overwriting out.pdf is fine.
		x = create();
		x.getCell("A1").setValue("C:\\temp");
		x.getPdf().setIsReplaceYenSign(false);
		try (PDDocument doc = close(x)) {
			// With the replacement switched off, the backslash is kept.
			assertEquals("C:\\temp", new PDFTextStripper().getText(doc).trim());
		}
	}
}
