/*
 * Collects everything about one drawn object: its from and to anchors, names, type, image bytes,
 * offset and extent, and its fill, line, 3D, style and text parts, each created along with it.
 * Flip and no-fill flags and a five-slot YellowPoints array complete it; the class has no methods,
 * so callers read and write the fields directly.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

import jp.co.renralin.excelcreator.enums.ShapeType;
import jp.co.renralin.excelcreator.xlsx.enums.XlsxDrawType;
import jp.co.renralin.excelcreator.xlsx.tags.CT_txBody;

/**
 * 描画値クラス<br>
 */
public class XlsxDrawValue
{
	//	描画図形基本データ
	/** 開始位置 */
	public XlsxDrawPos from = new XlsxDrawPos();
	/** 終了位置 */
	public XlsxDrawPos to = new XlsxDrawPos();
	/**	ファイル名 */
	public String fileName;
	/**	名前 */
	public String name;
	/**	説明 */
	public String descr;
	/**	ID */
	public int id;
	/**	描画図形種別 */
	public XlsxDrawType DrawType = XlsxDrawType.Unknown;
	/**	描画図形種別 */
	public ShapeType shapeType = ShapeType.None;
	/**	グループ図形のレベル番号 */
	public int GroupLevelNo = 0;
	/**	画像がある場合、そのバイナリ */
	public byte[] pEntry = null;
	/**	画像がある場合、サイズ */
	public int dwSize = 0;
	
	//	描画図形詳細情報
	public int off_x = 0;
	public int off_y = 0;
	public int ext_cx = 0;
	public int ext_cy = 0;
	
	/**
	 * Starts at -1, unlike the zeroed offset and extent values above.
	 */
	public int xfrm_rot = -1;
	public boolean isTextBox = false;
	
	/**	描画塗り潰し色・単色 */
	public XlsxDrawSolidFill solidFill = new XlsxDrawSolidFill();
	public XlsxDrawGradFill gradFill = new XlsxDrawGradFill();
	public XlsxDrawBlipFill blipFill = new XlsxDrawBlipFill();
	public XlsxDrawScene3d scene3d = new XlsxDrawScene3d();
	public XlsxDrawSp3d sp3d = new XlsxDrawSp3d();
	public XlsxDrawLn ln = new XlsxDrawLn();
	public XlsxDrawStyle style = new XlsxDrawStyle();
	public XlsxDrawTxBody txBody = new XlsxDrawTxBody();
	/** 塗り潰しなし */
	public boolean isNoFill = false;
	
	/**
	 * When filled through XlsxDrawAvLst.copyTo, its entries are shared with the source object.
	 */
	public XlsxDrawAvLst avLst = new XlsxDrawAvLst();
	/** 左右反転 */
	public boolean isFlipH = false;
	/** 上下反転 */
	public boolean isFlipV = false;
	
	// YellowPoints
	/** 黄色変形ポイントＹ */
	public int[] YellowPoints = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
			Integer.MAX_VALUE};
	/**	印刷文書シート有無 */
	public boolean fPrintsWithSheet = true;
	
	/**
	 * Equals the YellowPoints array's length of five; each slot starts at Integer.MAX_VALUE, the
	 * same value as INT32_HIGHVALUE.
	 */
	public static final int MAX_YellowPoint = 5;
	
	
	//	INT32型の最高値
	public static final int INT32_HIGHVALUE = 2147483647; 	
	
	/**
	 * Left null here; no default is created, unlike txBody.
	 */
	public CT_txBody txBody_DontTouch;
}
