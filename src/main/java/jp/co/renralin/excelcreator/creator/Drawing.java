package jp.co.renralin.excelcreator.creator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import jp.co.renralin.excelcreator.enums.ArrowType;
import jp.co.renralin.excelcreator.enums.ErrorNo;
import jp.co.renralin.excelcreator.enums.FontULine;
import jp.co.renralin.excelcreator.enums.LineStyle;
import jp.co.renralin.excelcreator.enums.ShapeType;
import jp.co.renralin.excelcreator.enums.TextAlign;
import jp.co.renralin.excelcreator.enums.TextAnchor;
import jp.co.renralin.excelcreator.enums.TextBoxFontStyle;
import jp.co.renralin.excelcreator.enums.TextVertical;
import jp.co.renralin.excelcreator.xlsx.shared.DrawValue;

/**
 *
 * 図形関連の設定を受け持つクラスです。
 */
public class Drawing {

	/** ExcelCreator本体 */
	private XlsxCreator xlsxCreator;
	/** 描画用の共通設定 */
	private DrawValue drawValue = new DrawValue();

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * コンストラクタです。
	 *
	 * @param xlsxCreator
	 *            ExcelCreator本体
	 */
	public Drawing(XlsxCreator xlsxCreator) {
		// The creator must be set first: it receives parameter errors from the setters and
		// supplies the scale mode and the core for every add call.
		this.xlsxCreator = xlsxCreator;
		// A fresh instance starts from the same defaults that init() restores later.
		init();
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * 枠線の色を設定します。
	 *
	 * @param color
	 *            枠線の色
	 */
	public void setLineColor(Color color) {
		// getRGB packs alpha into the top byte, so the stored value is ARGB; opaque black is
		// stored as 0xFF000000, not 0.
		drawValue.lineColor = color.getRGB();
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * 枠線の太さを設定します。
	 *
	 * @param lineWeight
	 *            枠線の太さ (0-1584)
	 */
	public void setLineWeight(double lineWeight) {
		// The accepted range is 0 to 1584 inclusive. Anything outside reports ErrorNo.Param
		// through the creator and keeps the previous weight.
		if (lineWeight < 0 || lineWeight > 1584) {
			xlsxCreator.setError(ErrorNo.Param);
			return;
		}
		// Converts points to EMU at 12700 per point, truncating: 1.5 gives 19050, and the maximum
		// 1584 gives 20116800, which still fits in an int.
		drawValue.lineWeight = (int) (lineWeight * 12700);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * 枠線のスタイルを設定します。
	 *
	 * @param lineStyle
	 *            枠線のスタイル (LineStyleを設定します。)
	 */
	public void setLineStyle(LineStyle lineStyle) {
		// None only switches the outline off and leaves the last real style in lineStyle. Any
		// other style switches the outline back on.
		if (lineStyle == LineStyle.None) {
			drawValue.islnNoFill = true;
			return;
		}

		drawValue.lineStyle = lineStyle.getValue();
		drawValue.islnNoFill = false;
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * 枠線のスタイルを設定します。
	 *
	 * @param lineStyle
	 *            枠線のスタイル (LineStyleを設定します。)
	 *
	 * @see jp.co.renralin.excelcreator.enums.LineStyle
	 */
	public void setLineStyle(int lineStyle) {
		// This follows the same rule as the enum overload. Every other integer is stored as given,
		// without a range check.
		if (lineStyle == LineStyle.None.getValue()) {
			drawValue.islnNoFill = true;
			return;
		}
		drawValue.lineStyle = lineStyle;
		drawValue.islnNoFill = false;
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * ラインの始点に対する矢印の種類を設定します。
	 *
	 * @param arrowTypeS
	 *            ラインの始点に対する矢印の種類 (ArrowTypeを設定します。)
	 */
	public void setArrowTypeS(ArrowType arrowTypeS) {
		drawValue.arrowTypeS = arrowTypeS.getValue();
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * ラインの始点に対する矢印の種類を設定します。
	 *
	 * @param arrowTypeS
	 *            ラインの始点に対する矢印の種類 (ArrowTypeを設定します。)
	 *
	 * @see jp.co.renralin.excelcreator.enums.ArrowType
	 */
	public void setArrowTypeS(int arrowTypeS) {
		// The value is stored as given without validation, as in the other int overloads.
		drawValue.arrowTypeS = arrowTypeS;
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * ラインの終点に対する矢印の種類を設定します。
	 *
	 * @param arrowTypeE
	 *            ラインの終点に対する矢印の種類 (ArrowTypeを設定します。)
	 */
	public void setArrowTypeE(ArrowType arrowTypeE) {
		drawValue.arrowTypeE = arrowTypeE.getValue();
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * ラインの終点に対する矢印の種類を設定します。
	 *
	 * @param arrowTypeE
	 *            ラインの終点に対する矢印の種類 (ArrowTypeを設定します。)
	 *
	 * @see jp.co.renralin.excelcreator.enums.ArrowType
	 */
	public void setArrowTypeE(int arrowTypeE) {
		drawValue.arrowTypeE = arrowTypeE;
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * オートシェイプ内の塗りの色を設定します。
	 *
	 * @param fillColor
	 *            オートシェイプ内の塗りの色
	 */
	public void setFillColor(Color fillColor) {
		// A color whose packed ARGB value is exactly 3 turns fill off and keeps the stored fill
		// color. Every other color replaces the fill color and turns fill on.
		if (fillColor.getRGB() == 3) {
			drawValue.isNoFill = true;
			return;
		}
		drawValue.fillColor = fillColor.getRGB();
		drawValue.isNoFill = false;
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 *
	 * @param isNoFill
	 *            オートシェイプ内に色を塗らない場合に true を設定します。
	 */
	public void setShapeNoFill(boolean isNoFill) {
		// This leaves fillColor untouched, so passing false brings back the last color set (white
		// after init).
		drawValue.isNoFill = isNoFill;
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストのフォント名を設定します。
	 *
	 * @param fontName
	 *            テキストのフォント名
	 */
	public void setFontName(String fontName) {
		drawValue.fontName = fontName;
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストのフォントサイズを設定します。
	 *
	 * @param fontPoint
	 *            テキストのフォントサイズ (1-4000)
	 */
	public void setFontPoint(double fontPoint) {
		// The accepted range is 1 to 4000 points. Outside it, ErrorNo.Param is reported and the
		// old size is kept.
		if (fontPoint < 1 || fontPoint > 4000) {
			xlsxCreator.setError(ErrorNo.Param);
			return;
		}
		// Stored in hundredths of a point, truncated: 10.5 gives 1050, 10.555 gives 1055, and 4000
		// gives 400000.
		drawValue.fontPoint = (int) (fontPoint * 100);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストの色を設定します。
	 *
	 * @param fontColor
	 *            テキストの色
	 */
	public void setFontColor(Color fontColor) {
		drawValue.fontColor = fontColor.getRGB();
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストのボールド/イタリックを設定します。
	 *
	 * @param fontStyle
	 *            テキストのボールド/イタリック (TextBoxFontStyleを設定します。)
	 */
	public void setFontStyle(TextBoxFontStyle fontStyle) {
		drawValue.fontStyle = fontStyle.getValue();
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストのボールド/イタリックを設定します。
	 *
	 * @param fontStyle
	 *            テキストのボールド/イタリック (TextBoxFontStyleを設定します。)
	 *
	 * @see jp.co.renralin.excelcreator.enums.TextBoxFontStyle
	 */
	public void setFontStyle(int fontStyle) {
		drawValue.fontStyle = fontStyle;
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストの下線を設定します。
	 *
	 * @param fontULine
	 *            テキストの下線 (FontULineを設定します。)
	 */
	public void setFontULine(FontULine fontULine) {
		drawValue.fontULine = fontULine.getValue();
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストの上下位置を設定します。
	 *
	 * @param textAnchor
	 *            テキストの上下位置 (TextAnchorを設定します。)
	 */
	public void setTextAnchor(TextAnchor textAnchor) {
		// Justify is never stored; it is mapped to Center before its value is taken.
		if (textAnchor == TextAnchor.Justify)
			textAnchor = TextAnchor.Center;

		drawValue.textAnchor = textAnchor.getValue();
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストの左右位置を設定します。
	 *
	 * @param textVertical
	 *            テキストの左右位置 (TextVerticalを設定します。)
	 */
	public void setTextVertical(TextVertical textVertical) {
		drawValue.textVertical = textVertical.getValue();
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストの左右位置を設定します。
	 *
	 * @param textAlign
	 *            テキストの左右位置 (TextAlignを設定します。)
	 */
	public void setTextAlign(TextAlign textAlign) {
		drawValue.textAlign = textAlign.getValue();
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * 描画設定を初期値に戻します。
	 */
	public void init() {
		// The constructor also calls this, so these are the defaults of a new instance.
		drawValue.lineColor = 0;
		drawValue.lineWeight = 0;
		drawValue.lineStyle = 0;
		drawValue.arrowTypeS = 0;
		drawValue.arrowTypeE = 0;
		// Fill starts white but disabled (see isNoFill below). Shapes stay unfilled until
		// setFillColor or setShapeNoFill(false) is called.
		drawValue.fillColor = Color.WHITE.getRGB();
		drawValue.fontName = "";
		drawValue.fontPoint = 1100; // 11point
		drawValue.fontColor = 0;
		drawValue.fontStyle = 0;
		drawValue.fontULine = 0;
		drawValue.textAnchor = 0;
		drawValue.textVertical = 0;
		drawValue.textAlign = 0;
		drawValue.isNoFill = true;
		// The outline is on by default, with style, weight and color all 0.
		drawValue.islnNoFill = false;
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * イメージファイルを挿入します。
	 *
	 * @param path
	 *            イメージファイルパス
	 */
	public void addImage(String path) {
		// Each -1 means position and size are worked out automatically and the offsets count as 0.
		addImage(path, -1, -1, -1, -1, -1, -1);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * イメージファイルを挿入します。
	 * <p>
	 * x1, y1を相対座標で指定した場合、シート左上を基準とします。 <br />
	 * x2, y2を相対座標で指定した場合、x1, y1からの相対座標とします。 <br />
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param path
	 *            イメージファイルパス
	 * @param x1
	 *            オートシェイプの左上X座標 (-1の場合は、自動算出)
	 * @param y1
	 *            オートシェイプの左上Y座標 (-1の場合は、自動算出)
	 * @param x2
	 *            オートシェイプの幅 (-1の場合は、自動算出)
	 * @param y2
	 *            オートシェイプの高さ (-1の場合は、自動算出)
	 */
	public void addImage(String path, double x1, double y1, double x2, double y2) {
		addImage(path, x1, y1, x2, y2, -1, -1);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * イメージファイルを挿入します。
	 * <p>
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param path
	 *            イメージファイルパス
	 * @param offsetX
	 *            指定されたオブジェクトの上左からのX座標 (-1の場合は0)
	 * @param offsetY
	 *            指定されたオブジェクトの上左からのY座標 (-1の場合は0)
	 */
	public void addImage(String path, double offsetX, double offsetY) {
		addImage(path, -1, -1, -1, -1, offsetX, offsetY);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * イメージファイルを挿入します。
	 * <p>
	 * x1, y1を相対座標で指定した場合、シート左上を基準とします。 <br />
	 * x2, y2を相対座標で指定した場合、x1, y1からの相対座標とします。 <br />
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param path
	 *            イメージファイルパス
	 * @param x1
	 *            オートシェイプの左上X座標 (-1の場合は、自動算出)
	 * @param y1
	 *            オートシェイプの左上Y座標 (-1の場合は、自動算出)
	 * @param x2
	 *            オートシェイプの幅 (-1の場合は、自動算出)
	 * @param y2
	 *            オートシェイプの高さ (-1の場合は、自動算出)
	 * @param offsetX
	 *            x1, y1 を指定した場合におけるスクリーン上左上からのX座標 (-1の場合は0)
	 * @param offsetY
	 *            x1, y1 を指定した場合におけるスクリーン上左上からのY座標 (-1の場合は0)
	 */
	public void addImage(String path, double x1, double y1, double x2, double y2, double offsetX, double offsetY) {
		// Any negative value collapses to -1, the only value toPixels passes through unconverted.
		// Without this, -0.5 would be scaled like a real coordinate.
		if (x1 < 0)
			x1 = -1;
		if (y1 < 0)
			y1 = -1;
		if (x2 < 0)
			x2 = -1;
		if (y2 < 0)
			y2 = -1;
		if (offsetX < 0)
			offsetX = -1;
		if (offsetY < 0)
			offsetY = -1;

		// drawValue carries the settings in effect at this call, so change them with the setters
		// before adding the next object.
		xlsxCreator.getXlsxCore().addImage(path, //
				toPixels(x1), toPixels(y1), toPixels(offsetX), toPixels(offsetY), //
				toPixels(x2), toPixels(y2), drawValue, //
				0, -1, "");
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * イメージを挿入します。
	 * <p>
	 * x1, y1を相対座標で指定した場合、シート左上を基準とします。 <br />
	 * x2, y2を相対座標で指定した場合、x1, y1からの相対座標とします。 <br />
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param image
	 *            イメージ
	 */
	public void addImage(Image image) {
		addImage(image, -1, -1, -1, -1, -1, -1);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * イメージを挿入します。
	 * <p>
	 * x1, y1を相対座標で指定した場合、シート左上を基準とします。 <br />
	 * x2, y2を相対座標で指定した場合、x1, y1からの相対座標とします。 <br />
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param image
	 *            イメージ
	 * @param x1
	 *            オートシェイプの左上X座標 (-1の場合は、自動算出)
	 * @param y1
	 *            オートシェイプの左上Y座標 (-1の場合は、自動算出)
	 * @param x2
	 *            オートシェイプの幅 (-1の場合は、自動算出)
	 * @param y2
	 *            オートシェイプの高さ (-1の場合は、自動算出)
	 */
	public void addImage(Image image, double x1, double y1, double x2, double y2) {
		addImage(image, x1, y1, x2, y2, -1, -1);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * イメージを挿入します。
	 * <p>
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param image
	 *            イメージ
	 * @param offsetX
	 *            指定されたオブジェクトの上左からのX座標 (-1の場合は0)
	 * @param offsetY
	 *            指定されたオブジェクトの上左からのY座標 (-1の場合は0)
	 */
	public void addImage(Image image, double offsetX, double offsetY) {
		addImage(image, -1, -1, -1, -1, offsetX, offsetY);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * イメージを挿入します。
	 * <p>
	 * x1, y1を相対座標で指定した場合、シート左上を基準とします。 <br />
	 * x2, y2を相対座標で指定した場合、x1, y1からの相対座標とします。 <br />
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param image
	 *            イメージ
	 * @param x1
	 *            オートシェイプの左上X座標 (-1の場合は、自動算出)
	 * @param y1
	 *            オートシェイプの左上Y座標 (-1の場合は、自動算出)
	 * @param x2
	 *            オートシェイプの幅 (-1の場合は、自動算出)
	 * @param y2
	 *            オートシェイプの高さ (-1の場合は、自動算出)
	 * @param offsetX
	 *            x1, y1 を指定した場合におけるスクリーン上左上からのX座標 (-1の場合は0)
	 * @param offsetY
	 *            x1, y1 を指定した場合におけるスクリーン上左上からのY座標 (-1の場合は0)
	 */
	public void addImage(Image image, double x1, double y1, double x2, double y2, double offsetX, double offsetY) {
		if (x1 < 0)
			x1 = -1;
		if (y1 < 0)
			y1 = -1;
		if (x2 < 0)
			x2 = -1;
		if (y2 < 0)
			y2 = -1;
		if (offsetX < 0)
			offsetX = -1;
		if (offsetY < 0)
			offsetY = -1;

		// イメージを一時PNGファイルに書き出してから挿入する
		try {
			// The core insert takes a file path, so an in-memory image goes through a temporary
			// PNG file first.
			File img = File.createTempFile("img", ".png");
			try {
				// An image that does not implement RenderedImage is first drawn into a
				// BufferedImage. A false result means no PNG writer accepted the image, and
				// nothing is inserted.
				if (!ImageIO.write(toRenderedImage(image), "png", img))
					return;

				xlsxCreator.getXlsxCore().addImage(img.getPath(), //
						toPixels(x1), toPixels(y1), toPixels(offsetX), toPixels(offsetY), //
						toPixels(x2), toPixels(y2), drawValue, //
						0, -1, "");
			} finally {
				// The temporary file is deleted as soon as the core call returns or fails, so the
				// core must have finished reading it by then.
				img.delete();
			}
		} catch (IOException e) {
			// If the temp file cannot be created or written, the failure is only printed. No error
			// reaches the creator and nothing is inserted.
			e.printStackTrace();
		}
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * 直線を挿入します。
	 *
	 * @param shapeType
	 *            直線形状 (ShapeTypeを設定します。)
	 */
	public void addLine(ShapeType shapeType) {
		addLine(shapeType, -1, -1, -1, -1, -1, -1);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * 直線を挿入します。
	 * <p>
	 * x1, y1を相対座標で指定した場合、シート左上を基準とします。 <br />
	 * x2, y2を相対座標で指定した場合、x1, y1からの相対座標とします。 <br />
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param shapeType
	 *            直線形状 (ShapeTypeを設定します。)
	 * @param x1
	 *            オートシェイプの左上X座標 (-1の場合は、自動算出)
	 * @param y1
	 *            オートシェイプの左上Y座標 (-1の場合は、自動算出)
	 * @param x2
	 *            オートシェイプの幅 (-1の場合は、自動算出)
	 * @param y2
	 *            オートシェイプの高さ (-1の場合は、自動算出)
	 */
	public void addLine(ShapeType shapeType, double x1, double y1, double x2, double y2) {
		addLine(shapeType, x1, y1, x2, y2, -1, -1);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * 直線を挿入します。
	 * <p>
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param shapeType
	 *            直線形状 (ShapeTypeを設定します。)
	 * @param offsetX
	 *            指定されたオブジェクトの上左からのX座標 (-1の場合は0)
	 * @param offsetY
	 *            指定されたオブジェクトの上左からのY座標 (-1の場合は0)
	 */
	public void addLine(ShapeType shapeType, double offsetX, double offsetY) {
		addLine(shapeType, -1, -1, -1, -1, offsetX, offsetY);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * 直線を挿入します。
	 * <p>
	 * x1, y1を相対座標で指定した場合、シート左上を基準とします。 <br />
	 * x2, y2を相対座標で指定した場合、x1, y1からの相対座標とします。 <br />
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param shapeType
	 *            直線形状 (ShapeTypeを設定します。)
	 * @param x1
	 *            オートシェイプの左上X座標 (-1の場合は、自動算出)
	 * @param y1
	 *            オートシェイプの左上Y座標 (-1の場合は、自動算出)
	 * @param x2
	 *            オートシェイプの幅 (-1の場合は、自動算出)
	 * @param y2
	 *            オートシェイプの高さ (-1の場合は、自動算出)
	 * @param offsetX
	 *            x1, y1 を指定した場合におけるスクリーン上左上からのX座標 (-1の場合は0)
	 * @param offsetY
	 *            x1, y1 を指定した場合におけるスクリーン上左上からのY座標 (-1の場合は0)
	 */
	public void addLine(ShapeType shapeType, double x1, double y1, double x2, double y2, double offsetX,
			double offsetY) {
		// Lines use the same normalisation as images: negatives become -1 so they still mean
		// "auto" after unit conversion.
		if (x1 < 0)
			x1 = -1;
		if (y1 < 0)
			y1 = -1;
		if (x2 < 0)
			x2 = -1;
		if (y2 < 0)
			y2 = -1;
		if (offsetX < 0)
			offsetX = -1;
		if (offsetY < 0)
			offsetY = -1;

		xlsxCreator.getXlsxCore().addLine(shapeType.getValue() /* autoShape Type */, //
				toPixels(x1), toPixels(y1), toPixels(offsetX), toPixels(offsetY), //
				toPixels(x2), toPixels(y2), drawValue, //
				0);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * オートシェイプを挿入します。
	 *
	 * @param shapeType
	 *            オートシェイプ形状 (ShapeTypeを設定します。)
	 */
	public void addShape(ShapeType shapeType) {
		addShape(shapeType, -1, -1, -1, -1, -1, -1);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * オートシェイプを挿入します。
	 * <p>
	 * x1, y1を相対座標で指定した場合、シート左上を基準とします。 <br />
	 * x2, y2を相対座標で指定した場合、x1, y1からの相対座標とします。 <br />
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param shapeType
	 *            オートシェイプ形状 (ShapeTypeを設定します。)
	 * @param x1
	 *            オートシェイプの左上X座標 (-1の場合は、自動算出)
	 * @param y1
	 *            オートシェイプの左上Y座標 (-1の場合は、自動算出)
	 * @param x2
	 *            オートシェイプの幅 (-1の場合は、自動算出)
	 * @param y2
	 *            オートシェイプの高さ (-1の場合は、自動算出)
	 */
	public void addShape(ShapeType shapeType, double x1, double y1, double x2, double y2) {
		addShape(shapeType, x1, y1, x2, y2, -1, -1);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * オートシェイプを挿入します。
	 * <p>
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param shapeType
	 *            オートシェイプ形状 (ShapeTypeを設定します。)
	 * @param offsetX
	 *            指定されたオブジェクトの上左からのX座標 (-1の場合は0)
	 * @param offsetY
	 *            指定されたオブジェクトの上左からのY座標 (-1の場合は0)
	 */
	public void addShape(ShapeType shapeType, double offsetX, double offsetY) {
		addShape(shapeType, -1, -1, -1, -1, offsetX, offsetY);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * オートシェイプを挿入します。
	 * <p>
	 * x1, y1を相対座標で指定した場合、シート左上を基準とします。 <br />
	 * x2, y2を相対座標で指定した場合、x1, y1からの相対座標とします。 <br />
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param shapeType
	 *            オートシェイプ形状 (ShapeTypeを設定します。)
	 * @param x1
	 *            オートシェイプの左上X座標 (-1の場合は、自動算出)
	 * @param y1
	 *            オートシェイプの左上Y座標 (-1の場合は、自動算出)
	 * @param x2
	 *            オートシェイプの幅 (-1の場合は、自動算出)
	 * @param y2
	 *            オートシェイプの高さ (-1の場合は、自動算出)
	 * @param offsetX
	 *            x1, y1 を指定した場合におけるスクリーン上左上からのX座標 (-1の場合は0)
	 * @param offsetY
	 *            x1, y1 を指定した場合におけるスクリーン上左上からのY座標 (-1の場合は0)
	 */
	public void addShape(ShapeType shapeType, double x1, double y1, double x2, double y2, double offsetX,
			double offsetY) {
		// Shapes use the same normalisation: negatives become -1 so toPixels leaves them as the
		// auto marker.
		if (x1 < 0)
			x1 = -1;
		if (y1 < 0)
			y1 = -1;
		if (x2 < 0)
			x2 = -1;
		if (y2 < 0)
			y2 = -1;
		if (offsetX < 0)
			offsetX = -1;
		if (offsetY < 0)
			offsetY = -1;

		xlsxCreator.getXlsxCore().addShape(shapeType.getValue() /* autoShape Type */, //
				toPixels(x1), toPixels(y1), toPixels(offsetX), toPixels(offsetY), //
				toPixels(x2), toPixels(y2), drawValue, //
				0);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストボックスを挿入します。
	 *
	 * @param shapeType
	 *            テキストボックス形状 (ShapeTypeを設定します。)
	 * @param text
	 *            テキストボックス内に配置するテキスト
	 */
	public void addTextBox(ShapeType shapeType, String text) {
		addTextBox(shapeType, text, -1, -1, -1, -1, -1, -1);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストボックスを挿入します。
	 * <p>
	 * x1, y1を相対座標で指定した場合、シート左上を基準とします。 <br />
	 * x2, y2を相対座標で指定した場合、x1, y1からの相対座標とします。 <br />
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param shapeType
	 *            テキストボックス形状 (ShapeTypeを設定します。)
	 * @param text
	 *            テキストボックス内に配置するテキスト
	 * @param x1
	 *            テキストボックスの左上X座標 (-1の場合は、自動算出)
	 * @param y1
	 *            テキストボックスの左上Y座標 (-1の場合は、自動算出)
	 * @param x2
	 *            テキストボックスの幅 (-1の場合は、自動算出)
	 * @param y2
	 *            テキストボックスの高さ (-1の場合は、自動算出)
	 */
	public void addTextBox(ShapeType shapeType, String text, double x1, double y1, double x2, double y2) {
		addTextBox(shapeType, text, x1, y1, x2, y2, -1, -1);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストボックスを挿入します。
	 * <p>
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param shapeType
	 *            テキストボックス形状 (ShapeTypeを設定します。)
	 * @param text
	 *            テキストボックス内に配置するテキスト
	 * @param offsetX
	 *            指定されたオブジェクトの上左からのX座標 (-1の場合は0)
	 * @param offsetY
	 *            指定されたオブジェクトの上左からのY座標 (-1の場合は0)
	 */
	public void addTextBox(ShapeType shapeType, String text, double offsetX, double offsetY) {
		addTextBox(shapeType, text, -1, -1, -1, -1, offsetX, offsetY);
	}

	/**
	 * <br /><br /><img src=".\\doc-files\\mini-icon.gif" />
	 * テキストボックスを挿入します。
	 * <p>
	 * x1, y1を相対座標で指定した場合、シート左上を基準とします。 <br />
	 * x2, y2を相対座標で指定した場合、x1, y1からの相対座標とします。 <br />
	 * offsetX, offsetYは、スケーリングモードの単位で指定します。
	 * </p>
	 *
	 * @param shapeType
	 *            テキストボックス形状 (ShapeTypeを設定します。)
	 * @param text
	 *            テキストボックス内に配置するテキスト
	 * @param x1
	 *            テキストボックスの左上X座標 (-1の場合は、自動算出)
	 * @param y1
	 *            テキストボックスの左上Y座標 (-1の場合は、自動算出)
	 * @param x2
	 *            テキストボックスの幅 (-1の場合は、自動算出)
	 * @param y2
	 *            テキストボックスの高さ (-1の場合は、自動算出)
	 * @param offsetX
	 *            x1, y1 を指定した場合におけるスクリーン上左上からのX座標 (-1の場合は0)
	 * @param offsetY
	 *            x1, y1 を指定した場合におけるスクリーン上左上からのY座標 (-1の場合は0)
	 */
	public void addTextBox(ShapeType shapeType, String text, double x1, double y1, double x2, double y2, double offsetX,
			double offsetY) {
		// Text boxes use the same normalisation; the text is passed on unchanged.
		if (x1 < 0)
			x1 = -1;
		if (y1 < 0)
			y1 = -1;
		if (x2 < 0)
			x2 = -1;
		if (y2 < 0)
			y2 = -1;
		if (offsetX < 0)
			offsetX = -1;
		if (offsetY < 0)
			offsetY = -1;

		xlsxCreator.getXlsxCore().addTextBox(shapeType.getValue() /* autoShape Type */, text, //
				toPixels(x1), toPixels(y1), toPixels(offsetX), toPixels(offsetY), //
				toPixels(x2), toPixels(y2), drawValue, //
				0);
	}

	/** イメージを RenderedImage として返します。 */
	private RenderedImage toRenderedImage(Image image) {
		if (image instanceof RenderedImage)
			return (RenderedImage) image;
		Image loaded = new ImageIcon(image).getImage();
		BufferedImage buf = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = buf.createGraphics();
		g.drawImage(loaded, 0, 0, null);
		g.dispose();
		return buf;
	}

	/** スケーリングモードの単位の値を 96dpi のピクセル値に変換します。-1 はそのまま返します。 */
	private int toPixels(double value) {
		// -1 is the "auto / zero offset" marker and must reach the core unchanged, so it returns
		// before any scaling.
		if (value == -1)
			return -1;

		// Every unit is converted at 96 pixels per inch: 1440 twips, 72 points, 1 inch, 25.4 mm
		// and 2.54 cm each become 96 pixels. For example, 10 mm becomes 37.79, stored as 37.
		switch (xlsxCreator.getScaleMode()) {
			case Twips: {
				value = value * 96 / 1440;
				break;
			}
			case Point: {
				value = value * 96 / 72;
				break;
			}
			case Pixel: {
				// The value is already in pixels; only its fraction is dropped by the final cast.
				break;
			}
			case Inch: {
				value = value * 96;
				break;
			}
			case Millimeter: {
				value = value * 96 / 25.4;
				break;
			}
			case Centimeter: {
				value = value * 96 / 2.54;
				break;
			}
		}
		// The int cast truncates toward zero, so fractional pixels are always lost.
		return (int) value;
	}
}
