/*
 * Text placement settings for a shape: alignment codes, direction, spacing, stored text position
 * and box margins.
 */
package jp.co.renralin.excelcreator.document;

import java.awt.Rectangle;

public class ShapeText
{
    /**
     * 水平横位置調整
     */
    public byte alcH;

    /**
     * 垂直縦位置調整
     */
    public byte alcV;
    /**
     * Text方向
     */
    public short alcO97;
    // Text間隔
    public byte space;
    // Text格納位置(ファイル中)
    public long pos;
    // Textボックスの余白エリア
    public Rectangle margin;
}
