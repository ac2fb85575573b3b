/*
 * Pins down low-level rules the PDF output depends on. Numbers must be written with a dot and no
 * trailing zeros whatever the default locale. Matrix rotation takes degrees, and Prepend and
 * Append order the transforms in opposite ways. BitConverter reads bytes little-endian unless
 * big-endian is asked for.
 */
package jp.co.renralin.excelcreator.pdf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;
import java.nio.ByteOrder;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import jp.co.renralin.excelcreator.pdf.drawing.Matrix;
import jp.co.renralin.excelcreator.pdf.drawing.enums.MatrixOrder;
import jp.co.renralin.excelcreator.pdf.shared.BitConverter;
import jp.co.renralin.excelcreator.pdf.shared.PdfTools;

/**
 * PDF の書き込みが頼る数値書式、変換行列とバイト変換の規則。
 */
class PdfRulesTest {

	@Test
	void numbersAreWrittenWithoutTrailingZerosInAnyLocale() {
		// The locale is switched to German, where the decimal separator is a comma, and restored
		// in finally even if an assertion fails.
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("1.5", PdfTools.toFormatNumString(1.5f));
			assertEquals("100", PdfTools.toFormatNumString(100.0));
			assertEquals("-12", PdfTools.toFormatNumString(-12L));
			// A null number gives an empty string.
			assertEquals("", PdfTools.toFormatNumString(null));
			assertEquals(3.14, PdfTools.round(3.14159, 2));
		} finally {
			Locale.setDefault(saved);
		}
	}

	private static Point2D map(Matrix m, double x, double y) {
		return m.getTransformMatrix().transform(new Point2D.Double(x, y), null);
	}

	@Test
	void matrixTakesDegreesAndAppliesPrependFirst() {
		Matrix rotate = new Matrix();
		// Rotating by 90 takes degrees, so the point (1,0) lands on (0,1).
		rotate.rotate(90);
		Point2D p = map(rotate, 1, 0);
		assertEquals(0, p.getX(), 1e-9);
		assertEquals(1, p.getY(), 1e-9);

		Matrix prepend = new Matrix();
		prepend.translate(10, 0);
		// With Prepend the scale acts on the point first: 1 doubled is 2, and adding the
		// translation of 10 gives 12.
		prepend.scale(2, 2, MatrixOrder.Prepend);
		assertEquals(new Point2D.Double(12, 0), map(prepend, 1, 0));

		Matrix append = new Matrix();
		append.translate(10, 0);
		// With Append the translation acts first: 1 plus 10 is 11, and doubled gives 22.
		append.scale(2, 2, MatrixOrder.Append);
		assertEquals(new Point2D.Double(22, 0), map(append, 1, 0));

		// the page unit scale reaches only the transform handed on to other matrices
		Matrix unit = new Matrix();
		unit.pageUnitScale(0.75f, 0.75f);
		// The page unit scale leaves the matrix's own elements as the identity, yet multiply
		// carries the 0.75 into the target.
		assertArrayEquals(new double[] { 1, 0, 0, 1, 0, 0 }, unit.getElements());
		Matrix target = new Matrix();
		target.multiply(unit);
		assertEquals(0.75, target.getElements()[0], 1e-9);
	}

	@Test
	void bytesAreLittleEndianUnlessBigEndianIsAsked() {
		byte[] b = { 1, 0, 0, 0 };
		// By default {1,0,0,0} reads little-endian as 1, and big-endian as 0x01000000.
		assertEquals(1, BitConverter.toInt(b, 0));
		assertEquals(0x01000000, BitConverter.toInt(b, 0, ByteOrder.BIG_ENDIAN));
		assertArrayEquals(b, BitConverter.getbytes(1));
		byte[] ff = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
		// The signed short of FF FF is -1. Read unsigned, two bytes give 65535 and four give
		// 4294967295.
		assertEquals(-1, BitConverter.toShort(ff, 0));
		assertEquals(65535, BitConverter.toIntByUnsignedShort(ff, 2, ByteOrder.BIG_ENDIAN));
		assertEquals(4294967295L, BitConverter.toLongByUnsignedInt(ff, 0, ByteOrder.BIG_ENDIAN));
	}
}
