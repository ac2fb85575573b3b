/*
 * Holds a paper kind code, width, height and name together.
 */
package jp.co.renralin.excelcreator.document;

public class PaperInfo
{
    // 用紙の種類(A4など)
    public int Kind;
    // 用紙の幅
    public int Width;
    // 用紙の高さ
    public int Height;
    // 用紙名
    public String PaperName;
}
