/*
 * Outline settings for a shape: width, style, two colours that start transparent, and byte-sized
 * arrow style and size codes for the start and end points.
 */
package jp.co.renralin.excelcreator.document;

import java.awt.Color;

public class ShapeLine
{
    // 線の太さ
    public int width;
    // 線のタイプ
    public int style;
    // 線の色
    public Color foreColor = new Color(0, 0, 0, 0);
    // 点線の間隔の色
    public Color backColor = new Color(0, 0, 0, 0);
    // 始点の矢印のスタイル
    public byte arrowStyleS;
    // 始点の矢印の大きさのスタイル
    public byte arrowSizeS;
    // 終点の矢印のスタイル
    public byte arrowStyleE;
    // 終点の矢印の大きさのスタイル
    public byte arrowSizeE;
}
