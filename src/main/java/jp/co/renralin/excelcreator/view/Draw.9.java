package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import jp.co.renralin.excelcreator.document.Document;
import jp.co.renralin.excelcreator.enums.BorderStyle;
import jp.co.renralin.excelcreator.enums.GradationType;
import jp.co.renralin.excelcreator.enums.LineStyle;
import jp.co.renralin.excelcreator.pdf.drawing.enums.FillMode;
import jp.co.renralin.excelcreator.pdf.objects.Brush;

public class Draw {
	private static int[] gradationTypeCodes;
	private ViewGraphics viewGraphics;
	private DrawShape drawShape;
	private Document document = null;
	private int scaleNumerator;
	private int baseDpi;
	private int dpi;
	private static int[] lineStyleCodes;
	private static int[] borderStyleCodes;
	private static int[] doubleLinePattern;
	private boolean lineImagesLoaded = false;

	private void drawDashedLine(int x1, int y1, int x2, int y2, int rgb,
			int[] line, boolean edge) {
		int[] l;

		while (true) {
			int total = 0;
			int current = 0;
			double angle;
			Double d;

			// When lineImagesLoaded is set, the caller's pattern is replaced by doubleLinePattern.
			if (lineImagesLoaded) {
				line = doubleLinePattern;
			}

			// The pattern is copied because l is changed while drawing, which keeps the caller's
			// array untouched.
			l = new int[line.length];
			for (int i = 0; i < line.length; i++) {
				l[i] = line[i];
			}

			Point[] point = createPoints(2);
			point[0].x = x1;
			point[0].y = y1;
			point[1].x = x2;
			point[1].y = y2;

			angle = getRadian(point, 0);

			d = new Double(angle);
			// Double.equals compares exact values, so only an angle exactly equal to one of these
			// constants is remapped; every other angle is used as returned.
			if (d.equals(4.71238898038469)) {
				angle = Math.PI / 2;
			}
			if (d.equals(3.141592653589793)) {
				angle = 0.0;
			}

			int s = scaleNumerator;
			total = (int) (Math
					.sqrt(Math.abs((x1 - x2) * (x1 - x2)) + Math.abs((y1 - y2)
							* (y1 - y2))) + 0.5);

			// 二重線：左右にずらした2本の線として描く
			if ((l[0] & 0x01) != 0) {
				// Clearing the double flag makes each recursive call draw one plain stroke. Both
				// strokes are offset along the normal, H to one side and h2 to the other.
				l[0] = 0;
				int h = 14;

				// Integer math is applied left to right. At dpi 96 and scale 600, 14 stays 14,
				// giving H=7 and h2=7. At scale 100 it becomes 2, is raised to 3, and gives H=1
				// and h2=2.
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
			// Flag 0x02 turns the thickness direction from 90 to 135 degrees relative to the line.
			if ((l[0] & 0x02) != 0) {
				normal = Math.PI / 2 + Math.PI / 4;
			}

			int width = l[1];
			// A width of -1 means no thickness, and the stroke collapses to its centre line.
			if (width == -1) {
				width = 0;
			}
			// The same scaling is used for widths and dash lengths. With width 14, dpi 96 and
			// scale 600, the thickness is 14, so H=7 and h2=7.
			int thickness = width * dpi * s / 96 / 600;
			if (thickness < 0) {
				thickness = 0;
			}
			int H = thickness / 2;
			int h2 = thickness - H;

			int k = 2;

			// 水平・垂直線では破線パターンの位相を座標に合わせる
			if (y1 == y2 || x1 == x2) {
				int n = y1;

				// Edge horizontal lines are extended by H on the left and h2 on the right, so they
				// cover the corners of crossing lines.
				if (edge && y1 == y2) {
					x1 -= H;
					total += thickness;
					n = x1;
				}
				if (l[2] == -1) {
					current = n;
				}
				while (current < n) {
					int hoge;
					int fuga;

					// Advances the dash pattern from 0 up to coordinate n so that separate
					// horizontal or vertical segments share one phase. Every dash and gap is at
					// least 2 device pixels.
					if ((hoge = l[k] * dpi * s / 96 / 600) < 2) {
						hoge = 2;
					}
					if ((current += hoge) > n) {
						// The dash that crosses n is cut, and its remaining length is written back
						// into l[k] in pattern units, so the first piece drawn is the leftover
						// part.
						l[k] = (current - n) * 600 / dpi * s / 96;
						current = n;

						break;
					}

					if ((fuga = l[++k] * dpi * s / 96 / 600) < 2) {
						fuga = 2;
					}
					current += fuga;

					if (l[++k] == 0) {
						k = 2;
					}
				}

				// This leaves the offset where drawing starts. It is 0 when the phase was cut
				// inside a dash, and positive when it ended inside a gap.
				current -= n;
			}

			while (current < total) {
				int firstX, firstY;
				int lastX, lastY;
				Brush lineBrush;
				Point[] point1;
				int decideColor;

				int colorNumber, n;

				lineBrush = makePatternBrush((short) 1, rgb, rgb);

				point1 = createPoints(4);

				firstX = (int) (x1 + current * Math.cos(angle) + 0.5);
				firstY = (int) (y1 + current * Math.sin(angle) + 0.5);

				// A value of -1 marks a solid entry, and the rest of the line is drawn as one
				// piece.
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

				if (l[k] != -1) {
					if ((colorNumber = l[k] * dpi * s / 96 / 600) < 2) {
						colorNumber = 2;
					}
					current += colorNumber;
					++k;
				}
				// A 0 ends the pattern. The dash entries from line[2] onward are shifted to the
				// start of l, so the pattern repeats from index 0.
				if (l[k] == 0) {
					for (int i = 0; i < (line.length - 2); ++i) {
						l[i] = line[i + 2];
					}
					k = 0;
				}

				// 1度線分をさばいて、長方形の場合は長方形で描く

				decideColor = 0;
				// When the quad is axis-aligned it is filled as a rectangle instead of a polygon.
				if ((point1[0].x == point1[1].x && point1[2].x == point1[3].x
						&& point1[0].y == point1[3].y && point1[1].y == point1[2].y)
						|| (point1[0].y == point1[1].y
								&& point1[2].y == point1[3].y
								&& point1[0].x == point1[3].x && point1[1].x == point1[2].x)) {
					// 長方形の場合
					decideColor = 1;
				}

				if (decideColor == 0) {
					// The low byte of rgb is red and the third byte is blue, so 0x0000FF gives
					// pure red.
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
					// Here width and height first hold the largest x and y. The +1 includes the
					// end pixel, so x from 10 to 20 fills 11 pixels.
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

			// The loop body runs only once, and double lines leave earlier through the return
			// above.
			break;
		}
	}

	/**
	 * Returns null for a count of 0 or less. Otherwise every element is a new Point at the origin.
	 */
	private static Point[] createPoints(int number) {
		if (number <= 0)
			return null;

		Point[] ret = new Point[number];

		for (int i = 0; i < number; i++) {
			ret[i] = new Point();
		}
		return ret;
	}

	private static Point copyPoint(Point point) {
		return new Point(point.x, point.y);
	}

	// BorderStyle の ordinal から分岐用の番号への対応表（初回に生成）
	private static int[] getBorderStyleCodes() {
		if (borderStyleCodes != null) {
			return borderStyleCodes;
		}
		int[] result = new int[BorderStyle.values().length];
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

	/**
	 * Uses the same lazy ordinal-to-code scheme as getBorderStyleCodes, and unlisted constants map
	 * to 0.
	 */
	private static int[] getLineStyleCodes() {
		if (lineStyleCodes != null) {
			return lineStyleCodes;
		}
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

	/**
	 * Uses the same lazy ordinal-to-code scheme as getBorderStyleCodes, and unlisted constants map
	 * to 0.
	 */
	private static int[] getGradationTypeCodes() {
		if (gradationTypeCodes != null) {
			return gradationTypeCodes;
		}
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
