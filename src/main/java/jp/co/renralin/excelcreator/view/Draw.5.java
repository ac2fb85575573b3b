package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import jp.co.renralin.excelcreator.document.Document;
import jp.co.renralin.excelcreator.enums.FillType;
import jp.co.renralin.excelcreator.pdf.drawing.enums.CombineMode;
import jp.co.renralin.excelcreator.pdf.drawing.enums.FillMode;
import jp.co.renralin.excelcreator.pdf.objects.Brush;
import jp.co.renralin.excelcreator.view.enums.GraphicsMode;

/**
 * Draws polygons onto viewGraphics, choosing the fill from the style bits. Bits 0-2 hold the fill
 * type. Bits 8-13 hold a 1-based pattern number and bits 14-18 a 1-based texture number, where 0
 * means none.
 */
public class Draw {

    /**
     * ドキュメント
     */
    private Document document = null;

    /**
     * DPI
     */
    private int dpi;

    /**
     * ベースDPI
     */
    private int baseDpi;

    /**
     * 縮尺の分子
     */
    private int scaleNumerator;

    /**
     * 縮尺の分母
     */
    private int scaleDenominator;

    /**
     * ViewGraphics
     */
    private ViewGraphics viewGraphics;

    /**
     * 模様用の画像の読込済みフラグ
     */
    private boolean lineImagesLoaded = false;

    private static int[] mappingTable;

    /**
     * 多角形を描画します。
     * @param polygon 頂点の配列
     * @param endRelation 頂点の数
     * @param style 線種等のスタイル
     * @param strokeColor 線の色
     * @param fillColor 塗りつぶしに使う色
     */
    public void polygonEx(Point[] polygon, int endRelation, int style, Color strokeColor, Color fillColor) {
        // Only the first endRelation vertices are used. The polygon must hold at least that many,
        // or the loop throws ArrayIndexOutOfBoundsException.
        Point[] p = createPoints(endRelation);
        for (int i = 0; i < endRelation; i++) {
            p[i] = copyPoint(polygon[i]);
        }

        // 単色塗りつぶし かつ 模様無 の場合
        if ((style & 0x7) == FillType.Fill.getValue() && ((style & 0x3f00) >> 8) == 0) {
            // In a solid fill, the outline and the fill both use strokeColor and fillColor is
            // ignored. Returning here skips the bounding box work.
            Color color = new Color(strokeColor.getRed(), strokeColor.getGreen(), strokeColor.getBlue(), strokeColor.getAlpha());
            viewGraphics.drawPolygon(color, p);
            // With the winding rule, self-intersecting outlines are filled in every enclosed
            // region.
            viewGraphics.fillPolygon(new Brush(color), p, FillMode.Winding);
            return;
        }

        Color color2 = Color.BLACK;

        // In every other branch the outline is drawn with strokeColor before any fill, so the fill
        // is painted over the outline.
        viewGraphics.drawPolygon(strokeColor, p);

        // 頂点の範囲を求める（width/height には一旦最大座標を入れる）
        Rectangle rect = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        // After this loop, rect.width and rect.height hold the largest x and y, not sizes. For
        // example, vertices (10,20) and (50,5) give x=10, y=5, width=50, height=20. With
        // endRelation 0, x and y stay at Integer.MAX_VALUE.
        for (int i = 0; i < endRelation; i++) {
            if (rect.x > p[i].x) rect.x = p[i].x;
            if (rect.y > p[i].y) rect.y = p[i].y;
            if (rect.width < p[i].x) rect.width = p[i].x;
            if (rect.height < p[i].y) rect.height = p[i].y;
        }

        // 模様無 かつ テクスチャ無 の場合
        if (((style & 0x3f00) >> 8) == 0 &&
                ((style & 0x7c000) >> 14 ) == 0)
        {
            // A gradation is drawn only while lineImagesLoaded is false. Otherwise this style
            // leaves just the outline.
            if ((style & 0x7) == FillType.Gradation.getValue()) {
                if (!lineImagesLoaded) {
                    fillGradation(rect, p, style, strokeColor, fillColor);
                }
            } else if ((style & 0x7) == FillType.Translucence.getValue()) { // 半透明(ハッチング)処理の場合
                // When lineImagesLoaded is set, a white rectangle is drawn over the vertex bounds
                // instead of hatching.
                if (lineImagesLoaded) {
                    viewGraphics.drawRectangle(Color.WHITE, rect.x, rect.y, rect.width, rect.height);
                } else {
                    GeneralPath path = new GeneralPath();

                    Polygon shape = new Polygon();
                    for( Point pointLoop : polygon ){
                        shape.addPoint( pointLoop.x, pointLoop.y );
                    }
                    // Keeps the current clip so it can be restored after the hatching. The clip is
                    // replaced by its own bounds for the loop below.
                    Rectangle clip = viewGraphics.getGraphics().getClipBounds();
                    path.append(clip, true);
                    Rectangle bounds = path.getBounds();
                    viewGraphics.setClip((Rectangle2D) bounds, CombineMode.Replace);
                    // Turns the maximum coordinates into real sizes, so x=10 with width=50 becomes
                    // 40. This happens only in this branch. The white rectangle above still
                    // receives the raw maxima.
                    rect.width -= rect.x;
                    rect.height -= rect.y;
                    // The loop steps i by 2 up to twice the larger side, drawing one line per
                    // step, which makes max lines in total.
                    int max = Math.max(rect.width, rect.height);
                    for (int i = 0; i < (max << 1); i += 2) {
                        viewGraphics.drawLine(strokeColor, rect.x + i, rect.y, rect.x + 1, rect.y + i - 1);
                    }
                    // Restores the saved clip so later drawing is not limited to the hatching
                    // bounds.
                    viewGraphics.resetClip((Rectangle2D) clip, CombineMode.Replace);
                }
            }
        } else {
            int index = (style & 0x3f00) >> 8;
            // Integer division runs left to right, so rounding happens at each step. For example,
            // dpi 600 at scale 100/100 gives 5,760,000 / 100 = 57,600, then / 100 = 576, then / 75
            // = 7. A low dpi can floor the result to 0, which is raised to 1 below.
            int penSize = dpi * scaleNumerator * 96 / scaleDenominator / 100 / 75;
            if (penSize == 0) {
                penSize = 1;
            }
            // 模様またはテクスチャ有 の場合
            BufferedImage image = null;
            boolean isTexture = false;
            try {
                // 模様
                if (((style & 0x3f00) >> 8) != 0) {
                    // Pattern number n (1 to 48) maps column-wise onto the image files. For k = n
                    // - 1 the file is lineNN with NN = (k % 8) * 6 + k / 8 + 1, so n = 1 gives
                    // line01, n = 2 gives line07, n = 9 gives line02 and n = 48 gives line48. Any
                    // other value leaves image null, so nothing is filled.
                    switch (index - 1) {
                        case  0: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line01.png")); break;
                        case  1: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line07.png")); break;
                        case  2: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line13.png")); break;
                        case  3: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line19.png")); break;
                        case  4: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line25.png")); break;
                        case  5: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line31.png")); break;
                        case  6: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line37.png")); break;
                        case  7: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line43.png")); break;
                        case  8: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line02.png")); break;
                        case  9: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line08.png")); break;
                        case 10: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line14.png")); break;
                        case 11: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line20.png")); break;
                        case 12: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line26.png")); break;
                        case 13: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line32.png")); break;
                        case 14: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line38.png")); break;
                        case 15: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line44.png")); break;
                        case 16: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line03.png")); break;
                        case 17: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line09.png")); break;
                        case 18: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line15.png")); break;
                        case 19: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line21.png")); break;
                        case 20: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line27.png")); break;
                        case 21: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line33.png")); break;
                        case 22: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line39.png")); break;
                        case 23: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line45.png")); break;
                        case 24: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line04.png")); break;
                        case 25: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line10.png")); break;
                        case 26: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line16.png")); break;
                        case 27: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line22.png")); break;
                        case 28: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line28.png")); break;
                        case 29: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line34.png")); break;
                        case 30: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line40.png")); break;
                        case 31: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line46.png")); break;
                        case 32: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line05.png")); break;
                        case 33: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line11.png")); break;
                        case 34: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line17.png")); break;
                        case 35: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line23.png")); break;
                        case 36: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line29.png")); break;
                        case 37: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line35.png")); break;
                        case 38: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line41.png")); break;
                        case 39: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line47.png")); break;
                        case 40: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line06.png")); break;
                        case 41: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line12.png")); break;
                        case 42: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line18.png")); break;
                        case 43: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line24.png")); break;
                        case 44: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line30.png")); break;
                        case 45: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line36.png")); break;
                        case 46: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line42.png")); break;
                        case 47: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line48.png")); break;
                        default: image = null; break;
                    }
                    isTexture = false;
                } else {
                    // テクスチャ
                    index = (style & 0x7c000) >> 14;
                    isTexture = true;

                    switch (index - 1) {
                        case  0: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture01.png")); break;
                        case  1: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture02.png")); break;
                        case  2: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture03.png")); break;
                        case  3: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture04.png")); break;
                        case  4: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture05.png")); break;
                        case  5: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture06.png")); break;
                        case  6: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture07.png")); break;
                        case  7: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture08.png")); break;
                        case  8: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture09.png")); break;
                        case  9: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture10.png")); break;
                        case 10: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture11.png")); break;
                        case 11: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture12.png")); break;
                        case 12: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture13.png")); break;
                        case 13: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture14.png")); break;
                        case 14: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture15.png")); break;
                        case 15: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture16.png")); break;
                        case 16: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture17.png")); break;
                        case 17: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture18.png")); break;
                        case 18: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture19.png")); break;
                        case 19: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture20.png")); break;
                        case 20: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture21.png")); break;
                        case 21: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture22.png")); break;
                        case 22: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture23.png")); break;
                        case 23: image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/texture24.png")); break;
                        default: image = null; break;
                    }
                }
            } catch (IOException e) {
                // A failed read is only printed. The image stays null, so no fill is drawn and
                // only the outline remains.
                e.printStackTrace();
            }
            // フラグが立っていない かつ ブラシ画像がNULLでない 場合に塗りつぶす
            if (!lineImagesLoaded && image != null) {
                viewGraphics.fillPolygon(createBrush(image, penSize, strokeColor, fillColor, isTexture), p, FillMode.Winding);
            }
        }
    }

    /**
     * 画像からブラシを生成します。
     */
    private Brush createBrush(BufferedImage baseImage, int size, Color color1, Color color2, boolean isTexture) {
        Brush brush;
        if (isTexture) {
            // テクスチャは元画像を拡大せず、解像度に合わせた大きさの画像に描画する
            BufferedImage image;
            Graphics2D g;

            // The texture is copied at the origin without scaling onto a canvas sized for the
            // resolution plus 8 pixels. For example, a 32-pixel-wide image at dpi 192 gives 32 *
            // 192 / 96 + 8 = 72.
            int textureWidth = (baseImage.getWidth() * dpi / 96 + 8);
            int textureHeight = (baseImage.getHeight() * baseDpi / 96 + 8);

            image = new BufferedImage((textureWidth), (textureHeight), baseImage.getType());
            g = image.createGraphics();
            g.drawImage(baseImage, null, 0, 0);
            g.dispose();
            // A texture brush returns here, so color1, color2 and size have no effect on textures.
            return new Brush(image);
        } else {

            // PDF出力時はサイズを1に固定する
            if (viewGraphics.getGraphicsMode() == GraphicsMode.Pdf) {
                // For PDF output the pen size is always 1, whatever the resolution gave.
                size = 1;
            }
            BufferedImage scaled = scaleImage(baseImage, size, color1, color2, 96.0f, 96.0f);
            brush = new Brush(scaled);
        }
        return brush;
    }
}
