/*
 * Checks that CellPosition parses A1-style addresses and ranges into zero-based coordinates and
 * writes them back. The range test shows that getWidth and getHeight hold the last column and last
 * row index, not a size: for D10 they are 3 and 9.
 */
package jp.co.renralin.excelcreator.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CellPositionTest {

	private static String bounds(CellPosition pos) {
		return pos.getX() + "," + pos.getY() + "," + pos.getWidth() + "," + pos.getHeight();
	}

	@Test
	void parsesAddressesAndRanges() {
		// Lower-case letters and $ marks are accepted, and AZ is column 51, since A to Z is 0 to
		// 25 and AZ is 26 + 25.
		assertEquals("1,2,3,9", bounds(new CellPosition("$b$3:D10")));
		assertEquals("51,6,51,6", bounds(new CellPosition("AZ7")));
		// The surrounding spaces are ignored, and XFD1048576 gives the largest indices, 16383 and
		// 1048575.
		assertEquals("16383,1048575,16383,1048575", bounds(new CellPosition(" XFD1048576 ")));
	}

	@Test
	void addressWithoutRowFails() {
		CellPosition pos = new CellPosition("A");
		// A column with no row gives -1 for all four values and an empty address.
		assertEquals("-1,-1,-1,-1", bounds(pos));
		assertEquals("", pos.getCellString());
	}

	@Test
	void writesAddressFromCoordinates() {
		// Column 701 is the last two-letter column: 26 single letters plus 676 pairs give indices
		// 0 to 701.
		assertEquals("ZZ1", new CellPosition(701, 0).getCellString());
		assertEquals("B3:D10", new CellPosition(1, 2, 3, 9).getCellString());
	}
}
