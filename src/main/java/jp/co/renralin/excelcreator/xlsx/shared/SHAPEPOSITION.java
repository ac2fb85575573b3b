package jp.co.renralin.excelcreator.xlsx.shared;

/**
 * 図形の位置情報
 *
 *
 */

public class SHAPEPOSITION {

	/**
	 * Each end point pairs with a partial-cell offset (sxh, syv, exh, eyv), which is used when it
	 * lands on an edge cell.
	 */
	public int sx;      // → 始点 X 座標 (PIXEL)
	public int sxh;     // → 始点 X 座標 が端セルの時の半端セル位置
	public int sy;      // → 始点 Y 座標 (PIXEL)
	public int syv;     // → 始点 Y 座標 が端セルの時の半端セル位置
	public int ex;      // → 終端 X 座標 (PIXEL)
	public int exh;     // → 終端 X 座標 が端セルの時の半端セル位置
	public int ey;      // → 終端 Y 座標 (PIXEL)
	public int eyv;     // → 終端 Y 座標 が端セルの時の半端セル位置

	public int sxt;     // テキストボックス部分 開始X座標
	public int syt;     // テキストボックス部分 開始Y座標
	public int ext;     // テキストボックス部分 終了X座標
	public int eyt;     // テキストボックス部分 終了Y座標

}
