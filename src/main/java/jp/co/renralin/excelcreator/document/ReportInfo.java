package jp.co.renralin.excelcreator.document;

/**
 * String fields start as empty strings rather than null, so they can be read before they are
 * assigned.
 */
public class ReportInfo
{
    // Excelファイル名
    public String fileName = "";
    // シート名
    public String sheetName = "";
    // ページ数
    public int pageCount;
    // オフセット(ファイル内の位置)
    public long offset;
    // ページ情報
    public String pageInfo = "";
    // サイズ
    public int size;
    // 保存するか
    public boolean isSaved = false;
    // 現在ロードしているか
    public boolean isReload = false;
    // 実際のページ数
    public int realPageCount;
}
