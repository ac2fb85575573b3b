package jp.co.renralin.excelcreator.xlsx.shared;

/**
 * オートシェイプ等のテキストに使う構造体（テキストの配置情報）
 *
 *
 */
public class TEXTBOXINFO {

	public short alcV;      // テキストの垂直方向の配置
	public short alcH;      // テキストの水平方向の配置
	public short rot;       // テキストの回転
	public int row;       // テキストの行数
	/**
	 * col is null until assigned; nothing here sizes it.
	 */
	public int[] col;	// 列数
}
