/*
 * Embedded object data: image bytes, location and handle.
 */
package jp.co.renralin.excelcreator.document;

public class ShapeObject
{
    // 画像ＯＬＥの場合は、画像データ
    public byte[] oleImage;
    // アイコンＯＬＥの場合は、ＯＬＥのオブジェクトロケーション
    public int pos;
    // ＯＬＥオブジェクトハンドル
    public int handle;
}
