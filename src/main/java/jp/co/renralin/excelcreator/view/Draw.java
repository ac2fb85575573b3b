/*
 * Draws spreadsheet page content onto a ViewGraphics: cell pattern fills and hatching, border
 * lines, rich cell text (horizontal, slanted, rotated or vertical), and shape strokes and fills
 * with dash patterns, hatch images, textures and gradations. Callers configure one Draw with
 * setViewGraphics, setDocument, setDpi, setDefaultFont and the zoom setters before drawing,
 * because the drawing methods read that shared state at call time. Border lines go from lineOut
 * through the static pattern tables into drawDashedLine, while shape strokes go through
 * polylineEx, which turns a style word into a dash pattern and parallel strokes and then fills one
 * quadrilateral per dash. Text goes through textOut, which measures every character into per-line
 * tables and then draws the characters one at a time, handing vertical writing to textOutR. Shape
 * drawing is forwarded to a DrawShape built around this instance, and the public geometry helpers
 * work on Point arrays with counts returned through RefValue.
 */
package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import jp.co.renralin.excelcreator.document.Document;
import jp.co.renralin.excelcreator.document.ShapeInfo;
import jp.co.renralin.excelcreator.enums.BorderStyle;
import jp.co.renralin.excelcreator.enums.FillType;
import jp.co.renralin.excelcreator.enums.GradationType;
import jp.co.renralin.excelcreator.enums.LineStyle;
import jp.co.renralin.excelcreator.pdf.drawing.StringFormat;
import jp.co.renralin.excelcreator.pdf.drawing.enums.CombineMode;
import jp.co.renralin.excelcreator.pdf.drawing.enums.FillMode;
import jp.co.renralin.excelcreator.pdf.drawing.enums.GraphicsUnit;
import jp.co.renralin.excelcreator.pdf.drawing.enums.StringAlignment;
import jp.co.renralin.excelcreator.pdf.objects.Brush;
import jp.co.renralin.excelcreator.shared.RefValue;
import jp.co.renralin.excelcreator.shared.TextInfo;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.view.enums.GraphicsMode;

/**
 * Rectangles passed to this class mostly keep left and top in x and y and right and bottom in
 * width and height, which is why sizes are taken as width - x throughout. Colours passed as int
 * keep red in the low byte, green in bits 8 to 15 and blue in bits 16 to 23, as every Color built
 * from them shows.
 */
public class Draw {
	/**
	 * Source of palette colours for text: textOut and textOutR call getPalette on it when a
	 * TextInfo has no textColor and when the text holds a 0x0b colour code, so it must be set
	 * before text is drawn.
	 */
	private Document document = null;
	/**
	 * Built in the constructor with a reference back to this instance; drawShape forwards each
	 * call to it.
	 */
	private DrawShape drawShape;
	/**
	 * dpi scales layout measurements in textOut, stroke widths and dash lengths in drawDashedLine
	 * and patternOut, font sizes for measuring, and convertValue. baseDpi (set by the same setDpi
	 * call) scales the font that actually draws characters, heights in the layout scan and the
	 * line spacing, and textOut only takes its single-drawString path when the two are equal.
	 */
	private int dpi;
	private int baseDpi;
	/**
	 * Zoom in percent, where 100 draws at the plain dpi size. It is combined with scaleDenominator
	 * as scaleNumerator * 96 / scaleDenominator, so with the default denominator of 96 the
	 * effective resolution equals this value (150 gives 150), while a page zoom of 120 reduces it
	 * to 150 * 96 / 120 = 120.
	 */
	private int scaleNumerator = 100;
	private int scaleDenominator = 96;
	/**
	 * Unrounded page zoom kept by setPageZoom; textOut passes it with scaleNumerator through
	 * Tools.round9 to get the zoom applied to cell width and indent.
	 */
	private double displayScale = 96.0D;
	private ViewGraphics viewGraphics;
	/**
	 * When true, drawDashedLine replaces every pattern it is given with doubleLinePattern,
	 * polylineEx skips its background images, and polygonEx skips gradation and image fills and
	 * draws a white rectangle in place of hatching.
	 */
	private boolean noDraw = false;
	private String defaultFontName;
	private double defaultFontPoint;
	private int defaultFontStyle;
	private int defaultUnderline;
	/**
	 * Page offset used only for rotated text, where it is rotated by the text angle and added to
	 * the drawing position. setOffset and getOffset copy the Point, so callers never hold the
	 * instance stored here.
	 */
	private Point origin = new Point(0, 0);
	/**
	 * Stored by setDefaultFont and only handed back by getCharWidth.
	 */
	private int charWidth;
	/**
	 * Pattern arrays read by drawDashedLine. Entry 0 holds flags (bit 0x01 draws two parallel
	 * strokes, bit 0x02 turns the thickness direction a further 45 degrees), entry 1 the stroke
	 * width (-1 counts as 0), and from entry 2 alternating dash and gap lengths, where 0 closes a
	 * cycle and -1 means one solid run. Values become pixels as value * dpi * scaleNumerator / 96
	 * / 600, so 7 at 600 dpi and 100% is 7 pixels, and at 96 dpi only 1.
	 */
	private static int[] doubleLinePattern;
	private static int[] dottedLinePattern;
	private static int[] dashDotLinePattern;
	private static int[] dashedLinePattern;
	private static int[] dashDotDotLinePattern;
	private static int[] hairlinePattern;
	private static int[] thinLinePattern;
	private static int[] mediumDashLinePattern;
	private static int[] mediumDashDotLinePattern;
	/**
	 * heightBuffer and mappingTable are read like the other pattern arrays; lineOut passes them
	 * for MediumDashDot and DashDotDot borders.
	 */
	private static int[] heightBuffer;
	private static int[] mappingTable;
	private static int[] thickLinePattern;
	private static int[] wideLinePattern;
	/**
	 * Hatch patterns used by patternOut. Each has -1 at entry 2, so every hatch line is one solid
	 * stroke and these four arrays differ only in the width at entry 1.
	 */
	private static int[] fineDotPattern;
	private static int[] fineDashPattern;
	private static int[] fineDotSparsePattern;
	private static int[] fineDashSparsePattern;
	/**
	 * Lookup tables from enum ordinals to the numeric codes that lineOut, polylineEx and
	 * fillGradation switch on; each stays null until its get...Codes method first builds it.
	 */
	private static int[] borderStyleCodes;
	private static int[] lineStyleCodes;
	private static int[] emptyPattern;

	private static int[] gradationTypeCodes;
	static {
		// Each array follows the layout described at the field declarations. For example
		// dashDotLinePattern {0, 7, 24, 8, 0} draws a 7-unit-wide stroke as a 24-unit dash and an
		// 8-unit gap repeating, and thinLinePattern {0, 7, -1} draws one solid 7-unit stroke;
		// drawDashedLine raises any dash or gap shorter than 2 pixels to 2.
		Draw.doubleLinePattern = new int[] { 0, -1, -1 };

		Draw.dottedLinePattern = new int[] { 0, 16, -1 };

		Draw.dashDotLinePattern = new int[] { 0, 7, 24, 8, 0 };

		Draw.dashedLinePattern = new int[] { 0, 7, 8, 8, 0 };

		Draw.dashDotDotLinePattern = new int[] { 0, 24, -1 };

		// hairlinePattern has bit 0x01 in its first entry, so drawDashedLine draws it as two
		// parallel solid strokes of width 6; lineOut reaches it for Double borders.
		Draw.hairlinePattern = new int[] { 1, 6, -1 };

		Draw.thinLinePattern = new int[] { 0, 7, -1 };

		Draw.mediumDashLinePattern = new int[] { 0, 16, 72, 24, 0 };

		// Two dashes per cycle: 24 on, 24 off, 72 on, 24 off, with an 8-unit stroke width.
		Draw.mediumDashDotLinePattern = new int[] { 0, 8, 24, 24, 72, 24, 0 };

		Draw.heightBuffer = new int[] { 0, 16, 24, 24, 72, 24, 0 };

		Draw.mappingTable = new int[] { 0, 8, 24, 24, 24, 24, 72, 24, 0 };

		Draw.thickLinePattern = new int[] { 0, 16, 24, 24, 24, 24, 72, 24, 0 };

		// wideLinePattern sets bit 0x02, which tilts its thickness offsets by an extra 45 degrees;
		// lineOut uses it for SlantDashDot borders.
		Draw.wideLinePattern = new int[] { 2, 20, 24, 24, 72, 24, 0 };

		Draw.fineDotPattern = new int[] { 0, 6, -1 };

		Draw.fineDashPattern = new int[] { 0, 3, -1 };

		Draw.fineDotSparsePattern = new int[] { 0, 2, -1 };

		Draw.fineDashSparsePattern = new int[] { 0, 1, -1 };

	}
	public Draw() {
		// Only the shape helper is built here; viewGraphics, document, dpi and the default font
		// stay unset until their setters run, and drawing before that dereferences null.
		drawShape = new DrawShape(this);
	}
	public void setDocument(final Document document) {
		this.document = document;
	}
	public void setViewGraphics(final ViewGraphics viewGraphics) {
		this.viewGraphics = viewGraphics;
	}
	public ViewGraphics getViewGraphics() {
		return viewGraphics;
	}
	public void setOffset(final Point point) {
		origin = copyPoint(point);
	}
	public Point getOffset() {
		return copyPoint(origin);
	}
	public void setZoom(final int scaleNumerator) {
		// Read at the time of each later draw call, so it affects textOut, patternOut, polylineEx
		// and convertValue from then on.
		this.scaleNumerator = scaleNumerator;
	}
	public void setPageZoom(final double zoom) {
		// The denominator is truncated to an int while displayScale keeps the fraction, so a page
		// zoom of 96.5 gives 96 here and 96.5 for textOut.
		scaleDenominator = (int) zoom;
		displayScale = zoom;
	}
	public void setDisplay(final boolean display) {
	}
	public void setNoDraw(final boolean noDraw) {
		this.noDraw = noDraw;
	}
	public void setMetaOut(final boolean metaOut) {
	}
	public int getCharWidth() {
		return charWidth;
	}
	public void setDpi(final int listOptionDpi, final int listOptionResolution) {
		// The first argument becomes dpi and the second baseDpi; the field notes list which
		// computations use which.
		dpi = listOptionDpi;
		baseDpi = listOptionResolution;
	}
	public void setDefaultFont(final String size3Name, final double defaultFontPoint, final int defaultFontStyle,
			final int defaultUnderline, final int charWidth) {
		// These defaults replace TextInfo values that are empty or 0, so a TextInfo with fontStyle
		// 0 inherits defaultFontStyle and one with fontULine 0 inherits defaultUnderline.
		this.defaultFontName = size3Name;
		this.defaultFontPoint = defaultFontPoint;
		this.defaultFontStyle = defaultFontStyle;
		this.defaultUnderline = defaultUnderline;
		this.charWidth = charWidth;
	}
	/**
	 * Fills a cell area with a pattern. Pattern 0 draws nothing because makePatternBrush returns
	 * null for it. With printFill the brush fills the rectangle; without it, patterns 7, 8 and 10
	 * to 16 are drawn as hatch lines through drawDashedLine and other numbers draw nothing.
	 */
	public void patternOut(final Rectangle rect, final int pattern, final int foreColor, final int backColor,
			final boolean printFill) {
		final Brush pen = makePatternBrush((short) pattern, foreColor, backColor);
		if (pen == null) {
			return;
		}
		if (printFill) {
			viewGraphics.fillRectangle(pen, rect.x, rect.y, rect.width - rect.x, rect.height - rect.y);
			return;
		}
		// Effective resolution in percent from the zoom and page zoom, e.g. scaleNumerator 100
		// with the default denominator 96 gives 100.
		final int resolution = scaleNumerator * 96 / scaleDenominator;
		switch (pattern) {
		// Patterns 7 and 13 draw parallel lines running down and to the right at 45 degrees; 13
		// uses the thinner fineDashSparsePattern width.
		case 7:
		case 13:
			int[] linePattern = fineDashPattern;

			if (pattern == 13) {
				linePattern = fineDashSparsePattern;
			}
			int fillGap;
			// Line spacing in pixels derived from dpi and resolution through Tools.round5, raised
			// to at least 3.
			if ((fillGap = Tools.round5(15 * dpi * resolution / 100, 600.0D)) < 3) {
				fillGap = 3;
			}
			int fillPositionCount;
			// The first line starts on the left edge at a y where y - x is a multiple of fillGap,
			// so lines of neighbouring cells fall on one shared lattice and meet. Example: fillGap
			// 6, rect.x 10, rect.y 20 gives 18 + 4 = 22, and 22 - 10 = 12 is a multiple of 6.
			if ((fillPositionCount = rect.y / fillGap * fillGap + rect.x % fillGap) < rect.y) {
				fillPositionCount += fillGap;
			}
			// Each line runs from (rect.x, pos) down-right towards the bottom edge; if it would
			// pass the right edge it is cut there and its end y is reduced by the overshoot.
			// fillEndY holds the end x and fillEndX the end y.
			while (fillPositionCount < rect.height) {
				int fillEndX = rect.height;
				int fillEndY;
				if ((fillEndY = rect.x + rect.height - fillPositionCount) > rect.width) {
					fillEndX = rect.height - (fillEndY - rect.width);
					fillEndY = rect.width;
				}
				drawDashedLine(rect.x, fillPositionCount, fillEndY, fillEndX, foreColor, linePattern, false);
				fillPositionCount += fillGap;
			}
			// The second pass starts lines on the top edge with the same y - x lattice, covering
			// the part of the rectangle the left-edge lines do not reach.
			if ((fillPositionCount = rect.x / fillGap * fillGap + rect.y % fillGap) < rect.x) {
				fillPositionCount += fillGap;
			}
			while (fillPositionCount < rect.width) {
				int fillEndX = rect.width;
				int fillEndY;
				if ((fillEndY = rect.y + rect.width - fillPositionCount) > rect.height) {
					fillEndX = rect.width - (fillEndY - rect.height);
					fillEndY = rect.height;
				}
				drawDashedLine(fillPositionCount, rect.y, fillEndX, fillEndY, foreColor, linePattern, false);
				fillPositionCount += fillGap;
			}
			break;
		// Patterns 8 and 14 draw the mirrored diagonal, lines rising to the right, placed so that
		// x + y leaves remainder fillGap - 1. Example: fillGap 6, rect.x 10, bottom 40 gives 36 +
		// (5 - 4) = 37, and 10 + 37 = 47 = 7 * 6 + 5.
		case 8:
		case 14:
			int[] linePattern2 = fineDashPattern;

			if (pattern == 14) {
				linePattern2 = fineDashSparsePattern;
			}
			int fillGap2;
			if ((fillGap2 = Tools.round5(15 * dpi * resolution / 100, 600.0D)) < 3) {
				fillGap2 = 3;
			}
			int fillPositionCount2;
			if ((fillPositionCount2 = rect.height / fillGap2 * fillGap2 + (fillGap2 - 1 - rect.x % fillGap2)) > rect.height) {
				fillPositionCount2 -= fillGap2;
			}
			// Walks upward from the bottom of the left edge; each line climbs to the top edge and
			// is cut at the right edge when it would run past it.
			while (fillPositionCount2 > rect.y) {
				int fillEndX2 = rect.y;
				int fillEndY2;
				if ((fillEndY2 = rect.x + (fillPositionCount2 - rect.y)) > rect.width) {
					fillEndX2 = rect.y + (fillEndY2 - rect.width);
					fillEndY2 = rect.width;
				}
				drawDashedLine(rect.x, fillPositionCount2, fillEndY2, fillEndX2, foreColor, linePattern2, false);
				fillPositionCount2 -= fillGap2;
			}
			// The second pass starts lines on the bottom edge and runs them up-right to the right
			// or top edge, on the same x + y lattice.
			if ((fillPositionCount2 = rect.x / fillGap2 * fillGap2 + (fillGap2 - 1 - rect.height % fillGap2)) < rect.x) {
				fillPositionCount2 += fillGap2;
			}
			while (fillPositionCount2 < rect.width) {
				int fillEndX2 = rect.width;
				int fillEndY2;
				if ((fillEndY2 = rect.height - (rect.width - fillPositionCount2)) < rect.y) {
					fillEndX2 = rect.width - (rect.y - fillEndY2);
					fillEndY2 = rect.y;
				}
				drawDashedLine(fillPositionCount2, rect.height, fillEndX2, fillEndY2, foreColor, linePattern2, false);
				fillPositionCount2 += fillGap2;
			}
			break;
		// Pattern 10 overlays both diagonal directions as a cross hatch; patterns 15 and 16 do the
		// same for the horizontal-vertical pair and for the sparse diagonal pair.
		case 10:
			patternOut(rect, 7, foreColor, backColor, printFill);
			patternOut(rect, 8, foreColor, backColor, printFill);
			break;
		// Pattern 11 draws horizontal lines with fineDotSparsePattern, spaced from baseDpi and at
		// least 2 pixels apart, starting at the first multiple of the spacing at or below rect.y;
		// spacing 4 with rect.y 10 starts at 12.
		case 11:
			int[] linePattern3 = Draw.fineDotPattern;

			if (pattern == 11) {
				linePattern3 = Draw.fineDotSparsePattern;
			}
			int fillGap3;
			if ((fillGap3 = 16 * baseDpi * resolution / 100 / 600) < 2) {
				fillGap3 = 2;
			}
			// horizontal lines
			for (int fillPosition3 = (rect.y + fillGap3 - 1) / fillGap3 * fillGap3; fillPosition3 < rect.height; fillPosition3 += fillGap3) {
				drawDashedLine(rect.x, fillPosition3, rect.width, fillPosition3, foreColor, linePattern3, false);
			}
			break;
		// Pattern 12 draws vertical lines the same way, spacing taken from dpi, starting at the
		// first multiple of the spacing at or right of rect.x.
		case 12:
			int[] linePattern4 = Draw.fineDotPattern;

			if (pattern == 12) {
				linePattern4 = Draw.fineDotSparsePattern;
			}
			int fillGap4;
			if ((fillGap4 = 16 * dpi * resolution / 100 / 600) < 2) {
				fillGap4 = 2;
			}
			// vertical lines
			for (int fillPosition4 = (rect.x + fillGap4 - 1) / fillGap4 * fillGap4; fillPosition4 < rect.width; fillPosition4 += fillGap4) {
				drawDashedLine(fillPosition4, rect.y, fillPosition4, rect.height, foreColor, linePattern4, false);
			}
			break;
		case 15:
			patternOut(rect, 11, foreColor, backColor, printFill);
			patternOut(rect, 12, foreColor, backColor, printFill);
			break;
		case 16:
			patternOut(rect, 13, foreColor, backColor, printFill);
			patternOut(rect, 14, foreColor, backColor, printFill);
			break;
		}
	}
	/**
	 * Approximates a filled circle by a polygon whose vertex count grows with the radius: the
	 * angle step falls from 90 degrees at radius 4 or less to 10 degrees above 80, so radius 15
	 * uses 40 degrees and 9 vertices. Radii below 2 become a rectangle of size 0.5 at the centre.
	 */
	private void drawCircle(final int originX, final int originY, final int radius, final Color color) {
		int index = 0;
		if (radius < 2) {
			viewGraphics.drawRectangle(color, originX, originY, 0.5f, 0.5f);
			return;
		}
		int angleStep;
		if (radius <= 4) {
			angleStep = 90;
		} else if (radius <= 10) {
			angleStep = 60;
		} else if (radius <= 20) {
			angleStep = 40;
		} else if (radius <= 40) {
			angleStep = 30;
		} else if (radius <= 60) {
			angleStep = 20;
		} else if (radius <= 80) {
			angleStep = 15;
		} else {
			angleStep = 10;
		}
		final Point[] points = createPoints(360 / angleStep);
		for (int angle = 0; angle < 360; angle += angleStep, index++) {
			// (angle << 1) * PI / 360 is the angle in radians; y grows downward, so successive
			// vertices run clockwise on screen.
			points[index].x = (int) (Math.cos((angle << 1) * 3.141592653589793D / 360.0D) * radius) + originX;
			points[index].y = (int) (Math.sin((angle << 1) * 3.141592653589793D / 360.0D) * radius) + originY;
		}
		viewGraphics.drawPolygon(color, points);
		viewGraphics.fillPolygon(new Brush(color), points);
	}
	/**
	 * Draws a cell border from (p1x, p1y) to (p2x, p2y): the style number becomes a BorderStyle,
	 * its ordinal a code through getBorderStyleCodes, and the code a pattern array for
	 * drawDashedLine with edge set. None maps to code 1 and styles missing from the table to 0,
	 * and neither has a case, so nothing is drawn for them.
	 */
	public void lineOut(final int p1x, final int p1y, final int p2x, final int p2y, final int lineStyle, final int color) {
		// Examples: Thin gives code 2 and thinLinePattern; Double gives 7 and hairlinePattern,
		// whose flag bit makes two strokes; Hair gives 8 and doubleLinePattern, whose width entry
		// of -1 draws at zero thickness.
		switch (getBorderStyleCodes()[BorderStyle.getEnum(lineStyle).ordinal()]) {
		case 2:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.thinLinePattern, true);
			break;
		case 3:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.dottedLinePattern, true);
			break;
		case 4:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.dashDotLinePattern, true);
			break;
		case 5:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.dashedLinePattern, true);
			break;
		case 6:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.dashDotDotLinePattern, true);
			break;
		case 7:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.hairlinePattern, true);
			break;
		case 8:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.doubleLinePattern, true);
			break;
		case 9:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.mediumDashLinePattern, true);
			break;
		case 10:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.mediumDashDotLinePattern, true);
			break;
		case 11:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.heightBuffer, true);
			break;
		case 12:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.mappingTable, true);
			break;
		case 13:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.thickLinePattern, true);
			break;
		case 14:
			drawDashedLine(p1x, p1y, p2x, p2y, color, Draw.wideLinePattern, true);
			break;
		}
	}
	public void textOut(final TextInfo[] infos, final int fontCount, final Rectangle drawArea, final Rectangle clipRect,
			final int left, final int top, final int width, final int bottom, final int drawStartMode,
			final int drawStartThreshold, final Rectangle outerRect, final int printMode, final boolean fill) {
		// Forwards with pAction false, so characters are drawn without the per-character test
		// against pPutAreaRect. The arguments are passed by position, so drawArea becomes
		// pCellRect, clipRect pPutRect, left pRotate and so on down the fourteen-argument list.
		textOut(infos, fontCount, drawArea, clipRect, left, top, width, bottom, drawStartMode, drawStartThreshold,
				outerRect, printMode, fill, false);
	}

	/**
	 * 文字出力処理<br>
	 * スタイル文字列対応
	 * @param pTextInfo テキスト情報
	 * @param pNum 情報個数
	 * @param pCellRect セル矩形
	 * @param pPutRect フレーム矩形
	 * @param pRotate 角度
	 * @param pVOri 垂直方向表示位置
	 * @param pWRap 折り返しフラグ
	 * @param pHori 水平表示位置
	 * @param pShrinkFlag シュリンクフラグ
	 * @param pINdent インデント
	 * @param pPutAreaRect 出力範囲矩形
	 * @param pLastTop 回転角度
	 * @param pAlt 代替描画フラグ
	 * @param pAction 出力範囲判定フラグ
	 */
	public void textOut(TextInfo[] pTextInfo, int pNum, Rectangle pCellRect,
			Rectangle pPutRect, int pRotate, int pVOri, int pWRap, int pHori,
			int pShrinkFlag, int pINdent, Rectangle pPutAreaRect, int pLastTop,
			boolean pAlt, boolean pAction) {

		// 出力エリアが無い場合は何もしない
		if (pPutAreaRect.x == pPutAreaRect.width) {
			// pPutAreaRect keeps right and bottom in width and height, so equal values mean a
			// zero-width or zero-height area.
			return;
		} else if (pPutAreaRect.y == pPutAreaRect.height) {
			return;
		}
		// 出力する文字列が無い場合は何もしない
		if (pNum == 0) {
			return;
		} else if (pNum == 1) {
			// Only a single empty text is rejected here; with several infos every text must be
			// non-null and the first must be non-empty, because the loops below call length() and
			// charAt(0) on them.
			if (pTextInfo[0].text == null
					|| pTextInfo[0].text.length() == 0) {
				return;
			}
		}

		// 埋め文字（0x04）で始まる場合は縦書きを解除
		for (int ii = 0; ii < pNum; ++ii) {
			// A 0x04 fill code at the start of any text switches vertical writing (pRotate 255)
			// back to horizontal.
			if (pTextInfo[ii].text.length() != 0
					&& pTextInfo[ii].text.charAt(0) == 0x04
					&& pRotate == 255) {
				pRotate = 0;
			}
		}

		// 縦書き
		if (pRotate == 255) {
			// 255 is the vertical-writing marker; textOutR handles it and takes neither pAlt nor
			// pAction.
			textOutR(pTextInfo, pNum, pCellRect, pPutRect, pRotate, pVOri, pWRap, pHori, pShrinkFlag, pINdent, pPutAreaRect, 0);
			return;
		}

		// 処理の早い単一の文字列を出力するケースを判定
		boolean simpleFlag = false;
		// The single-call path needs all of these: no rotation, alignment codes up to 3 and 2, no
		// wrap, shrink or indent, one TextInfo, pAlt false and equal dpi and baseDpi. It then
		// draws the rest of each line with one drawString and uses the measured string width for
		// alignment; a 0x03 code in the text turns it off again.
		if (pRotate == 0 && pLastTop == 0) {
			if (pWRap == 0 && pHori <= 3 && pVOri <= 2) {
				if (pShrinkFlag == 0 && pINdent == 0) {
					if (pNum == 1 && pAlt == false) {
						if (dpi == baseDpi) {
							simpleFlag = true;
						}
					}
				}
			}
		}
		// 出力範囲判定を行う場合は一文字ずつ出力
		if (pAction == true) {
			simpleFlag = false;
		}

		String oldFontName = pTextInfo[0].fontName;
		if (oldFontName == null
				|| oldFontName.equals("")) {
			oldFontName = defaultFontName;
		}
		double oldFontSize = pTextInfo[0].fontPoint;
		if (oldFontSize == 0) {
			oldFontSize = defaultFontPoint;
		}
		int oldFontStyle = pTextInfo[0].fontStyle;
		if (oldFontStyle == 0) {
			oldFontStyle = defaultFontStyle;
		}
		int oldKanOnly = 0;
		// Remembers whether the previous character was wide (code 0x100 or above, or a backslash);
		// a change between narrow and wide rebuilds the font in the scan below.
		char oldChar0 = pTextInfo[0].text.charAt(0);
		if (oldChar0 >= 0x100 || oldChar0 == '\\') {
			oldKanOnly = 1;
		}
		// For rotated text pLastTop becomes the screen angle: 45 gives -45 and 135 gives 45. With
		// pRotate 0 the caller's pLastTop is kept and rotates the text around the box centre.
		if (pRotate > 0 && pRotate <= 90) {
			pLastTop = -pRotate;
		}
		if (pRotate > 90 && pRotate <= 180) {
			pLastTop = pRotate - 90;
		}

		// フォントスタイル取り出し
		int style = 0;
		// Keeps only bits 0x001, 0x002 and 0x004; createStrikeFontCopy turns 0x004 into
		// strikethrough and passes the rest to java.awt.Font, where 1 is bold and 2 is italic.
		// Bits 0x008 and 0x010 are handled elsewhere as a size change.
		if ((oldFontStyle & 0x001) != 0) {
			style |= 0x001;
		}
		if ((oldFontStyle & 0x002) != 0) {
			style |= 0x002;
		}
		if ((oldFontStyle & 0x004) != 0) {
			style |= 0x004;
		}
		// フォントを設定
		int fontSize = (int) (dpi * scaleNumerator / 100 * oldFontSize / 72);
		GraphicsUnit unit = GraphicsUnit.Pixel;
		Font font = createStrikeFontCopy(oldFontName, (fontSize > 0) ? fontSize
				: 1, style);
		Graphics2D g2d = (Graphics2D) viewGraphics.getGraphics();
		g2d.setFont(font);
		FontMetrics fontMetrics = g2d.getFontMetrics();
		// The ten digits are measured together so every digit gets the same width (one tenth of
		// the string); point.y starts as a margin of 0.167 of the font size, e.g. round(14 *
		// 0.167) = 2.
		Rectangle2D bounds = fontMetrics.getStringBounds("0123456789", g2d);
		// 数字一文字分の幅と余白
		Point point = new Point(
				(int) bounds.getWidth() / 10, (int) Math.round(
						(double) font.getSize2D() * 0.167));
		int digitWidth = point.x;
		int digitHeight = point.y;

		int lineCount = 0;
		// Per-line tables with room for 1024 entries. lineTextWidth and lineMargin are first
		// filled per TextInfo and later overwritten per line, so with one TextInfo entry 0 holds
		// the whole text width until a break replaces it. mPoint holds one width-height Point per
		// measured character of each line.
		int[] lineStart = new int[1024];
		int[] lineLength = new int[1024];
		int[] lineGapCount = new int[1024];
		int[] lineWidth = new int[1024];
		int[] lineTextWidth = new int[1024];
		int[] lineBreakWidth = new int[1024];
		int[] lineMargin = new int[1024];
		int[] lineHeight = new int[1024];
		int[] infoEnd = new int[1024];
		int[] lineNewline = new int[1024];
		int[] lineFlag = new int[1024];

		Point[][] mPoint = new Point[1024][];
		Color color = Color.BLACK;

		int totalWidth = 0;
		int lineCharCount = 0;
		int indentWidth = 0;
		int nonSpaceCount = 0;
		int breakPos = 0;
		int lastVisiblePos = 0;
		int pendingWidth = 0;
		boolean atLineStart = true;
		boolean hasWordBreak = false;

		// Zoom percentage for the cell width and indent, combining scaleNumerator with
		// displayScale through Tools.round9.
		int zoom = Tools.round9(scaleNumerator * 100, Tools.round9(displayScale * 100.0, 96.0));
		// The indent in pixels is pINdent times the first font's size at this dpi and zoom: 11 pt,
		// 96 dpi, zoom 100 and indent 2 give 11 * 96 / 72 * 2 = 29.
		if (pINdent != 0) {
			// インデント幅
			indentWidth = (int) (oldFontSize * dpi * zoom / 100.0 / 72.0 * pINdent);
		}
		int currentLineWidth = 0;
		int cellWidth = pCellRect.width - pCellRect.x;
		// Room for text on one line: the zoomed cell width less the indent, and less it twice for
		// pHori 7, which indents both sides. A 200-pixel cell with indent 29 leaves 171, or 142
		// for pHori 7.
		int maxWidth = cellWidth * zoom / 100 - indentWidth;
		if (pHori == 7) { // 均等(インデントあり)
			maxWidth -= indentWidth;
		}

		// 処理文字列（各テキストを改ページコードで連結）
		String string1 = pTextInfo[0].text;
		// Texts are joined with 0x0c between them, and the scan treats that code as the switch to
		// the next TextInfo's font. "ab" and "cd" give "ab", 0x0c, "cd" with infoEnd[0] = 2.
		for (int j = 1; j < pNum; j++) {
			infoEnd[j - 1] = string1.length();
			string1 = string1 + '\f';
			string1 = string1 + pTextInfo[j].text;
		}

		lineStart[0] = 0;
		lineHeight[0] = 0;
		lineLength[0] = 0;
		lineNewline[0] = 0;

		// A first TextInfo of type 1 turns general alignment (0) into right alignment (3).
		if (pTextInfo[0].type == 1) {
			if (pHori == 0) {
				pHori = 3;
			}
		}

		// 倍角の場合はサイズを調整
		double drawPoint = oldFontSize;
		// Style bits 0x008 and 0x010 shrink the measuring font to two thirds, e.g. 12 pt becomes 8
		// pt; character heights are multiplied back by 3/2 later.
		if ((oldFontStyle & 0x008) != 0 || (oldFontStyle & 0x010) != 0) {
			drawPoint = drawPoint * 2 / 3;
		}

		// フォントスタイル取り出し
		int style2 = 0;
		if ((oldFontStyle & 0x001) != 0) {
			style2 |= 0x001;
		}
		if ((oldFontStyle & 0x002) != 0) {
			style2 |= 0x002;
		}
		if ((oldFontStyle & 0x004) != 0) {
			style2 |= 0x004;
		}
		// フォントを設定
		int fontSize2 = (int) (dpi * scaleNumerator / 100 * drawPoint / 72);
		GraphicsUnit unit1 = GraphicsUnit.Pixel;
		Font font2 = createStrikeFontCopy(oldFontName, (fontSize2 > 0) ? fontSize2
				: 1, style2);

		// テキスト情報ごとの出力幅を算出
		for (int k = 0; k < pNum; k++) {
			String defFontName1 = pTextInfo[k].fontName;
			if (defFontName1 == null
					|| defFontName1.equals("")) {
				defFontName1 = defaultFontName;
			}
			double defFontSize1 = pTextInfo[k].fontPoint;
			if (defFontSize1 == 0) {
				defFontSize1 = defaultFontPoint;
			}
			int defFontStyle = pTextInfo[k].fontStyle;
			if (defFontStyle == 0) {
				defFontStyle = defaultFontStyle;
			}

			// フォントスタイル取り出し
			int style3 = 0;
			if ((defFontStyle & 0x001) != 0) {
				style3 |= 0x001;
			}
			if ((defFontStyle & 0x002) != 0) {
				style3 |= 0x002;
			}
			if ((defFontStyle & 0x004) != 0) {
				style3 |= 0x004;
			}
			// 倍角の場合はサイズを調整
			if ((defFontStyle & 0x008) != 0
					|| (defFontStyle & 0x010) != 0) {
				defFontSize1 = defFontSize1 * 2 / 3;
			}
			// フォントを設定
			int fontSize3 = (int) (dpi * scaleNumerator / 100 * defFontSize1 / 72);
			GraphicsUnit unit2 = GraphicsUnit.Pixel;
			Font font3 = createStrikeFontCopy(defFontName1,
					(fontSize3 > 0) ? fontSize3 : 1, style3);
			Graphics2D g2d2 = (Graphics2D) viewGraphics.getGraphics();
			g2d2.setFont(font3);
			FontMetrics fontMetrics1 = g2d2.getFontMetrics();
			lineTextWidth[k] = (int) fontMetrics1.getStringBounds(
					pTextInfo[k].text, g2d2).getWidth();
			lineMargin[k] = (int) Math.round((double) font3.getSize2D() * 0.167);
			// In PDF mode the width comes from viewGraphics.getTextSize with the font and name
			// instead of from the AWT metrics.
			if (viewGraphics.getGraphicsMode() == GraphicsMode.Pdf) {
				lineTextWidth[k] = (int) viewGraphics.getTextSize(
						pTextInfo[k].text, font3, defFontName1);
			}
		}

		// The scan below measures each character and splits string1 into lines. On a break it
		// moves i back to the break position and decrements it, so the loop's i++ resumes at the
		// first character of the new line and characters measured past the break are measured
		// again there.
		boolean fontChanged = true;
		int infoIndex = 0;
		int infoLineIndex = 0;
		int i;

		// 文字ごとの大きさを求めて行に分割する
		for (i = 0; i < string1.length(); i++) {
			// A row is created when a line first gets a character; its capacity is the joined text
			// length, or 1024 when pAlt is set.
			if (mPoint[lineCount] == null) {
				mPoint[lineCount] = createPoints(pAlt == true ? 1024
						: string1.length());
			}

			// 1文字づつ抽出
			char oneChar = string1.charAt(i);

			switch (oneChar) {
			// These codes take no width and get no mPoint entry; 0x01 and 0x02 are passed over the
			// same way by the width and drawing loops.
			case 0x01:
			case 0x02:
			case 0x0d:
				break;

			case 0x03: // 単純出力を解除
				// 0x03 also forces per-character drawing, because the drawing loop uses it to
				// suppress the next character.
				simpleFlag = false;
				break;

			case 0x04: // 残り幅を後続の一文字で埋める
				// 0x04 repeats the character after it across the width still free: maxChar =
				// (maxWidth - totalWidth) / that character's width, e.g. (100 - 40) / 5 = 12
				// copies. The code needs at least two characters after 0x04, the repeated one and
				// one more, and otherwise ignores it.
				if (string1.length() > (i + 2)) {
					String upperChar = string1.substring(0, i);
					String underChar = string1.substring(i + 2);

					char tmpWithOneChar = string1.charAt(i + 1);
					// 0-9であれば数字の幅をセットする
					if (tmpWithOneChar >= '0' && tmpWithOneChar <= '9') {
						point.x = digitWidth;
					} else {
						String oneString = String.valueOf(tmpWithOneChar);
						if (Character.isSurrogate(tmpWithOneChar)) {
							if (Character.isSurrogate(oneChar)) {
								oneString = string1.substring(i + 2, i + 4);
							} else {
								oneString = string1.substring(i + 1, i + 3);
							}
						}
						g2d = (Graphics2D) viewGraphics.getGraphics();
						g2d.setFont(font2);
						fontMetrics = g2d.getFontMetrics();
						Rectangle2D oneCharRect = fontMetrics
								.getStringBounds(oneString, g2d);
						point.x = (int) oneCharRect.getWidth();
						point.y = (int) oneCharRect.getHeight();
					}
					// 残り幅に応じて必要個数分の文字を挿入する
					int maxChar = (maxWidth - totalWidth);
					if (point.x != 0) {
						maxChar = maxChar / point.x;
					}
					if (maxChar > 0) {
						// The array holds one extra char left as 0, so the text drawn ends with
						// that character after the copies.
						char[] dummys = new char[maxChar + 1];
						for (int jj = 0; jj < maxChar; jj++) {
							dummys[jj] = tmpWithOneChar;
						}
						dummys[maxChar] = 0;
						upperChar = upperChar + new String(dummys, 0,
								maxChar + 1);
						// 単一文字列出力処理で改めて出力
						pTextInfo[0].text = upperChar;
						// The text before 0x04 plus the copies is drawn left-aligned by a
						// recursive call to the thirteen-argument overload with pTextInfo[0].text
						// replaced, which changes the caller's TextInfo; the text after the
						// repeated character then replaces string1 and is laid out again
						// right-aligned (pHori 3).
						textOut(pTextInfo, 1, pCellRect, pPutRect, pRotate,
								pVOri, pWRap, 1, pShrinkFlag, pINdent,
								pPutAreaRect, pLastTop, pAlt);
						if (underChar.length() == 0) {
							return;
						}
						// 残りの文字列を右詰めで処理し直す
						pTextInfo[0].text = underChar;
						string1 = underChar;
						// i = -1 restarts the scan at index 0 of the remaining text on the next
						// iteration; lineCount is kept, and the current line's row is reset so the
						// remainder fills it from the start.
						i = -1;
						infoIndex = 0;
						infoLineIndex = 0;
						g2d = (Graphics2D) viewGraphics.getGraphics();
						g2d.setFont(font2);
						fontMetrics = g2d.getFontMetrics();
						lineTextWidth[0] = (int) fontMetrics
								.getStringBounds(string1, g2d).getWidth();
						lineMargin[0] = (int) Math
								.round((double) font2.getSize2D() * 0.167);
						pHori = 3;
						lineCharCount = 0;
						lineStart[lineCount] = 0;
						lineLength[lineCount] = 0;
						lineNewline[lineCount] = 0;
						lineHeight[lineCount] = 0;
					}
				}
				break;

			case 0x0b: // フォントカラー
				// A 0x0b code is followed by a palette index character, which is skipped here and
				// read as a colour by the drawing loop.
				i++;
				break;

			case 0x0c: // 次のテキスト情報へ
				// Moves to the next TextInfo. Its font name replaces the current one only when
				// non-empty, so an empty name keeps the previous info's font rather than the
				// default, while size and style still fall back to the defaults.
				if (pTextInfo.length > (infoIndex + 1)) {
					fontChanged = true;
					infoIndex++;
					// 改行コードが含まれていない場合のみ
					if (infoIndex > 0 && pTextInfo[infoIndex - 1].text.indexOf("\n") <= 0) {
						// infoLineIndex advances when the previous text has no '\n' or starts with
						// one; the new info's whole width is then added to that entry of
						// lineTextWidth, so infos sharing a line sum their widths.
						infoLineIndex++;
					}

					if (pTextInfo[infoIndex].fontName != null
							&& !pTextInfo[infoIndex].fontName.equals("")) {
						oldFontName = pTextInfo[infoIndex].fontName;
					}
					oldFontSize = pTextInfo[infoIndex].fontPoint;
					if (oldFontSize == 0) {
						oldFontSize = defaultFontPoint;
					}
					oldFontStyle = pTextInfo[infoIndex].fontStyle;
					if (oldFontStyle == 0) {
						oldFontStyle = defaultFontStyle;
					}
					// 倍角の場合はサイズを調整
					double fontPoint4 = oldFontSize;
					if ((oldFontStyle & 0x008) != 0
							|| (oldFontStyle & 0x010) != 0) {
						fontPoint4 = fontPoint4 * 2 / 3;
					}

					// フォントスタイル取り出し
					int style4 = 0;
					if ((oldFontStyle & 0x001) != 0) {
						style4 |= 0x001;
					}
					if ((oldFontStyle & 0x002) != 0) {
						style4 |= 0x002;
					}
					if ((oldFontStyle & 0x004) != 0) {
						style4 |= 0x004;
					}
					// フォントを設定
					int fontSize4 = (int) (dpi * scaleNumerator / 100 * fontPoint4 / 72);
					GraphicsUnit unit2 = GraphicsUnit.Pixel;
					font2 = createStrikeFontCopy(oldFontName,
							(fontSize4 > 0) ? fontSize4 : 1, style4);
					g2d = (Graphics2D) viewGraphics.getGraphics();
					g2d.setFont(font2);
					fontMetrics = g2d.getFontMetrics();
					bounds = fontMetrics.getStringBounds(
							pTextInfo[infoIndex].text, g2d);
					lineTextWidth[infoLineIndex] += (int) bounds.getWidth();
					lineMargin[infoLineIndex] = (int) Math
							.round((double) font2.getSize2D() * 0.167);
				}
				break;

			default: {
				// 半角と全角が切り替わった場合はフォントを設定し直す
				if (oneChar < 0x100 && oneChar != '\\') {
					// Crossing between narrow (below 0x100, backslash excluded) and wide
					// characters sets fontChanged, which rebuilds font2 and re-measures the digit
					// metrics for the current info.
					if (oldKanOnly != 0) {
						fontChanged = true;
					}
					oldKanOnly = 0;
				} else {
					if (oldKanOnly == 0) {
						fontChanged = true;
					}
					oldKanOnly = 1;
				}
				// フォント変更
				if (fontChanged) {
					fontChanged = false;
					double fontPoint4 = oldFontSize;
					if ((oldFontStyle & 0x008) != 0
							|| (oldFontStyle & 0x010) != 0) {
						fontPoint4 = fontPoint4 * 2 / 3;
					}
					// イタリック、アンダーライン、ボールド
					int style4 = 0;
					if ((oldFontStyle & 0x001) != 0) {
						style4 |= 0x001;
					}
					if ((oldFontStyle & 0x002) != 0) {
						style4 |= 0x002;
					}
					if ((oldFontStyle & 0x004) != 0) {
						style4 |= 0x004;
					}
					// フォントを設定
					int fontSize4 = (int) (dpi * scaleNumerator / 100 * fontPoint4 / 72);
					GraphicsUnit unit2 = GraphicsUnit.Pixel;
					font2 = createStrikeFontCopy(oldFontName,
							(fontSize4 > 0) ? fontSize4 : 1, style4);

					g2d = (Graphics2D) viewGraphics.getGraphics();
					g2d.setFont(font2);
					fontMetrics = g2d.getFontMetrics();
					Rectangle2D oneCharRect2D = fontMetrics
							.getStringBounds("0123456789", g2d);
					digitWidth = (int) oneCharRect2D.getWidth() / 10;
					// Here digitHeight becomes the full height of the digit string, replacing the
					// margin value it started with, so digits and characters reporting zero height
					// get a real line height.
					digitHeight = (int) oneCharRect2D.getHeight();
				}
				// 2バイト文字判定
				boolean kanOnly = oneChar >= 0x100;
				int sLength = 1;
				// All digits take the common digit width, so numbers line up in columns; other
				// characters are measured one at a time, a surrogate pair together with sLength 2,
				// and a zero width or height falls back to the digit metrics.
				if (oneChar >= '0' && oneChar <= '9') {
					// 数字の幅をセット
					point.x = digitWidth;
					point.y = digitHeight;
				} else {
					String oneString2 = String.valueOf(oneChar);
					if (Character.isSurrogate(oneChar)) {
						oneString2 = string1.substring(i, i + 2);
						sLength = 2;
					}

					g2d = (Graphics2D) viewGraphics.getGraphics();
					g2d.setFont(font2);
					fontMetrics = g2d.getFontMetrics();
					Rectangle2D oneCharRect = fontMetrics
							.getStringBounds(oneString2, g2d);

					point.x = (int) oneCharRect.getWidth() != 0 ? (int) oneCharRect.getWidth() : digitWidth;
					if ((int) oneCharRect.getHeight() != 0) {
						point.y = (int) oneCharRect.getHeight();
					} else {
						point.y = digitHeight;
					}
				}
				totalWidth += point.x;
				// Heights measured at dpi are converted to baseDpi units, e.g. 40 pixels at 600
				// dpi become 20 at 300.
				point.y = point.y * baseDpi / dpi;
				// Line breaking is considered only for justified (5, 7), vertically justified (3,
				// 4) or wrapped text, and only when this character would overflow maxWidth or is a
				// '\n' on the first line. The candidate line is then measured as one string, which
				// can be narrower than the summed character widths, and a break happens only if
				// that measurement still reaches maxWidth or the character is '\n'.
				boolean flag2 = false;
				// 折り返し判定
				if ((pHori == 5 || pHori == 7 || pVOri == 3 || pVOri == 4
						|| pWRap != 0)
						&& (currentLineWidth + point.x > maxWidth
								|| (oneChar == '\n' && lineCount == 0))) {
					int length = (lineCount == 0 ? 0
							: lineStart[lineCount]);
					String lineString = string1.substring(length, i + 1);
					// サロゲートの場合はもう一文字追加で抽出する
					if (Character.isSurrogate(string1.charAt(i))) {
						lineString = string1.substring(length, i + 2);
					}
					String lineTrim = Tools.trim(lineString, new char[]{'\n'});
					if (lineTrim.length() > 0) {
						g2d = (Graphics2D) viewGraphics.getGraphics();
						g2d.setFont(font2);
						fontMetrics = g2d.getFontMetrics();
						bounds = fontMetrics.getStringBounds(lineTrim, g2d);
						// 幅を越えるか改行
						if (bounds.getWidth() >= maxWidth || oneChar == '\n') {
							// 2バイト文字またはスペース時はここで区切る
							if (kanOnly || oneChar == ' ') {
								// A wide character or a space becomes the break point itself; when
								// the line overflows, its recorded width is measured again up to
								// breakPos, so lineTextWidth holds what stays on the line.
								breakPos = i;
								lineBreakWidth[lineCount] += pendingWidth;
								pendingWidth = 0;
							}
							if (bounds.getWidth() >= maxWidth && oneChar != '\n') {
								String tmpStr = string1.substring(
										length, breakPos);
								if (tmpStr.length() > 0) {
									// サロゲートの場合はもう一文字追加で抽出する
									if (Character.isSurrogate(string1
											.charAt(breakPos - 1))) {
										tmpStr = string1.substring(
												length, breakPos + 1);
									}
									g2d = (Graphics2D) viewGraphics
											.getGraphics();
									g2d.setFont(font2);
									fontMetrics = g2d.getFontMetrics();
									bounds = fontMetrics.getStringBounds(tmpStr, g2d);
								}
							}
							lineTextWidth[lineCount] = (int) bounds.getWidth();
							lineMargin[lineCount] = (int) (font2.getSize2D() * 0.167);
							// 改行
							flag2 = true;
						}
					}
				}
				// 文字が改行かどうか
				if (oneChar == '\n') {
					flag2 = true;
				}
				// A break is taken only after the line has content and never at a space or
				// ideographic space, so such a space stays on the current line even past maxWidth.
				// For '\n' the newline is stepped over and the line marked in lineNewline; if the
				// break falls on a 0x0c, infoIndex steps back so the switch is read again when the
				// scan reaches it.
				if (atLineStart == false && flag2 == true
						&& oneChar != ' ' && oneChar != '\u3000') {
					if (oneChar == '\n') {
						lineNewline[lineCount] = 1;
						i++;
						breakPos = i;
						lastVisiblePos = i;
						lineBreakWidth[lineCount] += pendingWidth;
						pendingWidth = 0;
					} else if (string1.charAt(breakPos) == '\f' && infoIndex > 0) {
						infoIndex--;
					}
					// Once a word break has been seen, an overflowing wide character starts the
					// next line itself instead of sending the line back to the last space.
					if (kanOnly && hasWordBreak) {
						breakPos = i;
						lastVisiblePos = i;
						lineBreakWidth[lineCount] += pendingWidth;
					}
					// lineLength ends at breakPos; size entries already stored for characters past
					// it are reset to empty Points, and those characters are measured again on the
					// next line.
					lineLength[lineCount] = breakPos - lineStart[lineCount];
					for (int pp = lineLength[lineCount]; pp < lineCharCount; pp++) {
						mPoint[lineCount][pp] = new Point();
					}
					// 次の行の管理情報を確定させていく
					i = breakPos;
					lineCount++;
					// The new line's lineTextWidth is the remaining text up to its next '\n', kept
					// whole at a surrogate pair, measured with the current font.
					if (string1.length() - breakPos > 0) {
						String rest = string1.substring(breakPos, string1
								.length());
						String string2 = rest;
						int ptr0a = rest.indexOf(10);
						if (ptr0a > 0) {
							string2 = rest.substring(0, ptr0a);
							if (Character.isSurrogate(string2
									.charAt(ptr0a - 1))) {
								string2 = rest.substring(0, ptr0a + 1);
							}
						}
						g2d = (Graphics2D) viewGraphics.getGraphics();
						g2d.setFont(font2);
						fontMetrics = g2d.getFontMetrics();
						lineTextWidth[lineCount] = (int) fontMetrics
								.getStringBounds(string2, g2d).getWidth();
						lineMargin[lineCount] = (int) (font2.getSize2D() * 0.167);
					}
					// 管理情報初期化
					lineStart[lineCount] = i;
					lineLength[lineCount] = 0;
					lineNewline[lineCount] = 0;
					lineHeight[lineCount] = 0;
					currentLineWidth = 0;
					// 次行最初のループへ
					i--;
					atLineStart = true;
					hasWordBreak = false;
					lineCharCount = 0;
					pendingWidth = 0;
					break;
				}
				// スペース以外の場合
				if (oneChar != ' ' && oneChar != '\u3000') {
					// lastVisiblePos marks the end of the last non-space character, so the last
					// line of wrapped text can drop trailing spaces.
					lastVisiblePos = i + sLength;
				}
				// pendingWidth collects width since the last break opportunity and moves into
				// lineBreakWidth whenever breakPos moves. For narrow text every character is a
				// break point until a space follows non-space text; after that only spaces are, so
				// words stay whole while a single long word can still be split. Wide characters
				// are always break points.
				pendingWidth += point.x;
				if (kanOnly == false) {
					if (oneChar == ' ') {
						if (nonSpaceCount != 0) {
							hasWordBreak = true;
						}
						breakPos = i + sLength;
						lineBreakWidth[lineCount] += pendingWidth;
						pendingWidth = 0;
					} else {
						nonSpaceCount++;
					}
					if (hasWordBreak == false) {
						breakPos = i + sLength;
						lineBreakWidth[lineCount] += pendingWidth;
						pendingWidth = 0;
					}
				} else {
					// 2バイト文字の場合はどこでも区切れる
					hasWordBreak = true;
					breakPos = i + sLength;
					lineBreakWidth[lineCount] += pendingWidth;
					pendingWidth = 0;
				}
				// 倍角の場合の文字高さ
				int charHeight = point.y;
				// Line height is the tallest character, scaled by 3/2 for the 0x008 and 0x010
				// styles to undo the two-thirds font.
				if ((oldFontStyle & 0x008) != 0
						|| (oldFontStyle & 0x010) != 0) {
					charHeight = charHeight * 3 / 2;
				}
				if (lineHeight[lineCount] < charHeight) {
					lineHeight[lineCount] = charHeight;
					// 角度に応じて出力可能幅を更新
					int cellHeight = (pCellRect.height - pCellRect.y) * zoom / 100;
					// For rotated text the length available along the slanted baseline depends on
					// the cell height: (cellHeight - h cos a) / sin a, with a = pRotate or pRotate
					// - 90. A 100-pixel cell at 45 degrees with h 20 gives (100 - 14.1) / 0.707 =
					// 121.
					if (pRotate > 0 && pRotate <= 90) {
						maxWidth = (int) ((cellHeight - point.y
								* Math.cos((pRotate << 1) * Math.PI / 360.0))
								/ Math.sin((pRotate << 1) * Math.PI / 360.0));
					} else if (pRotate != 0) {
						maxWidth = (int) ((cellHeight - point.y
								* Math.cos(((pRotate - 90) << 1) * Math.PI / 360.0))
								/ Math.sin(((pRotate - 90) << 1) * Math.PI / 360.0));
					}
				}
				// 確定した大きさを配列へ追加
				mPoint[lineCount][lineCharCount] = new Point(point.x, point.y);
				lineCharCount++;
				// 改行コードがある場合
				if (oneChar == '\n') {
					i--;
				}
				currentLineWidth += point.x;
				i += (sLength - 1);
				atLineStart = false;
				// The last character flushes any width still pending into the line's break width.
				if ((i + 1) >= string1.length() && pendingWidth > 0) {
					lineBreakWidth[lineCount] += pendingWidth;
					pendingWidth = 0;
				}
				break;
			}
			}
		}

		// With wrapping the last line stops at its last visible character; otherwise at the end of
		// the scan, capped at the text length.
		if (pWRap != 0) {
			lineLength[lineCount] = Math.min(string1.length(), lastVisiblePos - lineStart[lineCount]);
		} else {
			lineLength[lineCount] = Math.min(string1.length(), i - lineStart[lineCount]);
		}
		// An empty final line takes the previous line's height, so a trailing newline still adds a
		// line of space.
		if (lineHeight[lineCount] == 0 && lineCount > 0) {
			lineHeight[lineCount] = lineHeight[lineCount - 1];
		}

		// From here lineCount is a count of lines rather than the index of the last one.
		lineCount++;

		// 下詰めで一行目が枠に収まらない場合は上詰め
		if (lineCount > 1 && pVOri == 2
				&& (lineHeight[0] << 2) / 3 >= pPutRect.height - pPutRect.y) {
			// With several lines and bottom alignment, if 4/3 of the first line's height already
			// reaches the box height the text is top-aligned instead; a 30-pixel box with a
			// 24-pixel first line gives 32 and switches.
			pVOri = 0;
		}

		int firstFontStyle = pTextInfo[0].fontStyle;
		if (firstFontStyle == 0) {
			firstFontStyle = defaultFontStyle;
		}

		// 行ごとの幅と高さを算出
		for (int j2 = 0; j2 < lineCount; j2++) {
			boolean hasFlag8 = false;
			boolean hasFlag10 = false;
			String string2 = string1.substring(lineStart[j2], lineLength[j2]
					+ lineStart[j2]);

			if (string2.length() == 0) {
				continue;
			}

			lineWidth[j2] = 0;
			lineHeight[j2] = 0;
			lineGapCount[j2] = 0;
			int prevKind = 0;
			int charNo = 0;
			for (int i2 = 0; i2 < lineLength[j2]; i2++) {
				char oneChar = string2.charAt(i2);
				switch (oneChar) {
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x0c:
				case 0x0d:
					break;

				case 0x0b: // フォントカラー
					i2++;
					break;

				default:
					if ((firstFontStyle & 0x008) != 0) {
						hasFlag8 = true;
					}
					if ((firstFontStyle & 0x010) != 0) {
						hasFlag10 = true;
					}

					int newWidth = mPoint[j2][charNo].x + lineWidth[j2];
					if (maxWidth >= newWidth || pWRap == 0
							|| (oneChar != ' ' && oneChar != '\u3000')) {
						lineWidth[j2] = newWidth;
					}

					int k2 = mPoint[j2][charNo].y;
					if ((firstFontStyle & 0x008) != 0
							|| (firstFontStyle & 0x010) != 0) {
						k2 = k2 * 3 / 2;
					}
					if (lineHeight[j2] < k2) {
						lineHeight[j2] = k2;
					}
					int kind;
					if (oneChar >= 0x100) {
						kind = 2;
					} else {
						kind = 1;
					}
					if (oneChar != '\n') {
						// 均等割付で間隔を調整する位置を数える
						if ((prevKind == 1 && kind == 2) || (prevKind == 2 && kind == 2)
								|| (prevKind == 2 && kind == 1)) {
							lineGapCount[j2]++;
						}
						if (prevKind == 1 && kind == 1 && (oneChar & 0x80) != 0) {
							lineGapCount[j2]++;
						}
						prevKind = kind;
					}
					charNo++;
					break;
				}
			}

			// Each double-size flag adds 20% of the line height, e.g. 30 becomes 36, and lineFlag
			// keeps which flag applied for the vertical offset while drawing.
			int extraHeight = (lineHeight[j2] << 1) / 10;
			lineFlag[j2] = 0;
			if (hasFlag8) {
				lineFlag[j2] |= 0x008;
				lineHeight[j2] += extraHeight;
			}
			if (hasFlag10) {
				lineFlag[j2] |= 0x010;
				lineHeight[j2] += extraHeight;
			}
		}

		int rotateOffset = 0;
		int totalHeight = 0;
		for (int j3 = 0; j3 < lineCount; j3++) {
			totalHeight += lineHeight[j3];
		}

		// 行間
		if (lineCount > 1) {
			// Line spacing derived from baseDpi and zoom through Tools.round9 is added once
			// between each pair of lines; the same value moves m1 down while drawing.
			totalHeight += Tools.round9(6 * baseDpi * scaleNumerator / 100, 300.0) * (lineCount - 1);
		}

		int shrinkRate = 1000;
		// 縮小率
		if (pShrinkFlag != 0) {
			// Shrink-to-fit scales everything by shrinkRate per mille from the widest line; with
			// one TextInfo the smaller of the measured string width and the summed character
			// widths counts. maxWidth 150 and widest 200 give 750.
			int widest = 0;
			for (int ii = 0; ii < lineCount; ii++) {
				int w;
				if (pNum > 1) {
					w = lineWidth[ii];
				} else {
					w = Math.min(lineWidth[ii], lineTextWidth[ii]);
				}
				if (widest < w) {
					widest = w;
				}
			}

			if (maxWidth < widest) {
				shrinkRate = maxWidth * 1000 / widest;
			}
		}

		// 中央寄せで枠に収まらない場合は上詰め
		if (lineCount > 1 && pVOri == 1 && totalHeight > pPutRect.height - pPutRect.y) {
			// Vertical centring of several lines taller than the box falls back to top alignment,
			// keeping the first line at the top edge.
			pVOri = 0;
		}

		// 初期Y軸
		int m1 = 0;
		// Sets the first line's top for unrotated text and writes it into pPutRect.y, which
		// changes the caller's rectangle. Centring a 40-pixel block in a box from 10 to 70 gives
		// (60 - 40) / 2 + 10 = 20; code 4 centres only a single line.
		if (pRotate == 0) {
			switch (pVOri) {
			case 1: // 中央
				pPutRect.y = (pPutRect.height - pPutRect.y - totalHeight * shrinkRate / 1000) / 2 + pPutRect.y;
				break;
			case 2: // 下詰め
				pPutRect.y = pPutRect.height - totalHeight * shrinkRate / 1000;
				break;
			case 4: // 単一行の場合は中央
				if (lineCount == 1) {
					pPutRect.y = (pPutRect.height - pPutRect.y - totalHeight * shrinkRate / 1000) / 2 + pPutRect.y;
				}
				break;
			default:
				break;
			}
			m1 = pPutRect.y;
		}

		boolean enb1 = false;
		boolean kanOnly3 = true;
		String defFontName1 = defaultFontName;
		int drawInfoIndex = 0;
		// Drawing state starts from the first TextInfo and changes at each 0x0c; the colour comes
		// from textColor or, when that is null, the document palette entry for fontColor.
		if (pTextInfo[0].fontName != null
				&& !pTextInfo[0].fontName.equals("")) {
			defFontName1 = pTextInfo[0].fontName;
		}

		double defFontSize1 = pTextInfo[0].fontPoint;
		if (defFontSize1 == 0) {
			defFontSize1 = defaultFontPoint;
		}
		int defFontStyle1 = pTextInfo[0].fontStyle;
		if (defFontStyle1 == 0) {
			defFontStyle1 = defaultFontStyle;
		}
		int iUnderLine = pTextInfo[0].fontULine;
		if (iUnderLine == 0) {
			iUnderLine = defaultUnderline;
		}

		// 色
		Color textColor;
		if (pTextInfo[0].textColor != null) {
			textColor = pTextInfo[0].textColor;
		} else {
			textColor = document
					.getPalette((short) pTextInfo[0].fontColor);
		}

		for (int j4 = 0; j4 < lineCount; j4++) {
			String string2 = string1.substring(lineStart[j4], lineLength[j4]
					+ lineStart[j4]);
			boolean enb = true;

			// Y軸の更新（初回は不要）
			if (j4 > 0) {
				// m1 moves down by the previous line's scaled height plus the same line spacing
				// used for totalHeight.
				m1 += lineHeight[j4 - 1] * shrinkRate / 1000 + Tools.round9(6 * baseDpi * scaleNumerator / 100, 300.0);
			}

			if (string2.length() == 0) {
				continue;
			}

			// i1 is twice the first info's margin, scaled; half of it is taken off the start x in
			// several alignments and added back for the underline.
			int i1 = (lineMargin[0] * shrinkRate / 1000) << 1;

			// 出力幅
			int h6;
			// Width used for alignment: the measured string width on the simple path, the summed
			// character widths for several TextInfos, otherwise the smaller of the two, each
			// scaled by shrinkRate.
			if (simpleFlag) {
				h6 = lineTextWidth[j4] * shrinkRate / 1000;
			} else if (pNum > 1) {
				h6 = lineWidth[j4] * shrinkRate / 1000;
			} else {
				h6 = Math.min(lineWidth[j4], lineTextWidth[j4]) * shrinkRate / 1000;
			}

			// 縮小率に応じた出力幅を算出
			int k6 = 0;
			// k6 is the scaled total of per-character widths, rounded per character; its
			// difference from h6 is spread over the characters while drawing.
			if (shrinkRate != 1000) {
				for (int ii = 0; ii < lineLength[j4]; ii++) {
					k6 += mPoint[j4][ii].x * shrinkRate / 1000;
				}
			} else {
				k6 = lineWidth[j4];
			}

			int h;
			if (pRotate == 0) {
				// 均等配置（上下）の場合は行間を広げる
				if (j4 != 0 && (pVOri == 3 || pVOri == 4)
						&& pPutRect.height - pPutRect.y >= totalHeight) {
					// Vertical justification adds an even share of the spare height before each
					// line after the first: a 100-pixel box, 70 pixels of text and 4 lines give 10
					// pixels each.
					m1 += (pPutRect.height - pPutRect.y - totalHeight * shrinkRate / 1000) / (lineCount - 1);
				}
				h = pPutRect.x + indentWidth;
				// Start x per horizontal alignment; for centring, a box from 0 to 200 with h6 100
				// and i1 4 gives (200 - 100 - 2) / 2 = 49. Since && binds before ||, the clamp to
				// the left edge only applies with wrap or shrink on, so without them text wider
				// than the box may start left of it.
				switch (pHori) {
				case 0: // 汎用
				case 1: // 左詰め
					h -= i1 / 2;
					break;
				case 2: // 中央詰め
				case 6: // 選択範囲の中央
					h += (pPutRect.width - pPutRect.x - h6 - i1 / 2) / 2;
					if (pWRap == 0 && pShrinkFlag == 0 || h + i1 / 2 >= pPutRect.x) {
						break;
					}
					h = pPutRect.x - i1 / 2;
					break;
				case 3: // 右詰め
					h = pPutRect.width - h6 - i1 / 2 - indentWidth;
					if (pWRap == 0 && pShrinkFlag == 0 || h + i1 / 2 >= pPutRect.x) {
						break;
					}
					h = pPutRect.x - i1 / 2;
					break;
				case 7: // 均等
					if (lineGapCount[j4] == 0) {
						h += (pPutRect.width - pPutRect.x - h6 - i1 / 2) / 2 - indentWidth;
					}
					if (pWRap == 0 && pShrinkFlag == 0 || h + i1 / 2 >= pPutRect.x) {
						break;
					}
					h = pPutRect.x - i1 / 2;
					break;
				default:
					break;
				}
			} else {
				// 角度による出力Ｘの初期化
				h = 0;
				// For slanted text h is a distance along the rotated baseline: text goes to the
				// far end for code 0 at angles up to 90 and for code 2 above 90, and is centred
				// for codes 1 and 4.
				if (pRotate > 0 && pRotate <= 90) {
					switch (pVOri) {
					case 0:
						h = maxWidth - h6;
						break;
					case 1:
					case 4:
						h = (maxWidth - h6) / 2;
						break;
					default:
						break;
					}
				} else if (pRotate != 0) {
					switch (pVOri) {
					case 1:
					case 4:
						h = (maxWidth - h6) / 2;
						break;
					case 2:
						h = maxWidth - h6;
						break;
					default:
						break;
					}
				}

				// At exactly 90 degrees lines stand side by side across the box width,
				// rotateOffset placing each line by the horizontal alignment, and a single line
				// falls back from justification to left or centre. Left alignment with 3 lines
				// totalling 60 gives offsets 0, 20 and 40.
				if (pRotate == 90) {
					// 一行の場合は均等を解除
					if (pHori == 5 && lineCount <= 1) {
						pHori = 1;
					}
					if (pHori == 7 && lineCount <= 1) {
						pHori = 2;
					}

					switch (pHori) {
					case 0:
					case 3:
						rotateOffset = pPutRect.width - pPutRect.x - totalHeight
								+ j4 * (totalHeight / lineCount);
						break;
					case 1:
						rotateOffset = j4 * (totalHeight / lineCount);
						break;
					case 2:
						rotateOffset = (pPutRect.width - pPutRect.x) / 2 - totalHeight / 2
								+ j4 * (totalHeight / lineCount);
						break;
					case 5:
					case 7:
						if (lineCount > 1) {
							rotateOffset = (pPutRect.width - pPutRect.x - totalHeight / lineCount)
									/ (lineCount - 1) * j4;
						}
						break;
					default:
						break;
					}

				} else if (pRotate == 180) {
					// 一行の場合は均等を解除
					if (pHori == 5 && lineCount <= 1) {
						pHori = 3;
					}
					if (pHori == 7 && lineCount <= 1) {
						pHori = 2;
					}

					// At 180 degrees the same placement runs with the line order reversed,
					// counting lineCount - j4 steps, and a single justified line falls back to
					// right or centre.
					switch (pHori) {
					case 0:
					case 1:
						rotateOffset = (lineCount - j4) * (totalHeight / lineCount);
						break;
					case 2:
						rotateOffset = (pPutRect.width - pPutRect.x) / 2 - totalHeight / 2
								+ (lineCount - j4) * (totalHeight / lineCount);
						break;
					case 3:
						rotateOffset = pPutRect.width - pPutRect.x - totalHeight
								+ (lineCount - j4) * (totalHeight / lineCount);
						break;
					case 5:
					case 7:
						if (lineCount > 1) {
							rotateOffset = pPutRect.width - pPutRect.x
									- (pPutRect.width - pPutRect.x - totalHeight / lineCount)
											/ (lineCount - 1) * j4;
						}
						break;
					default:
						break;
					}
				}
			}

			boolean flag3 = false;

			// 下線の直線ポイント２点を用意する
			Point[] tmpPoint = createPoints(2);
			// Underline endpoints: tmpPoint[0] is where the underline run starts and tmpPoint[1]
			// where the current character ends. p1 and p2 are the same object as tmpPoint[0] and
			// p3 the same as tmpPoint[1], so the assignments below put Integer.MAX_VALUE into both
			// coordinates of both points, the marker for no start yet.
			Point p1 = tmpPoint[0];
			Point p2 = tmpPoint[0];
			Point p3 = tmpPoint[1];
			tmpPoint[1].y = Integer.MAX_VALUE;
			p3.x = Integer.MAX_VALUE;
			p2.y = Integer.MAX_VALUE;
			p1.x = Integer.MAX_VALUE;

			boolean enb2 = true;
			// Fraction carried from character to character while spreading the k6 - h6 difference,
			// so rounding does not pile up along the line.
			double cSubbit = 0.0;
			int charNo = 0;

			for (int i4 = 0; i4 < lineLength[j4]; i4++) {
				// 文字分ループ
				char oneChar = string2.charAt(i4);

				switch (oneChar) {
				case 0x01:
					// After 0x01, backslashes count as wide for the font switching in this loop;
					// before it they count as narrow here.
					enb1 = true;
					break;

				case 0x02:
				case '\n':
					break;

				case 0x03: // 一文字出力を省略
					// 0x03 suppresses drawing of the next drawable character only; that character
					// still advances h, and flag3 is cleared after it.
					flag3 = true;
					break;

				case 0x0b: // フォントカラー
					if (string2.length() > (i4 + 1)) {
						// The character after 0x0b is a palette index for document.getPalette; it
						// is skipped so it is not drawn.
						textColor = document
								.getPalette((short) string2.charAt(i4 + 1));
						i4++;
					}
					break;

				case 0x0c: // 次のテキスト情報へ
					// Same switch as in the scan; setting enb makes the next character rebuild the
					// font with the new info's attributes and colour.
					if (pTextInfo.length > (drawInfoIndex + 1)) {
						enb = true;
						drawInfoIndex++;
						if (pTextInfo[drawInfoIndex].fontName != null
								&& !pTextInfo[drawInfoIndex].fontName.equals("")) {
							defFontName1 = pTextInfo[drawInfoIndex].fontName;
						}
						defFontSize1 = pTextInfo[drawInfoIndex].fontPoint;
						if (defFontSize1 == 0) {
							defFontSize1 = defaultFontPoint;
						}
						defFontStyle1 = pTextInfo[drawInfoIndex].fontStyle;
						if (defFontStyle1 == 0) {
							defFontStyle1 = defaultFontStyle;
						}
						iUnderLine = pTextInfo[drawInfoIndex].fontULine;
						if (iUnderLine == 0) {
							iUnderLine = defaultUnderline;
						}

						if (pTextInfo[drawInfoIndex].textColor != null) {
							textColor = pTextInfo[drawInfoIndex].textColor;
						} else {
							textColor = document
									.getPalette((short) pTextInfo[drawInfoIndex].fontColor);
						}
					}
					break;

				default: {
					// 半角と全角が切り替わった場合はフォントを設定し直す
					if (oneChar < 0x100 && (oneChar != '\\' || enb1 == false)) {
						if (kanOnly3 == true) {
							enb = true;
						}
						kanOnly3 = false;
					} else {
						if (kanOnly3 == false) {
							enb = true;
						}
						kanOnly3 = true;
					}
					// フォント変更
					if (enb == true) {
						// 初期化
						p1 = tmpPoint[0];
						// A font change also restarts the underline run at the next character.
						p2 = tmpPoint[0];
						p3 = tmpPoint[1];
						tmpPoint[1].y = Integer.MAX_VALUE;
						p3.x = Integer.MAX_VALUE;
						p2.y = Integer.MAX_VALUE;
						p1.x = Integer.MAX_VALUE;
						enb = false;
						// The drawing font is sized from baseDpi and shrinkRate, whereas the
						// layout used dpi: 11 pt at 96 dpi, 100% and shrink 750 gives 96 * 11 / 72
						// * 0.75 = 11 pixels.
						double fontPoint5 = defFontSize1;
						if ((defFontStyle1 & 0x008) != 0
								|| (defFontStyle1 & 0x010) != 0) {
							fontPoint5 = fontPoint5 * 2 / 3;
						}
						// イタリック、アンダーライン、ボールド
						int style5 = 0;
						if ((defFontStyle1 & 0x001) != 0) {
							style5 |= 0x001;
						}
						if ((defFontStyle1 & 0x002) != 0) {
							style5 |= 0x002;
						}
						if ((defFontStyle1 & 0x004) != 0) {
							style5 |= 0x004;
						}
						// フォントを設定
						int fontSize5 = (int) (baseDpi * scaleNumerator / 100 * fontPoint5
								/ 72.0 * shrinkRate / 1000.0);
						GraphicsUnit unit2 = GraphicsUnit.Pixel;
						font2 = createStrikeFontCopy(defFontName1,
								(fontSize5 > 0) ? fontSize5 : 1, style5);
					}
					// ポイントデータ取り出し
					point.x = mPoint[j4][charNo].x * shrinkRate / 1000;
					point.y = mPoint[j4][charNo].y * shrinkRate / 1000;
					// Sizes come from the layout tables, scaled by shrinkRate and kept at least 1
					// pixel; charNo advances only for characters that reach this branch.
					if (point.x <= 0) {
						point.x = 1;
					}
					if (point.y <= 0) {
						point.y = 1;
					}
					charNo++;

					// Y軸の出力補正
					int k2;
					// k2 pushes the character down to the bottom of its line so mixed sizes share
					// one baseline; the 0x008 style keeps it at the top, and on a line raised by a
					// 0x010 character, characters without that style take the extra height back.
					if ((defFontStyle1 & 0x008) != 0) {
						k2 = 0;
					} else {
						k2 = lineHeight[j4] * shrinkRate / 1000 - point.y;
						if ((defFontStyle1 & 0x010) == 0 && (lineFlag[j4] & 0x010) != 0) {
							k2 -= (lineHeight[j4] << 1) / 10;
						}
					}

					// 出力
					if (flag3 == false) {
						int outX;
						int outY;
						// For angles 1 to 90 the text starts at the bottom of the box and climbs:
						// x is m1 / sin a plus h cos a, y the bottom less lineHeight cos a and h
						// sin a; at exactly 90 x comes from rotateOffset. The underline points are
						// offset by lineHeight at right angles to the baseline.
						if (pRotate > 0 && pRotate <= 90) {
							if (pRotate == 90) {
								// Ｘは入力枠の左端から
								outX = pPutRect.x + rotateOffset;
							} else {
								// 90＞角度＞0
								outX = pPutRect.x + (int) (m1
										/ Math.sin((pRotate << 1) * Math.PI / 360.0))
										+ (int) (Math.cos((pRotate << 1) * Math.PI / 360.0) * h);
							}
							// Ｙ軸位置（角度補正）
							outY = pPutRect.height - (int) (lineHeight[j4]
									* Math.cos((pRotate << 1) * Math.PI / 360.0))
									- (int) (Math.sin((pRotate << 1) * Math.PI / 360.0) * h);

							// 下線がある場合、ラインの下側の座標を求める
							if (iUnderLine != 0) {
								if (tmpPoint[0].x == Integer.MAX_VALUE) {
									tmpPoint[0] = new Point(outX + (int) (Math.cos(((90 - pRotate) << 1)
											* Math.PI / 360.0) * lineHeight[j4]),
											outY + (int) (Math.sin(((90 - pRotate) << 1) * Math.PI
													/ 360.0) * lineHeight[j4]));
								}
								tmpPoint[1] = new Point(outX + (int) (Math.cos((-pRotate << 1)
										* Math.PI / 360.0) * point.x),
										outY + (int) (Math.sin((-pRotate << 1) * Math.PI / 360.0)
												* point.x));
								tmpPoint[1] = new Point(tmpPoint[1].x + (int) (Math.cos(((90 - pRotate) << 1)
										* Math.PI / 360.0) * lineHeight[j4]),
										tmpPoint[1].y + (int) (Math.sin(((90 - pRotate) << 1)
												* Math.PI / 360.0) * lineHeight[j4]));
							}
						} else if (pRotate != 0) {
							// Angles 91 to 180 are placed from the right and bottom edges using
							// maxWidth and the complementary angle 180 - pRotate; 180 itself takes
							// x from rotateOffset.
							if (pRotate == 180) {
								outX = pPutRect.x + rotateOffset;
							} else {
								// 180＞角度＞90
								outX = pPutRect.width - (int) (maxWidth
										* Math.sin(((180 - pRotate) << 1) * Math.PI / 360.0))
										- (int) (m1 * shrinkRate / 1000
												/ Math.cos(((180 - pRotate) << 1) * Math.PI / 360.0))
										+ (int) (Math.sin(((180 - pRotate) << 1) * Math.PI
												/ 360.0) * h);
							}

							// Y軸位置
							outY = pPutRect.height - (int) (maxWidth
									* Math.cos(((180 - pRotate) << 1) * Math.PI / 360.0))
									- (int) (lineHeight[j4] * shrinkRate / 1000
											* Math.sin(((180 - pRotate) << 1) * Math.PI / 360.0))
									+ (int) (Math.cos(((180 - pRotate) << 1) * Math.PI / 360.0)
											* h);

							// 下線がある場合、ラインの下側の座標を求める
							if (iUnderLine != 0) {
								if (tmpPoint[0].x == Integer.MAX_VALUE) {
									tmpPoint[0] = new Point(outX + (int) (Math.cos((pRotate << 1)
											* Math.PI / 360.0) * lineHeight[j4]),
											outY + (int) (Math.sin((pRotate << 1) * Math.PI
													/ 360.0) * lineHeight[j4]));
								}
								tmpPoint[1] = new Point(outX + (int) (Math.cos(((pRotate - 90) << 1)
										* Math.PI / 360.0) * point.x),
										outY + (int) (Math.sin(((pRotate - 90) << 1) * Math.PI
												/ 360.0) * point.x));
								tmpPoint[1] = new Point(tmpPoint[1].x + (int) (Math.cos((pRotate << 1)
										* Math.PI / 360.0) * lineHeight[j4]),
										tmpPoint[1].y + (int) (Math.sin((pRotate << 1) * Math.PI
												/ 360.0) * lineHeight[j4]));
							}
						} else if (pLastTop != 0) {
							// 範囲の中心を基準として回転する形とする
							Point[] rotatePoints = createPoints(2);
							// With no rotation code but a pLastTop angle, the position is turned
							// around the box centre: direction and distance from the centre come
							// from getRadian and the Pythagorean length, and the direction is
							// increased by pLastTop.
							rotatePoints[0].x = (pPutRect.width - pPutRect.x) / 2;
							rotatePoints[0].y = (pPutRect.height - pPutRect.y) / 2;
							rotatePoints[1].x = h - pPutRect.x;
							rotatePoints[1].y = m1 + k2 - pPutRect.y;

							// 中心からの向きと距離を算出する
							double m_Angle = getRadian(rotatePoints, 0);
							rotatePoints[1] = new Point(Math.abs(rotatePoints[0].x
									- rotatePoints[1].x), Math.abs(rotatePoints[0].y
									- rotatePoints[1].y));
							double length = Math.sqrt((double) rotatePoints[1].x
									* rotatePoints[1].x
									+ (double) rotatePoints[1].y
									* rotatePoints[1].y);
							outX = (int) (Math.cos(m_Angle + (pLastTop << 1) * Math.PI / 360.0)
									* length) + pPutRect.x + rotatePoints[0].x;
							outY = (int) (Math.sin(m_Angle + (pLastTop << 1) * Math.PI / 360.0)
									* length) + pPutRect.y + rotatePoints[0].y;

							// 下線がある場合、ラインの下側の座標を求める
							if (iUnderLine != 0) {
								rotatePoints[1] = new Point(h - pPutRect.x, m1 - pPutRect.y);
								double m_Angle1 = getRadian(rotatePoints, 0);
								rotatePoints[1] = new Point(Math.abs(rotatePoints[0].x
										- rotatePoints[1].x), Math.abs(rotatePoints[0].y
										- rotatePoints[1].y));
								double length1 = Math.sqrt((double) rotatePoints[1].x
										* rotatePoints[1].x
										+ (double) rotatePoints[1].y
										* rotatePoints[1].y);
								int baseX = (int) (Math.cos(m_Angle1
										+ (pLastTop << 1) * Math.PI / 360.0) * length1)
										+ pPutRect.x + rotatePoints[0].x;
								int baseY = (int) (Math.sin(m_Angle1
										+ (pLastTop << 1) * Math.PI / 360.0) * length1)
										+ pPutRect.y + rotatePoints[0].y;
								if (tmpPoint[0].x == Integer.MAX_VALUE) {
									tmpPoint[0] = new Point(baseX + (int) (Math.cos(((pLastTop + 90) << 1)
											* Math.PI / 360.0) * lineHeight[j4]),
											baseY + (int) (Math.sin(((pLastTop + 90) << 1) * Math.PI
													/ 360.0) * lineHeight[j4]));
								}
								tmpPoint[1] = new Point(baseX + (int) (Math.cos((pLastTop << 1)
										* Math.PI / 360.0) * point.x),
										baseY + (int) (Math.sin((pLastTop << 1) * Math.PI / 360.0)
												* point.x));
								tmpPoint[1] = new Point(tmpPoint[1].x + (int) (Math.cos(((pLastTop + 90) << 1)
										* Math.PI / 360.0) * lineHeight[j4]),
										tmpPoint[1].y + (int) (Math.sin(((pLastTop + 90) << 1)
												* Math.PI / 360.0) * lineHeight[j4]));
							}
						} else {
							// Unrotated text: x is h and y the line top plus the bottom offset k2.
							// The underline sits at the line bottom, moved right by two thirds of
							// the margin.
							outX = h;
							outY = m1 + k2;
							// 下線がある場合、ラインの下側の座標を求める
							if (iUnderLine != 0) {
								int iIndex = (lineMargin[drawInfoIndex] << 1) / 3;
								if (tmpPoint[0].x == Integer.MAX_VALUE) {
									tmpPoint[0] = new Point(h + iIndex, m1 + lineHeight[j4] * shrinkRate / 1000);
								}
								tmpPoint[1] = new Point(h + point.x + iIndex, tmpPoint[0].y);
							}
						}

						// The current clip, or an unbounded rectangle when there is none, is
						// intersected with the inclusive output area and restored after each
						// character, so text spilling out of the cell is cut at pPutAreaRect.
						Rectangle pClip1 = viewGraphics
								.getGraphics().getClipBounds();
						if (pClip1 == null) {
							pClip1 = new Rectangle(Integer.MIN_VALUE,
									Integer.MIN_VALUE, Integer.MAX_VALUE,
									Integer.MAX_VALUE);
						}

						Rectangle rectTmp1 = new Rectangle(pPutAreaRect.x,
								pPutAreaRect.y,
								pPutAreaRect.width - pPutAreaRect.x + 1,
								pPutAreaRect.height - pPutAreaRect.y + 1);
						if (pClip1.x != Integer.MIN_VALUE || pClip1.y != Integer.MIN_VALUE) {
							rectTmp1 = rectTmp1.intersection(pClip1);
						}
						viewGraphics.setClip(rectTmp1, CombineMode.Replace);

						// Rotation angle on screen: the same mapping from pRotate as for pLastTop
						// at the start, or pLastTop itself when pRotate is 0.
						int h1x = 0;
						int m_y1 = 0;
						int angle = 0;
						Point offset = new Point(outX, outY);

						// 回転角度
						if (pRotate > 0 && pRotate <= 90) {
							angle = -pRotate;
						} else if (pRotate != 0) {
							angle = pRotate - 90;
						} else if (pLastTop != 0) {
							angle = pLastTop;
						}
						// 出力位置を中心に回転させる
						AffineTransform m_M = viewGraphics.getTransform();
						// Each character is drawn under a fresh rotation about its own position;
						// the page origin is rotated by -angle into h1x and m_y1 and added to the
						// drawing position, and the transform m_M is put back afterwards.
						if (angle != 0) {
							AffineTransform m = new AffineTransform();
							m.rotate(Math.toRadians(angle),
									offset.x, offset.y);
							viewGraphics.setTransform(m);
							double op = -angle * Math.PI / 180;
							h1x = (int) (origin.x * Math.cos(op) - origin.y
									* Math.sin(op));
							m_y1 = (int) (origin.x * Math.sin(op) + origin.y
									* Math.cos(op));
						}

						if (viewGraphics.getGraphicsMode() == GraphicsMode.Pdf) {
							int iFont = font2.getSize() * 72 / baseDpi;
							createStrikeFont(font2.getName(), iFont > 0 ? iFont : 1.0F,
									font2.getStyle());
						}

						// Simple path: the rest of the line goes out in one drawString and the
						// loop ends through enb2. Outside PDF mode, right-aligned text that
						// Tools.trim leaves unchanged is anchored at the right edge with a
						// far-aligned StringFormat; otherwise it starts at outX.
						if (simpleFlag == true && iUnderLine == 0) {
							// 残りの文字列を一括で出力
							String tmpStr = string2.substring(i4);
							if (pHori == 3) {
								if (viewGraphics
										.getGraphicsMode() != GraphicsMode.Pdf && tmpStr.length() == Tools
												.trim(tmpStr).length()) {
									StringFormat sf = new StringFormat();
									// 右詰め
									sf.setAlignment(StringAlignment.Far);
									int rw = pPutRect.width
											+ lineMargin[drawInfoIndex] - indentWidth;
									if ((pWRap != 0 || pShrinkFlag != 0) && rw < pPutRect.x) {
										rw = pPutRect.x;
									}
									viewGraphics.drawString(tmpStr, font2,
											defFontName1, textColor, rw
													+ h1x, outY + m_y1,
											sf);
								} else {
									viewGraphics.drawString(tmpStr, font2,
											defFontName1, textColor, outX
													+ h1x, outY + m_y1);
								}
							} else {
								viewGraphics.drawString(tmpStr, font2,
										defFontName1, textColor, outX + h1x, outY
												+ m_y1);
							}

							if (angle != 0) {
								viewGraphics.setTransform(m_M);
							}
							viewGraphics.resetClip(pClip1,
									CombineMode.Replace);
							enb2 = false;
							break;
						}

						// A surrogate pair is drawn as one string and i4 skips its low half.
						String tmpStr = string2.substring(i4, i4 + 1);
						if (Character.isSurrogate(oneChar)) {
							tmpStr = string2.substring(i4, i4 + 2);
							i4++;
						}
						if (pAction == false) {
							viewGraphics.drawString(tmpStr, font2,
									defFontName1, textColor, outX + h1x, outY
											+ m_y1);
						} else {
							// With pAction the character is drawn only if its box, including the
							// justification gap to its right, overlaps pPutAreaRect.
							int iTmpX = outX + h1x;
							boolean bTmpFlag1 = false;
							if (oneChar >= 0x100) {
								bTmpFlag1 = true;
							}
							if (i4 < (string2.length() - 1)
									&& string2.charAt(i4 + 1) >= 0x100) {
								bTmpFlag1 = true;
							}
							// 文字の右端（均等配置分を含む）
							int iIchiiX2 = iTmpX + point.x;
							if (pHori == 5 && bTmpFlag1 && j4 != lineCount - 1 && lineNewline[j4] == 0) {
								iIchiiX2 += (pPutRect.width - pPutRect.x - h6)
										/ (lineGapCount[j4] <= 0 ? 1 : lineGapCount[j4]);
							}
							if (pHori == 7 && bTmpFlag1) {
								iIchiiX2 += (pPutRect.width - pPutRect.x - h6 - i1 - 2 * indentWidth)
										/ (lineGapCount[j4] <= 0 ? 1 : lineGapCount[j4]);
							}
							// 出力範囲外にある場合は出力しない
							if (iIchiiX2 > pPutAreaRect.x && outX + h1x < pPutAreaRect.width
									&& outY + m_y1 + point.y > pPutAreaRect.y
									&& outY + m_y1 < pPutAreaRect.height) {
								viewGraphics.drawString(tmpStr,
										font2, defFontName1, textColor,
										outX + h1x, outY + m_y1);
							}
						}

						if (angle != 0) {
							viewGraphics.setTransform(m_M);
						}

						// 下線を描画
						if (iUnderLine != 0) {
							// Underline width is a tenth of the font size in the units
							// convertValue expects, where 12700 make one point, so 11 pt gives
							// 13970; type 2 doubles it and adds the Double line style. The next
							// segment starts where this one ended, so underlines of neighbouring
							// characters join.
							int i5 = (int) (defFontSize1 * 12700.0 / 10.0);
							if (iUnderLine == 2) {
								polylineEx(tmpPoint,
										2,
										i5 << 1,
										LineStyle.Normal
												.getValue()
												+ LineStyle.Double
														.getValue(),
										textColor, Color.WHITE, null);
							} else {
								polylineEx(tmpPoint, 2, i5,
										LineStyle.Normal.getValue(),
										textColor, Color.WHITE, null);
							}
							// 次の下線はここから
							tmpPoint[0] = copyPoint(tmpPoint[1]);
						}

						viewGraphics.resetClip(pClip1,
								CombineMode.Replace);
					}

					int defKanOnly = 0;
					// 実表示サイズとの差を求める
					int iSpace = k6 - h6;
					// 出力文字数算出。"改行"を含む場合は最終の改行の前まで
					int nMax = lineLength[j4] != 0 ? lineLength[j4] - 1 : string1.length() - 1;
					if (string2.indexOf(10) != -1) {
						nMax--;
					}
					// Spreads iSpace over nMax characters with a carried fraction: iSpace 10 and
					// nMax 4 shorten the advances by 2, 3, 2 and 3. h moves at least 1 pixel per
					// character, and with several TextInfos nothing is spread.
					int x_f = 0;
					if (nMax != 0) {
						// 端数を持ち越しながら一文字あたりの差を配分する
						double d = cSubbit + ((double) iSpace / nMax - iSpace / nMax);
						int carry = (int) d;
						cSubbit = d - carry;
						x_f = carry + iSpace / nMax;
					}
					if (pNum > 1) {
						x_f = 0;
					}

					if (point.x - x_f > 0) {
						h += point.x - x_f;
					} else {
						h++;
					}

					// 縮小時は枠を越えたら終わり
					if (pShrinkFlag != 0) {
						// When shrinking, a line stops drawing once h passes the box width, or its
						// height when pLastTop is 90 or -90.
						switch (pLastTop) {
						case -90:
						case 90:
							if (h >= pPutRect.height) {
								enb2 = false;
							}
							break;
						default:
							if (h >= pPutRect.width) {
								enb2 = false;
							}
							break;
						}
						if (enb2 == false) {
							break;
						}
					}

					// Justification adds a share of the spare width after each character that is
					// wide or followed by a wide one; pHori 5 skips the last line and lines ended
					// by '\n', and pHori 7 also takes off i1 and the indent on both sides. A
					// 200-pixel box with h6 160 and 4 gaps gives 10 pixels per gap.
					if (oneChar >= 0x100) {
						defKanOnly = 1;
					}
					if (i4 < (string2.length() - 1)
							&& string2.charAt(i4 + 1) >= 0x100) {
						defKanOnly = 1;
					}

					// 均等 間隔調整
					if (pHori == 5 && defKanOnly != 0 && j4 != lineCount - 1 && lineNewline[j4] == 0) {
						h += (pPutRect.width - pPutRect.x - h6)
								/ (lineGapCount[j4] <= 0 ? 1 : lineGapCount[j4]);
					}

					// 均等（インデントあり） 間隔調整
					if (pHori == 7 && defKanOnly != 0) {
						h += (pPutRect.width - pPutRect.x - h6 - i1 - 2 * indentWidth)
								/ (lineGapCount[j4] <= 0 ? 1 : lineGapCount[j4]);
					}

					flag3 = false;
					break;
				}
				}
				if (enb2 == false) {
					break;
				}
			}
		}
	}

	/**
	 * フォントを生成します。<br>
	 * スタイルにビット4が立っている場合は取り消し線を付けます。
	 * 
	 * @param family フォント名
	 * @param size フォントのサイズ
	 * @param styles フォントのスタイル
	 */
	private static Font createStrikeFont(String family, float size, int styles){

		Font font;

		// Bit 4 is cleared from the style passed to java.awt.Font and applied as the STRIKETHROUGH
		// attribute instead; the remaining bits become the Font style, and the size is truncated
		// to an int.
		if ((styles & 4) > 0) {
			font = new Font(family, styles & ~4, (int)size);

			Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();

			attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
			font = font.deriveFont(attributes);
		} else {
			font = new Font(family, styles,(int)size);
		}

		return font;
	}

	/**
	 * フォントを生成します。<br>
	 * スタイルにビット4が立っている場合は取り消し線を付けます。
	 * 
	 * @param family フォント名
	 * @param size フォントのサイズ
	 * @param styles フォントのスタイル
	 */
	private static Font createStrikeFontCopy(String family, float size, int styles){

		Font font;

		// textOut and textOutR create every font through this method, anew on each call; bit 4
		// becomes strikethrough and the size is truncated to an int.
		if ((styles & 4) > 0) {
			font = new Font(family, styles & ~4, (int)size);

			Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();

			attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
			font = font.deriveFont(attributes);
		} else {
			font = new Font(family, styles,(int)size);
		}

		return font;
	}

	/**
	 * 句読点・小書き文字の位置補正量を返します。<br>
	 * 
	 * @param mojisyu 文字種
	 * @param point 位置
	 */
	private static Point getKerningAdjustment(String mojisyu, Point point){

		// Moves 。 and 、 right by two thirds of the width and up by half the height, and small kana
		// by a seventh of each; a 21 by 24 character gives (14, -12) or (3, -3). Only the first
		// char of mojisyu is tested, and every other character gets (0, 0).
		if (mojisyu.charAt(0) == '。' || mojisyu.charAt(0) == '、'){
			return new Point((point.x << 1) / 3, -point.y / 2);
		} else if (
				mojisyu.charAt(0) == 'ぁ' ||
				mojisyu.charAt(0) == 'ぃ' ||
				mojisyu.charAt(0) == 'ぅ' ||
				mojisyu.charAt(0) == 'ぇ' ||
				mojisyu.charAt(0) == 'ぉ' ||
				mojisyu.charAt(0) == 'ゃ' ||
				mojisyu.charAt(0) == 'ゅ' ||
				mojisyu.charAt(0) == 'ょ' ||
				mojisyu.charAt(0) == 'っ' ||
				mojisyu.charAt(0) == 'ァ' ||
				mojisyu.charAt(0) == 'ィ' ||
				mojisyu.charAt(0) == 'ゥ' ||
				mojisyu.charAt(0) == 'ェ' ||
				mojisyu.charAt(0) == 'ォ' ||
				mojisyu.charAt(0) == 'ャ' ||
				mojisyu.charAt(0) == 'ュ' ||
				mojisyu.charAt(0) == 'ョ' ||
				mojisyu.charAt(0) == 'ッ'){

			return new Point(point.x / 7, -point.y / 7);
		} else {
			return new Point(0,0);
		}
	}

	/**
	 * 縦書き時に回転させる文字なら90、それ以外は0を返します。
	 * 
	 * @param mojisyu 文字種
	 */
	private static int getVerticalRotation(String mojisyu){

		// Returns 90 for brackets, long-vowel and dash marks, ellipses and similar characters that
		// textOutR turns sideways in vertical text; only the first char is tested.
		if (
				mojisyu.charAt(0) == '（' ||
				mojisyu.charAt(0) == '）' ||
				mojisyu.charAt(0) == '｜' ||
				mojisyu.charAt(0) == '「' ||
				mojisyu.charAt(0) == '」' ||
				mojisyu.charAt(0) == '『' ||
				mojisyu.charAt(0) == '』' ||
				mojisyu.charAt(0) == '｛' ||
				mojisyu.charAt(0) == '｝' ||
				mojisyu.charAt(0) == '［' ||
				mojisyu.charAt(0) == '］' ||
				mojisyu.charAt(0) == '〔' ||
				mojisyu.charAt(0) == '〕' ||
				mojisyu.charAt(0) == '〈' ||
				mojisyu.charAt(0) == '〉' ||
				mojisyu.charAt(0) == '《' ||
				mojisyu.charAt(0) == '》' ||
				mojisyu.charAt(0) == '【' ||
				mojisyu.charAt(0) == '】' ||
				mojisyu.charAt(0) == '\uff5e' ||
				mojisyu.charAt(0) == '＝' ||
				mojisyu.charAt(0) == '\u30fc' ||
				mojisyu.charAt(0) == '\u2015' ||
				mojisyu.charAt(0) == '\u2010' ||
				mojisyu.charAt(0) == '＿' ||
				mojisyu.charAt(0) == '\u2225' ||
				mojisyu.charAt(0) == '‥' ||
				mojisyu.charAt(0) == '…' ||
				mojisyu.charAt(0) == '〓' ||
				mojisyu.charAt(0) == '(' ||
				mojisyu.charAt(0) == ')' ||
				mojisyu.charAt(0) == '{' ||
				mojisyu.charAt(0) == '}' ||
				mojisyu.charAt(0) == '｢' ||
				mojisyu.charAt(0) == '｣' ||
				mojisyu.charAt(0) == '[' ||
				mojisyu.charAt(0) == ']' ||
				mojisyu.charAt(0) == '<' ||
				mojisyu.charAt(0) == '>' ||
				mojisyu.charAt(0) == '\uff70'
				){

			return 90;
		} else {
			return 0;
		}
	}

	/**
	 * 縦書き文字出力処理<br>
	 * 文字を一つずつ上から下へ並べ、改行または折り返しで右隣の列へ移ります。
	 * 括弧・長音などは90度回転し、句読点・小書き文字は位置を補正します。
	 * 引数は textOut と同じ意味です。
	 */
	private void textOutR(TextInfo[] pTextInfo, int pNum, Rectangle pCellRect,
			Rectangle pPutRect, int pRotate, int pVOri, int pWRap, int pHori,
			int pShrinkFlag, int pINdent, Rectangle pPutAreaRect, int pLastTop) {
		// Box size from the right and bottom coordinates held in width and height.
		int boxWidth = pPutRect.width - pPutRect.x;
		int boxHeight = pPutRect.height - pPutRect.y;

		// 文字ごとの文字列・フォント・色・大きさ・列番号
		ArrayList<String> chars = new ArrayList<String>();
		// Parallel lists with one entry per drawable character: text, font, font name, colour,
		// measured size and column number. columnWidth and columnHeight hold the thickest
		// character and the summed advance of each column.
		ArrayList<Font> fonts = new ArrayList<Font>();
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<Color> colors = new ArrayList<Color>();
		ArrayList<Point> sizes = new ArrayList<Point>();
		ArrayList<Integer> columns = new ArrayList<Integer>();
		ArrayList<Integer> columnWidth = new ArrayList<Integer>();
		ArrayList<Integer> columnHeight = new ArrayList<Integer>();
		columnWidth.add(0);
		columnHeight.add(0);
		int column = 0;

		Graphics2D g2d = (Graphics2D) viewGraphics.getGraphics();
		for (int k = 0; k < pNum; k++) {
			String fontName = pTextInfo[k].fontName;
			if (fontName == null || fontName.equals("")) {
				fontName = defaultFontName;
			}
			double fontPoint = pTextInfo[k].fontPoint;
			if (fontPoint == 0) {
				fontPoint = defaultFontPoint;
			}
			int fontStyle = pTextInfo[k].fontStyle;
			if (fontStyle == 0) {
				fontStyle = defaultFontStyle;
			}
			Color textColor = pTextInfo[k].textColor;
			if (textColor == null) {
				textColor = document.getPalette((short) pTextInfo[k].fontColor);
			}
			// フォントを設定（イタリック、ボールド、取り消し線）
			int fontSize = (int) (baseDpi * scaleNumerator / 100 * fontPoint / 72);
			// Vertical text is sized from baseDpi rather than dpi, keeps only style bits 0x007,
			// and ignores the double-size bits.
			Font font = createStrikeFontCopy(fontName, (fontSize > 0) ? fontSize : 1, fontStyle & 0x007);
			g2d.setFont(font);
			FontMetrics fontMetrics = g2d.getFontMetrics();

			String text = pTextInfo[k].text;
			for (int i = 0; i < text.length(); i++) {
				char oneChar = text.charAt(i);
				if (oneChar == 0x0b) { // フォントカラー
					if (i + 1 < text.length()) {
						textColor = document.getPalette((short) text.charAt(i + 1));
					}
					i++;
					continue;
				}
				// A newline starts a new column; other control codes below 0x20 are dropped
				// without taking space.
				if (oneChar == '\n') { // 次の列へ
					column++;
					columnWidth.add(0);
					columnHeight.add(0);
					continue;
				}
				if (oneChar < 0x20) {
					continue;
				}
				String oneString = String.valueOf(oneChar);
				if (Character.isSurrogate(oneChar) && i + 1 < text.length()) {
					oneString = text.substring(i, i + 2);
					i++;
				}
				Rectangle2D bounds = fontMetrics.getStringBounds(oneString, g2d);
				int w = (int) bounds.getWidth();
				if (viewGraphics.getGraphicsMode() == GraphicsMode.Pdf) {
					w = (int) viewGraphics.getTextSize(oneString, font, fontName);
				}
				// Width and height are kept at least 1; in PDF mode the width comes from
				// viewGraphics.getTextSize. A rotated character takes its width as advance down
				// the column and its height across it, an upright one the other way round.
				Point size = new Point(Math.max(w, 1), Math.max((int) bounds.getHeight(), 1));
				// 回転する文字は幅が縦の送りになる
				int advance = getVerticalRotation(oneString) == 90 ? size.x : size.y;
				int thickness = getVerticalRotation(oneString) == 90 ? size.y : size.x;
				// 折り返し
				if (pWRap != 0 && columnHeight.get(column) > 0
						&& columnHeight.get(column) + advance > boxHeight) {
					// With wrapping, a character that would run past the box bottom opens a new
					// column, unless the current column is still empty, so an oversized character
					// is still placed.
					column++;
					columnWidth.add(0);
					columnHeight.add(0);
				}
				columnHeight.set(column, columnHeight.get(column) + advance);
				columnWidth.set(column, Math.max(columnWidth.get(column), thickness));
				chars.add(oneString);
				fonts.add(font);
				names.add(fontName);
				colors.add(textColor);
				sizes.add(size);
				columns.add(column);
			}
		}
		// Nothing is drawn when no drawable character remains after the control codes are removed.
		if (chars.size() == 0) {
			return;
		}

		// 縮小率（1000 で等倍）
		int shrinkRate = 1000;
		int totalWidth = 0;
		int maxHeight = 0;
		for (int c = 0; c <= column; c++) {
			totalWidth += columnWidth.get(c);
			maxHeight = Math.max(maxHeight, columnHeight.get(c));
		}
		// Shrink only looks at column heights: a 300-pixel box holding a 400-pixel column gives
		// 750, applied to column widths, advances and font sizes.
		if (pShrinkFlag != 0 && maxHeight > boxHeight && maxHeight > 0) {
			shrinkRate = boxHeight * 1000 / maxHeight;
		}
		totalWidth = totalWidth * shrinkRate / 1000;

		// 初期X軸（列の並びの左端）
		int x;
		// Columns are laid out left to right from x; only centre (2, 6) and right (3) alignment
		// move the block.
		switch (pHori) {
		case 2: // 中央詰め
		case 6: // 選択範囲の中央
			x = pPutRect.x + (boxWidth - totalWidth) / 2;
			break;
		case 3: // 右詰め
			x = pPutRect.width - totalWidth;
			break;
		default:
			x = pPutRect.x;
			break;
		}

		Rectangle pClip1 = viewGraphics.getGraphics().getClipBounds();
		Rectangle rectTmp1 = new Rectangle(pPutAreaRect.x, pPutAreaRect.y,
				pPutAreaRect.width - pPutAreaRect.x + 1, pPutAreaRect.height - pPutAreaRect.y + 1);
		viewGraphics.setClip(rectTmp1, CombineMode.Replace);

		int index = 0;
		for (int c = 0; c <= column; c++) {
			int colWidth = columnWidth.get(c) * shrinkRate / 1000;
			int colHeight = columnHeight.get(c) * shrinkRate / 1000;
			// 初期Y軸
			int y;
			// Each column is aligned vertically on its own, so columns of different lengths can
			// start at different heights.
			switch (pVOri) {
			case 1: // 中央
			case 4:
				y = pPutRect.y + (boxHeight - colHeight) / 2;
				break;
			case 2: // 下詰め
				y = pPutRect.height - colHeight;
				break;
			default:
				y = pPutRect.y;
				break;
			}
			for (; index < chars.size() && columns.get(index) == c; index++) {
				String oneString = chars.get(index);
				Font font = fonts.get(index);
				// Shrunk characters get a font derived at the reduced size, never below 1.
				if (shrinkRate != 1000) {
					font = font.deriveFont(Math.max(font.getSize2D() * shrinkRate / 1000, 1.0F));
				}
				int w = sizes.get(index).x * shrinkRate / 1000;
				int h = sizes.get(index).y * shrinkRate / 1000;
				int angle = getVerticalRotation(oneString);
				int advance = angle == 90 ? w : h;
				// 文字は列の中央に置く
				int outX = x + (colWidth - (angle == 90 ? h : w)) / 2;
				int outY = y;
				// The character is centred across its column, then nudged by getKerningAdjustment.
				Point kerning = getKerningAdjustment(oneString, new Point(w, h));
				outX += kerning.x;
				outY += kerning.y;

				if (angle != 0) {
					// 文字枠の中心で回転させる
					int centerX = outX + h / 2;
					int centerY = outY + w / 2;
					// A rotated character turns about the centre of its box and is drawn so that
					// centre stays put; the origin correction matches the one in textOut, and the
					// previous transform is restored afterwards.
					AffineTransform prevTransform = viewGraphics.getTransform();
					AffineTransform m = new AffineTransform();
					m.rotate(Math.toRadians(angle), centerX, centerY);
					viewGraphics.setTransform(m);
					double op = -angle * Math.PI / 180;
					int h1x = (int) (origin.x * Math.cos(op) - origin.y * Math.sin(op));
					int m_y1 = (int) (origin.x * Math.sin(op) + origin.y * Math.cos(op));
					viewGraphics.drawString(oneString, font, names.get(index), colors.get(index),
							centerX - w / 2 + h1x, centerY - h / 2 + m_y1);
					viewGraphics.setTransform(prevTransform);
				} else {
					viewGraphics.drawString(oneString, font, names.get(index), colors.get(index), outX, outY);
				}
				y += advance;
			}
			x += colWidth;
		}

		viewGraphics.resetClip(pClip1, CombineMode.Replace);
	}

    
	/**
	 * 線を順次つないで折れ線を描画する。
	 * @param points 座標配列
	 * @param number_of_points 座標配列の要素数
	 * @param width 線幅
	 * @param style 線スタイル
	 * @param forecolor 線色
	 * @param backcolor 背景色
	 * @param pattern 任意の点線パターン(null の場合は線スタイルから作成)
	 */  
	public void polylineEx(Point[] points, int number_of_points, int width, int style, Color forecolor, Color backcolor, int[] pattern) {
	    
		// Effective resolution in percent, used below only for the background image scale.
		int _zoom = this.scaleNumerator * 96 / scaleDenominator; 
		
	    // Without a pattern the style word is expanded: its low nibble selects the dash kind, bits
	    // 0xF0 the multi-line kind, and bits 0x3f00 a background image index from 1 to 48. Widths
	    // are in units where 12700 make one point, converted by convertValue.
	    if (pattern == null) {
    			//丸結合の場合は分割して描画
	        if ((style & 0x000F) == LineStyle.Round.getValue()){
	            // Round style draws the whole polyline once with the low nibble set to 0x000A,
	            // then draws each segment again on its own with the nibble cleared.
	            style &= ~0x000F;
	          
	            polylineEx(points, number_of_points, width,
	                    style | 0x000A,
	                    forecolor, backcolor, pattern);
	            
			        for (int i = 0; i < number_of_points - 1; i++) {
			            int p2 = 2;
			            Point[] srcpoints = createPoints(p2);
		                srcpoints[0]= copyPoint(points[i]);
		                srcpoints[1]= copyPoint(points[i+1]);
		                polylineEx(srcpoints, p2, width, style, forecolor, backcolor, pattern);
			        }
		        }else{
		            int number_of_pattern;
		            int[] tmpPattern  = new int[10];
		            int[] dotPattern   = new int[10];
		
		            // Widths below 3175 (a quarter point) are raised to it, and pattern entries
		            // are multiples of the width: Dash at 12700 gives 50800 on and 38100 off.
		            // Because paint toggles after each entry, a single entry (SysDash) gives an
		            // equal dash and gap of at least 12700; unlisted kinds get -1, one solid run.
		            if (width < 3175) width = 3175;
		            int temp = width;
		
		            // 線種コードに応じて点線パターンを作成
		            switch (getLineStyleCodes()[LineStyle.getEnum(style & 0x0F).ordinal()]){
		            case 3:
	                    tmpPattern[0] = temp;
	                    tmpPattern[1] = temp;
	                    number_of_pattern = 2;
		                break;
		            case 4:
		                if (temp <= 6350) tmpPattern[0] = 12700;
		                else tmpPattern[0] = 2 * temp;
		                number_of_pattern = 1;
		                break;
		            case 5:
		                tmpPattern[0] = (4 * temp);
		                tmpPattern[1] = (3 * temp);
		                number_of_pattern = 2;
		                break;
		            case 6:
		                tmpPattern[0] = (4 * temp);
		                tmpPattern[1] = (3 * temp);
		                tmpPattern[2] = temp;
		                tmpPattern[3] = (3 * temp);
		                number_of_pattern = 4;
		                break;
		            case 7:
		                tmpPattern[0] = (8 * temp);
		                tmpPattern[1] = (3 * temp);
		                number_of_pattern = 2;
		                break;
		            case 8:
		                tmpPattern[0] = (8 * temp);
		                tmpPattern[1] = (3 * temp);
		                tmpPattern[2] = temp;
		                tmpPattern[3] = (3 * temp);
		                number_of_pattern = 4;
		                break;
		            case 9:
		                tmpPattern[0] = (8 * temp);
		                tmpPattern[1] = (3 * temp);
		                tmpPattern[2] = temp;
		                tmpPattern[3] = (3 * temp);
		                tmpPattern[4] = temp;
		                tmpPattern[5] = (3 * temp);
		                number_of_pattern = 6;
		                break;
		            default:
		                tmpPattern[0] = -1;
		                number_of_pattern = 1;
		            }
		
		            // Passes the point count into makePolyPoint and receives how many offset
		            // points came back.
		            RefValue dash_count = new RefValue(0);
		            int i;
		
		            // 多重線は細い線に分けて描画
		            switch (getLineStyleCodes()[LineStyle.getEnum(style & 0xF0).ordinal()]){
		
		            // Multi-line styles become thinner strokes offset with makePolyPoint: Double
		            // draws two lines of width/3 moved width/3 each way; ThickThin and ThinThick a
		            // width/5 line and a 3/5 line on opposite sides; Triple two width/6 lines at
		            // 5/12 of the width each way plus a width/3 centre line. Dash lengths are
		            // divided in the same ratio, e.g. 30000 units give Double strokes of 10000.
		            case 12:
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                // The scaling loop stops at the first 0 or -1 entry, so the cycle end and
		                // the solid marker stay unchanged.
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 3;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, true, convertValue(width / 3), false),
		                        (Integer) dash_count.value,
		                        width / 3, style, forecolor, backcolor, dotPattern);
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 3;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, false, convertValue(width / 3), false),
		                        (Integer) dash_count.value,
		                        width / 3, style, forecolor, backcolor, dotPattern);
		                break;
		            case 13:
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 5;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, false, convertValue(width * 2 / 5), false),
		                        (Integer) dash_count.value,
		                        width / 5, style, forecolor, backcolor, dotPattern);
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] = dotPattern[i] * 3 / 5;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, true, convertValue(width / 5), false),
		                        (Integer) dash_count.value,
		                        width * 3 / 5, style, forecolor, backcolor, dotPattern);
		                break;
		            case 14:
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 5;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, true, convertValue(width * 2 / 5), false),
		                        (Integer) dash_count.value,
		                        width / 5, style, forecolor, backcolor, dotPattern);
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] = dotPattern[i] * 3 / 5;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, false, convertValue(width / 5), false),
		                        (Integer) dash_count.value,
		                        width * 3 / 5, style, forecolor, backcolor, dotPattern);
		                break;
		            case 15:
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 6;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, false, convertValue(width * 5 / 12), false),
		                        (Integer) dash_count.value,
		                        width / 6, style, forecolor, backcolor, dotPattern);
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 6;
		                dash_count.value = number_of_points;
		                polylineEx(makePolyPoint(points, dash_count, true, convertValue(width * 5 / 12), false),
		                        (Integer) dash_count.value,
		                        width / 6, style, forecolor, backcolor, dotPattern);
		                for (i = 0; i < number_of_pattern; i++) dotPattern[i] = tmpPattern[i];
		                for (i = 0; dotPattern[i] != 0 && dotPattern[i] != -1 && i < number_of_pattern; i++) dotPattern[i] /= 3;
		                polylineEx(points, number_of_points, width / 3, style, forecolor, backcolor, dotPattern);
		                break;
		            // Single-line styles recurse with the plain pattern, which takes the drawing
		            // branch below.
		            default:
		                polylineEx(points, number_of_points, width, style, forecolor, backcolor, tmpPattern);
		                break;
		            }
		
		            // When bits 0x3f00 hold an index, lineNN.png with the same number (index 1
		            // loads line01) fills the current clip bounds as a brush in the fore and back
		            // colours. A read failure is printed and leaves the image null, so nothing is
		            // filled.
		            if (((style & 0x3f00 ) >> 8 ) != 0 ){
		        			// 図形内部の背景画像を表示
		        			Rectangle clipBounds = viewGraphics.getGraphics().getClipBounds();
		                BufferedImage image = null;
		                // line01.png - line48.png を背景表示モード(1-48)に対応させる
	                	// コード定数を参照し読み込みファイル名を変更する
	                	int scale = dpi * _zoom / 100 / 75;
	                	// Image scale is dpi * zoom / 100 / 75, at least 1: 300 dpi at 100% gives
	                	// 4.
	                	if( scale == 0 ) scale = 1;
	                	
	                	if( !this.noDraw ) {
	                	
	                    	// イメージロード
	                        try{
	                        	switch(((style & 0x3f00 ) >> 8 ) -1 ) {
	                        	case 0:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line01.png"));
			                	break;
	                			case 1:
		                			image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line02.png"));
				                break;
	                        	case 2:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line03.png"));
		                		break;
	                        	case 3:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line04.png"));
		                		break;
	                        	case 4:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line05.png"));
		                		break;
	                        	case 5:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line06.png"));
			                	break;
	                        	case 6:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line07.png"));
			                	break;
	                        	case 7:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line08.png"));
			                	break;
	                        	case 8:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line09.png"));
			                	break;
	                        	case 9:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line10.png"));
			                	break;
	                        	case 10:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line11.png"));
			                	break;
	                        	case 11:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line12.png"));
			                	break;
	                        	case 12:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line13.png"));
			                	break;
	                        	case 13:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line14.png"));
			                	break;
	                        	case 14:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line15.png"));
			                	break;
	                        	case 15:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line16.png"));
			                	break;
	                        	case 16:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line17.png"));
			                	break;
	                        	case 17:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line18.png"));
			                	break;
	                        	case 18:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line19.png"));
			                	break;
	                        	case 19:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line20.png"));
			                	break;
	                        	case 20:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line21.png"));
			                	break;
	                        	case 21:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line22.png"));
			                	break;
	                        	case 22:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line23.png"));
			                	break;
	                        	case 23:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line24.png"));
			                	break;
	                        	case 24:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line25.png"));
			                	break;
	                        	case 25:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line26.png"));
			                	break;
	                        	case 26:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line27.png"));
			                	break;
	                        	case 27:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line28.png"));
			                	break;
	                        	case 28:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line29.png"));
			                	break;
	                        	case 29:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line30.png"));
			                	break;
	                        	case 30:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line31.png"));
			                	break;
	                        	case 31:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line32.png"));
			                	break;
	                        	case 32:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line33.png"));
			                	break;
	                        	case 33:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line34.png"));
			                	break;
	                        	case 34:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line35.png"));
			                	break;
	                        	case 35:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line36.png"));
			                	break;
	                        	case 36:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line37.png"));
			                	break;
	                        	case 37:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line38.png"));
			                	break;
	                        	case 38:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line39.png"));
			                	break;
	                        	case 39:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line40.png"));
			                	break;
	                        	case 40:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line41.png"));
			                	break;
	                        	case 41:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line42.png"));
			                	break;
	                        	case 42:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line43.png"));
			                	break;
	                        	case 43:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line44.png"));
			                	break;
	                        	case 44:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line45.png"));
			                	break;
	                        	case 45:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line46.png"));
			                	break;
	                        	case 46:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line47.png"));
			                	break;
	                        	case 47:
			                		image = ImageIO.read(getClass().getClassLoader().getResource("jp/co/renralin/excelcreator/view/images/line48.png"));
			                	break;
	                        	}
	                        	
	                    		} catch( IOException e ) {
	                        		e.printStackTrace();
	                   	 		}
	                        	
		                	if( image != null ) {
		                		
				                Brush brushTmpl = createBrush(image, scale, forecolor, backcolor, false );
		                		viewGraphics.fillRectangle(brushTmpl, clipBounds.x, clipBounds.y, clipBounds.width - clipBounds.x, clipBounds.height - clipBounds.y );
		                	}
	                	}
		            }
		        }
			    return;
	    }

	    // With a pattern given, each segment is walked in steps of the current dash length;
	    // painted steps become quadrilaterals half the converted width either side of the centre
	    // line, and the pattern position carries over from one segment to the next.
	    Point[] point = createPoints(5);
		Point[] srcpoints = createPoints(5);
	    // Round and dot behaviour is read from the raw low nibble of style, 10 and 3.
	    boolean isRound = (((style & 0x000F) == 10));
	    boolean isDot   = (((style & 0x000F) == 3));
	    
	    
	    // Example: 25400 units at 96 dpi and 100% convert to 2 pixels, so each side gets 1;
	    // anything converting to 0 is drawn 1 pixel wide.
	    int linewdith = convertValue(width);
	    if (linewdith == 0){
	        linewdith = 1;
	    }
	    int width_1 = linewdith / 2;
	    boolean paint = true;
	
	    int width_2 = linewdith / 2;	    
	
	    boolean jointFlag = false;
	    
	    int[] dash     = pattern;
	    int   dash_index   = 0;
	    int   dash_length  = convertValue(dash[dash_index]);
	    RefValue  point_count  = new RefValue(0);
	
	    // A -1 entry means one run long enough to cover any segment; a length converting to 0
	    // becomes 1, so the walk always advances.
	    if (dash[dash_index] == -1) dash_length = Integer.MAX_VALUE/4;
	
	    if (dash_length == 0) dash_length = 1;

	    Color lineColor = new Color(forecolor.getRed(),forecolor.getGreen(),forecolor.getBlue(),forecolor.getAlpha());
	    Brush lineBrush = new Brush(forecolor);
	
	    for (int i = 0; i < number_of_points - 1; i++){
	
	        double dr = getRadian(points, i);
	
	        int dx = Math.abs(points[i].x - points[i+1].x );
	        int dy = Math.abs(points[i].y - points[i+1].y );
	        // Segment length rounded to whole pixels; dr is its direction from getRadian in screen
	        // angles.
	        int dtemp = (int) (Math.sqrt(dx * dx + dy * dy) + 0.5);
	
	        int total_point = 0;
	        while (total_point < dtemp){
	            // 線分の終端を越える場合は残りの長さだけ描画する
	            boolean overrun = total_point + dash_length > dtemp;
	            // The rest of a dash cut at the segment end stays in dash_length and is painted
	            // first on the next segment.
	            int segment_length = overrun ? dtemp - total_point : dash_length;
	
	            Segment:
	            if (paint){
	                int x0 = 0;
	                int y0 = 0;

	                // After a mitred joint the start corners were already set from that joint, so
	                // they are not recomputed.
	                if (jointFlag){
	                	jointFlag = false;
	                }else{
	                    x0 = (int) (Math.cos(dr) * total_point) + points[i].x;
	                    y0 = (int) (Math.sin(dr) * total_point) + points[i].y;
	
	                    // Dot style draws a circle of radius width/2 at the start of each pattern
	                    // entry and paints nothing else; round style also puts a circle at each
	                    // dash start when wide or given a background image.
	                    if (isDot){
	                        drawCircle(x0,y0,width_1,forecolor);
	                        paint = false;
	                        break Segment;
	                    }else if ((((style & 0x3f00 ) >> 8 ) != 0 || width_1 > 1) && ( isRound)){
	                        drawCircle(x0,y0,width_1,forecolor);
	                    }
	
	                    // With a background image, or at the very start of a closed wide polyline,
	                    // the start corners come from makePolyPoint over the previous and current
	                    // segment, so the segments meet in a mitre; when makePolyPoint cuts the
	                    // corner (count other than 3) the plain perpendicular corners are used.
	                    if (((style & 0x3f00 ) >> 8 ) != 0 || (width_1 > 1 && ( !isRound) && i == 0 && points[0].x == points[number_of_points - 1].x && total_point == 0 && points[0].y == points[number_of_points - 1].y)){
	                        srcpoints[0] = copyPoint(points[number_of_points - 2]);
	                        srcpoints[1] = copyPoint(points[i]);
	                        srcpoints[2] = copyPoint(points[i + 1]);
	
	                        point_count.value = 3;
	                        Point[] pTemp = makePolyPoint(srcpoints, point_count, true, width_2, false);
	
	                        if ((Integer) point_count.value == 3){
	                            point[1]=copyPoint(pTemp[1]);
	                            point_count.value = 3;
	                            pTemp = makePolyPoint(srcpoints, point_count, false, width_1, false);
	
	                            if ((Integer) point_count.value == 3) {
	                                point[0]=copyPoint(pTemp[1]);
	                            }else {
	                            	point[0].x = (int) (Math.cos(dr - Math.PI / 2) * width_1) + x0;
	                            	point[0].y = (int) (Math.sin(dr - Math.PI / 2) * width_1) + y0;
	                            	point[1].x = (int) (Math.cos(dr + Math.PI / 2) * width_2) + x0;
	                            	point[1].y = (int) (Math.sin(dr + Math.PI / 2) * width_2) + y0;
	                            }
	                        }else {
	                        	point[0].x = (int) (Math.cos(dr - Math.PI / 2) * width_1) + x0;
	                        	point[0].y = (int) (Math.sin(dr - Math.PI / 2) * width_1) + y0;
	                        	point[1].x = (int) (Math.cos(dr + Math.PI / 2) * width_2) + x0;
	                        	point[1].y = (int) (Math.sin(dr + Math.PI / 2) * width_2) + y0;
	                        }
	
	                    }else {
	                    	point[0].x = (int) (Math.cos(dr - Math.PI / 2) * width_1) + x0;
	                    	point[0].y = (int) (Math.sin(dr - Math.PI / 2) * width_1) + y0;
	                    	point[1].x = (int) (Math.cos(dr + Math.PI / 2) * width_2) + x0;
	                    	point[1].y = (int) (Math.sin(dr + Math.PI / 2) * width_2) + y0;
	                    }
	                }
	
	                // 線分の終端では次の線分との継ぎ目を結合して描画する
	                if ((((style & 0x3f00 ) >> 8 ) != 0 || width_1 > 1) && overrun && !isRound) {
	                    // For wide, non-round lines, a dash reaching the segment end is joined to
	                    // the next segment: makePolyPoint gives the outer and inner mitre points,
	                    // the piece is drawn up to them, and the next piece starts from the same
	                    // points through jointFlag. A closed polyline joins its last segment back
	                    // to the first.
	                    boolean hasNext = false;
	                    if (i == number_of_points - 2) {
	                        // 閉じた折れ線なら先頭の線分と結合する
	                        if (number_of_points > 2 && points[0].x == points[number_of_points - 1].x && points[0].y == points[number_of_points - 1].y) {
	                            srcpoints[0] = copyPoint(points[i]);
	                            srcpoints[1] = copyPoint(points[i + 1]);
	                            srcpoints[2] = copyPoint(points[1]);
	                            hasNext = true;
	                        }
	                    } else {
	                        srcpoints[0] = copyPoint(points[i]);
	                        srcpoints[1] = copyPoint(points[i + 1]);
	                        srcpoints[2] = copyPoint(points[i + 2]);
	                        hasNext = true;
	                    }

	                    if (hasNext) {
	                        Point[] jointPoints = createPoints(2);
	                   
	                        point_count.value = 3;
	                        Point[] pTemp = makePolyPoint(srcpoints, point_count, true, width_2, false);
	                        if ((Integer) point_count.value == 3){
	                        	jointPoints[1]=copyPoint(pTemp[1]);
	                        	point[2]=copyPoint(pTemp[1]);
	                            point_count.value = 3;
	                            pTemp = makePolyPoint(srcpoints, point_count, false, width_1, false);
	                            if ((Integer) point_count.value == 3){
	                            	jointPoints[0]=copyPoint(pTemp[1]);
	                            	point[3]=copyPoint(pTemp[1]);
	                            	point[4]=copyPoint( point[0]);
	
	                                viewGraphics.drawPolygon(lineColor, point);
	                                viewGraphics.fillPolygon(lineBrush, point, FillMode.Winding);
	
		                        	point[0]=copyPoint(jointPoints[0]);
		                        	point[1]=copyPoint(jointPoints[1]);
	                                jointFlag = true;
	                            }
	                        }
	                    }
	                }
	
	                // Without a joint the piece ends at its own perpendicular corners, and
	                // point[4] repeats point[0] to close the quadrilateral.
	                if (!jointFlag){
	                    x0 = (int) (Math.cos(dr) * (total_point + segment_length)) + points[i].x;
	                    y0 = (int) (Math.sin(dr) * (total_point + segment_length)) + points[i].y;
	                    // 図形本体を表示（背景画像は表示しない）
                        point[3].x = (int) (Math.cos(dr - Math.PI / 2) * width_1) + x0;
                        point[3].y = (int) (Math.sin(dr - Math.PI / 2) * width_1) + y0;
                        point[2].x = (int) (Math.cos(dr + Math.PI / 2) * width_2) + x0;
                        point[2].y = (int) (Math.sin(dr + Math.PI / 2) * width_2) + y0;
                        point[4]=copyPoint(point[0]);

	                    // Thin lines (half width 1 or less, no background image, not round) are
	                    // drawn as a single drawLine; when the dash covers the whole segment the
	                    // exact segment end points are used.
	                    if (!((((style & 0x3f00 ) >> 8 ) != 0 || width_1 > 1) || isRound)){
	                        if (segment_length == dtemp){
	                        	point[1]=copyPoint( points[i]);
	                        	point[2]=copyPoint( points[i+1]);
	                        }
	                        viewGraphics.drawLine(forecolor, point[1], point[2]);
	                    }else{
	
	                        // A quadrilateral with no width gets its right side moved one pixel so
	                        // the fill still covers something.
	                        if (point[0].x == point[1].x && point[0].y == point[1].y && point[2].x == point[3].x && point[2].y == point[3].y){
	                            point[1].x++;
	                            point[2].x++;
	                        }
	
	                        if (isRound){
	                            drawCircle(x0, y0, width_1, forecolor);
	                        }else{
	                            viewGraphics.drawPolygon(lineColor, point);
	                            viewGraphics.fillPolygon(lineBrush, point, FillMode.Winding);
	                        }
	                    }
	                }
	            }
	
	            // total_point advances by the full dash length even when the dash was cut, which
	            // ends the segment loop.
	            total_point += dash_length;
	            if (overrun){
	                // 余った長さは次の線分に持ち越す
	                dash_length -= segment_length;
	                continue;
	            }
	
	            // Paint toggles after each entry except for dots, where each entry starts a new
	            // dot; a 0 entry wraps the pattern back to its start.
	            if( !isDot) paint = !paint;
	            if (dash[dash_index] == -1){
	                dash_length = Integer.MAX_VALUE/4;
	            }else{
	                dash_index++;
	                if (dash[dash_index] == 0) dash_index = 0;
	
	                dash_length = convertValue(dash[dash_index]);
	                if( dash_length == 0 ) dash_length = 1;
	                if( isDot ) paint = true;
	            }
	        }
	    }
	}

    /**
     * 多角形を描画します。
     * @param polygon 頂点の配列
     * @param endRelation 頂点の数
     * @param style 線種等のスタイル
     * @param strokeColor 線の色
     * @param fillColor 塗りつぶしに使う色
     */
    public void polygonEx(Point[] polygon, int endRelation, int style, Color strokeColor, Color fillColor) {
        // Works on copies of the first endRelation vertices, so the caller's points are not
        // changed.
        Point[] p = createPoints(endRelation);
        for (int i = 0; i < endRelation; i++) {
            p[i] = copyPoint(polygon[i]);
        }

        // 単色塗りつぶし かつ 模様無 の場合
        if ((style & 0x7) == FillType.Fill.getValue() && ((style & 0x3f00) >> 8) == 0) {
            // A solid fill without a pattern image uses strokeColor for both outline and fill;
            // fillColor is only used by gradation and image fills.
            Color color = new Color(strokeColor.getRed(), strokeColor.getGreen(), strokeColor.getBlue(), strokeColor.getAlpha());
            viewGraphics.drawPolygon(color, p);
            viewGraphics.fillPolygon(new Brush(color), p, FillMode.Winding);
            return;
        }

        Color color2 = Color.BLACK;

        // Every other case draws the outline first in strokeColor.
        viewGraphics.drawPolygon(strokeColor, p);

        // 頂点の範囲を求める（width/height には一旦最大座標を入れる）
        Rectangle rect = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        // Bounding box of the vertices, with width and height holding the largest x and y until
        // the hatching turns them into sizes.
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
            // A gradation is drawn only while noDraw is false. Otherwise this style
            // leaves just the outline.
            if ((style & 0x7) == FillType.Gradation.getValue()) {
                if (!noDraw) {
                    fillGradation(rect, p, style, strokeColor, fillColor);
                }
            } else if ((style & 0x7) == FillType.Translucence.getValue()) { // 半透明(ハッチング)処理の場合
                // When noDraw is set, a white rectangle is drawn over the vertex bounds
                // instead of hatching.
                if (noDraw) {
                    viewGraphics.drawRectangle(Color.WHITE, rect.x, rect.y, rect.width, rect.height);
                } else {
                    GeneralPath path = new GeneralPath();

                    Polygon shape = new Polygon();
                    for( Point pointLoop : polygon ){
                        shape.addPoint( pointLoop.x, pointLoop.y );
                    }
                    // Keeps the current clip so it can be restored after the hatching. The clip is
                    // replaced by its own bounds for the loop below, or by the polygon's bounds
                    // when there is no AWT clip (PDF output).
                    Rectangle clip = viewGraphics.getGraphics().getClipBounds();
                    path.append(clip != null ? clip : shape, true);
                    Rectangle bounds = path.getBounds();
                    viewGraphics.setClip((Rectangle2D) bounds, CombineMode.Replace);
                    // Turns the box into sizes, then draws lines from (x + i, y) to (x + 1, y + i
                    // - 1) two pixels apart up to twice the larger side, filling the box with
                    // diagonals that the temporary clip limits; a 10 by 10 box gives 10 lines.
                    rect.width -= rect.x;
                    rect.height -= rect.y;
                    int max = Math.max(rect.width, rect.height);
                    for (int i = 0; i < (max << 1); i += 2) {
                        viewGraphics.drawLine(strokeColor, rect.x + i, rect.y, rect.x + 1, rect.y + i - 1);
                    }
                    viewGraphics.resetClip((Rectangle2D) clip, CombineMode.Replace);
                }
            }
        } else {
            int index = (style & 0x3f00) >> 8;
            // Brush scale in pixels per image pixel: 300 dpi at 100% with page zoom 96 gives 300 *
            // 100 * 96 / 96 / 100 / 75 = 4, at least 1.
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
                    // Pattern indexes pick images in a different order from polylineEx: index k +
                    // 1 loads lineNN with NN = (k % 8) * 6 + k / 8 + 1, so index 2 loads line07
                    // and index 9 loads line02.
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
                    // The texture index comes from bits 0x7c000 (1 to 24) and is only read when no
                    // pattern bits are set.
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
                e.printStackTrace();
            }
            // フラグが立っていない かつ ブラシ画像がNULLでない 場合に塗りつぶす
            if (!noDraw && image != null) {
                // Fills only when drawing is enabled and an image loaded; indexes outside the
                // tables leave it null and only the outline shows.
                viewGraphics.fillPolygon(createBrush(image, penSize, strokeColor, fillColor, isTexture), p, FillMode.Winding);
            }
        }
    }

    /**
     * 画像からブラシを生成します。
     */
    private Brush createBrush(BufferedImage baseImage, int size, Color color1, Color color2, boolean isTexture) {
        Brush brush;
        // Textures are copied once, unscaled, into the top-left of a canvas enlarged for dpi plus
        // 8 pixels; patterns are recoloured and tiled by scaleImage.
        if (isTexture) {
            // テクスチャは元画像を拡大せず、解像度に合わせた大きさの画像に描画する
            BufferedImage image;
            Graphics2D g;

            // Width grows with dpi and height with baseDpi: a 64-pixel texture at 192 dpi gives a
            // canvas 136 pixels wide.
            int textureWidth = (baseImage.getWidth() * dpi / 96 + 8);
            int textureHeight = (baseImage.getHeight() * baseDpi / 96 + 8);

            image = new BufferedImage((textureWidth), (textureHeight), baseImage.getType());
            g = image.createGraphics();
            g.drawImage(baseImage, null, 0, 0);
            g.dispose();
            return new Brush(image);
        } else {

            // PDF出力時はサイズを1に固定する
            if (viewGraphics.getGraphicsMode() == GraphicsMode.Pdf) {
                size = 1;
            }
            // PDF output forces scale 1 before this call; color1 becomes the colour of palette
            // index 0 and color2 of index 1.
            BufferedImage scaled = scaleImage(baseImage, size, color1, color2, 96.0f, 96.0f);
            brush = new Brush(scaled);
        }
        return brush;
    }
	/**
	 * 画像をタイル状に並べて拡縮し、画面描画用画像を作成する。
	 * @param image 画像
	 * @param scale 拡大率
	 * @param color0 0を表す色
	 * @param color1 1を表す色
	 * @param sizeX 未使用
	 * @param sizeY 未使用
	 * @return 画面描画用画像（変換に失敗した場合は null）
	 */
	private static BufferedImage scaleImage(BufferedImage image, int scale,
			Color color0, Color color1, float sizeX, float sizeY) {
		BufferedImage rawImage = null;
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		try {
			// Two-colour indexed images get their palette replaced, index 0 becoming color0 and
			// index 1 color1, with the pixel data kept; any other image is copied by writing and
			// reading it as PNG. An IOException prints the trace and returns null.
			ColorModel model = image.getColorModel();
			if (model instanceof IndexColorModel) {
				IndexColorModel indexModel = (IndexColorModel) model;
				int size = indexModel.getMapSize();
				if (size == 2) {
					// 2色パレットの画像は指定色でパレットを差し替える
					byte[] r = {(byte) color0.getRed(), (byte) color1.getRed()};
					byte[] g = {(byte) color0.getGreen(), (byte) color1.getGreen()};
					byte[] b = {(byte) color0.getBlue(), (byte) color1.getBlue()};
					IndexColorModel newIndexModel = new IndexColorModel(
							indexModel.getPixelSize(), size, r, g, b);
					rawImage = new BufferedImage(
							image.getWidth(), image.getHeight(),
							BufferedImage.TYPE_BYTE_INDEXED, newIndexModel);
					rawImage.setData(image.getRaster());
				}
			}
			if (rawImage == null) {
				// PNG を経由して画像を複製する
				ImageIO.write(image, "png", bao);
				bao.flush();
				byte[] data = bao.toByteArray();
				bao.close();
				ByteArrayInputStream binput = new ByteArrayInputStream(data);
				rawImage = ImageIO.read(binput);
				binput.close();
			}
		} catch (IOException exception) {
			exception.printStackTrace();
			return null;
		}
		// Draw the image onto a different image in tiled form
		float imageHeight = image.getHeight();
		float imageWidth = image.getWidth();
		// The source is drawn four times into the top-left quarter of a canvas four times its
		// size, giving a 2 by 2 tiling. The result is the top-left part of that tiling, scale
		// times the source width and height, copied without resampling: scale 1 gives the source
		// itself, scale 2 the full 2 by 2 tiling.
		BufferedImage tile = new BufferedImage((int) (imageWidth * 4.0F), (int) (imageHeight * 4.0F), rawImage
				.getType());
		Graphics2D tileGraphics2D = tile.createGraphics();
		tileGraphics2D.drawImage(rawImage, null, 0, 0);
		tileGraphics2D.drawImage(rawImage, null, rawImage.getWidth(), 0);
		tileGraphics2D.drawImage(rawImage, null, 0, rawImage.getHeight());
		tileGraphics2D.drawImage(rawImage, null, rawImage.getWidth(), rawImage
				.getHeight());
		tileGraphics2D.dispose();
		// The 96f / 96f factors equal 1, so only scale sets the output size.
		float heightInch = imageHeight * 96f / 96f * scale;
		float widthInch = imageWidth * 96f / 96f * scale;
		BufferedImage sizingImage = new BufferedImage((int) (widthInch
				* 96f / 96f), (int) (heightInch * 96f / 96f),
				tile.getType());
		Graphics2D sizingGraphics = sizingImage.createGraphics();
		sizingGraphics.drawImage(tile, null, 0, 0);
		sizingGraphics.dispose();
		BufferedImage cropImage = new BufferedImage((int) widthInch,
				(int) heightInch, sizingImage.getType());
		Graphics2D cropGraphics = cropImage.createGraphics();
		cropGraphics.drawImage(sizingImage, null, 0, 0);
		sizingGraphics.dispose();
		cropGraphics.dispose();
		return cropImage;
	}
	private void fillGradation(Rectangle region, Point[] linkPoints, int gradationType, Color iFrom, Color iTo) {
		// Builds colour stops on a Gradation and hands it the region and polygon to paint; bits
		// 0x18 of gradationType choose two-colour stops (8 and 16) or a preset (24), and any other
		// value adds no stops.
		Gradation gradation = new Gradation();
		gradation.setType(GradationType.getEnum(gradationType));
		switch (gradationType & 0x18) {
		case 8:
		case 16: {
			int r0 = iFrom.getRed();
			int g0 = iFrom.getGreen();
			int b0 = iFrom.getBlue();
			// For 8 the end colour's getRGB() value is read as a brightness around 500, which
			// keeps the start colour: below it the start colour is scaled down, above it blended
			// toward white. Start (200, 100, 0) with 250 gives (100, 50, 0); with 750 gives (227,
			// 177, 127).
			if ((gradationType & 0x18) == 8) {
				// 終了色の RGB 値を明暗の度合い（500 を基準）として開始色から算出する
				if (iTo.getRGB() < 500) {
					iTo = new Color(r0 * iTo.getRGB() / 500, g0 * iTo.getRGB() / 500,
							b0 * iTo.getRGB() / 500);
				} else {
					iTo = new Color(r0 + (255 - r0) * (iTo.getRGB() - 500) / 500,
							g0 + (255 - g0) * (iTo.getRGB() - 500) / 500,
							b0 + (255 - b0) * (iTo.getRGB() - 500) / 500);
				}
			}
			int r1 = iTo.getRed();
			int g1 = iTo.getGreen();
			int b1 = iTo.getBlue();
			// Six stops at 0, 20, 40, 60, 80 and 100 percent; the inner stops mix the ends by
			// 90/10, 70/40, 40/70 and 10/90 percent, each channel capped at the larger end value
			// because two mixes add up to 110. Red 200 to 100 gives 200, 190, 180, 150, 110, 100.
			gradation.add((byte) 0, iFrom);
			int r = Math.min(Math.max(r0, r1), r0 * 90 / 100 + r1 * 10 / 100);
			int g = Math.min(Math.max(g0, g1), g0 * 90 / 100 + g1 * 10 / 100);
			int b = Math.min(Math.max(b0, b1), b0 * 90 / 100 + b1 * 10 / 100);
			gradation.add((byte) 20, new Color(r, g, b));
			r = Math.min(Math.max(r0, r1), r0 * 70 / 100 + r1 * 40 / 100);
			g = Math.min(Math.max(g0, g1), g0 * 70 / 100 + g1 * 40 / 100);
			b = Math.min(Math.max(b0, b1), b0 * 70 / 100 + b1 * 40 / 100);
			gradation.add((byte) 40, new Color(r, g, b));
			r = Math.min(Math.max(r0, r1), r0 * 40 / 100 + r1 * 70 / 100);
			g = Math.min(Math.max(g0, g1), g0 * 40 / 100 + g1 * 70 / 100);
			b = Math.min(Math.max(b0, b1), b0 * 40 / 100 + b1 * 70 / 100);
			gradation.add((byte) 60, new Color(r, g, b));
			r = Math.min(Math.max(r0, r1), r0 * 10 / 100 + r1 * 90 / 100);
			g = Math.min(Math.max(g0, g1), g0 * 10 / 100 + g1 * 90 / 100);
			b = Math.min(Math.max(b0, b1), b0 * 10 / 100 + b1 * 90 / 100);
			gradation.add((byte) 80, new Color(r, g, b));
			gradation.add((byte) 100, iTo);
			break;
		}
		// Presets: the end colour's getRGB() value becomes a GradationType, mapped by
		// getGradationTypeCodes to codes 12 to 35, each listing fixed colour stops at percent
		// positions; codes outside that range add no stops.
		case 24: {
			// 終了色の RGB 値で既定のグラデーションを選択する
			switch (getGradationTypeCodes()[GradationType.getEnum(iTo.getRGB()).ordinal()]) {
			case 12:
				gradation.add((byte) 0, new Color(3, 0, 130));
				gradation.add((byte) 20, new Color(69, 0, 138));
				gradation.add((byte) 40, new Color(127, 0, 130));
				gradation.add((byte) 60, new Color(174, 0, 107));
				gradation.add((byte) 80, new Color(228, 0, 38));
				gradation.add((byte) 100, new Color(255, 127, 0));
				break;
			case 13:
				gradation.add((byte) 0, new Color(0, 0, 3));
				gradation.add((byte) 20, new Color(1, 0, 64));
				gradation.add((byte) 40, new Color(42, 0, 64));
				gradation.add((byte) 60, new Color(97, 0, 64));
				gradation.add((byte) 80, new Color(180, 43, 39));
				gradation.add((byte) 100, new Color(254, 188, 0));
				break;
			case 14:
				gradation.add((byte) 0, new Color(0, 0, 2));
				gradation.add((byte) 20, new Color(5, 9, 70));
				gradation.add((byte) 40, new Color(10, 18, 140));
				gradation.add((byte) 60, new Color(19, 24, 180));
				gradation.add((byte) 80, new Color(74, 14, 206));
				gradation.add((byte) 100, new Color(139, 60, 145));
				break;
			case 15:
				gradation.add((byte) 0, new Color(94, 158, 255));
				gradation.add((byte) 20, new Color(114, 176, 255));
				gradation.add((byte) 40, new Color(134, 194, 254));
				gradation.add((byte) 60, new Color(176, 207, 241));
				gradation.add((byte) 80, new Color(216, 221, 240));
				gradation.add((byte) 100, new Color(254, 254, 249));
				break;
			case 16:
				gradation.add((byte) 0, new Color(210, 227, 239));
				gradation.add((byte) 7, new Color(138, 172, 199));
				gradation.add((byte) 14, new Color(118, 143, 185));
				gradation.add((byte) 20, new Color(129, 164, 193));
				gradation.add((byte) 40, new Color(208, 222, 232));
				gradation.add((byte) 54, new Color(240, 233, 232));
				gradation.add((byte) 56, new Color(162, 110, 108));
				gradation.add((byte) 58, new Color(129, 48, 45));
				gradation.add((byte) 70, new Color(193, 86, 81));
				gradation.add((byte) 80, new Color(210, 140, 135));
				gradation.add((byte) 94, new Color(234, 215, 209));
				gradation.add((byte) 100, new Color(87, 40, 30));
				break;
			case 17:
				gradation.add((byte) 0, new Color(251, 159, 198));
				gradation.add((byte) 10, new Color(250, 167, 141));
				gradation.add((byte) 20, new Color(248, 175, 74));
				gradation.add((byte) 40, new Color(250, 201, 151));
				gradation.add((byte) 62, new Color(253, 230, 241));
				gradation.add((byte) 63, new Color(252, 194, 221));
				gradation.add((byte) 66, new Color(242, 72, 148));
				gradation.add((byte) 67, new Color(196, 8, 73));
				gradation.add((byte) 75, new Color(188, 35, 103));
				gradation.add((byte) 80, new Color(181, 57, 128));
				gradation.add((byte) 90, new Color(217, 124, 100));
				gradation.add((byte) 100, new Color(247, 175, 73));
				break;
			case 18:
				gradation.add((byte) 0, new Color(3, 212, 168));
				gradation.add((byte) 20, new Color(27, 213, 214));
				gradation.add((byte) 40, new Color(22, 190, 225));
				gradation.add((byte) 60, new Color(9, 158, 228));
				gradation.add((byte) 80, new Color(0, 124, 220));
				gradation.add((byte) 100, new Color(0, 92, 191));
				break;
			case 19:
				gradation.add((byte) 0, new Color(201, 204, 255));
				gradation.add((byte) 17, new Color(153, 204, 255));
				gradation.add((byte) 27, new Color(153, 102, 255));
				gradation.add((byte) 50, new Color(184, 133, 255));
				gradation.add((byte) 60, new Color(203, 152, 255));
				gradation.add((byte) 80, new Color(155, 201, 255));
				gradation.add((byte) 100, new Color(203, 204, 255));
				break;
			case 20:
				gradation.add((byte) 0, new Color(255, 241, 0));
				gradation.add((byte) 20, new Color(255, 186, 0));
				gradation.add((byte) 40, new Color(255, 132, 0));
				gradation.add((byte) 60, new Color(255, 48, 0));
				gradation.add((byte) 70, new Color(247, 3, 0));
				gradation.add((byte) 80, new Color(190, 4, 2));
				gradation.add((byte) 100, new Color(78, 7, 7));
				break;
			case 21:
				gradation.add((byte) 0, new Color(132, 136, 196));
				gradation.add((byte) 20, new Color(151, 156, 210));
				gradation.add((byte) 40, new Color(171, 178, 225));
				gradation.add((byte) 60, new Color(190, 198, 238));
				gradation.add((byte) 80, new Color(208, 218, 252));
				gradation.add((byte) 90, new Color(183, 198, 205));
				gradation.add((byte) 100, new Color(151, 172, 150));
				break;
			case 22:
				gradation.add((byte) 0, new Color(219, 233, 204));
				gradation.add((byte) 20, new Color(194, 213, 166));
				gradation.add((byte) 40, new Color(168, 193, 128));
				gradation.add((byte) 60, new Color(128, 168, 91));
				gradation.add((byte) 80, new Color(72, 136, 53));
				gradation.add((byte) 100, new Color(21, 107, 19));
				break;
			case 23:
				gradation.add((byte) 0, new Color(48, 155, 252));
				gradation.add((byte) 10, new Color(15, 188, 219));
				gradation.add((byte) 16, new Color(2, 203, 204));
				gradation.add((byte) 30, new Color(77, 178, 229));
				gradation.add((byte) 40, new Color(120, 163, 244));
				gradation.add((byte) 47, new Color(151, 152, 253));
				gradation.add((byte) 56, new Color(79, 118, 180));
				gradation.add((byte) 60, new Color(46, 103, 146));
				gradation.add((byte) 70, new Color(50, 51, 204));
				gradation.add((byte) 80, new Color(16, 111, 253));
				gradation.add((byte) 90, new Color(6, 105, 192));
				gradation.add((byte) 100, new Color(0, 102, 153));
				break;
			case 24:
				gradation.add((byte) 0, new Color(251, 233, 200));
				gradation.add((byte) 18, new Color(253, 230, 239));
				gradation.add((byte) 33, new Color(250, 203, 142));
				gradation.add((byte) 50, new Color(250, 181, 125));
				gradation.add((byte) 60, new Color(250, 169, 125));
				gradation.add((byte) 80, new Color(251, 208, 153));
				gradation.add((byte) 100, new Color(253, 230, 241));
				break;
			case 25:
				gradation.add((byte) 0, new Color(253, 238, 209));
				gradation.add((byte) 40, new Color(246, 236, 211));
				gradation.add((byte) 60, new Color(240, 235, 212));
				gradation.add((byte) 100, new Color(213, 201, 167));
				break;
			case 26:
				gradation.add((byte) 0, new Color(213, 176, 155));
				gradation.add((byte) 20, new Color(212, 164, 123));
				gradation.add((byte) 40, new Color(199, 138, 90));
				gradation.add((byte) 60, new Color(176, 102, 56));
				gradation.add((byte) 80, new Color(143, 72, 32));
				gradation.add((byte) 100, new Color(102, 48, 18));
				break;
			case 27:
				gradation.add((byte) 0, new Color(162, 3, 173));
				gradation.add((byte) 10, new Color(84, 14, 212));
				gradation.add((byte) 22, new Color(9, 35, 234));
				gradation.add((byte) 25, new Color(13, 62, 193));
				gradation.add((byte) 40, new Color(102, 179, 47));
				gradation.add((byte) 52, new Color(254, 251, 0));
				gradation.add((byte) 60, new Color(247, 173, 9));
				gradation.add((byte) 70, new Color(238, 71, 21));
				gradation.add((byte) 80, new Color(234, 41, 64));
				gradation.add((byte) 90, new Color(228, 21, 105));
				gradation.add((byte) 100, new Color(166, 3, 170));
				break;
			case 28:
				gradation.add((byte) 0, new Color(255, 52, 149));
				gradation.add((byte) 20, new Color(255, 92, 69));
				gradation.add((byte) 40, new Color(255, 195, 19));
				gradation.add((byte) 50, new Color(249, 253, 3));
				gradation.add((byte) 60, new Color(147, 217, 60));
				gradation.add((byte) 80, new Color(12, 151, 169));
				gradation.add((byte) 100, new Color(50, 102, 254));
				break;
			case 29:
				gradation.add((byte) 0, new Color(230, 219, 169));
				gradation.add((byte) 10, new Color(230, 215, 141));
				gradation.add((byte) 20, new Color(214, 194, 107));
				gradation.add((byte) 30, new Color(199, 172, 77));
				gradation.add((byte) 40, new Color(221, 202, 120));
				gradation.add((byte) 45, new Color(229, 214, 137));
				gradation.add((byte) 50, new Color(225, 208, 128));
				gradation.add((byte) 60, new Color(216, 196, 110));
				gradation.add((byte) 70, new Color(206, 192, 91));
				gradation.add((byte) 80, new Color(202, 177, 86));
				gradation.add((byte) 90, new Color(215, 197, 126));
				gradation.add((byte) 100, new Color(229, 218, 168));
				break;
			case 30:
				gradation.add((byte) 0, new Color(248, 224, 168));
				gradation.add((byte) 20, new Color(189, 147, 43));
				gradation.add((byte) 40, new Color(217, 184, 103));
				gradation.add((byte) 64, new Color(244, 218, 159));
				gradation.add((byte) 68, new Color(161, 120, 32));
				gradation.add((byte) 70, new Color(133, 97, 26));
				gradation.add((byte) 80, new Color(158, 132, 67));
				gradation.add((byte) 100, new Color(248, 225, 181));
				break;
			case 31:
				gradation.add((byte) 0, new Color(132, 87, 0));
				gradation.add((byte) 14, new Color(254, 167, 0));
				gradation.add((byte) 28, new Color(132, 87, 0));
				gradation.add((byte) 42, new Color(254, 167, 0));
				gradation.add((byte) 56, new Color(132, 87, 0));
				gradation.add((byte) 70, new Color(254, 167, 0));
				gradation.add((byte) 84, new Color(132, 87, 0));
				gradation.add((byte) 100, new Color(254, 167, 0));
				break;
			case 32:
				gradation.add((byte) 0, new Color(255, 255, 255));
				gradation.add((byte) 16, new Color(32, 32, 32));
				gradation.add((byte) 18, new Color(254, 254, 254));
				gradation.add((byte) 42, new Color(100, 100, 100));
				gradation.add((byte) 65, new Color(201, 201, 201));
				gradation.add((byte) 76, new Color(32, 32, 32));
				gradation.add((byte) 80, new Color(255, 255, 255));
				gradation.add((byte) 100, new Color(131, 131, 131));
				break;
			case 33:
				gradation.add((byte) 0, new Color(200, 200, 200));
				gradation.add((byte) 20, new Color(95, 95, 95));
				gradation.add((byte) 40, new Color(171, 171, 171));
				gradation.add((byte) 64, new Color(241, 241, 241));
				gradation.add((byte) 69, new Color(111, 111, 111));
				gradation.add((byte) 71, new Color(42, 42, 42));
				gradation.add((byte) 80, new Color(112, 112, 112));
				gradation.add((byte) 100, new Color(233, 233, 233));
				break;
			case 34:
				gradation.add((byte) 0, new Color(252, 252, 252));
				gradation.add((byte) 32, new Color(125, 132, 150));
				gradation.add((byte) 47, new Color(229, 229, 229));
				gradation.add((byte) 85, new Color(126, 133, 150));
				gradation.add((byte) 100, new Color(224, 224, 224));
				break;
			case 35:
				gradation.add((byte) 0, new Color(0, 1, 132));
				gradation.add((byte) 14, new Color(0, 70, 253));
				gradation.add((byte) 28, new Color(0, 1, 132));
				gradation.add((byte) 42, new Color(0, 70, 253));
				gradation.add((byte) 56, new Color(0, 1, 132));
				gradation.add((byte) 70, new Color(0, 70, 253));
				gradation.add((byte) 84, new Color(0, 1, 132));
				gradation.add((byte) 100, new Color(0, 70, 253));
				break;
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
		// Drawing is left to the Gradation object, which receives this instance along with the
		// region and vertices.
		gradation.draw(this, region, linkPoints);
	}

	/**
	 * 描画グラデーション(その2)
	 * @param clipRect クリッピング領域
	 * @param inPolygonPoints 色塗り矩形領域
	 * @param direction グラデーションの方向
	 * @param fillRangeStartPer 色塗り開始位置（対象領域サイズに対する%）
	 * @param fillRangeEndPer 色塗り終了位置（対象領域サイズに対する%）
	 * @param colorStart 色塗り開始色
	 * @param colorEnd 色塗り終了色
	 */
	public void drawGradation2(Rectangle clipRect, Point[] inPolygonPoints, int direction,
			int fillRangeStartPer, int fillRangeEndPer, Color colorStart, Color colorEnd) {

		int colorBoundary, colorRed1, colorGreen1, colorBleu1;
		int colorRed2, colorGreen2, colorBleu2;
		int sizeOriginX, sizeOriginY;
		int sizeX, offSetX, stepRateX;
		int sizeY, offSetY, stepRateY;
		Polygon polygon;
		Brush brush;
		Rectangle linerect;
		Rectangle prevClipRect;
	
		// colorBoundary is the number of colour bands, the shorter side times the covered percent
		// range and at least 1; it is taken before directions 3, 4 and 9 rescale the range.
		if ((colorBoundary = (Math.min(clipRect.width - clipRect.x, clipRect.height - clipRect.y) * (fillRangeEndPer - fillRangeStartPer)) / 100) == 0) {
			colorBoundary = 1;
		}
	
		colorRed1 = colorStart.getRed();
		colorGreen1 = colorStart.getGreen();
		colorBleu1 = colorStart.getBlue();
		colorRed2 = colorEnd.getRed();
		colorGreen2 = colorEnd.getGreen();
		colorBleu2 = colorEnd.getBlue();
	
		// The clip becomes the bounding box of the polygon together with the previous clip, not
		// the polygon shape, and is restored at the end.
		GeneralPath path = new GeneralPath();
		polygon = new Polygon();

		for (Point point: inPolygonPoints) {
			polygon.addPoint(point.x, point.y);
		}
		
		path.append(polygon, true);

		prevClipRect = viewGraphics.getGraphics().getClipBounds();
		path.append(prevClipRect, true);

		Rectangle bounds = path.getBounds();
		viewGraphics.setClip((Rectangle2D) bounds, CombineMode.Replace);
	
	
		// Directions 3 and 4 double the percent range and 9 halves it.
		if ((direction == 3) || (direction == 4)) {
			fillRangeStartPer = fillRangeStartPer << 1;
			fillRangeEndPer = fillRangeEndPer << 1;
		}
	
		if (direction == 9) {
			fillRangeStartPer = fillRangeStartPer / 2;
			fillRangeEndPer = fillRangeEndPer / 2;
		}
	
		sizeOriginX = (clipRect.width - clipRect.x);
		sizeOriginY = (clipRect.height - clipRect.y);
	
		offSetX = sizeOriginX * fillRangeStartPer / 100;
		sizeX = (sizeOriginX * fillRangeEndPer / 100) - offSetX;
		offSetY = sizeOriginY * fillRangeStartPer / 100;
		sizeY = (sizeOriginY * fillRangeEndPer / 100) - offSetY;
	
		// Band thickness sizeY / colorBoundary, at least 1: a 200 by 100 box over 0 to 100 percent
		// gives 100 bands of 1 pixel.
		if ((stepRateY = (sizeY / colorBoundary)) <= 0) {
			stepRateY = 1;
		}
	
		switch (direction) {
	
		// Direction 1: horizontal bands top to bottom, each channel interpolated linearly by count
		// / sizeY; black to white at count 50 of 100 gives 127.
		case 1:
			for (int count = 0; count < sizeY; count += stepRateY) {
				brush = new Brush(new Color(colorRed1 + ((colorRed2 - colorRed1) * count / sizeY), colorGreen1 + ((colorGreen2 - colorGreen1) * count / sizeY),
						colorBleu1 + ((colorBleu2 - colorBleu1) * count / sizeY)));
	
				linerect = new Rectangle(clipRect.x, clipRect.y + offSetY + count, clipRect.width, clipRect.y + offSetY + count + stepRateY);
	
				viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
			}
			break;
	
		// Direction 2: vertical bands left to right, still stepping by stepRateY.
		case 2:
			for (int count = 0; count < sizeX; count += stepRateY) {
				brush = new Brush(new Color(colorRed1 + ((colorRed2 - colorRed1) * count / sizeX), colorGreen1 + ((colorGreen2 - colorGreen1) * count / sizeX),
						colorBleu1 + ((colorBleu2 - colorBleu1) * count / sizeX)));
	
				linerect = new Rectangle(clipRect.x + offSetX + count, clipRect.y, clipRect.x + offSetX + count + stepRateY, clipRect.height);
	
				viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
			}
			break;
	
		// Direction 3: diagonal bands from the top-left corner, each a quadrilateral between a
		// stretch of the left edge and a stretch of the top edge.
		case 3:
			for (int count = 0; count < sizeY; count += stepRateY) {
				Point[] triangle = createPoints(4);
				Color colorTemp = new Color(colorRed1 + ((colorRed2 - colorRed1) * count / sizeY), colorGreen1 + ((colorGreen2 - colorGreen1) * count / sizeY),
						colorBleu1 + ((colorBleu2 - colorBleu1) * count / sizeY));
	
				triangle[0].x = clipRect.x;
				triangle[0].y = clipRect.y + offSetY + count;
				triangle[1].x = clipRect.x + offSetX + (sizeX * count / sizeY);
				triangle[1].y = clipRect.y;
				triangle[2].x = clipRect.x + offSetX + (sizeX * (count + stepRateY) / sizeY);
				triangle[2].y = clipRect.y;
				triangle[3].x = clipRect.x;
				triangle[3].y = clipRect.y + offSetY + count + stepRateY;
				viewGraphics.drawPolygon(colorTemp, triangle);
				viewGraphics.fillPolygon(new Brush(colorTemp), triangle);
			}
			break;
	
		// Direction 4 mirrors direction 3 from the top-right corner.
		case 4:
			for (int count = 0; count < sizeY; count += stepRateY) {
				Point[] triangle = createPoints(4);
				Color colorTemp = new Color(colorRed1 + ((colorRed2 - colorRed1) * count / sizeY), colorGreen1 + ((colorGreen2 - colorGreen1) * count / sizeY),
						colorBleu1 + ((colorBleu2 - colorBleu1) * count / sizeY));
	
				triangle[0].x = clipRect.width;
				triangle[0].y = clipRect.y + offSetY + count;
				triangle[1].x = clipRect.width - (offSetX + (sizeX * count / sizeY));
				triangle[1].y = clipRect.y;
				triangle[2].x = clipRect.width - (offSetX + (sizeX * (count + stepRateY) / sizeY));
				triangle[2].y = clipRect.y;
				triangle[3].x = clipRect.width;
				triangle[3].y = clipRect.y + offSetY + count + stepRateY;
	
				viewGraphics.drawPolygon(colorTemp, triangle);
				viewGraphics.fillPolygon(new Brush(colorTemp), triangle);
			}
			break;
	
		// Directions 5 to 8 draw L-shaped bands as two rectangles per step, growing from the
		// top-left (5), top-right (6), bottom-right (7) and bottom-left (8) corners.
		case 5:
			for (int count = 0; count < sizeY; count += stepRateY) {
				brush = new Brush(new Color(colorRed1 + ((colorRed2 - colorRed1) * count / sizeY), colorGreen1 + ((colorGreen2 - colorGreen1) * count / sizeY),
						colorBleu1 + ((colorBleu2 - colorBleu1) * count / sizeY)));
	
				linerect = new Rectangle(clipRect.x, clipRect.y + offSetY + count, clipRect.x + offSetX + (sizeX * count / sizeY), clipRect.y + offSetY + count + stepRateY);
				viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
	
				linerect = new Rectangle(clipRect.x + offSetX + (sizeX * count / sizeY), clipRect.y, clipRect.x + offSetX + (sizeX * (count + stepRateY) / sizeY),
						clipRect.y + offSetY + count + stepRateY);
	
				viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
			}
			break;
	
		case 6:
			for (int count = 0; count < sizeY; count += stepRateY) {
				brush = new Brush(new Color(colorRed1 + ((colorRed2 - colorRed1) * count / sizeY), colorGreen1 + ((colorGreen2 - colorGreen1) * count / sizeY),
						colorBleu1 + ((colorBleu2 - colorBleu1) * count / sizeY)));
	
				linerect = new Rectangle(clipRect.width - (offSetX + sizeX * (count + stepRateY) / sizeY), clipRect.y, clipRect.width
						- (offSetX + sizeX * count / sizeY),
						clipRect.y + offSetY + count);
	
				viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
	
				linerect = new Rectangle(clipRect.width - (offSetX + sizeX * (count + stepRateY) / sizeY), clipRect.y + offSetY + count, clipRect.width, clipRect.y
						+ offSetY + count + stepRateY);
	
				viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
			}
			break;
	
		case 7:
			for (int count = 0; count < sizeY; count += stepRateY) {
				brush = new Brush(new Color(colorRed1 + ((colorRed2 - colorRed1) * count / sizeY), colorGreen1 + ((colorGreen2 - colorGreen1) * count / sizeY),
						colorBleu1 + ((colorBleu2 - colorBleu1) * count / sizeY)));
	
				linerect = new Rectangle(clipRect.width - (offSetX + sizeX * (count + stepRateY) / sizeY), clipRect.height - (offSetY + count), clipRect.width
						- (offSetX + sizeX * count / sizeY),
						clipRect.height);
	
				viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
	
				linerect = new Rectangle(clipRect.width - (offSetX + sizeX * (count + stepRateY) / sizeY), clipRect.height - (offSetY + count + stepRateY), clipRect.width,
						clipRect.height - (offSetY + count));
	
				viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
			}
			break;
	
		case 8:
			for (int count = 0; count < sizeY; count += stepRateY) {
				brush = new Brush(new Color(colorRed1 + ((colorRed2 - colorRed1) * count / sizeY), colorGreen1 + ((colorGreen2 - colorGreen1) * count / sizeY),
						colorBleu1 + ((colorBleu2 - colorBleu1) * count / sizeY)));
	
				linerect = new Rectangle(clipRect.x, clipRect.height - (offSetY + count + stepRateY), clipRect.x + (offSetX + sizeX * (count + stepRateY) / sizeY),
						clipRect.height - (offSetY + count));
	
				viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
	
				linerect = new Rectangle(clipRect.x + (offSetX + sizeX * count / sizeY), clipRect.height - (offSetY + count), clipRect.x
						+ (offSetX + sizeX * (count + stepRateY) / sizeY),
						clipRect.height);
	
				viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
			}
			break;
	
		// Direction 9 draws nested rectangles shrinking from the outside toward the centre,
		// stepping along the longer of the two sizes.
		case 9:
			if (sizeY > sizeX) {
				for (int count = 0; count < sizeY; count += stepRateY) {
					brush = new Brush(new Color(colorRed1 + ((colorRed2 - colorRed1) * count / sizeY), colorGreen1 + ((colorGreen2 - colorGreen1) * count / sizeY),
							colorBleu1 + ((colorBleu2 - colorBleu1) * count / sizeY)));
	
					linerect = new Rectangle(clipRect.x + (offSetX + sizeX * count / sizeY), clipRect.y + (offSetY + count), clipRect.width
							- (offSetX + sizeX * count / sizeY),
							clipRect.height - (offSetY + count));
	
					viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
				}
	
			} else {                                       // sizeX >= sizeY
				if ((stepRateX = (sizeX / colorBoundary)) <= 0) {
					stepRateX = 1;
				}
	
				for (int count = 0; count < sizeX; count += stepRateX) {
					brush = new Brush(new Color(colorRed1 + ((colorRed2 - colorRed1) * count / sizeX), colorGreen1 + ((colorGreen2 - colorGreen1) * count / sizeX),
							colorBleu1 + ((colorBleu2 - colorBleu1) * count / sizeX)));
	
					linerect = new Rectangle(clipRect.x + (offSetX + count), clipRect.y + (offSetY + sizeY * count / sizeX), clipRect.width - (offSetX + count),
							clipRect.height - (offSetY + sizeY * count / sizeX));
	
					viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
				}
	
			}
			break;
		}
	
		//開いているクリッピングを閉じる
		viewGraphics.resetClip((Rectangle2D) prevClipRect, CombineMode.Replace);
	}
	

	/**
	 * 多角形移動
	 * @param xAdj X軸補正値
	 * @param yAdj Y軸補正値
	 * @param degreesValue 角度
	 * @param dp 多角形を構成する頂点の配列
	 * @param np 多角形を構成する頂点の数
	 */
	public void polyOffset(int xAdj, int yAdj, int degreesValue, Point[] dp, int np) {
		double p, q;
		double phaseValue;
	
		// The angle in degrees converted to radians; rotation is about (0, 0), before the
		// translation.
		phaseValue = (degreesValue << 1) * Math.PI / 360;
		for (int ix = 0; ix < np; ix++) {
			// Each point is rotated in place, truncated, then shifted: (10, 0) at 90 degrees with
			// adjustment (5, 5) gives (0, 10) and then (5, 15).
			if (degreesValue != 0) {
				q = Math.atan2(dp[ix].y, dp[ix].x) + phaseValue;
				p = Math.sqrt(dp[ix].x * dp[ix].x + dp[ix].y * dp[ix].y);
				dp[ix].x = (int) (Math.cos(q) * p);
				dp[ix].y = (int) (Math.sin(q) * p);
			}
	
			dp[ix].x = dp[ix].x + xAdj;
			dp[ix].y = dp[ix].y + yAdj;
		}
	}
	

	/**
	 * 中心点で外接する罫線を作成
	 * @param line 引く線情報
	 * @param lpnp 頂点の数（呼出し後は作成した頂点の数）
	 * @param outwardBorder 外側にずらすかどうか
	 * @param velocity 線幅
	 * @param isWhite 鋭角の頂点を切り落とさない場合はtrue
	 * @return ずらした頂点の配列
	 */
	public Point[] makePolyPoint(Point[] line, RefValue lpnp, boolean outwardBorder, int velocity, boolean isWhite) {
		Point[] dprw;
		Point[] p;
		int bi, bi2;
		double radVal = 0;	// ラジアン値
		double inclination = 0;	// 傾き
		double k = 0;
		double r = 0;
		double e = 0;

		// A zero offset returns plain copies with the count unchanged.
		if (velocity == 0) {
			dprw = createPoints(((Integer)lpnp.value).intValue());
			for (int cnt = 0; cnt < ((Integer)lpnp.value).intValue(); cnt++) {
				dprw[cnt] = copyPoint(line[cnt]);
			}
			return (dprw);
		}
	
		// Room for two output points per vertex, since a cut corner uses two.
		dprw = createPoints(((Integer)lpnp.value).intValue() << 1);
		bi = 0;
		bi2 = 0;
	
		p = createPoints(3);
		// ix1 runs from -1, so each pass places the offset point for vertex ix1 + 1. On an open
		// line the first and last vertices are offset at right angles to their end segment; on a
		// closed line (first equal to last) the neighbours wrap around, skipping the repeated
		// vertex.
		for (int ix1 = -1; ix1 < ((Integer)lpnp.value).intValue() - 1; ix1++) { // 多角形
			boolean rda1 = false;

			if (ix1 < 0) {
				// 1 line

				if ((line[0].x == line[((Integer)lpnp.value).intValue()-1].x) && (line[0].y == line[((Integer)lpnp.value).intValue()-1].y)) {
					// poligon
					p[0].x = line[((Integer)lpnp.value).intValue() - 2].x;
					p[0].y = line[((Integer)lpnp.value).intValue() - 2].y;
					p[1].x = line[0].x;
					p[1].y = line[0].y;
					p[2].x = line[1].x;
					p[2].y = line[1].y;

				} else {
					radVal = getRadian(line, 0);
					inclination = Math.PI / 2;
					rda1 = true;
				}

			} else if (ix1 < ((Integer)lpnp.value).intValue() - 2) { // polygon line
				p[0].x = line[ix1].x;
				p[0].y = line[ix1].y;
				p[1].x = line[ix1 + 1].x;
				p[1].y = line[ix1 + 1].y;
				p[2].x = line[ix1 + 2].x;
				p[2].y = line[ix1 + 2].y;

			} else {// line[((Integer)lpnp.value).intValue()-1] == line[0]

				if ((line[0].x == line[((Integer)lpnp.value).intValue()-1].x) && (line[0].y == line[((Integer)lpnp.value).intValue()-1].y)) {
					p[0].x = line[((Integer)lpnp.value).intValue() - 2].x;
					p[0].y = line[((Integer)lpnp.value).intValue() - 2].y;
					p[1].x = line[((Integer)lpnp.value).intValue() - 1].x;
					p[1].y = line[((Integer)lpnp.value).intValue() - 1].y;
					p[2].x = line[1].x;
					p[2].y = line[1].y;

				} else {
					radVal = getRadian(line, ix1);
					inclination = Math.PI / 2;
					rda1 = true;
				}
			}
			// k and radVal are the directions of the incoming and outgoing segments; inclination
			// becomes half the angle between them and bi records on which side the turn lies.
			if (!rda1) {
				k = getRadian(p, 0);
				radVal = getRadian(p, 1);

				if (k > Math.PI) {

					if ((radVal <= k) && (radVal >= k - Math.PI)) {

						inclination = (radVal + Math.PI - k) / 2;

						bi = 1;

					} else {

						inclination = ((radVal > k) ? k + Math.PI : k - Math.PI) - radVal;

						inclination = inclination / 2;

						bi = 0;
					}

				} else {

					if ((radVal >= k) && (radVal <= k + Math.PI)) {

						inclination = (Math.PI - radVal + k) / 2;

						bi = 0;

					} else {

						inclination = ((radVal < k) ? radVal + 2 * Math.PI : radVal) - Math.PI - k;

						inclination = inclination / 2;

						bi = 1;
					}
				}
			}
			// e is the mitre length velocity / sin(half angle), plus 0.5 to round when truncated:
			// a right-angle corner gives 1.41 times velocity, a straight run exactly velocity.
			e = 0.0;
			if (inclination != 0) {
				e = Math.abs(velocity / Math.sin(inclination));
				e = e + 0.5; //四捨五入
			}

			if (outwardBorder) {
				radVal += ((bi != 0) ? (Math.PI - inclination) : inclination);

			} else {
				radVal += ((bi != 0) ? (-inclination) : (inclination + Math.PI));
			}

			// When the mitre would exceed six times velocity on the outer side of a sharp corner
			// and isWhite is false, the corner is cut by two points one velocity from the vertex
			// along each segment, adding one point; callers compare the count with 3 to detect
			// this.
			if ((!isWhite) && (e > velocity * 6) && (((outwardBorder && (bi != 0))) || ((!outwardBorder) && (bi == 0)))) {

				if (outwardBorder) {
					r = Math.PI / 2;

				} else {
					r = -Math.PI / 2;
				}
				k = getRadian(line, ix1);

				double a = Math.cos((k)) * velocity;
				a += Math.cos((k) + r) * velocity;
				dprw[bi2].x = (int) (a) + line[ix1 + 1].x;

				double b = Math.sin((k)) * velocity;
				b += Math.sin((k) + r) * velocity;
				dprw[bi2].y = (int) (b) + line[ix1 + 1].y;

				bi2++;

				k = getRadian(line, ix1 + 1);
				dprw[bi2].x = (int) (Math.cos((k + Math.PI)) * velocity + Math.cos((k + (r))) * velocity) + line[ix1 + 1].x;
				dprw[bi2].y = (int) (Math.sin((k + Math.PI)) * velocity + Math.sin((k + (r))) * velocity) + line[ix1 + 1].y;

			} else {

				dprw[bi2].x = (int) (Math.cos((radVal)) * e) + line[ix1 + 1].x;
				dprw[bi2].y = (int) (Math.sin((radVal)) * e) + line[ix1 + 1].y;
			}

			bi2++;
		}

		// The caller reads the number of points written back through lpnp.
		lpnp.value = bi2;

		return (dprw);
	}
	

	/**
	 * 多角形座標作成
	 * @param p 多角形座標
	 * @param radius X,Y座標半径
	 * @param np 作成した多角形の頂点数
	 * @param degreesValue 上点始点角度
	 * @param arc 終了角度
	 */
	public void makeCircleArc(Point[] p, Rectangle radius, RefValue np, int degreesValue, int arc) {
		int aw = 0, ah = 0;
		int t = 0;
		int rx = 0, ry = 0;
		int ip;
		int a;
		int b = 0;
	
		np.value = 0;
	
		// Semi-axes from the rectangle's two corners, taken in any order through abs, min and max.
		a = Math.abs(radius.width - radius.x) / 2;
		b = Math.abs(radius.height - radius.y) / 2;
		t = Math.max(a, b);
	
		// Step of 10 degrees while the larger semi-axis is at most 90 pixels, otherwise 5, so
		// bigger arcs get more vertices.
		if (t <= 90) {
			t = 10;
		} else {
			t = 5;
		}
	
		rx = Math.min(radius.x, radius.width);
		ry = Math.min(radius.y, radius.height);
	
		// Angles run clockwise on screen from the right-hand point, both ends included: 0 to 360
		// in steps of 10 gives 37 points, the first and last both at the right, closing the
		// outline. p must have room for them.
		for (ip = degreesValue; ip <= arc; ip += t) {
	
			aw = a;
			ah = b;
	
			// Multiples of 90 are placed exactly on the bounding box instead of through cos and
			// sin.
			switch (ip % 360) {
			case 0:
				p[((Integer)np.value).intValue()] = new Point(Math.max(radius.width, radius.x), ry + ah);
				break;
			case 90:
				p[((Integer)np.value).intValue()] = new Point(rx + aw, Math.max(radius.height, radius.y));
				break;
			case 180:
				p[((Integer)np.value).intValue()] = new Point(rx, ry + ah);
				break;
			case 270:
				p[((Integer)np.value).intValue()] = new Point(rx + aw, ry);
				break;
			default:
				p[((Integer)np.value).intValue()] =  new Point((int) (Math.cos((ip << 1) * Math.PI / 360.0) * aw) + rx + aw, (int) (Math.sin((ip << 1) * Math.PI / 360) * ah)
						+ ry + ah);
				break;
			}
			np.value = ((Integer)np.value).intValue()+ 1;
		}
	
	
	}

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
    pcnt.value = 0;
    int kei = 0;
    // Corner arcs use 10-degree steps for radii up to 90 pixels and 5-degree steps above.
    if (baseVal <= 90) {
      // 10度ごとにポイントを作成
      kei = 10;
    } else {
      // 5度ごとにポイントを作成
      kei = 5;
    }

    // Points go clockwise from the top of the left edge: top-left arc, top edge, top-right arc,
    // right edge, bottom-right arc, bottom edge, bottom-left arc, ending at the bottom of the left
    // edge. Radius 20 with 10-degree steps gives 40 points, plus a closing copy of the first.
    pList.add(new Point(rect.x, rect.y + baseVal));
    pcnt.value = (Integer) pcnt.value + 1;
    // TODO:座標が正しいか確認
    for (int i = 180 + kei; i < 270; i += kei) {
      pList.add(new Point((int) (baseVal * Math.cos((i << 1) * Math.PI / 360)) + rect.x + baseVal, (int) (baseVal
          * Math.sin((i << 1) * Math.PI / 360)) + rect.y + baseVal));
      pcnt.value = (Integer) pcnt.value + 1;
    }
    pList.add(new Point(rect.x + baseVal, rect.y));
    pcnt.value = (Integer) pcnt.value + 1;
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
    // The first point is appended again when the outline does not already end on it, so the result
    // is closed.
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
    // Direction from p[n] to p[n + 1] in radians from 0 to 2 pi with y growing downward: (0, 0) to
    // (0, 10) gives pi / 2, and (0, 0) to (10, -10) gives 7 pi / 4. Index -1, or the last index,
    // uses -1 for the missing coordinates.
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
    // All shape drawing is done by the DrawShape helper built in the constructor.
    drawShape.draw(g, pntTpl, si, borderOnly);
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
    // The integer steps run in order, so precision is lost at each division: 12700 (one point) at
    // 96 dpi and 100% gives 12700 / 72 = 176, then 16896, 168, 16800 and finally 1 pixel.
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
    // Pattern 0 means no fill and gives no brush.
    if (patno == 0) {
      return null;
    }

    // Image patterns are renumbered before loading (3 to 1, 4 to 3, 17 to 4), the others keep
    // their number; each is recoloured from the int colours with red in the low byte.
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

      // Pattern 9 gets a tile size grown with dpi and zoom through Tools.round5, at least 8 and
      // exactly 8 in PDF mode; the size divided by 8 becomes the scale.
      if (patno == 9) {
        // 濃い網(dk)または濃い格子(cr)網模様
        // 近位の8の倍数に変更
        size = 8 * (dpi * ex / 100 / 96);
        size = Tools.round5(size, 16.0) << 3;
        if ((size < 8) || (viewGraphics.getGraphicsMode() == GraphicsMode.Pdf)) {
          size = 8;
        }
      }

      BufferedImage patbmp = loadPatternImage(patno);
      if (patbmp == null) {
        return null;
      }

      Color cf = new Color(fore & 0xff, (fore >> 8) & 0xff, (fore >> 16) & 0xff);
      Color cb = new Color(back & 0xff, (back >> 8) & 0xff, (back >> 16) & 0xff);
      Brush b = createBrush(patbmp, size / 8, cf, cb, false);
      return b;
    } else {
      // Numbers outside the image list give a solid brush in the back colour, which is how
      // drawDashedLine gets a plain brush by asking for pattern 1.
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

    // Pattern 1 is an 8 by 8 image filled with the back colour.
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
    // Pattern 7 reuses image 8 turned by 90 degrees.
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

    // Pattern 9 grows its tile with dpi and zoom through Tools.round5, at least 8; other patterns
    // keep 8, which becomes scale 1.
    if (patno == 9) {
      // 濃い網(dk)または濃い格子(cr)網模様
      // 近位の8の倍数に変更
      size = 8 * (dpi * ex / 100 / 96);
      size = Tools.round5(size, 16.0) << 3;
      if (size < 8) {
        size = 8;
      }
    }

    BufferedImage patbmp = loadPatternImage(patno);
    if (patbmp == null) {
      return null;
    }
    BufferedImage bitmap;
    // Rotation uses a bicubic AffineTransformOp into an image whose sides are swapped for 90 and
    // 270 degrees; for a square image the extra translation is zero.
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
    // Colours are unpacked with red in the low byte and passed to scaleImage with the scale size /
    // 8.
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
      // Loads patNN.png from the classpath for numbers 1 to 20; other numbers give null, and an
      // IOException is printed and also leaves null.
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

	/**
	 * Draws a border line with a pattern array from the tables: entry 0 flags, entry 1 stroke
	 * width, then dash and gap lengths, all scaled by dpi and zoom. edge stretches horizontal
	 * lines by the stroke thickness.
	 */
	private void drawDashedLine(int x1, int y1, int x2, int y2, int rgb,
			int[] line, boolean edge) {
		int[] l;

		while (true) {
			int total = 0;
			int current = 0;
			double angle;
			Double d;

			// When noDraw is set, the caller's pattern is replaced by doubleLinePattern.
			if (noDraw) {
				// When noDraw is set, the caller's pattern is replaced by doubleLinePattern.
				line = doubleLinePattern;
			}

			// Works on a copy because the pattern entries are overwritten below (flag cleared,
			// first dash shortened, cycle shifted) while line keeps the original values.
			l = new int[line.length];
			for (int i = 0; i < line.length; i++) {
				l[i] = line[i];
			}

			Point[] point = createPoints(2);
			point[0].x = x1;
			point[0].y = y1;
			point[1].x = x2;
			point[1].y = y2;

			// Upward (3 pi / 2) and leftward (pi) directions from getRadian are replaced by
			// downward and rightward ones, so stepping and thickness offsets use the positive axis
			// direction.
			angle = getRadian(point, 0);

			d = new Double(angle);
			if (d.equals(4.71238898038469)) {
				angle = Math.PI / 2;
			}
			if (d.equals(3.141592653589793)) {
				angle = 0.0;
			}

			int s = scaleNumerator;
			// Length in pixels rounded to the nearest whole number.
			total = (int) (Math
					.sqrt(Math.abs((x1 - x2) * (x1 - x2)) + Math.abs((y1 - y2)
							* (y1 - y2))) + 0.5);

			// 二重線：左右にずらした2本の線として描く
			if ((l[0] & 0x01) != 0) {
				// Double flag: the flag is cleared and the line drawn twice, moved H and h2 to
				// either side of the centre, where h is 14 units at the current dpi and zoom and
				// at least 3 pixels.
				l[0] = 0;
				int h = 14;

				h = h * dpi * s / 96 / 600;
				if (h < 3) {
					h = 3;
				}

				int H = h / 2;
				int h2 = h - H;

				drawDashedLine(
						(int) (x1 + H * Math.cos(angle + Math.PI / 2) + 0.5),
						(int) (y1 + H * Math.sin(angle + Math.PI / 2) + 0.5),
						(int) (x2 + H * Math.cos(angle + Math.PI / 2) + 0.5),
						(int) (y2 + H * Math.sin(angle + Math.PI / 2) + 0.5),
						rgb, l, true);
				drawDashedLine(
						(int) (x1 + -h2 * Math.cos(angle + Math.PI / 2) + 0.5),
						(int) (y1 + -h2 * Math.sin(angle + Math.PI / 2) + 0.5),
						(int) (x2 + -h2 * Math.cos(angle + Math.PI / 2) + 0.5),
						(int) (y2 + -h2 * Math.sin(angle + Math.PI / 2) + 0.5),
						rgb, l, true);

				return;
			}

			// 線の太さを広げる向き
			double normal = Math.PI / 2;
			// Bit 0x02 turns the thickness offset to 135 degrees from the line direction instead
			// of 90, giving slanted ends.
			if ((l[0] & 0x02) != 0) {
				normal = Math.PI / 2 + Math.PI / 4;
			}

			int width = l[1];
			if (width == -1) {
				width = 0;
			}
			// Stroke thickness in pixels, split into H on one side and h2 on the other; 7 units at
			// 600 dpi and 100% gives 7, so H is 3 and h2 4.
			int thickness = width * dpi * s / 96 / 600;
			if (thickness < 0) {
				thickness = 0;
			}
			int H = thickness / 2;
			int h2 = thickness - H;

			int k = 2;

			// 水平・垂直線では破線パターンの位相を座標に合わせる
			if (y1 == y2 || x1 == x2) {
				// For horizontal and vertical lines the pattern phase follows the absolute
				// coordinate n, y1, or x1 for horizontal lines with edge set, so dashes of
				// neighbouring cells' borders line up.
				int n = y1;

				// With edge set a horizontal line starts H earlier and ends h2 later, lengthening
				// it by the thickness.
				if (edge && y1 == y2) {
					x1 -= H;
					total += thickness;
					n = x1;
				}
				if (l[2] == -1) {
					current = n;
				}
				// Consumes dash and gap lengths from 0 up to n; a dash that overshoots n is
				// shortened in the copy to the part left after n, and an overshooting gap leaves
				// current beyond n so the first dash starts later.
				while (current < n) {
					int dashLength;
					int gapLength;

					if ((dashLength = l[k] * dpi * s / 96 / 600) < 2) {
						dashLength = 2;
					}
					if ((current += dashLength) > n) {
						l[k] = (current - n) * 600 * 96 / dpi / s;
						current = n;

						break;
					}

					if ((gapLength = l[++k] * dpi * s / 96 / 600) < 2) {
						gapLength = 2;
					}
					current += gapLength;

					if (l[++k] == 0) {
						k = 2;
					}
				}

				// current becomes the offset along this line where painting begins.
				current -= n;
			}

			// Each pass paints one dash as a quadrilateral from current to its end and then skips
			// the following gap; -1 paints through to the end.
			while (current < total) {
				int firstX, firstY;
				int lastX, lastY;
				Brush lineBrush;
				Point[] point1;
				int decideColor;

				int colorNumber, n;

				// A solid brush in the line colour, since makePatternBrush turns pattern 1 into a
				// plain back-colour brush.
				lineBrush = makePatternBrush((short) 1, rgb, rgb);

				point1 = createPoints(4);

				firstX = (int) (x1 + current * Math.cos(angle) + 0.5);
				firstY = (int) (y1 + current * Math.sin(angle) + 0.5);

				// Dashes and gaps below 2 pixels are raised to 2 so short dashes stay visible at
				// low resolution.
				if (l[k] == -1) {
					current += total;
				} else {
					if ((n = l[k] * dpi * s / 96 / 600) < 2) {
						n = 2;
					}
					current += n;
					++k;
				}
				if (current > total) {
					current = total;
				}

				lastX = (int) (x1 + current * Math.cos(angle) + 0.5);
				lastY = (int) (y1 + current * Math.sin(angle) + 0.5);

				// Corners of the dash: start and end moved H along the normal on one side and h2
				// on the other.
				point1[0].x = (int) (firstX + H
						* Math.cos(angle + normal) + 0.5);
				point1[0].y = (int) (firstY + H
						* Math.sin(angle + normal) + 0.5);
				point1[1].x = (int) (lastX + H * Math.cos(angle + normal)
						+ 0.5);
				point1[1].y = (int) (lastY + H * Math.sin(angle + normal)
						+ 0.5);
				point1[2].x = (int) (lastX + -h2
						* Math.cos(angle + normal) + 0.5);
				point1[2].y = (int) (lastY + -h2
						* Math.sin(angle + normal) + 0.5);
				point1[3].x = (int) (firstX + -h2
						* Math.cos(angle + normal) + 0.5);
				point1[3].y = (int) (firstY + -h2
						* Math.sin(angle + normal) + 0.5);

				// The gap after the dash moves current without painting.
				if (l[k] != -1) {
					if ((colorNumber = l[k] * dpi * s / 96 / 600) < 2) {
						colorNumber = 2;
					}
					current += colorNumber;
					++k;
				}
				// At the 0 cycle end the copy is refilled from line shifted by two, so later
				// cycles start at index 0 with the first dash, and the shortened phase dash is
				// discarded.
				if (l[k] == 0) {
					for (int i = 0; i < (line.length - 2); ++i) {
						l[i] = line[i + 2];
					}
					k = 0;
				}

				// 1度線分をさばいて、長方形の場合は長方形で描く

				decideColor = 0;
				// Axis-aligned dashes are filled as one inclusive rectangle from their corner
				// bounds, with 1 added to the right and bottom; slanted ones are stroked and
				// filled as polygons.
				if ((point1[0].x == point1[1].x && point1[2].x == point1[3].x
						&& point1[0].y == point1[3].y && point1[1].y == point1[2].y)
						|| (point1[0].y == point1[1].y
								&& point1[2].y == point1[3].y
								&& point1[0].x == point1[3].x && point1[1].x == point1[2].x)) {
					// 長方形の場合
					decideColor = 1;
				}

				if (decideColor == 0) {
					// The int colour keeps red in the low byte, then green, then blue.
					Color color = new Color(// Red
							(rgb >> (8 * 0)) & 0xff,
							// Green
							(rgb >> (8 * 1)) & 0xff,
							// Blue
							(rgb >> (8 * 2)) & 0xff
					);

					viewGraphics.drawPolygon(color, point1);

					viewGraphics.fillPolygon(lineBrush, point1,
							FillMode.Winding);
				} else {
					Rectangle oldMaxRect = new Rectangle(Integer.MAX_VALUE,
							Integer.MAX_VALUE, -1, -1);
					for (int i = 0; i < 4; i++) {
						if (oldMaxRect.x > point1[i].x) {
							oldMaxRect.x = point1[i].x;
						}
						if (oldMaxRect.width < point1[i].x) {
							oldMaxRect.width = point1[i].x;
						}
						if (oldMaxRect.y > point1[i].y) {
							oldMaxRect.y = point1[i].y;
						}
						if (oldMaxRect.height < point1[i].y) {
							oldMaxRect.height = point1[i].y;
						}
					}
					oldMaxRect.width = oldMaxRect.width + 1; // CRectに座標に１つ足す。
					oldMaxRect.height = oldMaxRect.height + 1; // 上とおなじ

					viewGraphics.fillRectangle(lineBrush, oldMaxRect.x,
							oldMaxRect.y, oldMaxRect.width - oldMaxRect.x,
							oldMaxRect.height - oldMaxRect.y);
				}

			}

			break;
		}
	}

	private static Point[] createPoints(int number) {
		// Returns null for a count of 0 or less; otherwise each slot holds its own new Point, so
		// callers can set fields directly.
		if (number <= 0)
			return null;

		Point[] ret = new Point[number];

		for (int i = 0; i < number; i++) {
			ret[i] = new Point();
		}
		return ret;
	}

	private static Point copyPoint(Point point) {
		// A new Point, so arrays built from it never share instances with the source.
		return new Point(point.x, point.y);
	}

	// BorderStyle の ordinal から分岐用の番号への対応表（初回に生成）
	private static int[] getBorderStyleCodes() {
		// Built on first use and kept; two threads arriving together may each build an identical
		// array. The NoSuchFieldError catches leave 0 for enum constants that do not exist, and 0
		// matches no case in lineOut.
		if (borderStyleCodes != null) {
			return borderStyleCodes;
		}
		int[] result = new int[BorderStyle.values().length];
		// Codes 1 to 14 match the cases in lineOut; the mapping is by constant, not by ordinal
		// order.
		try {
			result[BorderStyle.DashDot.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.DashDotDot.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.Dashed.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.Dotted.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.Double.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.Hair.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.Medium.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.MediumDashDot.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.MediumDashDotDot.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.MediumDashed.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.None.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.SlantDashDot.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.Thick.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[BorderStyle.Thin.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		borderStyleCodes = result;
		return result;
	}

	private static int[] getLineStyleCodes() {
		if (lineStyleCodes != null) {
			return lineStyleCodes;
		}
		// Codes 3 to 9 select dash patterns and 12 to 15 multi-line styles in polylineEx;
		// constants left at 0 fall to the solid, single-line default.
		int[] result = new int[LineStyle.values().length];
		try {
			result[LineStyle.Dash.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.DashDot.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.Double.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.LongDash.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.LongDashDot.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.LongDashDotDot.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.None.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.Normal.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.Round.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.Single.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.SysDash.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.SysDot.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.ThickThin.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.ThinThick.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[LineStyle.Triple.ordinal()] = 15;
		} catch (NoSuchFieldError e) {
		}
		lineStyleCodes = result;
		return result;
	}

	private static int[] getGradationTypeCodes() {
		if (gradationTypeCodes != null) {
			return gradationTypeCodes;
		}
		// Codes 12 to 35 select the preset colour stops in fillGradation; codes 1 to 11 are listed
		// here but have no preset case there.
		int[] result = new int[GradationType.values().length];
		try {
			result[GradationType.AfterGlow.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Blaze.ordinal()] = 20;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Bronze.ordinal()] = 31;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Center.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Chamois.ordinal()] = 25;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Chrome.ordinal()] = 32;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Chrome2.ordinal()] = 33;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Cockcrow.ordinal()] = 15;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Corner.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Darkness.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Desert.ordinal()] = 17;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Fog.ordinal()] = 21;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Gold.ordinal()] = 29;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Gold2.ordinal()] = 30;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Horizon.ordinal()] = 16;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Horz.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Lull.ordinal()] = 19;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Mahogany.ordinal()] = 26;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Moss.ordinal()] = 22;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.None.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Peacock.ordinal()] = 23;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Rainbow.ordinal()] = 27;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Rainbow2.ordinal()] = 28;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.RightDown.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.RightUp.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Sapphire.ordinal()] = 35;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Sea.ordinal()] = 18;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Silver.ordinal()] = 34;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Sunset.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Variation1.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Variation2.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Variation3.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Variation4.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Vert.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			result[GradationType.Wheat.ordinal()] = 24;
		} catch (NoSuchFieldError e) {
		}
		gradationTypeCodes = result;
		return result;
	}
}
