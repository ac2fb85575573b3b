/*
 * Holds a column index rx together with a file position and length for one cell.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class CellIndexInfo {

    public int rx; //列
    public long pos; //ファイル位置
    public int len; //ﾌｧｲﾙｻｲｽﾞ
    
}
