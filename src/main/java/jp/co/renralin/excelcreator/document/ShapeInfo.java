/*
 * Describes one drawn shape: its outline, fill, text and embedded object parts, each created with
 * the instance, plus type, angle, bounds, relative bounds, flips, name and optional image bytes
 * with their type.
 */
package jp.co.renralin.excelcreator.document;

import java.awt.Rectangle;

public class ShapeInfo
{
    protected boolean disposed = false;
    
	// 図形の枠
    public ShapeLine shapeLine = new ShapeLine();
    // 図形の中の塗りつぶし
    public ShapeFill shapeFill = new ShapeFill();
    // テキスト表示(テキストボックス、ラベル等)
    public ShapeText shapeText = new ShapeText();
    // オブジェクト表示(ＯＬＥオブジェクト等)
    public ShapeObject shapeObject = new ShapeObject();
    // 図形タイプ
    public int shapeType = 0;
    // 角度
    public int angle = 0;
    // 黄色点の初期位置1
    public int yellowPoint1 = 0;
    // 黄色点の初期位置2
    public int yellowPoint2 = 0;
    // 領域
    public Rectangle rect;
    // 相対位置
    public Rectangle rectRelative;
    // イメージ
    public byte[] image = null;
    // 図形名
    public String name = "";
    // 水平反転するか
    public boolean flipH = false;
    // 垂直反転するか
    public boolean flipV = false;
    /**
     * 図形の描画種類
     */
    public int drawType = 0;
    // イメージのタイプ
    public String imageType;

    // コンストラクタ
    public ShapeInfo()
    {
        // Text and object positions start at -1 before any location is stored, while fill style,
        // line style and object handle start at 0.
        shapeText.pos = -1;
        shapeObject.pos = -1;

        shapeFill.style = 0;
        shapeLine.style = 0;
        shapeObject.handle = 0;
    }
    
    public void dispose() {
	}
}
