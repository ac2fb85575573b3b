/*
 * Holds one name and formula string pair, both null until set.
 */
package jp.co.renralin.excelcreator.xlsx.draw;

/**
 * 描画コントロール補助情報クラス<br>
 */
public class XlsxDrawAvLst_gd
{	
	//	描画コントロール補助情報
	public String name;
	public String fmla;
}
