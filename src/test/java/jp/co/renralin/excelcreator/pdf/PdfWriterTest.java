/*
 * Drives Document, Writer and Graphics directly and checks the output with PDFBox. The tests parse
 * the content operators, read the title and text, render pixels, and follow the xref offsets.
 * newPage gives every test the same A4 page at 96 dpi in pixel units. Some tests then switch to
 * points so the numbers are easier to follow. The tests that inspect raw content call commit on
 * the Graphics and read getStream without a Writer. The rest close the Writer and load the
 * finished bytes.
 */
package jp.co.renralin.excelcreator.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

import jp.co.renralin.excelcreator.pdf.drawing.Graphics;
import jp.co.renralin.excelcreator.pdf.drawing.enums.GraphicsUnit;
import jp.co.renralin.excelcreator.pdf.drawing.enums.MatrixOrder;
import jp.co.renralin.excelcreator.pdf.image.ImageObject;
import jp.co.renralin.excelcreator.pdf.objects.ArrayObject;
import jp.co.renralin.excelcreator.pdf.objects.Brush;
import jp.co.renralin.excelcreator.pdf.objects.PageObject;
import jp.co.renralin.excelcreator.pdf.objects.StringObject;
import jp.co.renralin.excelcreator.pdf.objects.enums.ImageType;
import jp.co.renralin.excelcreator.pdf.objectwriter.WriterPDFObject;
import jp.co.renralin.excelcreator.pdf.shared.ImageBinary;
import jp.co.renralin.excelcreator.pdf.shared.SizeF;
import jp.co.renralin.excelcreator.shared.font.ViewFont;

/**
 * Document, Writer と Graphics を view.View.savePdf と同じ順に使って PDF を書きます。
 */
class PdfWriterTest {

	/** View.writePages と同じ手順でページを作ります。 */
	private static Graphics newPage(Document pdf) {
		// 2100 and 2970 tenths of a millimetre become about 595.28 by 841.89 pt, at 72 pt per 254
		// tenths of a millimetre.
		PageObject page = pdf.getPages().createPage();
		page.setPaperSize(new SizeF(2100 * 72.0f / 254.0f, 2970 * 72.0f / 254.0f));
		Graphics gr = page.getGraphics();
		gr.setPageUnit(GraphicsUnit.Pixel);
		gr.setDpi((short) 96);
		gr.setPatternDpi((short) 96);
		return gr;
	}

	/**
	 * Writes two pages, flushing the Writer between them, so the finished first page is written
	 * out before the second page exists. The Writer must be closed before dispose.
	 */
	private static byte[] writeTwoPages() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document pdf = new Document();
		Writer pdfwr = new Writer(pdf, out);
		// The ï in the title checks that a non-ASCII title reads back intact.
		pdf.getInfo().setTitle("Tïtle");

		Graphics gr = newPage(pdf);
		gr.drawLine(Color.red, 10, 10, 200, 10);
		gr.fillRectangle(new Brush(Color.blue), 20, 20, 100, 50);
		gr.drawString("Hello Café", new ViewFont("DejaVu Sans", Font.PLAIN, 12f), Color.black, 30f, 100f);
		gr.resetGraphicsState();
		// View flushes finished pages every 100 pages
		pdfwr.flush();

		gr = newPage(pdf);
		gr.drawString("Second", new ViewFont("DejaVu Sans", Font.PLAIN, 12f), Color.black, 30f, 100f);
		gr.resetGraphicsState();
		pdfwr.close();
		pdf.dispose();
		return out.toByteArray();
	}

	@Test
	void pageWithLineRectangleAndTextOpensInAnotherReader() throws Exception {
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		byte[] data;
		// The German locale applies only while writing, and finally restores it before PDFBox
		// reads the bytes.
		try {
			data = writeTwoPages();
		} finally {
			Locale.setDefault(saved);
		}
		// The first 9 bytes are decoded as ISO-8859-1 and must start with the version header.
		assertTrue(new String(data, 0, 9, StandardCharsets.ISO_8859_1).startsWith("%PDF-1.4"));
		try (PDDocument doc = Loader.loadPDF(data)) {
			assertEquals(2, doc.getNumberOfPages());
			List<String> operators = new ArrayList<>();
			for (Object token : new PDFStreamParser(doc.getPage(0)).parse())
				if (token instanceof Operator)
					operators.add(((Operator) token).getName());
			// The line must produce m, l and S, the filled rectangle re and f*, and the text Tf
			// and Tj.
			assertTrue(operators.containsAll(Arrays.asList("m", "l", "S", "re", "f*", "Tf", "Tj")), operators.toString());
			assertEquals("Tïtle", doc.getDocumentInformation().getTitle());
			String text = new PDFTextStripper().getText(doc);
			assertTrue(text.contains("Hello Café"), text);
			assertTrue(text.contains("Second"), text);
		}
	}

	@Test
	void transparentImageAndImageBrushAreDrawn() throws Exception {
		// The ARGB image starts fully transparent, so only the left 20 columns become opaque red.
		BufferedImage argb = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
		// left half opaque red, right half transparent
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 30; y++)
				argb.setRGB(x, y, 0xFFFF0000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(argb, "png", png);
		BufferedImage tile = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		int[] green = new int[16];
		Arrays.fill(green, 0xFF00);
		tile.setRGB(0, 0, 4, 4, green, 0, 4);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document pdf = new Document();
		Writer pdfwr = new Writer(pdf, out);
		Graphics gr = newPage(pdf);
		// the order of view.ViewGraphics.drawImage in PDF mode
		ImageBinary binary = new ImageBinary(png.toByteArray(), "png");
		ImageObject image = pdf.getResources().getImageObject(binary, false);
		image.setEmbedFormat(ImageType.BMP);
		if (image.getTransparentImage())
			pdf.getResources().addImageResource(binary, image);
		gr.drawImage(binary, new Rectangle(0, 0, 40, 30));
		gr.fillRectangle(new Brush(tile), 100, 100, 50, 50);
		gr.resetGraphicsState();
		pdfwr.close();

		try (PDDocument doc = Loader.loadPDF(out.toByteArray())) {
			PDResources res = doc.getPage(0).getResources();
			COSName name = res.getXObjectNames().iterator().next();
			// The transparent PNG must carry a soft mask, and the tile brush must appear as a
			// pattern resource.
			assertTrue(((PDImageXObject) res.getXObject(name)).getCOSObject().containsKey(COSName.SMASK));
			assertTrue(res.getPatternNames().iterator().hasNext());
			// PDFBox renders at 72 dpi by default, so one rendered pixel is one point.
			BufferedImage page = new PDFRenderer(doc).renderImage(0);
			// 96 dpi pixels are 0.75 pt: the image covers 30 x 22.5 pt, the brush 75 to 112.5 pt
			assertEquals(0xFF0000, page.getRGB(5, 5) & 0xFFFFFF);
			// At x 25 the point lies in the transparent right half, from 15 to 30 pt, so the white
			// page shows through.
			assertEquals(0xFFFFFF, page.getRGB(25, 10) & 0xFFFFFF);
			assertEquals(0x00FF00, page.getRGB(90, 90) & 0xFFFFFF);
		}
	}

	@Test
	void xrefOffsetsPointAtTheirObjects() {
		String pdf = new String(writeTwoPages(), StandardCharsets.ISO_8859_1);
		Matcher start = Pattern.compile("startxref\r\n(\\d+)").matcher(pdf);
		assertTrue(start.find());
		int xref = Integer.parseInt(start.group(1));
		// The startxref value must point at the start of the xref table, which begins its section
		// at object 0.
		assertTrue(pdf.startsWith("xref\r\n0 ", xref));
		Matcher entry = Pattern.compile("(\\d{10}) 00000 n").matcher(pdf.substring(xref));
		// The regex takes only in-use entries, ending in n, so object numbers count up from 1 in
		// table order. Each offset must land on that object's header.
		for (int number = 1; entry.find(); number++) {
			assertTrue(pdf.startsWith(number + " 0 obj", Integer.parseInt(entry.group(1))), "object " + number);
		}
	}

	@Test
	void writesPdfSyntaxForArraysAndStrings() {
		StringBuilder sb = new StringBuilder();
		WriterPDFObject.buildByObject(sb, new ArrayObject());
		sb.append(' ');
		WriterPDFObject.buildByObject(sb, new StringObject("a(b)\\"));
		sb.append(' ');
		WriterPDFObject.buildByObject(sb, new StringObject("a\nb"));
		sb.append(' ');
		WriterPDFObject.buildByObject(sb, new StringObject("é"));
		// The empty array is []. Parentheses and backslashes are escaped in a literal string, a
		// string with a newline is written in hex, and é is written as UTF-16BE hex after the FEFF
		// mark.
		assertEquals("[] (a\\(b\\)\\\\) <610A62> <FEFF00E9>", sb.toString());
	}

	@Test
	void rotationIsReplayedInDegrees() {
		Document pdf = new Document();
		Graphics gr = newPage(pdf);
		gr.setPageUnit(GraphicsUnit.Point);
		// Append cannot be written at once, so the next drawing replays the recorded rotation
		gr.rotateTransform(90, MatrixOrder.Append);
		gr.drawLine(Color.red, 0, 0, 10, 0);
		gr.commit();
		String content = new String(gr.getStream(), StandardCharsets.ISO_8859_1);
		// A 90-degree rotation gives the cm matrix 0 1 -1 0 0 0; the pattern also accepts -0 for
		// any zero.
		assertTrue(Pattern.compile("\n-?0 1 -1 -?0 -?0 -?0 cm\r\n").matcher(content).find(), content);
	}

	@Test
	void plainTextAfterSimulatedBoldIsNotStroked() {
		Document pdf = new Document();
		pdf.getResources().setEmbedFonts(new String[] { "IPAGothic" });
		Graphics gr = newPage(pdf);
		gr.drawString("Bold", new ViewFont("IPAGothic", Font.BOLD, 12f), Color.black, 30f, 100f);
		gr.drawString("Plain", new ViewFont("IPAGothic", Font.PLAIN, 12f), Color.black, 30f, 200f);
		gr.commit();
		String content = new String(gr.getStream(), StandardCharsets.ISO_8859_1);
		// Searches backward from the last BT for the final render-mode setting, the one that
		// applies to "Plain".
		int lastTr = content.lastIndexOf(" Tr", content.lastIndexOf("BT "));
		// Mode 0 fills only, so the stroke used to make "Bold" look bold must not carry over.
		assertEquals('0', content.charAt(lastTr - 1), content);
	}

	@Test
	void imageRotatedByQuarterTurnIsDrawn() throws Exception {
		BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[16];
		Arrays.fill(pixels, 0xFF0000);
		red.setRGB(0, 0, 4, 4, pixels, 0, 4);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(red, "png", png);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document pdf = new Document();
		Writer pdfwr = new Writer(pdf, out);
		Graphics gr = newPage(pdf);
		gr.setPageUnit(GraphicsUnit.Point);
		gr.rotateTransform(90);
		// after a quarter turn, x runs down the page and y to the left
		gr.drawImage(new ImageBinary(png.toByteArray(), "png"), new Rectangle(20, -60, 40, 40));
		gr.resetGraphicsState();
		pdfwr.close();
		try (PDDocument doc = Loader.loadPDF(out.toByteArray())) {
			BufferedImage page = new PDFRenderer(doc).renderImage(0);
			// (40, 40) is the middle of that square in the 72 dpi rendering.
			assertEquals(0xFF0000, page.getRGB(40, 40) & 0xFFFFFF);
		}
	}
}
