/*
 * Collects what is gathered for one sheet's view and printing: column widths and row heights with
 * their original copies, cell, attribute, font and page rectangle lists, page breaks, shapes,
 * paper and margin settings, print areas, validations, conditional formats, hyperlinks and default
 * font values. Most lists start empty and are filled by callers, and the count fields beside them
 * are separate values. clear() empties the lists so the object can be reused, while dispose()
 * disposes each shape, clears the lists, then drops them.
 */
package jp.co.renralin.excelcreator.document;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.renralin.excelcreator.shared.ConditionalFormatting;
import jp.co.renralin.excelcreator.shared.DataValidation;
import jp.co.renralin.excelcreator.shared.Hyperlink;

public class ViewData
{
    protected boolean disposed = false;
    
	// ビューデータのキー
    public String sheetName;
    /**
     * Starts at -1 until a sheet number is assigned.
     */
    public int sheetNo = -1;
    // 倍率
    public int scale;
    // 列の幅
    public int[] cellWidth;
    // 行の高さ
    public int[] cellHeight;
    // セル情報書き出しエリア
    public ArrayList pageRect = new ArrayList();
    public ArrayList cellData = new ArrayList();
    public ArrayList attrInfo = new ArrayList();
    public ArrayList fontInfo = new ArrayList();
    public String[] formatArray;
    // 用紙の種類コード
    public int paperKind;
    // 用紙の種別
    public PaperInfo paperInfo;
    // ヘッダー
    public String headerString;
    // ヘッダーからの距離
    public int headerMargin;
    // フッター
    public String footerString;
    // フッターからの距離
    public int footerMargin;
    // 縦横
    public int orientation;
    // 用紙の幅
    public int paperWidth;
    // 用紙の高さ
    public int paperHeight;
    // 用紙名(ユーザー定義サイズ用紙)
    public String paperName = "";
    // ユーザー定義サイズ用紙か
    public boolean userPaper = false;
    public ArrayList breakV = new ArrayList();
    public ArrayList breakH = new ArrayList();
    // 図形情報
    public ArrayList shapeInfo = new ArrayList();
    // 図形の数
    public int shapeCount = 0;
    public String area;
    public Rectangle marginArea = new Rectangle(0, 0, 0, 0);
    public Rectangle[] mergeRectArray;
    public int order;
    // ページ中央
    public int center;
    // 印刷範囲
    public Rectangle[] printAreas;
    // シートの解像度
    public int resolution;
    // シートボックス開始位置オフセット
    public Point offset = new Point(0, 0);

    /**
     * 表示形式ファイルにセットされたか
     */
    public boolean setPage = false;

    /**
     * 終了したか。
     */
    public boolean isComplete = false;
    
    /**
     * 表示されているか
     */
    public boolean isVisible = true;

    // ゼロ値を表示するか
    public boolean isDspZeros = false;
 
    /*
     * this field can be null.
     */
    public DataValidation[] dataValidations;

    // 条件付き書式
    public ConditionalFormatting[] conditionalFormattings;

    // 属性情報の数
    public int attrCount = 0;

    // シートのフォントの数
    public int fontCount = 0;

    public int pageRectCount = 0;

    // セル情報の数
    public int dataCount = 0;

    // ページのマージン情報の元の値
    public Rectangle marginOrg = new Rectangle(0, 0, 0, 0);

    // ヘッダーからの距離の元の値
    public int headerOrg;

    // フッターからの距離の元の値
    public int footerOrg;

    // 用紙の幅の元の値
    public int paperWidthOrg;

    // 用紙の高さの元の値
    public int paperHeightOrg;

    // 列の幅の元の値
    public int[] widthOrg;

    // 行の高さの元の値
    public int[] heightOrg;
    
    // Hyperlink(s) in sheet.
    public Hyperlink[] hyperlinks;
    
    /**
     * Unlike the other lists it starts null, and neither clear nor dispose touches it.
     */
    public ArrayList nameArray;

    /**
     * Default font is this name at 11 points; colour, style and underline default to 0.
     */
    public String defFontName = "MS UI Gothic";
	
	public double defFontPoint = 11d;
	
	public int defFontColor;
	
	public int defFontStyle;
	
	public int defFontULine;
	
	/**
	 * Each shapeInfo item is cast to ShapeInfo, so that list must hold only ShapeInfo objects.
	 * After the lists are set to null, calling clear() or dispose() again throws
	 * NullPointerException.
	 */
	public void dispose() {
    	int cnt = shapeInfo.size();
    	for (int ix = 0; ix < cnt; ix++) {
    		((ShapeInfo) shapeInfo.get(ix)).dispose();
    	}
    	
		// 破棄処理
        clear();

        pageRect = null;
        cellData = null;
        attrInfo = null;
        fontInfo = null;
        breakV = null;
        breakH = null;
        shapeInfo = null;
        
	}
	
	/**
	 * Only the lists are emptied; counts such as attrCount, fontCount and dataCount, the arrays
	 * and nameArray keep their values.
	 */
	public void clear() {
		pageRect.clear();
		cellData.clear();
		attrInfo.clear();
		fontInfo.clear();
		breakV.clear();
		breakH.clear();
		shapeInfo.clear();
	}
}
