package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import jp.co.renralin.excelcreator.document.Document;
import jp.co.renralin.excelcreator.enums.BorderStyle;
import jp.co.renralin.excelcreator.pdf.objects.Brush;
import jp.co.renralin.excelcreator.shared.TextInfo;
import jp.co.renralin.excelcreator.shared.Tools;

/**
 * Draws cell fills, borders and shapes onto the ViewGraphics given to setViewGraphics. That must
 * be set before any drawing method runs, since they call it without a null check.
 */
public class Draw {
	private Document document = null;
	private DrawShape drawShape;
	private int dpi;
	private int baseDpi;
	private int scaleNumerator = 100;
	private int scaleDenominator = 96;
	private double displayScale = 96.0D;
	private ViewGraphics viewGraphics;
	private boolean lineImagesLoaded = false;
	private String defaultFontName;
	private double defaultFontPoint;
	private int defaultFontStyle;
	private int defaultUnderline;
	private Point origin = new Point(0, 0);
	private int charWidth;
	/**
	 * These pattern arrays are static and shared by every Draw, so changing one alters all
	 * instances.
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
	private static int[] heightBuffer;
	private static int[] mappingTable;
	private static int[] thickLinePattern;
	private static int[] wideLinePattern;
	private static int[] fineDotPattern;
	private static int[] fineDashPattern;
	private static int[] fineDotSparsePattern;
	private static int[] fineDashSparsePattern;
	private static int[] borderStyleCodes;
	private static int[] lineStyleCodes;
	private static int[] emptyPattern;
	static {
		Draw.doubleLinePattern = new int[] { 0, -1, -1 };

		Draw.dottedLinePattern = new int[] { 0, 16, -1 };

		Draw.dashDotLinePattern = new int[] { 0, 7, 24, 8, 0 };

		Draw.dashedLinePattern = new int[] { 0, 7, 8, 8, 0 };

		Draw.dashDotDotLinePattern = new int[] { 0, 24, -1 };

		Draw.hairlinePattern = new int[] { 1, 6, -1 };

		Draw.thinLinePattern = new int[] { 0, 7, -1 };

		Draw.mediumDashLinePattern = new int[] { 0, 16, 72, 24, 0 };

		Draw.mediumDashDotLinePattern = new int[] { 0, 8, 24, 24, 72, 24, 0 };

		Draw.heightBuffer = new int[] { 0, 16, 24, 24, 72, 24, 0 };

		Draw.mappingTable = new int[] { 0, 8, 24, 24, 24, 24, 72, 24, 0 };

		Draw.thickLinePattern = new int[] { 0, 16, 24, 24, 24, 24, 72, 24, 0 };

		Draw.wideLinePattern = new int[] { 2, 20, 24, 24, 72, 24, 0 };

		Draw.fineDotPattern = new int[] { 0, 6, -1 };

		Draw.fineDashPattern = new int[] { 0, 3, -1 };

		Draw.fineDotSparsePattern = new int[] { 0, 2, -1 };

		Draw.fineDashSparsePattern = new int[] { 0, 1, -1 };

	}
	public Draw() {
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
		this.scaleNumerator = scaleNumerator;
	}
	/**
	 * The zoom is truncated for the integer ratio but kept whole in displayScale. A zoom below 1
	 * makes scaleDenominator 0, and patternOut then divides by zero.
	 */
	public void setPageZoom(final double zoom) {
		scaleDenominator = (int) zoom;
		displayScale = zoom;
	}
	public void setDisplay(final boolean display) {
	}
	public void setNoDraw(final boolean noDraw) {
		lineImagesLoaded = noDraw;
	}
	public void setMetaOut(final boolean metaOut) {
	}
	public int getCharWidth() {
		return charWidth;
	}
	public void setDpi(final int listOptionDpi, final int listOptionResolution) {
		dpi = listOptionDpi;
		baseDpi = listOptionResolution;
	}
	public void setDefaultFont(final String size3Name, final double defaultFontPoint, final int defaultFontStyle,
			final int defaultUnderline, final int charWidth) {
		this.defaultFontName = size3Name;
		this.defaultFontPoint = defaultFontPoint;
		this.defaultFontStyle = defaultFontStyle;
		this.defaultUnderline = defaultUnderline;
		this.charWidth = charWidth;
	}
	/**
	 * rect holds edges, not a size: x and y are left and top, while width and height are the right
	 * and bottom edges. This is why the fill width is rect.width - rect.x.
	 */
	public void patternOut(final Rectangle rect, final int pattern, final int foreColor, final int backColor,
			final boolean printFill) {
		final Brush pen = makePatternBrush((short) pattern, foreColor, backColor);
		// A pattern with no brush draws nothing, not even the printFill rectangle.
		if (pen == null) {
			return;
		}
		if (printFill) {
			viewGraphics.fillRectangle(pen, rect.x, rect.y, rect.width - rect.x, rect.height - rect.y);
			return;
		}
		// Zoom as a percentage, using integer division. The defaults give 100 * 96 / 96 = 100, and
		// setZoom(50) gives 50.
		final int resolution = scaleNumerator * 96 / scaleDenominator;
		// Pattern numbers without a case draw nothing here.
		switch (pattern) {
		case 7:
		case 13:
			int[] linePattern = fineDashPattern;

			if (pattern == 13) {
				linePattern = fineDashSparsePattern;
			}
			int fillGap;
			// With dpi 600 and resolution 100, round5 receives 15 * 600 * 100 / 100 = 9000. The
			// gap is kept at 3 or more so the loops always advance.
			if ((fillGap = Tools.round5(15 * dpi * resolution / 100, 600.0D)) < 3) {
				fillGap = 3;
			}
			int fillPositionCount;
			// The start is chosen so that every line satisfies y - x ≡ 0 (mod gap) for
			// non-negative coordinates. Hatching in neighbouring cells then meets on one shared
			// diagonal grid.
			if ((fillPositionCount = rect.y / fillGap * fillGap + rect.x % fillGap) < rect.y) {
				fillPositionCount += fillGap;
			}
			// The first loop starts lines on the left edge and the second on the top edge. Each
			// runs down-right at 45 degrees.
			while (fillPositionCount < rect.height) {
				int fillEndX = rect.height;
				int fillEndY;
				// A line that would pass the right edge is cut there, and its end y is raised by
				// the same overshoot to keep the slope.
				if ((fillEndY = rect.x + rect.height - fillPositionCount) > rect.width) {
					fillEndX = rect.height - (fillEndY - rect.width);
					fillEndY = rect.width;
				}
				drawDashedLine(rect.x, fillPositionCount, fillEndY, fillEndX, foreColor, linePattern, false);
				fillPositionCount += fillGap;
			}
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
			// These lines run up-right with x + y ≡ gap - 1 (mod gap) on the shared grid. The
			// first loop walks the left edge from the bottom up, and the second walks the bottom
			// edge rightwards.
			if ((fillPositionCount2 = rect.height / fillGap2 * fillGap2 + (fillGap2 - 1 - rect.x % fillGap2)) > rect.height) {
				fillPositionCount2 -= fillGap2;
			}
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
		// Crosshatch made of both diagonal sets. Cases 15 and 16 combine pairs of patterns the
		// same way.
		case 10:
			patternOut(rect, 7, foreColor, backColor, printFill);
			patternOut(rect, 8, foreColor, backColor, printFill);
			break;
		case 11:
			int[] linePattern3 = Draw.fineDotPattern;

			if (pattern == 11) {
				linePattern3 = Draw.fineDotSparsePattern;
			}
			int fillGap3;
			// With baseDpi 600 and resolution 100, the gap is 16 * 600 * 100 / 100 / 600 = 16,
			// with a floor of 2. The first line is rounded up to the next multiple of the gap, so
			// top 5 with gap 4 starts at 8.
			if ((fillGap3 = 16 * baseDpi * resolution / 100 / 600) < 2) {
				fillGap3 = 2;
			}
			// horizontal lines
			for (int fillPosition3 = (rect.y + fillGap3 - 1) / fillGap3 * fillGap3; fillPosition3 < rect.height; fillPosition3 += fillGap3) {
				drawDashedLine(rect.x, fillPosition3, rect.width, fillPosition3, foreColor, linePattern3, false);
			}
			break;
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
		// Every step divides 360, so the loop fills exactly 360 / angleStep vertices. Radius 3
		// gives 4 (a diamond), and radius 100 gives 36.
		final Point[] points = createPoints(360 / angleStep);
		for (int angle = 0; angle < 360; angle += angleStep, index++) {
			// (angle << 1) / 360 * pi is angle * pi / 180, which converts degrees to radians. The
			// int cast truncates toward zero.
			points[index].x = (int) (Math.cos((angle << 1) * 3.141592653589793D / 360.0D) * radius) + originX;
			points[index].y = (int) (Math.sin((angle << 1) * 3.141592653589793D / 360.0D) * radius) + originY;
		}
		viewGraphics.drawPolygon(color, points);
		viewGraphics.fillPolygon(new Brush(color), points);
	}
	public void lineOut(final int p1x, final int p1y, final int p2x, final int p2y, final int lineStyle, final int color) {
		// The style goes through the BorderStyle ordinal to a code. Codes outside 2 to 14 draw
		// nothing.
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
		// Same call, with the extra trailing flag set to false.
		textOut(infos, fontCount, drawArea, clipRect, left, top, width, bottom, drawStartMode, drawStartThreshold,
				outerRect, printMode, fill, false);
	}
}
