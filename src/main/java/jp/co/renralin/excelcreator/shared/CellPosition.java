/*
 * Represents an Excel-style cell or cell range by zero-based column and row and by its A1-style
 * text, e.g. column 0, row 0 is "A1" and 0,0 to 2,3 is "A1:C4". The Rectangle keeps start column
 * in x, start row in y, end column in width and end row in height, not sizes. Numeric constructors
 * build the text with toCellString; the text constructor parses it through tryParse and
 * parsePoint. Every constructor calls reset first, so unset parts read as -1 and the text as
 * empty.
 */
package jp.co.renralin.excelcreator.shared;

import java.awt.Point;
import java.awt.Rectangle;

public class CellPosition {

	/// <summary>
	/// セル文字列
	/// </summary>
	private String cellString = null;
	
	/// <summary>
	/// セル矩形位置
	/// </summary>
	private Rectangle bounds = new Rectangle();
	
	/// <summary>
	/// 変数名
	/// </summary>
	private String varName = null;
	
	/// <summary>
	/// コンストラクタ
	/// </summary>
	/// <param name="col">列</param>
	/// <param name="row">行</param>
	public CellPosition(int col, int row)
	{
		this.reset();
		bounds.x = col;
		bounds.y = row;
		// The end column and row equal the start here, so a single cell is a one-cell range.
		bounds.width = col;
		bounds.height = row;
		cellString = CellPosition.toCellString(col, row, col, row);
	}

	/// <summary>
	/// コンストラクタ
	/// </summary>
	/// <param name="c1">列1</param>
	/// <param name="r1">行1</param>
	/// <param name="c2">列2</param>
	/// <param name="r2">行2</param>
	public CellPosition(int c1, int r1, int c2, int r2)
	{
		this.reset();

		bounds.x = c1;
		bounds.y = r1;
		// Both end values negative means a single cell, so the end is set to the start.
		if (c2 < 0 && r2 < 0) {
			c2 = c1;
			r2 = r1;
		}
		bounds.width = c2;
		bounds.height = r2;
		cellString = CellPosition.toCellString(c1, r1, c2, r2);
	}

	/// <summary>
	/// コンストラクタ
	/// </summary>
	/// <param name="cell">セル文字列</param>
	public CellPosition(String cell)
	{
		this.reset();

		RefValue p_c1 = new RefValue(-1);
		RefValue p_r1 = new RefValue(-1);
		RefValue p_c2 = new RefValue(-1);
		RefValue p_r2 = new RefValue(-1);

		boolean ret = tryParse(cell, p_c1, p_r1, p_c2, p_r2);

		// The bounds are copied from the holders even on failure, where tryParse has set all four
		// to -1.
		bounds.x = (Integer)p_c1.value;
		bounds.y = (Integer)p_r1.value;
		bounds.width = (Integer)p_c2.value;
		bounds.height = (Integer)p_r2.value;
		if (ret) {
			// On success the input is kept as given, including any $ signs or lower case, not
			// rebuilt.
			cellString = cell;
		} else {
			cellString = "";
		}
	}

	/// <summary>
	/// コンストラクタ
	/// </summary>
	/// <param name="cell">セル文字列</param>
	/// <param name="c1">列1</param>
	/// <param name="r1">行1</param>
	/// <param name="c2">列2</param>
	/// <param name="r2">行2</param>
	public CellPosition(String cell, int c1, int r1, int c2, int r2)
	{
		this.reset();

		// Text and coordinates are taken as given, with no check that they agree.
		cellString = cell;
		bounds.x = c1;
		bounds.y = r1;
		bounds.width = c2;
		bounds.height = r2;
	}

	/// <summary>
	/// コンストラクタ
	/// </summary>
	/// <param name="bounds">セル位置範囲矩形</param>
	public CellPosition(Rectangle bounds)
	{
		this.reset();

		// The caller's Rectangle is stored by reference, so later changes to it alter these bounds
		// but not cellString.
		this.bounds = bounds;
		cellString = CellPosition.toCellString(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
	}

	/// <summary>
	/// セル列
	/// </summary>
    public int getX() {
        return this.bounds.x;
    }

	/// <summary>
	/// セル行
	/// </summary>
    public int getY() {
        return this.bounds.y;
    }
	
	/// <summary>
	/// セル操作幅
	/// </summary>
    public int getWidth() {
     	// Returns the end column, not a count of columns; getHeight likewise returns the end row.
     	return this.bounds.width;
    }
	
	/// <summary>
	/// セル操作高さ
	/// </summary>
    public int getHeight() {
     	return this.bounds.height;
    }
	
	/// <summary>
	/// セル基準文字列
	/// </summary>
    public String getCellString() {
        return cellString;
    }
	
	/// <summary>
	/// 独自プロパティ
	/// 変数名
	/// </summary>
    public void setVarName(String value) {
        this.varName = value;
    }
    public String getVarName() {
        return this.varName;
    }
	
	/// <summary>
	/// リセット
	/// </summary>
	private void reset()
	{
		bounds = new Rectangle(-1, -1, -1, -1);
		cellString = "";
	}

	/// <summary>
	/// セルIDを取得する。
	/// </summary>
	/// <param name="c1">列1</param>
	/// <param name="r1">行1</param>
	/// <param name="c2">列2</param>
	/// <param name="r2">行2</param>
	/// <returns>セルID</returns>

	private static String toCellString(int c1, int r1, int c2, int r2)
	{
        String ret = "";
        boolean hasC1 = false;
        boolean hasR1 = false;
        boolean hasC2 = false;
        boolean hasR2 = false;
        if (c1 >= 0) {
            // Letters are base-26 digits of colLevel1: c1=0 gives 16874, and 16874 % 26 = 0 gives
            // "A"; c1=26 gives 16900, whose middle digit 16900 % 676 / 26 and last digit are both
            // 0, giving "AA".
            int colLevel1 = c1 + 16873 + 1;

            // A third letter appears only past column 701, so c1=701 gives "ZZ" and c1=702 gives
            // "AAA".
            if (c1 + 1 > 26 * 26 + 26)
            {
                ret = new String(new char[]{ (char)(colLevel1 % (26 * 26 * 26) / (26 * 26) + 65 )});
            }
            if (c1+1 > 26)
            {
                ret += new String(new char[]{ (char)(colLevel1 % (26 * 26) / 26 + 65 ) });
            }
            ret += new String(new char[]{ (char)(colLevel1 % 26 + 65 ) });
            hasC1 = true;
        }

        if (r1 >= 0) {
            ret += String.valueOf(r1+1);
            hasR1 = true;
        }

        if (ret.equals("")) {
            return "";
        }

        // Only a real range gets a second part; e.g. (0,0,2,3) gives "A1:C4".
        if (c1 != c2 || r1 != r2) {
            String c2String = "";
            if (c2 >= 0) {
                int colLevel2 = c2 + 16873 + 1;
                if(c2+1 > 26 * 26 + 26)
                {
                    c2String = new String(new char[]{ (char)(colLevel2 % (26 * 26 * 26) / (26 * 26) + 65 )});
                }
                if (c2+1 > 26)
                {
                    c2String += new String(new char[]{ (char)(colLevel2 % (26*26) / 26 + 65 )});
                }
                c2String += new String(new char[]{ (char)(colLevel2 % 26 + 65 )});
                hasC2 = true;
            }
            if (r2 >= 0) {
                c2String += String.valueOf(r2 + 1);
                hasR2 = true;
            }

            // A start with only a column or only a row needs an end of the same shape, e.g.
            // (0,-1,2,-1) gives "A:C"; a full start needs a full end or none, otherwise the whole
            // result is empty.
            if (hasC1 != hasR1) {
                if (hasC1 == hasC2 && hasR1 == hasR2) {
                } else {
                    return "";
                }
            } else {
                if (hasC2 != hasR2) {
                    return "";
                }
            }
            if (!c2String.equals("")) {
                ret += ":" + c2String;
            }
        }
        return ret;
	}
	
	/// <summary>
	/// セル文字列から座標の取得を試みる。
	/// </summary>
	/// <param name="cell">セル文字列</param>
	/// <param name="col1">列1</param>
	/// <param name="row1">行1</param>
	/// <param name="col2">列2</param>
	/// <param name="row2">行2</param>
	/// <returns>処理結果</returns>
	private boolean tryParse(String cell, RefValue col1, RefValue row1, RefValue col2, RefValue row2)
	{
		try {
            // Upper-casing and removing $ make "$a$1" read like "A1"; the text is then split at
            // the first colon.
            String cellText = Tools.trim(cell.toUpperCase()).replace("$", "");
            String cell1 = cellText;
            String cell2 = "";

            int idx = cellText.indexOf(":");
            if(idx >= 0) {
                cell1 = cellText.substring(0, idx);
                cell2 = cellText.substring(idx + 1, cellText.length());
            }

            Point p1 = parsePoint(cell1);
            if (p1.x >= 0 || p1.y >= 0) {
                // The end starts equal to the start so a single cell yields a one-cell range; a
                // start with neither part leaves all four at -1 yet still returns true.
                row1.value =  row2.value = p1.y;
                col1.value = col2.value = p1.x;

                if (cell2.length() != 0) {
                    Point p2 = parsePoint(cell2);
                    if (p2.x >= 0 || p2.y >= 0) {
                        row2.value = p2.y;
                        col2.value = p2.x;
                    }
                }
            }

		}
		catch (Exception ex) {
			// Any exception, such as a null cell or a part without row digits like "A:C", resets
			// all four to -1 and reports failure.
			row2.value = row1.value = col1.value = col2.value = -1;
			return false;
		}
		return true;
	}
	
	/// <summary>
	/// セル文字列から座標を取得する。
	/// </summary>
	/// <param name="cell">セル文字列</param>
	/// <returns>座標</returns>
	private static Point parsePoint(String cell)
	{   
		Point point = new Point(-1, -1);
        int[] ch_col = new int[3];
        // The window starts as 24, 25 so fewer than three letters still fit the formula: "A"
        // leaves 24, 25, 0 and gives (16224 + 650 + 0 + 703) % 17576 - 1 = 0, while "AA" leaves
        // 25, 0, 0 and gives 26.
        ch_col[1] = 'Y' - 'A';
        ch_col[2] = 'Z' - 'A';
        int iCol = 0;
        // At most three letters are read; a fourth stays in the row part and makes parseInt throw.
        while (iCol < 3 && iCol < cell.length()) {
            if (cell.charAt(iCol) < 'A' || cell.charAt(iCol) > 'Z') {
                break;
            }
            ch_col[0] = ch_col[1];
            ch_col[1] = ch_col[2];
            ch_col[2] = cell.charAt(iCol) - 'A';
            iCol+=1;
        }

		if (iCol > 0) {
            point.x = (ch_col[0] * 26 * 26 + ch_col[1] * 26 + ch_col[2] + 26 * 26 + 26 + 1) % (26 * 26 * 26) - 1;
		}

		// The rest must be an integer: "A12" gives row 11, and an empty rest throws
		// NumberFormatException.
		point.y = Integer.parseInt(cell.substring(iCol)) - 1;
		return point;

	}
	

}
