/*
 * Builds A1-style references from zero-based column x and row y and keeps the last successful
 * result for getName. Constructors and setXY calls that take no mode use mode 3, which gives
 * references without '$'.
 */
package jp.co.renralin.excelcreator.xlsx.shared;

/**
 *  A1等の形式でセル座標を保持する
 *
 *
 */
public class Cells {

	private String reference;
	private char[] buffer;

	public Cells() {
		// Thirteen chars fit the longest absolute form "$XFD$1048576", which is twelve.
		this.buffer = new char[13];
	}

	public Cells(int x, int y) {
		this.buffer = new char[13];
		this.setXY(x, y, 3);
	}
	
	public Cells(int x, int y, int mode) {
		this.buffer = new char[13];
		this.setXY(x, y, mode);
	}


	public String setXY(int x, int y) {
		return this.setXY(x, y, 3);
	}
	
	/**
	 * If bit 2 of nMode is clear, '$' goes before the column; if bit 1 is clear, '$' goes before
	 * the row. So x=0, y=0 gives "A1" in mode 3 and "$A$1" in mode 0. A -1 drops that part, and
	 * out-of-range input returns "" without changing the stored reference.
	 */
	public String setXY(int x, int y, int nMode) {
		int pos = 0;
		this.buffer[0] = '\0';

		if (x < -1 || x > XlsxShared.XLSX_MAX_COLUMN || y < -1 || y > XlsxShared.XLSX_MAX_ROW) {
			// XLSXの場合、最大は A1:XFD1048576
			return "";
		}
		
		if (x >= 0) {
			if ((nMode & 2) == 0) {
				this.buffer[pos++] = '$';
			}
			if (x >= 702) {
				// 702以上は3文字の列名になる
				this.buffer[pos++] = (char) ('A' + (x - 702) / 676);
			}
			// With x=701 this writes 'Z' here and 'Z' below, giving "ZZ". With x=702 the step
			// above wrote 'A', (27-1)%26=0 writes 'A' here, and 702%26=0 writes a third 'A',
			// giving "AAA".
			if (x >= 26) {
				this.buffer[pos++] = (char) ('A' + (x / 26 - 1) % 26);
			}
			this.buffer[pos++] = (char) ('A' + x % 26);
		}

		if (y >= 0) {
			if ((nMode & 1) == 0) {
				this.buffer[pos++] = '$';
			}
			String ss = Integer.toString(y + 1);
			for (int ii=0; ii<ss.length(); ii++) {
				this.buffer[pos + ii] = ss.charAt(ii);
			}
			pos += ss.length();
		}

		this.reference = new String(this.buffer, 0, pos);
		return this.reference;
	}

	/**
	 * Returns null if no setXY call has succeeded yet.
	 */
	public String getName() {
		return this.reference;
	}

}
