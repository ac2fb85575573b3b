/*
 * Holds one range reference from a formula: the sheet, the start and end coordinates with their
 * flags, and the span of source text it came from. The constructor marks the sheet id, coordinates
 * and spos as unset with -1, and sourceString stays null until assigned.
 */
package jp.co.renralin.excelcreator.xlsx.shared;

/**
 * ベースFormulaInfo
 *
 *
 */
public class FormulaArea {

	public short type;			//タイプ
	public int sheetId;		//シートID
	public int sx;			//開始Ｘ座標
	public int sy;			//開始Ｙ座標
	public int srelativFlg;
	public int ex;			//終端X座標
	public int ey;			//終端Y座標
	public int erelativFlg;
	public short spos;			//開始文字位置
	public short slen;			//文字数
	public boolean isModify;		//変更フラグ
	public String sourceString;	//生データ文字列
	public boolean isTable;
	
	public FormulaArea() {
		this.type = 0;
		this.sheetId = -1;
		this.sx = -1;
		this.sy = -1;
		this.srelativFlg = 0;
		this.ex = -1;
		this.ey = -1;
		this.erelativFlg = 0;
		this.spos = -1;
		this.slen = 0;
		this.isModify = false;
		this.isTable = false;
	}
}
