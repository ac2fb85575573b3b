/*
 * Holds the state of one copy operation: lists for copied blocks, rows, columns and merged cells,
 * plus the copied size, the paste origin, the source sheet id and the clip mode. clear empties the
 * four lists for reuse, while dispose empties them and then drops them.
 */
package jp.co.renralin.excelcreator.xlsx;

import java.util.ArrayList;

import jp.co.renralin.excelcreator.xlsx.enums.ClipMode;

//*****************************************************************************************//

/** クリップボード情報を管理します。
 */
public class XlsxClipData {

	public ArrayList blockList = new ArrayList();                   // コピー範囲情報
	public ArrayList rowList = new ArrayList();                     // 行コピー情報
	public ArrayList mergeList = new ArrayList();                   // セル結合コピー情報
	public ArrayList colList = new ArrayList();                     // 列コピー情報
	public int xcnt;            // 列数
	public int ycnt;            // 行数
	public int sx;              // 貼り付け基準位置(列)
	public int sy;              // 貼り付け基準位置(行)
	/**
	 * Starts at -1, and clear leaves it unchanged.
	 */
	public int sheetId = -1;    // コピー元シートＩＤ
	public ClipMode clipMode = ClipMode.NoClip;  // クリップ方式

//----------------------------------------------------------------------------------------
//
//										クリップボード情報クリア
//
//----------------------------------------------------------------------------------------
	public void clear() {

		// Only the lists are emptied; xcnt, ycnt, sx, sy, sheetId and clipMode keep their values.
		blockList.clear();
		rowList.clear();
		colList.clear();
		mergeList.clear();
	}

//----------------------------------------------------------------------------------------
//
//										クリップボード情報破棄
//
//----------------------------------------------------------------------------------------
	public void dispose() {

		// The lists become null, so calling clear or dispose again after dispose throws
		// NullPointerException.
		blockList.clear(); blockList = null;
		rowList.clear(); rowList = null;
		colList.clear(); colList = null;
		mergeList.clear(); mergeList = null;
	}
}
