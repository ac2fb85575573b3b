/*
 * Plain mutable record for one cell: type, start and end rectangles, integer value, code, format,
 * formula and whether that formula is valid.
 */
package jp.co.renralin.excelcreator.document;

import java.awt.Rectangle;

public class CellData
{
    public int type;
    public Rectangle start;
    public Rectangle end;
    // 整数セル値
    public long pos;
    // コード
    public short sign;
    // 書式
    public String fmt;
    // 入力規則、条件付き書式参照名の有無
    public boolean isNamedCell;
    // 計算式
    public String formula;
    // 計算式は有効か
    public boolean isValidFormula;
}
