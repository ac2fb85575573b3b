/*
 * Checks that the image options on XlsxCreator's PDF settings change the image XObjects in the PDF
 * that closeBook writes. The tests place a PNG, TIFF or altered JPEG in cell B2 and then read the
 * filter or width of the page's XObject. A JPEG that cannot be read must end the save with
 * SaveAbort. The quality test checks that path coordinates in the content stream fall on a 96 dpi
 * pixel grid.
 */
package jp.co.renralin.excelcreator.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.renralin.excelcreator.creator.XlsxCreator;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.ExcelVersion;
import jp.co.renralin.excelcreator.pdf.objects.enums.ImageType;

/**
 * PdfOption の setImageType と setQuality が closeBook の PDF に効くことを確かめます。
 */
class PdfImageOptionTest {

	@TempDir
	Path dir;

	/**
	 * Closes the book to out.pdf, fails the test on any error number, and returns the loaded PDF
	 * for the caller to close.
	 */
	private PDDocument write(XlsxCreator x) throws Exception {
		File pdf = dir.resolve("out.pdf").toFile();
		x.closeBook(true, pdf.getPath(), false);
		assertEquals(ErrorNo.NoError, x.getErrorNo());
		return Loader.loadPDF(pdf);
	}

	/**
	 * Every book gets text in A1, so each page has drawing besides the picture.
	 */
	private XlsxCreator create() {
		XlsxCreator x = new XlsxCreator();
		x.createBook(dir.resolve("book.xlsx").toString(), 1, ExcelVersion.ver2016);
		x.setDefaultFontName("DejaVu Sans");
		x.getCell("A1").setValue("Picture");
		return x;
	}

	@Test
	void imageTypeChoosesTheEmbeddedFormat() throws Exception {
		File png = dir.resolve("image.png").toFile();
		// A 40 by 30 all-black RGB image is enough, since only the filter and size are checked
		// later.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		XlsxCreator x = create();
		x.getCell("B2").getDrawing().addImage(png.getPath());
		// 既定は JPEG（/DCTDecode）
		x.getPdf().setImageType(ImageType.BMP);
		try (PDDocument doc = write(x)) {
			PDResources res = doc.getPage(0).getResources();
			// The first XObject name is taken, which assumes the picture is the only XObject on
			// the page.
			COSName name = res.getXObjectNames().iterator().next();
			// Choosing BMP makes the image stream Flate-compressed instead of DCT.
			assertEquals(COSName.FLATE_DECODE, res.getXObject(name).getCOSObject().getItem(COSName.FILTER));
		}
	}

	@Test
	void tiffPictureKeepsItsSizeWhenEmbeddedAsBmp() throws Exception {
		File tif = dir.resolve("image.tif").toFile();
		// ImageIO writes the TIFF, and the test checks that the embedded width stays at the
		// source's 40 pixels.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "tif", tif);
		XlsxCreator x = create();
		x.getCell("B2").getDrawing().addImage(tif.getPath());
		x.getPdf().setImageType(ImageType.BMP);
		try (PDDocument doc = write(x)) {
			PDResources res = doc.getPage(0).getResources();
			COSName name = res.getXObjectNames().iterator().next();
			assertEquals(40, res.getXObject(name).getCOSObject().getInt(COSName.WIDTH));
		}
	}

	/** SOI と APP0 の後に APP14 セグメントを入れた JPEG の画像を B2 に置きます */
	private XlsxCreator createWithJpeg(byte[] app14) throws Exception {
		// Builds the JPEG with ImageIO and then rewrites it to a file with the given bytes spliced
		// in as an extra segment.
		java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		byte[] data = jpg.toByteArray();
		File file = dir.resolve("image.jpg").toFile();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			// This relies on the encoder putting APP0 right after the two-byte SOI. Its two-byte
			// big-endian length at offsets 4 and 5 counts itself but not the marker, so the
			// segment ends at 4 plus that length; for example, a length of 16 gives an offset of
			// 20.
			int app0End = 4 + ((data[4] & 0xFF) << 8 | (data[5] & 0xFF));
			out.write(data, 0, app0End);
			out.write(app14);
			out.write(data, app0End, data.length - app0End);
		}
		XlsxCreator x = create();
		x.getCell("B2").getDrawing().addImage(file.getPath());
		return x;
	}

	@Test
	void jpegWithShortApp14SegmentKeepsItsSize() throws Exception {
		// 長さ 12 の APP14 セグメント（Adobe 形式より短い）
		XlsxCreator x = createWithJpeg(new byte[] { (byte) 0xFF, (byte) 0xEE, 0, 12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });
		try (PDDocument doc = write(x)) {
			PDResources res = doc.getPage(0).getResources();
			COSName name = res.getXObjectNames().iterator().next();
			// Even with the odd segment, the embedded image keeps its 40 pixel width.
			assertEquals(40, res.getXObject(name).getCOSObject().getInt(COSName.WIDTH));
		}
	}

	@Test
	void jpegThatCannotBeReadAbortsThePdf() throws Exception {
		// Adobe のものでない APP14 セグメント
		XlsxCreator x = createWithJpeg(new byte[] { (byte) 0xFF, (byte) 0xEE, 0, 16, 'P', 'i', 'c', 't', 'u', 'r', 'e', 'I', 'n', 'f', 'o', 0, 0, 0 });
		x.closeBook(true, dir.resolve("out.pdf").toString(), false);
		// The save must fail as a whole with SaveAbort, and closeBook is called directly because
		// write would fail on the error number.
		assertEquals(ErrorNo.SaveAbort, x.getErrorNo());
	}

	@Test
	void qualityIsTheDrawingResolution() throws Exception {
		XlsxCreator x = create();
		// 96 dpi の1画素は 0.75pt なので、パスの座標はすべて 0.75 の倍数になります（既定の 960 では 0.075）
		x.getPdf().setQuality(96);
		try (PDDocument doc = write(x)) {
			String content = new String(doc.getPage(0).getContents().readAllBytes(), StandardCharsets.ISO_8859_1);
			// Matches the two numbers in front of each moveto or lineto operator ending with CRLF.
			Matcher m = Pattern.compile("([-\\d.]+) ([-\\d.]+) [ml]\r\n").matcher(content);
			// find must succeed once before the loop, so a page with no path fails instead of
			// passing without checks.
			assertTrue(m.find(), content);
			do {
				for (int i = 1; i <= 2; i++) {
					// For example, 7.5 divided by 0.75 gives 10.0, which rint leaves unchanged
					// within the 1e-3 tolerance.
					double px = Double.parseDouble(m.group(i)) / 0.75;
					assertEquals(Math.rint(px), px, 1e-3, m.group());
				}
			} while (m.find());
		}
	}
}
