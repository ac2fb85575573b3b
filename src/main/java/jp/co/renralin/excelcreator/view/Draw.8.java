package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import jp.co.renralin.excelcreator.document.Document;
import jp.co.renralin.excelcreator.document.ShapeInfo;
import jp.co.renralin.excelcreator.pdf.objects.Brush;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.view.enums.GraphicsMode;

/**
 * 座標描画クラス
 */
public class Draw {
  // ドキュメント
  private Document document = null;

  // 図形描画クラス
  private DrawShape drawer;

  private int dpi; // 出力解像度

  private int baseDpi; // 基準解像度

  private int scaleNumerator; // 拡大率の分子

  private int scaleDenominator; // 拡大率の分母

  private ViewGraphics viewGraphics;

  /**
   * round rect ポイント集合生成
   * 
   * @param rect
   *          座標矩形
   * @param baseVal
   *          基準値
   * @param pcnt
   *          位置
   * @return 座標群
   */
  public Point[] makeRoundRect(Rectangle rect, int baseVal, RefValue pcnt) {
    Point[] ps = null;
    ArrayList<Point> pList = new ArrayList<Point>();
    // pcnt is reset and then tracks the number of points added, so on return it equals the array
    // length.
    pcnt.value = 0;
    int kei = 0;
    // A radius up to 90 uses 10-degree steps, which gives 8 points per corner and 40 points in
    // total. A larger radius uses 5-degree steps for a smoother arc.
    if (baseVal <= 90) {
      // 10度ごとにポイントを作成
      kei = 10;
    } else {
      // 5度ごとにポイントを作成
      kei = 5;
    }

    pList.add(new Point(rect.x, rect.y + baseVal));
    pcnt.value = (Integer) pcnt.value + 1;
    // TODO:座標が正しいか確認
    for (int i = 180 + kei; i < 270; i += kei) {
      // (i << 1) * PI / 360 is i degrees in radians. The loop bounds leave out both ends of each
      // corner arc, because those points are added as the straight-edge ends.
      pList.add(new Point((int) (baseVal * Math.cos((i << 1) * Math.PI / 360)) + rect.x + baseVal, (int) (baseVal
          * Math.sin((i << 1) * Math.PI / 360)) + rect.y + baseVal));
      pcnt.value = (Integer) pcnt.value + 1;
    }
    pList.add(new Point(rect.x + baseVal, rect.y));
    pcnt.value = (Integer) pcnt.value + 1;
    // rect.width and rect.height are used as the right and bottom coordinates here, not as
    // extents, so rect must carry absolute edges.
    pList.add(new Point(rect.width - baseVal, rect.y));
    pcnt.value = (Integer) pcnt.value + 1;
    // TODO:座標が正しいか確認
    for (int i = 270 + kei; i < 360; i += kei) {
      pList.add(new Point((int) (baseVal * Math.cos((i << 1) * Math.PI / 360)) + rect.width - baseVal, (int) (baseVal
          * Math.sin((i << 1) * Math.PI / 360)) + rect.y + baseVal));
      pcnt.value = (Integer) pcnt.value + 1;
    }
    pList.add(new Point(rect.width, rect.y + baseVal));
    pcnt.value = (Integer) pcnt.value + 1;
    pList.add(new Point(rect.width, rect.height - baseVal));
    pcnt.value = (Integer) pcnt.value + 1;
    // TODO:座標が正しいか確認
    for (int i = kei; i < 90; i += kei) {
      pList.add(new Point((int) (baseVal * Math.cos((i << 1) * Math.PI / 360)) + rect.width - baseVal, (int) (baseVal
          * Math.sin((i << 1) * Math.PI / 360)) + rect.height - baseVal));
      pcnt.value = (Integer) pcnt.value + 1;
    }
    pList.add(new Point(rect.width - baseVal, rect.height));
    pcnt.value = (Integer) pcnt.value + 1;
    pList.add(new Point(rect.x + baseVal, rect.height));
    pcnt.value = (Integer) pcnt.value + 1;
    // TODO:座標が正しいか確認
    for (int i = 90 + kei; i < 180; i += kei) {
      pList.add(new Point((int) (baseVal * Math.cos((i << 1) * Math.PI / 360)) + rect.x + baseVal, (int) (baseVal
          * Math.sin((i << 1) * Math.PI / 360)) + rect.height - baseVal));
      pcnt.value = (Integer) pcnt.value + 1;
    }
    pList.add(new Point(rect.x, rect.height - baseVal));
    pcnt.value = (Integer) pcnt.value + 1;
    // The ring is closed by repeating the first point. This happens unless the left edge has zero
    // length, so with 10-degree steps the result normally has 41 points.
    Point p1 = copyPoint(pList.get(0));
    Point p2 = copyPoint(pList.get((Integer) pcnt.value - 1));
    if ((p1.x != p2.x) || (p1.y != p2.y)) {
      pList.add(new Point(p1.x, p1.y));
      pcnt.value = (Integer) pcnt.value + 1;
    }
    ps = createPoints(pList.size());
    for (int i = 0; i < pList.size(); i++) {
      ps[i] = copyPoint(pList.get(i));
    }
    return ps;
  }

  /**
   * 角度計算値
   * 
   * 
   * @param p
   *          ポイント配列
   * @param n
   *          ポイント番号
   * @return 計算値
   */
  public double getRadian(Point[] p, int n) {
    // Returns the direction of the segment from p[n] to p[n + 1] in the range [0, 2π), with y
    // growing downward, so π/2 points down. Coincident points give π/2. A last or negative n swaps
    // in -1 for the missing coordinates instead of throwing.
    int x1 = (n < 0) ? -1 : p[n].x;
    int y1 = (n < 0) ? -1 : p[n].y;
    int x2 = (n == p.length - 1) ? -1 : p[n + 1].x;
    int y2 = (n == p.length - 1) ? -1 : p[n + 1].y;
    double rad = 0;
    if (x1 == x2) {
      if (y2 < y1) {
        rad = 3 * Math.PI / 2;
      } else {
        rad = Math.PI / 2;
      }
    } else if (y1 == y2) {
      if (x2 < x1) {
        rad = Math.PI;
      } else {
        rad = 0;
      }
    } else if (y1 <= y2) {
      if (x1 <= x2) {
        rad = Math.atan((double) (y2 - y1) / (x2 - x1));
      } else {
        rad = Math.PI / 2 + Math.atan((double) (x1 - x2) / (y2 - y1));
      }
    } else {
      if (x1 <= x2) {
        rad = 3 * Math.PI / 2 + Math.atan((double) (x2 - x1) / (y1 - y2));
      } else {
        rad = Math.PI + Math.atan((double) (y1 - y2) / (x1 - x2));
      }
    }
    return rad;
  }

  /**
   * 図形を描画します
   * 
   * 
   * @param g
   *          描画オブジェクト
   * @param pntTpl
   *          ページの基準位置座標
   * @param si
   *          図形情報オブジェクト
   * @param borderOnly
   *          フラグ
   */
  public void drawShape(ViewGraphics g, Rectangle pntTpl, ShapeInfo si, boolean borderOnly) {
    drawer.draw(g, pntTpl, si, borderOnly);
  }

  /**
   * 座標単位値をポイントに変換します
   * 
   * 
   * @param src
   *          座標単位値
   * @return ポイント値
   */
  public int convertValue(int src) {
    // 値取得
    long ret;
    // All divisions are integer and run left to right, so each one truncates before the next
    // multiply, and the expression is evaluated in int before it is stored in the long. Example:
    // src 127000, dpi 96, scaleNumerator 100 gives 1763, 169248, 1692, 169200 and then 13. The
    // result does not depend on scaleDenominator.
    ret = src / 72 * dpi / 100 * scaleNumerator / 12700;
    return (int) ret;
  }

  /**
   * パターンブラシを作成します
   * 
   * @param patno
   *          パターン番号
   * @param fore
   *          前景色
   * @param back
   *          背景色
   * @return Brushオブジェクト
   */
  private Brush makePatternBrush(short patno, int fore, int back) {
    // 拡大率を反映した解像度
    int ex = scaleNumerator * 96 / scaleDenominator;
    if (patno == 0) {
      return null;
    }

    // Only these numbers become pattern brushes, and 3, 4 and 17 are renumbered to other image
    // files. Any other nonzero number gives a solid brush of the background color.
    if ((patno == 2) || (patno == 3) || (patno == 4) || (patno == 17) || (patno == 18) || (patno == 9) || (patno == 5)
        || (patno == 6)) {
      int size = 8;
      switch (patno) {
      case 2:
        patno = 2;
        break;
      case 3:
        patno = 1;
        break;
      case 4:
        patno = 3;
        break;
      case 17:
        patno = 4;
        break;
      default:
        break;
      }

      if (patno == 9) {
        // 濃い網(dk)または濃い格子(cr)網模様
        // 近位の8の倍数に変更
        size = 8 * (dpi * ex / 100 / 96);
        size = Tools.round5(size, 16.0) << 3;
        // The PDF output always uses the base 8-pixel size for this pattern.
        if ((size < 8) || (viewGraphics.getGraphicsMode() == GraphicsMode.Pdf)) {
          size = 8;
        }
      }

      BufferedImage patbmp = loadPatternImage(patno);
      if (patbmp == null) {
        return null;
      }

      // Colors are packed with red in the low byte, then green, then blue.
      Color cf = new Color(fore & 0xff, (fore >> 8) & 0xff, (fore >> 16) & 0xff);
      Color cb = new Color(back & 0xff, (back >> 8) & 0xff, (back >> 16) & 0xff);
      // size / 8 is passed on, so the base size 8 gives 1.
      Brush b = createBrush(patbmp, size / 8, cf, cb, false);
      return b;
    } else {
      Color cb = new Color(back & 0xff, (back >> 8) & 0xff, (back >> 16) & 0xff);
      return new Brush(cb);
    }
  }

  /**
   * パターンビットマップを取得します
   * 
   * 
   * @param patno
   *          パターン番号
   * @param fore
   *          前景色
   * @param back
   *          背景色
   * @return 作成されたイメージ
   */
  public BufferedImage getPatternBitmap(short patno, int fore, int back) {
    // 拡大率を反映した解像度
    int ex = scaleNumerator * 96 / scaleDenominator;

    if (patno == 0) {
      return null;
    }

    int rotno = 0;

    // Pattern 1 is handled before the renumbering, so pat01.png is reached only through number 3.
    if (patno == 1) {
      // 背景色で塗りつぶしたイメージ
      BufferedImage bitmap = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = bitmap.createGraphics();
      Color br = new Color(back & 0xff, (back >> 8) & 0xff, (back >> 16) & 0xff);
      g.setPaint(br);
      g.fill(new Rectangle2D.Double(0, 0, 8, 8));
      g.dispose();
      return bitmap;
    }

    int size = 8;

    switch (patno) {
    case 2:
      patno = 2;
      break;
    case 3:
      patno = 1;
      break;
    case 4:
      patno = 3;
      break;
    // Pattern 7 is drawn as image 8 turned by 90 degrees. rotno is set to nothing but 0 and 90
    // here.
    case 7:
      patno = 8;
      rotno = 90;
      break;
    case 17:
      patno = 4;
      break;
    default:
      break;
    }

    if (patno == 9) {
      // 濃い網(dk)または濃い格子(cr)網模様
      // 近位の8の倍数に変更
      size = 8 * (dpi * ex / 100 / 96);
      size = Tools.round5(size, 16.0) << 3;
      // Unlike the brush path, the minimum of 8 applies to every output mode here.
      if (size < 8) {
        size = 8;
      }
    }

    BufferedImage patbmp = loadPatternImage(patno);
    if (patbmp == null) {
      return null;
    }
    BufferedImage bitmap;
    if (rotno != 0) {
      int bw = patbmp.getWidth();
      int bh = patbmp.getHeight();
      AffineTransform transform = new AffineTransform();
      switch (rotno) {
      default:
        bitmap = new BufferedImage(patbmp.getWidth(), patbmp.getHeight(), patbmp.getType());
        bitmap.setData(patbmp.getData());
        break;
      case 90:
        // Width and height swap for a quarter turn. The translate moves the rotated image back
        // into the new bounds when the source is not square.
        bitmap = new BufferedImage(bh, bw, patbmp.getType());
        transform.setToRotation(Math.toRadians(-1.0 * rotno), bw / 2, bh / 2);
        transform.translate(-(bw - bh) / 2, -(bw - bh) / 2);
        break;
      case 180:
        bitmap = new BufferedImage(bw, bh, patbmp.getType());
        transform.setToRotation(Math.toRadians(-1.0 * rotno), bw / 2, bh / 2);
        break;
      case 270:
        bitmap = new BufferedImage(bh, bw, patbmp.getType());
        transform.setToRotation(Math.toRadians(-1.0 * rotno), bw / 2, bh / 2);
        transform.translate((bw - bh) / 2, (bw - bh) / 2);
        break;
      }
      AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BICUBIC);
      op.filter(patbmp, bitmap);
    } else {
      bitmap = new BufferedImage(patbmp.getWidth(), patbmp.getHeight(), patbmp.getType());
      bitmap.setData(patbmp.getData());
    }
    Color cf = new Color(fore & 0xff, (fore >> 8) & 0xff, (fore >> 16) & 0xff);
    Color cb = new Color(back & 0xff, (back >> 8) & 0xff, (back >> 16) & 0xff);
    BufferedImage img = scaleImage(bitmap, size / 8, cf, cb, 96, 96);
    return img;
  }

  /**
   * パターンイメージを読み込みます
   * 
   * 
   * @param num
   *          パターン番号
   * @return 作成されたパターンイメージ
   */
  private BufferedImage loadPatternImage(short num) {
    BufferedImage bmp = null;
    try {
      // Numbers 1 to 20 map to patNN.png on the class path, and any other number gives null. Only
      // IOException is caught and then yields null. A missing resource reaches ImageIO.read as a
      // null URL, which makes it throw IllegalArgumentException.
      switch (num) {
      case 1:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat01.png"));
        break;
      case 2:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat02.png"));
        break;
      case 3:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat03.png"));
        break;
      case 4:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat04.png"));
        break;
      case 5:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat05.png"));
        break;
      case 6:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat06.png"));
        break;
      case 7:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat07.png"));
        break;
      case 8:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat08.png"));
        break;
      case 9:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat09.png"));
        break;
      case 10:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat10.png"));
        break;
      case 11:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat11.png"));
        break;
      case 12:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat12.png"));
        break;
      case 13:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat13.png"));
        break;
      case 14:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat14.png"));
        break;
      case 15:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat15.png"));
        break;
      case 16:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat16.png"));
        break;
      case 17:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat17.png"));
        break;
      case 18:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat18.png"));
        break;
      case 19:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat19.png"));
        break;
      case 20:
        bmp = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/pat20.png"));
        break;
      default:
        return null;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bmp;
  }

}
