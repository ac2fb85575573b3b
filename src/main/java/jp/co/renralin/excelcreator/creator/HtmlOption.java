/*
 * Holds the settings that control HTML output as plain fields with getters and setters. Only the
 * limit cell position is checked when set; every other value is stored as given. The creator
 * passed in is kept only so that getTableSize can ask it for the table size on each call.
 */
package jp.co.renralin.excelcreator.creator;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.renralin.excelcreator.html.enums.DocType;
import jp.co.renralin.excelcreator.html.enums.EditMode;

/**
 * HTMLの出力を制御するオプション設定クラスです。
 * 
 */
public class HtmlOption {
	/** ExcelCreator本体 */
	private XlsxCreator xlsxCreator;
	/** 編集モード */
	private EditMode editMode = EditMode.NotEdit;
	/** テーブルの倍率 */
	private int tableScale = 100;
	/** 拡大縮小率 */
	private int pageZoom = 0;
	/** テーブルの余白 指定しなければ左端1 */
	private Rectangle tableMargin = new Rectangle(1,0,0,0);
	/** 日付フォーマット形式 */
	private int dateFormat = 0;
	/** 参照シートの名前 */
	private String[] refSheets;
	/** エクセルの最下端XY */
	private Point limitCellPosition = new Point(-1, -1);
	/** 異常な数式を持つセルの背景色 */
	private Color errorFormulaCellColor = Color.GRAY;
	/** 画像ファイルパス */
	private String imagePath = "";
	/** DocType */
	private DocType docType = DocType.Html5;
	/** スクリプトパス */
	private String scriptPath = "./Scripts/";
	/** タイトル */
	private String title = "ExcelCreator for Java";
	/** ヘッダー */
	private ArrayList header = new ArrayList();
	
	/**
	 * コンストラクタです。
	 * 
	 * @param xlsxCreator ExcelCreator本体
	 */
	public HtmlOption(XlsxCreator xlsxCreator) {
		this.xlsxCreator = xlsxCreator;
	}

	/**
	 * No setter exists for the edit mode in this class, so it keeps its initial NotEdit value.
	 */
	public EditMode getEditMode() { return this.editMode; }
	
	public void setTableScale(int tableScale) {
		this.tableScale = tableScale;
	}
	public int getTableScale() { return this.tableScale; }
	
	public void setPageZoom(int pageZoom) { this.pageZoom = pageZoom; }
	public int getPageZoom() { return this.pageZoom; }
	
	/**
	 * The caller's Rectangle object itself is stored, not copied, so later changes to it show
	 * through getTableMargin.
	 */
	public void setTableMargin(Rectangle tableMargin){ this.tableMargin = tableMargin; }
	public Rectangle getTableMargin(){ return tableMargin ; }
	
	public void setDateFormat(int dateFormat) {
		this.dateFormat = dateFormat;
	}

	public int getDateFormat() {
		return dateFormat;
	}
	
	public void setRefSheets(String[] refSheets) {
		this.refSheets = refSheets;
	}
	
	public String[] getRefSheets() {
		return refSheets;
	}
	
	/**
	 * The size is not stored here; each call asks the creator again.
	 */
	public Point getTableSize() { return xlsxCreator.getTableSize(); };
	
	public void setErrorFormulaCellColor(Color errorFormulaCellColor) {
		this.errorFormulaCellColor = errorFormulaCellColor;
	}
	public Color getErrorFormulaCellColor() {
		return errorFormulaCellColor;
	}
	
	/** 画像ファイルパスを設定 */
	public void setImagePath(String imagePath) { this.imagePath = imagePath; }
	/** 画像ファイルパスを取得 */
	public String getImagePath() { return this.imagePath; }
	
	public void setDocType(DocType docType) { this.docType = docType; }
	public DocType getDocType() { return this.docType; }
	
	public void setScriptPath(String scriptPath) { this.scriptPath = scriptPath; }
	public String getScriptPath() { return this.scriptPath; }
	
	/**	
	 * タイトル<br />
	 * <span class="comment">
	 *     タイトルを設定します。<br />
	 * </span>
	 */
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return this.title; }
	
	
	/**	
	 * ヘッダー<br />
	 * <span class="comment">
	 *     ヘッダー文字列を追加します。<br />
	 * </span>
	 */
	public void addHeader(String s) {
		// Creates the list on demand if it is null; headers keep the order in which they were
		// added, and duplicates are kept.
		if(header==null) header = new ArrayList();
		header.add(s);
	}
	public ArrayList getHeader() { return header; }
	/**
	 * Empties the same list object rather than replacing it, so a list obtained earlier from
	 * getHeader is emptied too.
	 */
	public void clearHeader() { header.clear(); }
	
	/** 最下端位置 */
	public void setLimitCellPosition(Point cell) {
		// -1 is allowed in either coordinate, and anything lower is ignored without error. For
		// example, (-2, 5) leaves the old value, while (-1, 10) is stored.
		if(cell.x < -1 || cell.y < -1) return;
		this.limitCellPosition = cell;
	}
	public Point getLimitCellPosition() { return this.limitCellPosition; }
}
