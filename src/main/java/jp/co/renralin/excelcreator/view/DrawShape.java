/*
 * Renders one shape described by a ShapeInfo through a Draw helper onto a given ViewGraphics. draw
 * turns the corner pair held in bounds into an origin and extent, corrects them for rotation and
 * flips, and then picks a geometry by shape type. Lines get computed arrowheads and trimmed ends.
 * Closed shapes build vertex lists relative to (0, 0), and drawPath rotates, offsets, fills and
 * outlines them. The helper's ViewGraphics is swapped in for the call and put back afterwards, a
 * plain line's arrow fields may be swapped in the caller's ShapeInfo while it is drawn, and a
 * clip-art shape leaves its fill style changed. Integer switch labels come from lazily built
 * tables keyed by enum ordinal.
 */
package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import jp.co.renralin.excelcreator.document.ShapeInfo;
import jp.co.renralin.excelcreator.document.enums.DrawType;
import jp.co.renralin.excelcreator.enums.ArrowType;
import jp.co.renralin.excelcreator.enums.ShapeType;
import jp.co.renralin.excelcreator.shared.RefValue;

/**
 * Holds no per-shape state besides the helper, so one instance can draw any number of shapes in
 * turn; the two lookup tables are static and shared by all instances.
 */
public class DrawShape {

	/**
	 * Receives every primitive call: polylines, polygons, arcs, rounded rectangles, offsets and
	 * unit conversion. Its ViewGraphics is replaced while draw runs.
	 */
	private Draw	drawer;

	/** 図形計算用の定数 */
	private static final int EMU_TO_PT = 12700;
	/**
	 * Denominator for the adjustment value yellowPoint1: a coordinate is extent * yellowPoint1 /
	 * 21600, so 10800 on a 200-wide shape gives 100, the midpoint. Some shapes divide half the
	 * shorter side by 10800 instead, which scales the same way.
	 */
	private static final int MASTER_SHAPE_SIZE = 21600;

	/**
	 * Capacity of the scratch buffers that makeCircleArc fills; drawBracePair multiplies it
	 * because it concatenates eight arcs into one buffer.
	 */
	private static final int OFFSCREEN_POINT_ARRAY_SIZE	= 80;

	static {
		// 参照されない作業用配列
		int[] sizes = new int[5];
		sizes[1] = 152400;
		sizes[2] = 635000;
		sizes[3] = 254000;
	}

	public DrawShape(Draw d) {
		drawer = d;
	}

	/** 図形の描画 */
	public void draw(ViewGraphics vg, Rectangle bounds, ShapeInfo info, boolean isCharts) {
		// bounds carries two corners, (x, y) and (width, height), not a size. Nothing is drawn,
		// and the helper's ViewGraphics is left alone, when the corners share an x or a y
		// coordinate and both line colours are fully transparent.
		if ((    bounds.x != bounds.width
		      && bounds.y != bounds.height)
		 || info.shapeLine.backColor.getAlpha() != 0
		 || info.shapeLine.foreColor.getAlpha() != 0)
		 {
			// The previous ViewGraphics is kept so it can be put back once the shape has been
			// drawn.
			ViewGraphics savedvg = drawer.getViewGraphics();
			drawer.setViewGraphics(vg);

			// Origin is the top-left of the two corners and extent is their absolute difference:
			// corners (100, 50) and (40, 80) give origin (40, 50) and extent (60, 30).
			Point orgPoint = new Point(Math.min(bounds.x, bounds.width),
									   Math.min(bounds.y, bounds.height));
			Point extPoint = new Point(Math.abs(bounds.width  - bounds.x),
									   Math.abs(bounds.height - bounds.y));
			// Set only when a plain line's arrow ends are swapped, so the restore after the switch
			// runs only then.
			boolean bArrowSwapped = false;

			// 直線の場合、角度によって始点と終点の矢印を入れ替える
			if (info.shapeType == ShapeType.Line.getValue()
			 && info.drawType != DrawType.ConnectionShape.getValue())
			{
				// A plain line keeps the first corner as origin and a signed extent so its
				// direction survives: corners (100, 50) and (40, 80) give extent (-60, 30).
				orgPoint.x = bounds.x;
				orgPoint.y = bounds.y;
				extPoint.x = (bounds.width - bounds.x);
				extPoint.y = (bounds.height - bounds.y);

				// Angles up to 65535 are read as a signed 16-bit value, so 65446 becomes -90, and
				// -90 % 360 stays -90, which falls in the first swap band. Larger values skip the
				// arrow swap.
				if (info.angle <= (Short.MAX_VALUE * 2 + 1))
				{
					int bAngle = ((short) info.angle) % 360;
					if (isCharts == false)
					{
						// Java's remainder keeps the dividend's sign, so only negative angles in
						// -46..-135 or -226..-315 trigger the swap; chart shapes never do.
						if (bAngle <= -46 && bAngle >= -135
						 || bAngle <= -226 && bAngle >= -315)
						{
							// This swap writes into info.shapeLine itself, so it is undone once the
							// shape has been drawn.
							bArrowSwapped = true;
							byte bTmp = info.shapeLine.arrowSizeS;
							info.shapeLine.arrowSizeS = info.shapeLine.arrowSizeE;
							info.shapeLine.arrowSizeE = bTmp;

							bTmp = info.shapeLine.arrowStyleS;
							info.shapeLine.arrowStyleS = info.shapeLine.arrowStyleE;
							info.shapeLine.arrowStyleE = bTmp;
						}
					}
				}
			}

			// 回転・反転の補正
			if (!isCharts) {
				int nAngle = info.angle;
				int nAngle2 = nAngle % 360;
				// Normalises the angle into 0..359: -90 % 360 is -90, plus 360 gives 270.
				if (nAngle2 < 0) {
					nAngle2 += 360;
				}

				// Connector lines start from the top-left origin and unsigned extent. Each band
				// and flip combination below moves the origin to the opposite corner on an axis
				// and negates the extent there, which mirrors the segment inside the same box.
				if (info.shapeType == ShapeType.Line.getValue()
				 && info.drawType == DrawType.ConnectionShape.getValue())
				{
					// 45..134 with equal flips mirrors only horizontally, and 225..314 with equal
					// flips only vertically. 135..224, or 225..314 with unequal flips, mirrors
					// both axes.
					if (nAngle2 >= 45 && nAngle2 <= 134 && info.flipH == info.flipV)
					{
						orgPoint.x = bounds.width;
						extPoint.x = -extPoint.x;
					}
					else if (nAngle2 >= 225 && nAngle2 <= 314 && info.flipH == info.flipV)
					{
						orgPoint.y = bounds.height;
						extPoint.y = -extPoint.y;
					}
					else if (nAngle2 >= 135 && nAngle2 <= 224
					      || nAngle2 >= 225 && nAngle2 <= 314)
					{
						orgPoint.x = bounds.width;
						orgPoint.y = bounds.height;
						extPoint.x = -extPoint.x;
						extPoint.y = -extPoint.y;
					}
					// The flips then apply per axis for the near-horizontal bands, 135..224 and
					// 315..44. For the other bands a flip pair mirrors both axes at once, and a
					// single flip changes nothing here.
					if (nAngle2 >= 135 && nAngle2 <= 224
					 || nAngle2 >= 315 || nAngle2 <= 44)
					{
						if (info.flipH) {
							orgPoint.x += extPoint.x;
							extPoint.x = -extPoint.x;
						}
						if (info.flipV) {
							orgPoint.y += extPoint.y;
							extPoint.y = -extPoint.y;
						}
					}
					else if (info.flipH && info.flipV)
					{
						orgPoint.x += extPoint.x;
						extPoint.x = -extPoint.x;
						orgPoint.y += extPoint.y;
						extPoint.y = -extPoint.y;
					}
				}
				else {
					// These are aliases, not copies, so every change below lands in the orgPoint
					// and extPoint used by the switch.
					Point saveOrgPoint = orgPoint;
					Point saveExtPoint = extPoint;

					// 縦横の入れ替え
					if ((nAngle2 >= 45)
					 && (nAngle2 <= 134) || (nAngle2 >= 225)
					 && (nAngle2 <= 314)) {
						// For quarter-turn bands width and height are swapped with the centre kept
						// fixed: origin (0, 0) and extent (100, 40) become origin (30, -30) and
						// extent (40, 100), both centred on (50, 20).
						saveOrgPoint.x += saveExtPoint.x / 2 - saveExtPoint.y / 2;
						saveOrgPoint.y += saveExtPoint.y / 2 - saveExtPoint.x / 2;
						int n = saveExtPoint.x;
						saveExtPoint.x = saveExtPoint.y;
						saveExtPoint.y = n;
					}

					// Extents (and the swap above) are never negative, so for closed
					// shapes this test is normally false. The Line test lets a plain line with
					// positive signed extent be mirrored as well.
					if (info.flipH && (saveExtPoint.x < 0
							|| info.shapeType == ShapeType.Line.getValue()))
					{
						// Mirroring moves the origin by the extent and negates it: a line with
						// extent (-60, 30) and flipH has its origin x lowered by 60 and ends with
						// extent x 60.
						saveOrgPoint.x += saveExtPoint.x;
						saveExtPoint.x = -saveExtPoint.x;
					}
					if (info.flipV && (saveExtPoint.y < 0
							|| info.shapeType == ShapeType.Line.getValue()))
					{
						saveOrgPoint.y += saveExtPoint.y;
						saveExtPoint.y = -saveExtPoint.y;
					}
				}
			}

			// Declared outside the switch because all case blocks share one scope; each case
			// assigns them before use.
			Point[] tmpPoint;
			Point[] tmpPoint2;
			double fRotate;

			// The shape type value is turned into its enum and then into a fixed label through the
			// ordinal table. Types whose label has no case below, such as the stars, reach default
			// and draw nothing.
			switch (buildShapeTypeMap()[ShapeType.getEnum(info.shapeType).ordinal()]) {
			case 2: // 直線
				tmpPoint = createPoints(2);

				tmpPoint[0].x = orgPoint.x;
				tmpPoint[0].y = orgPoint.y;
				tmpPoint[1].x = orgPoint.x + extPoint.x;
				tmpPoint[1].y = orgPoint.y + extPoint.y;

				tmpPoint2 = createPoints(2);
				Point[] tmpPoint3 = createPoints(2);
				// fRotate is the direction the helper derives from the two endpoints; every arrow
				// and trim point below is placed along it, or along it turned by nTurn.
				fRotate = drawer.getRadian(tmpPoint, 0);
				int nLine = Math.abs(tmpPoint[0].x - tmpPoint[1].x);
				int nTmp = Math.abs(tmpPoint[0].y - tmpPoint[1].y);
				// Length truncated to an int: an extent of (30, 40) gives 50.
				int nRoadLine = (int) Math.sqrt(nLine * nLine + nTmp * nTmp);

				// 傾転角
				int nTurn = info.angle;
				nTurn %= 360;
				// マイナスは360度に修正
				if (nTurn < 0) {
					nTurn += 360;
				}
				// コネクタは90度単位で補正
				if (info.drawType == DrawType.ConnectionShape.getValue()) {
					// Connectors keep only the offset from the nearest quarter turn, in -45..44:
					// 100 leaves 10 and 80 leaves -10.
					nTurn %= 90;
					if (nTurn >= 45) {
						nTurn -= 90;
					}
				}
				if (nTurn != 0) {
					// ＳＰ座標算出
					Point cntPoint = new Point((tmpPoint[0].x + tmpPoint[1].x) / 2,
											   (tmpPoint[0].y + tmpPoint[1].y) / 2);
					// With a turn, both ends are rotated about the midpoint at half the length.
					// (nTurn << 1) * PI / 360 is nTurn in radians, so 30 gives PI / 6, and the
					// extra 360 term adds PI so the start lands opposite the end.
					tmpPoint[0].x = (int) (Math.cos(fRotate + ((nTurn << 1) + 360) * Math.PI / 360.0) * (nRoadLine / 2)
								  + cntPoint.x);
					tmpPoint[0].y = (int) (Math.sin(fRotate + ((nTurn << 1) + 360) * Math.PI / 360.0) * (nRoadLine / 2)
								  + cntPoint.y);
					tmpPoint[1].x = (int) (Math.cos(fRotate + (nTurn << 1) * Math.PI / 360.0) * (nRoadLine / 2)
								  + cntPoint.x);
					tmpPoint[1].y = (int) (Math.sin(fRotate + (nTurn << 1) * Math.PI / 360.0) * (nRoadLine / 2)
								  + cntPoint.y);
				}

				// Length and width of the current arrowhead. They stay 0 when the start has no
				// arrow and are recomputed for the end.
				double fArrowS = 0;
				double fArrowW_s = 0;

				// LINE左端　+ ArrowSize
				if (info.shapeLine.arrowStyleS != 0) {
					// RefValue works as an out parameter; computeArrowSize overwrites the initial
					// values.
					RefValue ref_fArrowS = new RefValue(fArrowS);
					RefValue ref_fArrowW_s = new RefValue(fArrowW_s);
					// The size byte carries two fields: bits 0xC0 pick the head length and bits
					// 0x30 its width.
					computeArrowSize((byte) (info.shapeLine.arrowSizeS & 0xC0),
						info.shapeLine.width, ref_fArrowS);
					computeArrowSize((byte) (info.shapeLine.arrowSizeS & 0x30),
						info.shapeLine.width, ref_fArrowW_s);
					fArrowS = (Double) ref_fArrowS.value;
					fArrowW_s = (Double) ref_fArrowW_s.value;

					// This keeps double arithmetic until the final cast (19.0 gives 57912), the
					// same as the end arrow.
					fArrowS = drawer.convertValue((int) (fArrowS * EMU_TO_PT / 300 * 72));
					// The factor 12700 / 300 * 72 is 3048, so a width of 21.84 becomes 66568
					// before the helper converts it.
					fArrowW_s = drawer.convertValue((int) (fArrowW_s * EMU_TO_PT / 300 * 72));

					// When nTurn is 0, tmpPoint[0] equals orgPoint (set above), so the two
					// branches differ only in the angle used. tmpPoint2[0] is the arrow base,
					// fArrowS in from the start, and tmpPoint2[1] is the tip.
					if (nTurn != 0) {
						tmpPoint2[0] = new Point((int) (Math.cos(fRotate + (nTurn << 1) * Math.PI / 360)
												* fArrowS) + tmpPoint[0].x,
												(int) (Math.sin(fRotate + (nTurn << 1) * Math.PI / 360)
												* fArrowS) + tmpPoint[0].y);
						tmpPoint2[1] = copyPoint(tmpPoint[0]);

						// false marks the start end, so drawArrowHead turns the direction by PI to
						// point toward the tip.
						drawArrowHead(info, tmpPoint2, (int) fArrowS, (int) fArrowW_s,
									  fRotate + (nTurn << 1) * Math.PI / 360, false);
					} else {
						tmpPoint2[0] = new Point(
							(int) (Math.cos(fRotate) * fArrowS) + orgPoint.x,
							(int) (Math.sin(fRotate) * fArrowS) + orgPoint.y);
						tmpPoint2[1] = copyPoint(tmpPoint[0]);
						drawArrowHead(info, tmpPoint2, (int) fArrowS, (int) fArrowW_s, fRotate, false);
					}
					// 線の左端
					switch (buildArrowTypeMap()[ArrowType.getEnum(info.shapeLine.arrowStyleS & 0xF).ordinal()]) {
					case 1:
						tmpPoint3[0] = copyPoint(tmpPoint[0]);
						break;

					case 2:
						if (nTurn != 0) {
							tmpPoint3[0] = new Point(
								(int) (Math.cos(fRotate + (nTurn << 1) * Math.PI / 360) * (fArrowS - 3))
								+ tmpPoint[0].x,
								(int) (Math.sin(fRotate + (nTurn << 1) * Math.PI / 360) * (fArrowS - 3))
								+ tmpPoint[0].y);
						}
						else {
							tmpPoint3[0] = new Point(
								(int) (Math.cos(fRotate) * (fArrowS - 3)) + orgPoint.x,
								(int) (Math.sin(fRotate) * (fArrowS - 3)) + orgPoint.y);
						}
						break;

					case 3:
						if (nTurn != 0) {
							tmpPoint3[0] = new Point(
								(int) (Math.cos(fRotate + (nTurn << 1) * Math.PI / 360) * (fArrowS * 2 / 3))
								+ tmpPoint[0].x,
								(int) (Math.sin(fRotate + (nTurn << 1) * Math.PI / 360) * (fArrowS * 2 / 3))
								+ tmpPoint[0].y);
						}
						else {
							tmpPoint3[0] = new Point(
								(int) (Math.cos(fRotate) * (fArrowS * 2 / 3)) + orgPoint.x,
								(int) (Math.sin(fRotate) * (fArrowS * 2 / 3)) + orgPoint.y);
						}
						break;

					default:
						tmpPoint3[0] = copyPoint(tmpPoint[0]);
						break;
					}
				} // 線の左端
				else {
					// Without a start arrow the line starts at the first endpoint, rotated if
					// nTurn is not 0.
					tmpPoint3[0] = copyPoint(tmpPoint[0]);
				}

				// ArrowSizeE
				if (info.shapeLine.arrowStyleE != 0) {
					// The end arrow recomputes both sizes from arrowSizeE, so it never inherits
					// the start's values.
					RefValue ref_fArrowS = new RefValue(fArrowS);
					RefValue ref_fArrowW_s = new RefValue(fArrowW_s);
					computeArrowSize((byte) (info.shapeLine.arrowSizeE & 0xC0),
						info.shapeLine.width, ref_fArrowS);
					computeArrowSize((byte) (info.shapeLine.arrowSizeE & 0x30),
						info.shapeLine.width, ref_fArrowW_s);
					fArrowS = (Double) ref_fArrowS.value;
					fArrowW_s = (Double) ref_fArrowW_s.value;

					// This keeps double arithmetic until the final cast (19.0 gives 57912), the
					// same as the start arrow.
					fArrowS = drawer.convertValue((int) (fArrowS * EMU_TO_PT / 300 * 72));
					fArrowW_s = drawer.convertValue((int) (fArrowW_s * EMU_TO_PT / 300 * 72));

					// The end arrow's base sits fArrowS before the far end, measured from the
					// start along the line, and its tip is the end point; true keeps the direction
					// unturned.
					if (nTurn != 0) {
						tmpPoint2[0] = new Point(
							(int) (Math.cos(fRotate + (nTurn << 1) * Math.PI / 360) * (nRoadLine - fArrowS)) + tmpPoint[0].x,
							(int) (Math.sin(fRotate + (nTurn << 1) * Math.PI / 360) * (nRoadLine - fArrowS)) + tmpPoint[0].y);
						tmpPoint2[1] = copyPoint(tmpPoint[1]);

						drawArrowHead(info, tmpPoint2, (int) fArrowS, (int) fArrowW_s, fRotate + (nTurn << 1) * Math.PI / 360,
									  true);
					} // 線の右端
					else {
						tmpPoint2[0] = new Point((int) (Math.cos(fRotate) * (nRoadLine - fArrowS)) + orgPoint.x,
												(int) (Math.sin(fRotate) * (nRoadLine - fArrowS)) + orgPoint.y);
						tmpPoint2[1] = copyPoint(tmpPoint[1]);
						drawArrowHead(info, tmpPoint2, (int) fArrowS, (int) fArrowW_s, fRotate, true);
					}

					// 線の右端
					switch (buildArrowTypeMap()[ArrowType.getEnum(info.shapeLine.arrowStyleE & 0xF).ordinal()]) {
					case 1:
						tmpPoint3[1] = copyPoint(tmpPoint[1]);
						break;

					case 2:
						if (nTurn != 0) {
							// ＳＰ座標算出
							tmpPoint3[1] = new Point(
								(int) (Math.cos(fRotate + (nTurn << 1) * Math.PI / 360) * (nRoadLine - fArrowS + 3))
								+ tmpPoint[0].x,
								(int) (Math.sin(fRotate + (nTurn << 1) * Math.PI / 360) * (nRoadLine - fArrowS + 3))
								+ tmpPoint[0].y);
						}
						else {
							tmpPoint3[1] = new Point(
								(int) (Math.cos(fRotate) * (nRoadLine - fArrowS + 3)) + orgPoint.x,
								(int) (Math.sin(fRotate) * (nRoadLine - fArrowS + 3)) + orgPoint.y);
						}
						break;

					case 3:
						if (nTurn != 0) {
							// ＳＰ座標算出
							tmpPoint3[1] = new Point(
								(int) (Math.cos(fRotate + (nTurn << 1) * Math.PI / 360) * (nRoadLine - fArrowS * 2 / 3))
								+ tmpPoint[0].x,
								(int) (Math.sin(fRotate + (nTurn << 1) * Math.PI / 360) * (nRoadLine - fArrowS * 2 / 3))
								+ tmpPoint[0].y);
						}
						else {
							tmpPoint3[1] = new Point(
								(int) (Math.cos(fRotate) * (nRoadLine - fArrowS * 2 / 3)) + orgPoint.x,
								(int) (Math.sin(fRotate) * (nRoadLine - fArrowS * 2 / 3)) + orgPoint.y);
						}
						break;

					default:
						tmpPoint3[1] = copyPoint(tmpPoint[1]);
						break;
					}
				} // ArrowSizeE
				else {
					tmpPoint3[1] = copyPoint(tmpPoint[1]);
				}

				// The line itself is stroked only when the low nibble of the style is non-zero;
				// the arrowheads above are drawn either way.
				if ((info.shapeLine.style & 0x0F) != 0)
				{
					drawer.polylineEx(tmpPoint3, 2, info.shapeLine.width, info.shapeLine.style,
								   info.shapeLine.foreColor, info.shapeLine.backColor, null);
				}
				break;

			case 4: // 二等辺三角形
				// Vertices are relative to (0, 0); drawPath adds the origin and rotation. The apex
				// x is the adjustment fraction of the width, so width 200 with yellowPoint1 10800
				// puts it at 100. The last point repeats the first to close the outline.
				tmpPoint = createPoints(4);
				tmpPoint[0].x = 0;
				tmpPoint[0].y = extPoint.y;
				tmpPoint[1].x = extPoint.x * info.yellowPoint1 / MASTER_SHAPE_SIZE;
				tmpPoint[1].y = 0;
				tmpPoint[2].x = extPoint.x;
				tmpPoint[2].y = extPoint.y;
				tmpPoint[3].x = 0;
				tmpPoint[3].y = extPoint.y;

				// (byte) -1 sets both mode bits, so drawPath fills and then outlines.
				drawPath(orgPoint, extPoint, tmpPoint, 4, info, (byte) -1);
				break;

			case 5: // 直角三角形
				tmpPoint = createPoints(4);
				// Right angle at the bottom-left corner; the closing point repeats the first.
				tmpPoint[0].x = 0;
				tmpPoint[0].y = 0;
				tmpPoint[1].x = extPoint.x;
				tmpPoint[1].y = extPoint.y;
				tmpPoint[2].x = 0;
				tmpPoint[2].y = extPoint.y;
				tmpPoint[3].x = 0;
				tmpPoint[3].y = 0;

				drawPath(orgPoint, extPoint, tmpPoint, 4, info, (byte) -1);
				break;

			case 6: // 四角
				drawRect(orgPoint, extPoint, info);
				break;

			case 7: // 菱形
				tmpPoint = createPoints(5);
				// Midpoints of the four sides, closed by repeating the top one.
				tmpPoint[0].x = extPoint.x / 2;
				tmpPoint[0].y = 0;
				tmpPoint[1].x = extPoint.x;
				tmpPoint[1].y = extPoint.y / 2;
				tmpPoint[2].x = extPoint.x / 2;
				tmpPoint[2].y = extPoint.y;
				tmpPoint[3].x = 0;
				tmpPoint[3].y = extPoint.y / 2;
				tmpPoint[4].x = extPoint.x / 2;
				tmpPoint[4].y = 0;

				drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) -1);
				break;

			case 8: // 平行四辺形
				// The top-left vertex moves right by the adjustment fraction of the width, and the
				// bottom-right one moves left by the same amount. yellowPoint1 21600 makes nTemp
				// equal the width, so two pairs of points coincide and removeDuplicatePoints drops
				// them.
				int nTemp = extPoint.x * info.yellowPoint1 / MASTER_SHAPE_SIZE;

				tmpPoint = createPoints(5);
				tmpPoint[0].x = 0;
				tmpPoint[0].y = extPoint.y;
				tmpPoint[1].x = nTemp;
				tmpPoint[1].y = 0;
				tmpPoint[2].x = extPoint.x;
				tmpPoint[2].y = 0;
				tmpPoint[3].x = extPoint.x - nTemp;
				tmpPoint[3].y = extPoint.y;
				tmpPoint[4].x = 0;
				tmpPoint[4].y = extPoint.y;

				// removeDuplicatePoints returns no new count, so the full vertex count is still
				// passed and the last vertex repeats once for each removed point.
				removeDuplicatePoints(tmpPoint, 5);

				drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) -1);
				break;

			case 9: // 台形
				// The top edge is inset by nTemp from both sides; with nTemp equal to half an even
				// width the two top points meet and one is dropped.
				nTemp = extPoint.x * info.yellowPoint1 / MASTER_SHAPE_SIZE;

				tmpPoint = createPoints(5);
				tmpPoint[0].x = nTemp;
				tmpPoint[0].y = 0;
				tmpPoint[1].x = extPoint.x - nTemp;
				tmpPoint[1].y = 0;
				tmpPoint[2].x = extPoint.x;
				tmpPoint[2].y = extPoint.y;
				tmpPoint[3].x = 0;
				tmpPoint[3].y = extPoint.y;
				tmpPoint[4].x = nTemp;
				tmpPoint[4].y = 0;

				removeDuplicatePoints(tmpPoint, 5);

				drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) -1);
				break;

			case 11:
				// 五角形
				tmpPoint = createPoints(6);
				// Fixed fractions of the extent place the side vertices at 69/182 of the height
				// and the bottom vertices 9/46 of the width in from each side. A 182 by 182 box
				// gives side points at y 69 and bottom points at x 35 and 147.
				tmpPoint[0].x = extPoint.x / 2;
				tmpPoint[0].y = 0;
				tmpPoint[1].x = extPoint.x;
				tmpPoint[1].y = extPoint.y * 69 / 182;
				tmpPoint[2].x = extPoint.x - extPoint.x * 9 / 46;
				tmpPoint[2].y = extPoint.y;
				tmpPoint[3].x = extPoint.x * 9 / 46;
				tmpPoint[3].y = extPoint.y;
				tmpPoint[4].x = 0;
				tmpPoint[4].y = extPoint.y * 69 / 182;
				tmpPoint[5].x = extPoint.x / 2;
				tmpPoint[5].y = 0;

				drawPath(orgPoint, extPoint, tmpPoint, 6, info, (byte) -1);
				break;

			case 12: // 六角形
				// nTemp insets the top and bottom edges from the left and right; the side vertices
				// sit at half height.
				nTemp = extPoint.x * info.yellowPoint1 / MASTER_SHAPE_SIZE;

				tmpPoint = createPoints(7);
				tmpPoint[0].x = 0;
				tmpPoint[0].y = extPoint.y / 2;
				tmpPoint[1].x = nTemp;
				tmpPoint[1].y = 0;
				tmpPoint[2].x = extPoint.x - nTemp;
				tmpPoint[2].y = 0;
				tmpPoint[3].x = extPoint.x;
				tmpPoint[3].y = extPoint.y / 2;
				tmpPoint[4].x = extPoint.x - nTemp;
				tmpPoint[4].y = extPoint.y;
				tmpPoint[5].x = nTemp;
				tmpPoint[5].y = extPoint.y;
				tmpPoint[6].x = 0;
				tmpPoint[6].y = extPoint.y / 2;

				removeDuplicatePoints(tmpPoint, 7);

				drawPath(orgPoint, extPoint, tmpPoint, 7, info, (byte) -1);
				break;

			case 14: // 八角形
			{
				// The corner cut is half the shorter side scaled by yellowPoint1 / 10800, halved
				// first: a 100 by 150 box with 5400 gives 50 * 5400 / 10800 = 25.
				int nYellowPoint1 = ((extPoint.x < extPoint.y) ? extPoint.x : extPoint.y) / 2
						 * info.yellowPoint1 / 10800;
				tmpPoint = createPoints(9);
				tmpPoint[0].x = 0;
				tmpPoint[0].y = nYellowPoint1;
				tmpPoint[1].x = nYellowPoint1;
				tmpPoint[1].y = 0;
				tmpPoint[2].x = extPoint.x - nYellowPoint1;
				tmpPoint[2].y = 0;
				tmpPoint[3].x = extPoint.x;
				tmpPoint[3].y = nYellowPoint1;
				tmpPoint[4].x = extPoint.x;
				tmpPoint[4].y = extPoint.y - nYellowPoint1;
				tmpPoint[5].x = extPoint.x - nYellowPoint1;
				tmpPoint[5].y = extPoint.y;
				tmpPoint[6].x = nYellowPoint1;
				tmpPoint[6].y = extPoint.y;
				tmpPoint[7].x = 0;
				tmpPoint[7].y = extPoint.y - nYellowPoint1;
				tmpPoint[8].x = 0;
				tmpPoint[8].y = nYellowPoint1;
				removeDuplicatePoints(tmpPoint, 9);
				drawPath(orgPoint, extPoint, tmpPoint, 9, info, (byte) -1);
				break;
			}

			case 27: //角丸四角形
			{
				// makeRoundRect returns the vertex list and writes how many points it produced
				// into nMaxPoint.
				RefValue nMaxPoint = new RefValue(0);

				Rectangle saveRectangle = new Rectangle(0, 0, extPoint.x, extPoint.y);
				// 短辺の半分*yellowPoint1 が半径
				int nDiameter = (saveRectangle.width < saveRectangle.height) ? saveRectangle.width : saveRectangle.height;

				// For a 100 by 60 box and yellowPoint1 3600 the radius is 30 * 3600 / 10800 = 10.
				tmpPoint = drawer.makeRoundRect(saveRectangle, nDiameter / 2 * info.yellowPoint1 / 10800, nMaxPoint);

				drawPath(orgPoint, extPoint, tmpPoint, (Integer) nMaxPoint.value, info, (byte) -1);
				break;
			}

			case 35: // プレート
				drawPlaque(orgPoint, extPoint, info);
				break;

			case 36: // 楕円
			{
				RefValue nMaxPoint = new RefValue(0);
				Rectangle saveRectangle = new Rectangle(0, 0, extPoint.x, extPoint.y);

				// The arc goes into an 80-point buffer, and its real count comes back in
				// nMaxPoint; 0 to 360 traces the whole ellipse over the extent box.
				tmpPoint = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);
				drawer.makeCircleArc(tmpPoint, saveRectangle, nMaxPoint, 0, 360);

				drawPath(orgPoint, extPoint, tmpPoint, (Integer) nMaxPoint.value, info, (byte) -1);
				break;
			}

			case 74: // 立方体
			{
				// The cube's depth is the shorter side times yellowPoint1 / 21600. The front, top
				// and right faces are filled first with mode 1, and the edges are stroked
				// afterwards with mode 2, so no fill covers an edge.
				int nYellowPoint1 = ((extPoint.x < extPoint.y) ? extPoint.x : extPoint.y) * info.yellowPoint1 / MASTER_SHAPE_SIZE;

				tmpPoint = createPoints(5);
				tmpPoint[0] = new Point(0, nYellowPoint1);
				tmpPoint[1] = new Point(extPoint.x - nYellowPoint1, nYellowPoint1);
				tmpPoint[2] = new Point(extPoint.x - nYellowPoint1, extPoint.y);
				tmpPoint[3] = new Point(0, extPoint.y);
				tmpPoint[4] = new Point(0, nYellowPoint1);

				removeDuplicatePoints(tmpPoint, 5);

				drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) 1);

				tmpPoint[0] = new Point(nYellowPoint1, 0);
				tmpPoint[1] = new Point(extPoint.x, 0);
				tmpPoint[2] = new Point(extPoint.x - nYellowPoint1, nYellowPoint1);
				tmpPoint[3] = new Point(0, nYellowPoint1);
				tmpPoint[4] = new Point(nYellowPoint1, 0);

				removeDuplicatePoints(tmpPoint, 5);

				drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) 1);

				tmpPoint[0] = new Point(extPoint.x, 0);
				tmpPoint[1] = new Point(extPoint.x - nYellowPoint1, nYellowPoint1);
				tmpPoint[2] = new Point(extPoint.x - nYellowPoint1, extPoint.y);
				tmpPoint[3] = new Point(extPoint.x, extPoint.y - nYellowPoint1);
				tmpPoint[4] = new Point(extPoint.x, 0);

				removeDuplicatePoints(tmpPoint, 5);

				drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) 1);

				tmpPoint[0] = new Point(0, nYellowPoint1);
				tmpPoint[1] = new Point(extPoint.x - nYellowPoint1, nYellowPoint1);
				tmpPoint[2] = new Point(extPoint.x - nYellowPoint1, extPoint.y);
				tmpPoint[3] = new Point(0, extPoint.y);
				tmpPoint[4] = new Point(0, nYellowPoint1);

				// Mode 2 strokes only; the front face is outlined as a closed loop.
				drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) 2);

				tmpPoint[0] = new Point(0, nYellowPoint1);
				tmpPoint[1] = new Point(nYellowPoint1, 0);
				tmpPoint[2] = new Point(extPoint.x, 0);
				tmpPoint[3] = new Point(extPoint.x - nYellowPoint1, nYellowPoint1);

				// The top face is stroked as an open four-point path; its remaining edge is the
				// front face's top, already stroked.
				drawPath(orgPoint, extPoint, tmpPoint, 4, info, (byte) 2);

				tmpPoint[0] = new Point(extPoint.x, 0);
				tmpPoint[1] = new Point(extPoint.x, extPoint.y - nYellowPoint1);
				tmpPoint[2] = new Point(extPoint.x - nYellowPoint1, extPoint.y);

				// Three points give the right face's outer edges; its other edges are shared with
				// the front and top outlines.
				drawPath(orgPoint, extPoint, tmpPoint, 3, info, (byte) 2);

				break;
			}
			case 75: // シリンダ
				drawCan(orgPoint, extPoint, info);
				break;

			case 83: // 折り曲げ四角
				drawFoldedCorner(orgPoint, extPoint, info);
				break;

			case 84: // 内側ベベル
				drawBevel(orgPoint, extPoint, info);
				break;

			case 91: // 左かっこ
				drawLeftBracket(orgPoint, extPoint, info);
				break;

			case 92: // 右かっこ
				drawRightBracket(orgPoint, extPoint, info);
				break;

			case 95: // かっこペア
				drawBracketPair(orgPoint, extPoint, info);
				break;

			case 96: // braces mark
				drawBracePair(orgPoint, extPoint, info);
				break;

			case 132: // 十字
			{
				int nYellowPoint1 = ((extPoint.x < extPoint.y) ? extPoint.x : extPoint.y) / 2
						 * info.yellowPoint1 / 10800;
				tmpPoint = createPoints(13);
				tmpPoint[0].x = 0;
				tmpPoint[0].y = nYellowPoint1;
				tmpPoint[1].x = nYellowPoint1;
				tmpPoint[1].y = nYellowPoint1;
				tmpPoint[2].x = nYellowPoint1;
				tmpPoint[2].y = 0;
				tmpPoint[3].x = extPoint.x - nYellowPoint1;
				tmpPoint[3].y = 0;
				tmpPoint[4].x = extPoint.x - nYellowPoint1;
				tmpPoint[4].y = nYellowPoint1;
				tmpPoint[5].x = extPoint.x;
				tmpPoint[5].y = nYellowPoint1;
				tmpPoint[6].x = extPoint.x;
				tmpPoint[6].y = extPoint.y - nYellowPoint1;
				tmpPoint[7].x = extPoint.x - nYellowPoint1;
				tmpPoint[7].y = extPoint.y - nYellowPoint1;
				tmpPoint[8].x = extPoint.x - nYellowPoint1;
				tmpPoint[8].y = extPoint.y;
				tmpPoint[9].x = nYellowPoint1;
				tmpPoint[9].y = extPoint.y;
				tmpPoint[10].x = nYellowPoint1;
				tmpPoint[10].y = extPoint.y - nYellowPoint1;
				tmpPoint[11].x = 0;
				tmpPoint[11].y = extPoint.y - nYellowPoint1;
				tmpPoint[12].x = 0;
				tmpPoint[12].y = nYellowPoint1;
				removeDuplicatePoints(tmpPoint, 13);
				drawPath(orgPoint, extPoint, tmpPoint, 13, info, (byte) -1);
				break;
			}

			case 189: // クリップアート
				// This writes 255 into the caller's fill style and is not restored, so later draws
				// of the same ShapeInfo see it too.
				info.shapeFill.style = 255;
				drawRect(orgPoint, extPoint, info);
				break;

			default:
				break;
			}
			if (bArrowSwapped) {
				byte bTmp = info.shapeLine.arrowSizeS;
				info.shapeLine.arrowSizeS = info.shapeLine.arrowSizeE;
				info.shapeLine.arrowSizeE = bTmp;

				bTmp = info.shapeLine.arrowStyleS;
				info.shapeLine.arrowStyleS = info.shapeLine.arrowStyleE;
				info.shapeLine.arrowStyleE = bTmp;
			}
			// Puts back the ViewGraphics that was current before the call.
			drawer.setViewGraphics(savedvg);
		}
	}

	/** 重複した座標点を消す */
	private static void removeDuplicatePoints(Point[] fp, int np) {
		// Compacts equal neighbours in place by shifting later points down one slot. np is local,
		// so the caller's count stays the same. Stepping i back after a removal re-tests the same
		// slot, so a run of three equal points shrinks to one. Example: [(0,0), (0,0), (5,0),
		// (5,5)] with np 4 becomes [(0,0), (5,0), (5,5), (5,5)]. The loop runs while i < np - 2
		// for the current np, so the pair at np - 2 and np - 1 is not compared.
		for (int i=0 ; i < np - 2 ;i++) {
			if (fp[i].x == fp[i+1].x && fp[i].y == fp[i+1].y) {
				for (int j=i ; j < np - 1 ;j++) {
					fp[j] = copyPoint(fp[j+1]);
				}
				np--;
				i--;
			}
		}
		return;
	}

	// 直線、矢印線のArrowHeadを描きます
	private void drawArrowHead(ShapeInfo info, Point[] tmpPoint, int n1, int n2, double fRote, boolean bAdv) {
		// 始点側は向きを反転
		if (bAdv == false) {
			// For the start head the line direction runs away from the tip, so adding PI makes
			// fRote point from base to tip as it does for the end head. tmpPoint[0] is the base
			// centre, tmpPoint[1] the tip, n1 the head length and n2 its width.
			fRote += Math.PI;
		}

		// Five slots fit the largest heads, Stealth and Diamond, which close by repeating their
		// first point.
		Point[] wpTmp = createPoints(5);

		// The head style comes from the end being drawn. Labels without a case here, the sizes or
		// 0, draw nothing, as does None.
		byte btmp = bAdv ? info.shapeLine.arrowStyleE : info.shapeLine.arrowStyleS;

		switch (buildArrowTypeMap()[ArrowType.getEnum(btmp & 0x0F).ordinal()]) {
			// 矢印なし
		case 1:
			break;

			// 三角
		case 2:
			// Triangle: corners n2 / 2 either side of the base at ±90 degrees from fRote, then tip
			// and base centre, filled as a four-point polygon with the line style's 0x7FF00 bits
			// as the fill style.
			wpTmp[0] = new Point((int) (Math.cos(fRote - Math.PI * 1 / 2) * n2 / 2) + tmpPoint[0].x,
								(int) (Math.sin(fRote - Math.PI * 1 / 2) * n2 / 2) + tmpPoint[0].y);
			wpTmp[2] = new Point((int) (Math.cos(fRote + Math.PI * 1 / 2) * n2 / 2) + tmpPoint[0].x,
								(int) (Math.sin(fRote + Math.PI * 1 / 2) * n2 / 2) + tmpPoint[0].y);
			wpTmp[1] = copyPoint(tmpPoint[1]);
			wpTmp[3] = copyPoint(tmpPoint[0]);
			drawer.polygonEx(wpTmp, 4, info.shapeLine.style & 0x7FF00, info.shapeLine.foreColor, info.shapeLine.backColor);
			break;

			// 矢印（開いた形）
		case 3:
			// Arrow: the same corners and tip drawn as an open three-point polyline that keeps
			// style bits 0x3F00 and sets the low bits to 9.
			wpTmp[0] = new Point((int) (Math.cos(fRote - Math.PI * 1 / 2) * n2 / 2) + tmpPoint[0].x,
								(int) (Math.sin(fRote - Math.PI * 1 / 2) * n2 / 2) + tmpPoint[0].y);
			wpTmp[2] = new Point((int) (Math.cos(fRote + Math.PI * 1 / 2) * n2 / 2) + tmpPoint[0].x,
								(int) (Math.sin(fRote + Math.PI * 1 / 2) * n2 / 2) + tmpPoint[0].y);
			wpTmp[1] = copyPoint(tmpPoint[1]);
			wpTmp[3] = copyPoint(tmpPoint[0]);

			drawer.polylineEx(wpTmp, 3, info.shapeLine.width, info.shapeLine.style & 0x3F00 | 9, info.shapeLine.foreColor,
				info.shapeLine.backColor,
				null);
			break;

			// 鋭角矢印
		case 4:
			// Stealth: adds a notch point n1 / 3 from the base toward the tip, and the first
			// corner is repeated to close the polygon.
			wpTmp[0] = new Point((int) (Math.cos(fRote - Math.PI * 1 / 2) * n2 / 2) + tmpPoint[0].x,
								(int) (Math.sin(fRote - Math.PI * 1 / 2) * n2 / 2) + tmpPoint[0].y);
			wpTmp[2] = new Point((int) (Math.cos(fRote + Math.PI * 1 / 2) * n2 / 2) + tmpPoint[0].x,
								(int) (Math.sin(fRote + Math.PI * 1 / 2) * n2 / 2) + tmpPoint[0].y);
			wpTmp[3] = new Point((int) (Math.cos(fRote) * n1 / 3) + tmpPoint[0].x, (int) (Math.sin(fRote) * n1 / 3) + tmpPoint[0].y);
			wpTmp[1] = copyPoint(tmpPoint[1]);
			wpTmp[4] = copyPoint(wpTmp[0]);
			drawer.polygonEx(wpTmp, 5, info.shapeLine.style & 0x7FF00, info.shapeLine.foreColor, info.shapeLine.backColor);
			break;

			// ダイヤ
		case 5:
			// Diamond: centred on the tip, reaching n1 / 2 along the line each way and n2 / 2
			// across it.
			wpTmp[0] = new Point((int) (Math.cos(fRote - Math.PI * 1 / 2) * n2 / 2) + tmpPoint[1].x,
								(int) (Math.sin(fRote - Math.PI * 1 / 2) * n2 / 2) + tmpPoint[1].y);
			wpTmp[1] = new Point((int) (Math.cos(fRote) * n1 / 2) + tmpPoint[1].x,
								(int) (Math.sin(fRote) * n1 / 2) + tmpPoint[1].y);
			wpTmp[2] = new Point((int) (Math.cos(fRote + Math.PI * 1 / 2) * n2 / 2) + tmpPoint[1].x,
								(int) (Math.sin(fRote + Math.PI * 1 / 2) * n2 / 2) + tmpPoint[1].y);
			wpTmp[3] = new Point(tmpPoint[1].x - (int) (Math.cos(fRote) * n1 / 2), tmpPoint[1].y - (int) (Math.sin(fRote) * n1 / 2));
			wpTmp[4] = copyPoint(wpTmp[0]);
			drawer.polygonEx(wpTmp, 5, info.shapeLine.style & 0x7FF00, info.shapeLine.foreColor, info.shapeLine.backColor);
			break;

			// Oval
		case 6:
			// Oval: the circle helper gets the corners tip minus and tip plus half the length and
			// width, and writes its point count into nTurn.
			RefValue nTurn = new RefValue(0);
			Point[] cPoint1;
			cPoint1 = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);

			Rectangle saveRect = new Rectangle(tmpPoint[1].x - n1 / 2, tmpPoint[1].y - n2 / 2,
							tmpPoint[1].x + n1 / 2, tmpPoint[1].y + n2 / 2);
			drawer.makeCircleArc(cPoint1, saveRect, nTurn, 0, 360);
			// The same count is used for polygonEx after duplicates are removed in place.
			removeDuplicatePoints(cPoint1, (Integer) nTurn.value);

			drawer.polygonEx(cPoint1, (Integer) nTurn.value,
				info.shapeLine.style & 0x7FF00, info.shapeLine.foreColor, info.shapeLine.backColor);
			break;
		}
	}

	/** 矢印の各サイズ幅詳細設定 */
	private static void computeArrowSize(byte btmp, int nWidth, RefValue fArrowS) {
		// 拡張サイズ計算(の一部)
		switch (buildArrowTypeMap()[ArrowType.getEnum(btmp & 0xFF).ordinal()]) {
		case 8:
		case 11:
			fArrowS.value = 23.88 + 10.41 * nWidth / EMU_TO_PT;
			if ((Double) fArrowS.value < 31) {
				// The literals are doubles because callers unbox the value with a Double cast.
				fArrowS.value = 31.0;
			}
			break;

		case 9:
		case 12:
			fArrowS.value = 32.55 + 18.74 * nWidth / EMU_TO_PT;
			if ((Double) fArrowS.value < 46) {
				fArrowS.value = 46.0;
			}
			break;

		default:
			fArrowS.value = 15.6 + 6.24 * nWidth / EMU_TO_PT;
			if ((Double) fArrowS.value < 19)
			{
				fArrowS.value = 19.0;
			}
			break;
		}
	}

	/**
	 * Draws one vertex list given relative to (0, 0). byneFill is a bit mask in which bit 1 fills
	 * and bit 2 outlines, and -1 does both. The input is copied first, so callers can refill the
	 * same array between calls while polyOffset gets the copy.
	 */
	private void drawPath(Point orgPoint, Point extPoint, Point[] draw, int np, ShapeInfo info, byte byneFill) {
		Point offs;

		Point[] tmpPoint = createPoints(np);
		for (int i=0; i < np;i++) {
			tmpPoint[i] = copyPoint(draw[i]);
		}

		// 回転時は中心を基準に原点を補正
		offs = new Point(orgPoint);
		// For a rotated shape the offset given to polyOffset is not the origin. The half-extent
		// vector from corner to centre is turned by the helper's angle for it plus info.angle in
		// radians and added to the centre. An extent of (60, 80) gives a half-extent of (30, 40)
		// and a radius of 50.
		if (info.angle != 0) {
			Point[] work = createPoints(2);
			work[0].x = extPoint.x / 2;
			work[0].y = extPoint.y / 2;
			work[1].x = 0;
			work[1].y = 0;

			double radian = drawer.getRadian(work, 0)
				+ (info.angle << 1) * Math.PI / 360.0;
			// The radius is rounded to nearest by adding 0.5 before truncating.
			int nPoints = (int) (Math.sqrt(Math.abs(work[0].x * work[0].x) + Math.abs(work[0].y * work[0].y)) + 0.5);
			offs.x = (int) (Math.cos(radian) * nPoints) + work[0].x + orgPoint.x;
			offs.y = (int) (Math.sin(radian) * nPoints) + work[0].y + orgPoint.y;
		}

		drawer.polyOffset(offs.x, offs.y, info.angle, tmpPoint, np);

		// 塗りつぶし
		if (info.shapeFill.style >= 0 && (byneFill & 1) != 0) {
			Color cf = info.shapeFill.foreColor;
			int nOffset = 0;
			RefValue cnPoint = new RefValue(np);
			if ((info.shapeLine.style & 0xF0) != 0x10) {
				nOffset = drawer.convertValue(info.shapeLine.width / 2);
			}
			Point[] cTempPoint2 = drawer.makePolyPoint(tmpPoint, cnPoint, false, nOffset, false);
			drawer.polygonEx(cTempPoint2, (Integer) cnPoint.value,
				info.shapeFill.style, cf, info.shapeFill.backColor);
		} // 塗りつぶし

		// アウトライン
		if (info.shapeLine.style >= 0 && (byneFill & 2) != 0) {
			drawer.polylineEx(tmpPoint, np, info.shapeLine.width,
				info.shapeLine.style, info.shapeLine.foreColor, info.shapeLine.backColor,
				null);
		}
	}

	/** 四角形の描画 */
	private void drawRect(Point orgPoint, Point extPoint, ShapeInfo info) {
		// Closed five-point rectangle over the whole extent, filled and then outlined.
		Point [] tmpPoint = createPoints(5);

		tmpPoint[0].x = 0;
		tmpPoint[0].y = 0;
		tmpPoint[1].x = extPoint.x;
		tmpPoint[1].y = 0;
		tmpPoint[2].x = extPoint.x;
		tmpPoint[2].y = extPoint.y;
		tmpPoint[3].x = 0;
		tmpPoint[3].y = extPoint.y;
		tmpPoint[4].x = 0;
		tmpPoint[4].y = 0;

		drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) -1);
	}

	/** 円柱の描画 */
	private void drawCan(Point orgPoint, Point extPoint, ShapeInfo info) {
		RefValue nMaxPoint = new RefValue(0);

		// The cap ellipse spans the full width and yellowPoint1 / 21600 of the height: a height of
		// 200 with 4320 gives 40.
		Rectangle saveRect = new Rectangle(0, 0, extPoint.x, extPoint.y * info.yellowPoint1 / MASTER_SHAPE_SIZE);

		int i = 0;
		Point [] mainPoint = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);

		// The body runs from the right end of the top cap's middle, along the half-arc moved down
		// by extent.y minus the cap height, to the left end of the cap's middle.
		mainPoint[i].x = extPoint.x;
		mainPoint[i].y = saveRect.height / 2;
		i++;

		Point[] tmpPoint = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 0, 180);

		// The arc count is read once before the loop because nMaxPoint is refilled by the next
		// makeCircleArc call.
		int nWork = (Integer) nMaxPoint.value;
		for (int n=0 ; n < nWork ;++i,++n) {
			mainPoint[i].x = tmpPoint[n].x;
			mainPoint[i].y = tmpPoint[n].y + (extPoint.y - saveRect.height);
		}
		mainPoint[i].x = 0;
		mainPoint[i].y = saveRect.height / 2;
		++i;

		removeDuplicatePoints(mainPoint, i);
		drawPath(orgPoint, extPoint, mainPoint, i, info, (byte) 1);

		// The same buffer and count holder are refilled with the whole cap ellipse, so nMaxPoint
		// now counts this arc.
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 0, 360);

		removeDuplicatePoints(tmpPoint, (Integer) nMaxPoint.value);
		drawPath(orgPoint, extPoint, tmpPoint, (Integer) nMaxPoint.value, info, (byte) 1);

		// アウトライン
		drawPath(orgPoint, extPoint, mainPoint, i, info, (byte) 2);
		drawPath(orgPoint, extPoint, tmpPoint, (Integer) nMaxPoint.value, info, (byte) 2);
	}

	/** 内側ベベルの描画 */
	private void drawBevel(Point orgPoint, Point extPoint, ShapeInfo info) {
		// The inset is the shorter side times yellowPoint1 / 21600. The inner face and the top,
		// left, bottom and right side trapezoids are filled first. Then the outer and inner
		// rectangles and one two-point diagonal per corner are stroked.
		int nYellowPoint1 = ((extPoint.x < extPoint.y) ? extPoint.x : extPoint.y) * info.yellowPoint1 / MASTER_SHAPE_SIZE;
		Point[] tmpPoint = createPoints(5);

		tmpPoint[0] = new Point(nYellowPoint1, nYellowPoint1);
		tmpPoint[1] = new Point(extPoint.x - nYellowPoint1, nYellowPoint1);
		tmpPoint[2] = new Point(extPoint.x - nYellowPoint1, extPoint.y - nYellowPoint1);
		tmpPoint[3] = new Point(nYellowPoint1, extPoint.y - nYellowPoint1);
		tmpPoint[4] = new Point(nYellowPoint1, nYellowPoint1);

		removeDuplicatePoints(tmpPoint, 5);

		drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) 1);

		tmpPoint[0] = new Point(nYellowPoint1, nYellowPoint1);
		tmpPoint[1] = new Point(0, 0);
		tmpPoint[2] = new Point(extPoint.x, 0);
		tmpPoint[3] = new Point(extPoint.x - nYellowPoint1, nYellowPoint1);
		tmpPoint[4] = new Point(nYellowPoint1, nYellowPoint1);

		removeDuplicatePoints(tmpPoint, 5);

		drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) 1);

		tmpPoint[0] = new Point(0, 0);
		tmpPoint[1] = new Point(nYellowPoint1, nYellowPoint1);
		tmpPoint[2] = new Point(nYellowPoint1, extPoint.y - nYellowPoint1);
		tmpPoint[3] = new Point(0, extPoint.y);
		tmpPoint[4] = new Point(0, 0);

		removeDuplicatePoints(tmpPoint, 5);

		drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) 1);

		tmpPoint[0] = new Point(0, extPoint.y);
		tmpPoint[1] = new Point(nYellowPoint1, extPoint.y - nYellowPoint1);
		tmpPoint[2] = new Point(extPoint.x - nYellowPoint1, extPoint.y - nYellowPoint1);
		tmpPoint[3] = new Point(extPoint.x, extPoint.y);
		tmpPoint[4] = new Point(0, extPoint.y);

		removeDuplicatePoints(tmpPoint, 5);

		drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) 1);

		tmpPoint[0] = new Point(extPoint.x, 0);
		tmpPoint[1] = new Point(extPoint.x, extPoint.y);
		tmpPoint[2] = new Point(extPoint.x - nYellowPoint1, extPoint.y - nYellowPoint1);
		tmpPoint[3] = new Point(extPoint.x - nYellowPoint1, nYellowPoint1);
		tmpPoint[4] = new Point(extPoint.x, 0);

		removeDuplicatePoints(tmpPoint, 5);

		drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) 1);

		// アウトライン
		tmpPoint[0] = new Point(0, 0);
		tmpPoint[1] = new Point(extPoint.x, 0);
		tmpPoint[2] = new Point(extPoint.x, extPoint.y);
		tmpPoint[3] = new Point(0, extPoint.y);
		tmpPoint[4] = new Point(0, 0);

		removeDuplicatePoints(tmpPoint, 5);

		drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) 2);

		tmpPoint[0] = new Point(nYellowPoint1, nYellowPoint1);
		tmpPoint[1] = new Point(extPoint.x - nYellowPoint1, nYellowPoint1);
		tmpPoint[2] = new Point(extPoint.x - nYellowPoint1, extPoint.y - nYellowPoint1);
		tmpPoint[3] = new Point(nYellowPoint1, extPoint.y - nYellowPoint1);
		tmpPoint[4] = new Point(nYellowPoint1, nYellowPoint1);

		removeDuplicatePoints(tmpPoint, 5);

		drawPath(orgPoint, extPoint, tmpPoint, 5, info, (byte) 2);

		tmpPoint[0] = new Point(0, 0);
		tmpPoint[1] = new Point(nYellowPoint1, nYellowPoint1);
		drawPath(orgPoint, extPoint, tmpPoint, 2, info, (byte) 2);

		tmpPoint[0] = new Point(0, extPoint.y);
		tmpPoint[1] = new Point(nYellowPoint1, extPoint.y - nYellowPoint1);
		drawPath(orgPoint, extPoint, tmpPoint, 2, info, (byte) 2);

		tmpPoint[0] = new Point(extPoint.x, extPoint.y);
		tmpPoint[1] = new Point(extPoint.x - nYellowPoint1, extPoint.y - nYellowPoint1);
		drawPath(orgPoint, extPoint, tmpPoint, 2, info, (byte) 2);

		tmpPoint[0] = new Point(extPoint.x, 0);
		tmpPoint[1] = new Point(extPoint.x - nYellowPoint1, nYellowPoint1);
		drawPath(orgPoint, extPoint, tmpPoint, 2, info, (byte) 2);
	}

	/** 折り曲げ四角の描画 */
	private void drawFoldedCorner(Point orgPoint, Point extPoint, ShapeInfo info) {
		// The corner cut ends at yellowPoint1 / 21600 of the height on the right edge and of the
		// width on the bottom edge: a 300 by 200 box with 18000 gives 166 and 250.
		int nYellowPoint1X = extPoint.x * info.yellowPoint1 / MASTER_SHAPE_SIZE;
		int nYellowPoint1Y = extPoint.y * info.yellowPoint1 / MASTER_SHAPE_SIZE;
		int i = 0;

		Point[] mainPoint = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);

		// 左上から時計回りに
		mainPoint[i++] = new Point(0, 0);
		mainPoint[i++] = new Point(extPoint.x, 0);
		mainPoint[i++] = new Point(extPoint.x, nYellowPoint1Y);
		mainPoint[i++] = new Point(nYellowPoint1X, extPoint.y);
		mainPoint[i++] = new Point(0, extPoint.y);
		mainPoint[i++] = new Point(0, 0);

		removeDuplicatePoints(mainPoint, i);
		drawPath(orgPoint, extPoint, mainPoint, i, info, (byte) 1);

		i = 0;

		// The fold curve is a fixed list of fractions of the box between the cut's end point and
		// the far corner, added to that end point.
		int nJointX = (extPoint.x - nYellowPoint1X);
		int nJointY = (extPoint.y - nYellowPoint1Y);

		// 折り曲げ部分（円弧）
		mainPoint[i++] = new Point(extPoint.x, nYellowPoint1Y);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 704 / 756, nYellowPoint1Y + nJointY * 26 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 646 / 756, nYellowPoint1Y + nJointY * 51 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 599 / 756, nYellowPoint1Y + nJointY * 68 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 565 / 756, nYellowPoint1Y + nJointY * 79 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 544 / 756, nYellowPoint1Y + nJointY * 85 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 518 / 756, nYellowPoint1Y + nJointY * 92 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 491 / 756, nYellowPoint1Y + nJointY * 98 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 482 / 756, nYellowPoint1Y + nJointY * 100 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 453 / 756, nYellowPoint1Y + nJointY * 105 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 440 / 756, nYellowPoint1Y + nJointY * 107 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 418 / 756, nYellowPoint1Y + nJointY * 109 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 405 / 756, nYellowPoint1Y + nJointY * 111 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 359 / 756, nYellowPoint1Y + nJointY * 110 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 338 / 756, nYellowPoint1Y + nJointY * 108 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 320 / 756, nYellowPoint1Y + nJointY * 105 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 302 / 756, nYellowPoint1Y + nJointY * 101 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 284 / 756, nYellowPoint1Y + nJointY * 95 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 266 / 756, nYellowPoint1Y + nJointY * 87 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 235 / 756, nYellowPoint1Y + nJointY * 68 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 211 / 756, nYellowPoint1Y + nJointY * 45 / 756);
		mainPoint[i++] = new Point(nYellowPoint1X + nJointX * 197 / 756, nYellowPoint1Y + nJointY * 27 / 756);

		// The fold polygon closes through the bottom cut point back to the right cut point.
		mainPoint[i++] = new Point(nYellowPoint1X, extPoint.y);
		mainPoint[i++] = new Point(extPoint.x, nYellowPoint1Y);

		removeDuplicatePoints(mainPoint, i);
		drawPath(orgPoint, extPoint, mainPoint, i, info, (byte) 1);

		// The fold's stroke leaves out the last point, so the edge back to the right cut point is
		// left to the main outline drawn below.
		drawPath(orgPoint, extPoint, mainPoint, i - 1, info, (byte) 2);

		nYellowPoint1X = extPoint.x * info.yellowPoint1 / MASTER_SHAPE_SIZE;
		nYellowPoint1Y = extPoint.y * info.yellowPoint1 / MASTER_SHAPE_SIZE;

		mainPoint[0] = new Point(0, 0);
		mainPoint[1] = new Point(extPoint.x, 0);
		mainPoint[2] = new Point(extPoint.x, nYellowPoint1Y);
		mainPoint[3] = new Point(nYellowPoint1X, extPoint.y);
		mainPoint[4] = new Point(0, extPoint.y);
		mainPoint[5] = new Point(0, 0);

		removeDuplicatePoints(mainPoint, 6);

		// The main outline is stroked after both fills, so neither fill covers it.
		drawPath(orgPoint, extPoint, mainPoint, 6, info, (byte) 2);
	}

	/** 括弧ペアの描画 */
	private void drawBracketPair(Point orgPoint, Point extPoint, ShapeInfo info) {
		int i = 0;
		int j = 0;
		int k = 0;
		RefValue nMaxPoint = new RefValue(0);

		// The corner radius is the shorter side times yellowPoint1 / 21600, and each quarter arc
		// is traced in a 2r square, then shifted to its corner.
		int nYellowPoint1 = ((extPoint.x < extPoint.y) ? extPoint.x : extPoint.y) * info.yellowPoint1 / MASTER_SHAPE_SIZE;

		Rectangle saveRect = new Rectangle(0, 0, nYellowPoint1 * 2, nYellowPoint1 * 2);

		Point[] mainPoint = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);
		Point[] subPoint1 = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);
		Point[] subPoint2 = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);
		Point[] tmpPoint = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);

		// 左下
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 90, 180);

		int nWork = (Integer) nMaxPoint.value;

		for (int n=0 ; n < nWork ;++n,++i,++j) {
			// The left arcs go into mainPoint and subPoint1, the right arcs into mainPoint and
			// subPoint2. mainPoint is filled as one shape, while the two brackets are stroked
			// separately, so no stroke joins them across the top or bottom.
			mainPoint[i].x = subPoint1[j].x = tmpPoint[n].x;
			mainPoint[i].y = subPoint1[j].y = tmpPoint[n].y + (extPoint.y - nYellowPoint1 * 2);
		}

		// 左上
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 180, 270);

		nWork = (Integer) nMaxPoint.value;

		for (int n=0 ; n < nWork ;++n,++i,++j) {
			mainPoint[i].x = subPoint1[j].x = tmpPoint[n].x;
			mainPoint[i].y = subPoint1[j].y = tmpPoint[n].y;
		}

		// 右上
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 270, 360);

		nWork = (Integer) nMaxPoint.value;

		for (int n=0 ; n < nWork ;++n,++i,++k) {
			mainPoint[i].x = subPoint2[k].x = tmpPoint[n].x + (extPoint.x - nYellowPoint1 * 2);
			mainPoint[i].y = subPoint2[k].y = tmpPoint[n].y;
		}

		// 右下
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 0, 90);

		nWork = (Integer) nMaxPoint.value;

		for (int n=0 ; n < nWork ;++n,++i,++k) {
			mainPoint[i].x = subPoint2[k].x = tmpPoint[n].x + (extPoint.x - nYellowPoint1 * 2);
			mainPoint[i].y = subPoint2[k].y = tmpPoint[n].y + (extPoint.y - nYellowPoint1 * 2);
		}

		// Duplicates are removed from each list before it is drawn; the fill uses mainPoint and
		// the strokes use the two halves.
		removeDuplicatePoints(mainPoint, i);
		drawPath(orgPoint, extPoint, mainPoint, i, info, (byte) 1);

		removeDuplicatePoints(subPoint1, j);
		drawPath(orgPoint, extPoint, subPoint1, j, info, (byte) 2);

		removeDuplicatePoints(subPoint2, k);
		drawPath(orgPoint, extPoint, subPoint2, k, info, (byte) 2);
	}

	/** 波括弧ペアの描画 */
	private void drawBracePair(Point orgPoint, Point extPoint, ShapeInfo info) {
		int i = 0;
		int j = 0;
		int k = 0;
		RefValue nMaxPoint = new RefValue(0);

		int nYellowPoint1 = ((extPoint.x < extPoint.y) ? extPoint.x : extPoint.y) * info.yellowPoint1 / MASTER_SHAPE_SIZE;

		Rectangle saveRect = new Rectangle(0, 0, nYellowPoint1 * 2, nYellowPoint1 * 2);

		// mainPoint has to hold all eight arcs and each half four of them, hence five and two and
		// a half times the per-arc capacity.
		Point[] mainPoint = createPoints(OFFSCREEN_POINT_ARRAY_SIZE * 5);
		Point[] subPoint1 = createPoints(OFFSCREEN_POINT_ARRAY_SIZE * 5 / 2);
		Point[] subPoint2 = createPoints(OFFSCREEN_POINT_ARRAY_SIZE * 5 / 2);

		Point[] tmpPoint = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);

		// 左下
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 90, 180);

		int nWork = (Integer) nMaxPoint.value;

		for (int n=0 ; n < nWork ;++n,++i,++j) {
			mainPoint[i].x = subPoint1[j].x = tmpPoint[n].x + (nYellowPoint1 * 2);
			mainPoint[i].y = subPoint1[j].y = tmpPoint[n].y + (extPoint.y - (nYellowPoint1 * 2));
		}

		// 左下２
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 270, 360);

		nWork = (Integer) nMaxPoint.value;

		for (int n= nWork - 1 ; n >= 0 ;++i,++j,--n) {
			mainPoint[i].x = subPoint1[j].x = tmpPoint[n].x;
			// The two middle arcs of each brace are placed at half the height, where the brace's
			// point sits.
			mainPoint[i].y = subPoint1[j].y = tmpPoint[n].y + (extPoint.y / 2);
		}

		// 左上
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 0, 90);

		nWork = (Integer) nMaxPoint.value;

		for (int n=nWork - 1 ; n >= 0 ;++i,++j,--n) {
			mainPoint[i].x = subPoint1[j].x = tmpPoint[n].x;
			mainPoint[i].y = subPoint1[j].y = tmpPoint[n].y + (extPoint.y / 2) - (nYellowPoint1 * 2);
		}

		// 左上２
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 180, 270);

		nWork = (Integer) nMaxPoint.value;

		for (int n=0 ; n < nWork ;++n,++i,++j) {
			mainPoint[i].x = subPoint1[j].x = tmpPoint[n].x + (nYellowPoint1 * 2);
			mainPoint[i].y = subPoint1[j].y = tmpPoint[n].y;
		}

		// 右上
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 270, 360);

		nWork = (Integer) nMaxPoint.value;

		for (int n=0 ; n < nWork ;++n,++i,++k) {
			mainPoint[i].x = subPoint2[k].x = tmpPoint[n].x + extPoint.x - (nYellowPoint1 * 2);
			mainPoint[i].y = subPoint2[k].y = tmpPoint[n].y;
		}

		// 右上２
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 90, 180);

		nWork = (Integer) nMaxPoint.value;

		for (int n=nWork - 1 ; n >= 0 ;--n,++i,++k) {
			mainPoint[i].x = subPoint2[k].x = tmpPoint[n].x + extPoint.x;
			mainPoint[i].y = subPoint2[k].y = tmpPoint[n].y + (extPoint.y / 2) - (nYellowPoint1 * 2);
		}

		// 右下２
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 180, 270);

		nWork = (Integer) nMaxPoint.value;

		for (int n=nWork - 1 ; n >= 0 ;--n,++i,++k) {
			mainPoint[i].x = subPoint2[k].x = tmpPoint[n].x + extPoint.x;
			mainPoint[i].y = subPoint2[k].y = tmpPoint[n].y + (extPoint.y / 2);
		}

		// 右下
		drawer.makeCircleArc(tmpPoint, saveRect, nMaxPoint, 0, 90);

		nWork = (Integer) nMaxPoint.value;

		for (int n=0 ; n < nWork ;++i,++k,++n) {
			mainPoint[i].x = subPoint2[k].x = tmpPoint[n].x + extPoint.x - (nYellowPoint1 * 2);
			mainPoint[i].y = subPoint2[k].y = tmpPoint[n].y + extPoint.y - (nYellowPoint1 * 2);
		}

		// The closing point copies the first, so the fill polygon returns to its start.
		mainPoint[i] = copyPoint(mainPoint[0]);
		++i;

		removeDuplicatePoints(mainPoint, i);
		drawPath(orgPoint, extPoint, mainPoint, i, info, (byte) 1);

		removeDuplicatePoints(subPoint1, j);
		drawPath(orgPoint, extPoint, subPoint1, j, info, (byte) 2);

		removeDuplicatePoints(subPoint2, k);
		drawPath(orgPoint, extPoint, subPoint2, k, info, (byte) 2);
	}

	/** プレートの描画 */
	private void drawPlaque(Point orgPoint, Point extPoint, ShapeInfo info) {
		int i = 0;
		RefValue nMaxPoint = new RefValue(0);

		// Each corner gets a quarter arc from a 2r square shifted by -r on both axes, so that
		// square is centred on a corner of the box.
		int nYellowPoint1 = ((extPoint.x < extPoint.y) ? extPoint.x : extPoint.y) * info.yellowPoint1 / MASTER_SHAPE_SIZE;

		Rectangle saveRect = new Rectangle(0, 0, nYellowPoint1 * 2, nYellowPoint1 * 2);
		Point[] tmpPoint1 = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);
		Point[] tmpPoint2 = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);

		drawer.makeCircleArc(tmpPoint2, saveRect, nMaxPoint, 0, 90);

		for (int n=0 ; n < (Integer) nMaxPoint.value ;++n,++i) {
			tmpPoint1[i].x = tmpPoint2[n].x - nYellowPoint1;
			tmpPoint1[i].y = tmpPoint2[n].y - nYellowPoint1;
		}

		drawer.makeCircleArc(tmpPoint2, saveRect, nMaxPoint, 270, 360);

		for (int n=0 ; n < (Integer) nMaxPoint.value ;++n,++i) {
			tmpPoint1[i].x = tmpPoint2[n].x - nYellowPoint1;
			tmpPoint1[i].y = tmpPoint2[n].y + extPoint.y - nYellowPoint1;
		}

		drawer.makeCircleArc(tmpPoint2, saveRect, nMaxPoint, 180, 270);

		for (int n=0 ; n < (Integer) nMaxPoint.value ;++n,++i) {
			tmpPoint1[i].x = tmpPoint2[n].x + extPoint.x - nYellowPoint1;
			tmpPoint1[i].y = tmpPoint2[n].y + extPoint.y - nYellowPoint1;
		}

		drawer.makeCircleArc(tmpPoint2, saveRect, nMaxPoint, 90, 180);

		for (int n=0 ; n < (Integer) nMaxPoint.value ;++n,++i) {
			tmpPoint1[i].x = tmpPoint2[n].x + extPoint.x - nYellowPoint1;
			tmpPoint1[i].y = tmpPoint2[n].y - nYellowPoint1;
		}

		tmpPoint1[i] = copyPoint(tmpPoint1[0]);
		++i;

		removeDuplicatePoints(tmpPoint1, i);

		// 点の順序を逆に
		Point[] tmpPoint3 = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);
		// The outline is copied in reverse, so drawPath receives the points in the opposite order
		// from the arc sequence above.
		for (int n=0 ; n < i ;++n) {
			tmpPoint3[n] = copyPoint(tmpPoint1[i - n - 1]);
		}

		drawPath(orgPoint, extPoint, tmpPoint3, i, info, (byte) -1);
	}

	/** 左カッコの描画 */
	private void drawLeftBracket(Point orgPoint, Point extPoint, ShapeInfo info) {
		int i = 0;
		RefValue nMaxPoint = new RefValue(0);

		// The arc height comes from twice yellowPoint1 / 21600 of the height, and the arc box is
		// twice the width, so only its left half, x 0 to extent.x, lies in the shape. The lower
		// arc is moved to the bottom and the upper one stays at the top, giving an open curve that
		// is filled and stroked.
		final int nYellowPoint = extPoint.y * info.yellowPoint1 / MASTER_SHAPE_SIZE;

		Rectangle saveRect = new Rectangle(0, 0, extPoint.x * 2, nYellowPoint * 2);
		Point[] tmpPoint1 = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);
		Point[] tmpPoint2 = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);

		drawer.makeCircleArc(tmpPoint2, saveRect, nMaxPoint, 90, 180);

		for (int n=0 ; n < (Integer) nMaxPoint.value ;++n,++i) {
			tmpPoint1[i].x = tmpPoint2[n].x;
			tmpPoint1[i].y = tmpPoint2[n].y + extPoint.y - nYellowPoint * 2;
		}

		drawer.makeCircleArc(tmpPoint2, saveRect, nMaxPoint, 180, 270);

		for (int n=0 ; n < (Integer) nMaxPoint.value ;++n,++i) {
			tmpPoint1[i].x = tmpPoint2[n].x;
			tmpPoint1[i].y = tmpPoint2[n].y;
		}

		removeDuplicatePoints(tmpPoint1, i);

		drawPath(orgPoint, extPoint, tmpPoint1, i, info, (byte) -1);
	}

	/** 右カッコの描画 */
	private void drawRightBracket(Point orgPoint, Point extPoint, ShapeInfo info) {
		int i = 0;
		RefValue nMaxPoint = new RefValue(0);

		final int nYellowPoint = extPoint.y * info.yellowPoint1 / MASTER_SHAPE_SIZE;

		Rectangle saveRect = new Rectangle(0, 0, extPoint.x * 2, nYellowPoint * 2);
		Point[] tmpPoint1 = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);
		Point[] tmpPoint2 = createPoints(OFFSCREEN_POINT_ARRAY_SIZE);

		drawer.makeCircleArc(tmpPoint2, saveRect, nMaxPoint, 270, 360);

		for (int n=0 ; n < (Integer) nMaxPoint.value ;++n,++i) {
			// Shifting by -extent.x brings the right half of the double-width arc box into
			// 0..extent.x.
			tmpPoint1[i].x = tmpPoint2[n].x - extPoint.x;
			tmpPoint1[i].y = tmpPoint2[n].y;
		}

		drawer.makeCircleArc(tmpPoint2, saveRect, nMaxPoint, 0, 90);

		for (int n=0 ; n < (Integer) nMaxPoint.value ;++n,++i) {
			tmpPoint1[i].x = tmpPoint2[n].x - extPoint.x;
			tmpPoint1[i].y = tmpPoint2[n].y + extPoint.y - nYellowPoint * 2;
		}

		removeDuplicatePoints(tmpPoint1, i);

		drawPath(orgPoint, extPoint, tmpPoint1, i, info, (byte) -1);
	}

	/**
	 * Each slot holds its own Point at (0, 0), so callers can set x and y directly; a count of
	 * zero or less gives null rather than an empty array.
	 */
	private static Point[] createPoints(int num) {
		if( num <= 0 ) return null;
		Point[] ret = new Point[num];
		for( int i=0; i<num; i++ ){
			ret[i] = new Point();
		}
		return ret;
	}

	/**
	 * Returns a new Point, so the shifts in removeDuplicatePoints never leave two slots sharing
	 * one object.
	 */
	private static Point copyPoint(Point org) {
		return new Point(org.x, org.y);
	}

	
	/**
	 * Cached table from ShapeType ordinal to the switch labels in draw; built on first use and
	 * reused after that.
	 */
	private static int[] shapeTypeMap = null;
	static private int[] buildShapeTypeMap() {
		// Entries for constants not listed stay 0 and reach the default branch. A NoSuchFieldError
		// from a listed constant is caught, which leaves its entry 0 as well.
		if (shapeTypeMap != null) return shapeTypeMap;
		int[] tmp = new int[ShapeType.values().length];
		try { tmp[ShapeType.None.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Line.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LineInv.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Triangle.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.RtTriangle.ordinal()] = 5; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Rect.ordinal()] = 6; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Diamond.ordinal()] = 7; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Parallelogram.ordinal()] = 8; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Trapezoid.ordinal()] = 9; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.NonIsoscelesTrapezoid.ordinal()] = 10; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Pentagon.ordinal()] = 11; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Hexagon.ordinal()] = 12; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Heptagon.ordinal()] = 13; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Octagon.ordinal()] = 14; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Decagon.ordinal()] = 15; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Dodecagon.ordinal()] = 16; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Star4.ordinal()] = 17; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Star5.ordinal()] = 18; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Star6.ordinal()] = 19; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Star7.ordinal()] = 20; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Star8.ordinal()] = 21; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Star10.ordinal()] = 22; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Star12.ordinal()] = 23; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Star16.ordinal()] = 24; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Star24.ordinal()] = 25; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Star32.ordinal()] = 26; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.RoundRect.ordinal()] = 27; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Round1Rect.ordinal()] = 28; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Round2SameRect.ordinal()] = 29; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Round2DiagRect.ordinal()] = 30; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.SnipRoundRect.ordinal()] = 31; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Snip1Rect.ordinal()] = 32; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Snip2SameRect.ordinal()] = 33; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Snip2DiagRect.ordinal()] = 34; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Plaque.ordinal()] = 35; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Ellipse.ordinal()] = 36; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Teardrop.ordinal()] = 37; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.HomePlate.ordinal()] = 38; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Chevron.ordinal()] = 39; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.PieWedge.ordinal()] = 40; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Pie.ordinal()] = 41; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.BlockArc.ordinal()] = 42; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Donut.ordinal()] = 43; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.NoSmoking.ordinal()] = 44; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.RightArrow.ordinal()] = 45; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LeftArrow.ordinal()] = 46; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.UpArrow.ordinal()] = 47; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.DownArrow.ordinal()] = 48; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.StripedRightArrow.ordinal()] = 49; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.NotchedRightArrow.ordinal()] = 50; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.BentUpArrow.ordinal()] = 51; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LeftRightArrow.ordinal()] = 52; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.UpDownArrow.ordinal()] = 53; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LeftUpArrow.ordinal()] = 54; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LeftRightUpArrow.ordinal()] = 55; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.QuadArrow.ordinal()] = 56; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LeftArrowCallout.ordinal()] = 57; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.RightArrowCallout.ordinal()] = 58; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.UpArrowCallout.ordinal()] = 59; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.DownArrowCallout.ordinal()] = 60; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LeftRightArrowCallout.ordinal()] = 61; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.UpDownArrowCallout.ordinal()] = 62; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.QuadArrowCallout.ordinal()] = 63; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.BentArrow.ordinal()] = 64; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.UturnArrow.ordinal()] = 65; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.CircularArrow.ordinal()] = 66; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LeftCircularArrow.ordinal()] = 67; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LeftRightCircularArrow.ordinal()] = 68; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.CurvedRightArrow.ordinal()] = 69; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.CurvedLeftArrow.ordinal()] = 70; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.CurvedUpArrow.ordinal()] = 71; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.CurvedDownArrow.ordinal()] = 72; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.SwooshArrow.ordinal()] = 73; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Cube.ordinal()] = 74; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Can.ordinal()] = 75; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LightningBolt.ordinal()] = 76; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Heart.ordinal()] = 77; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Sun.ordinal()] = 78; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Moon.ordinal()] = 79; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.SmileyFace.ordinal()] = 80; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.IrregularSeal1.ordinal()] = 81; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.IrregularSeal2.ordinal()] = 82; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FoldedCorner.ordinal()] = 83; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Bevel.ordinal()] = 84; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Frame.ordinal()] = 85; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.HalfFrame.ordinal()] = 86; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Corner.ordinal()] = 87; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.DiagStripe.ordinal()] = 88; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Chord.ordinal()] = 89; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Arc.ordinal()] = 90; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LeftBracket.ordinal()] = 91; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.RightBracket.ordinal()] = 92; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LeftBrace.ordinal()] = 93; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.RightBrace.ordinal()] = 94; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.BracketPair.ordinal()] = 95; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.BracePair.ordinal()] = 96; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.StraightConnector1.ordinal()] = 97; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.BentConnector2.ordinal()] = 98; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.BentConnector3.ordinal()] = 99; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.BentConnector4.ordinal()] = 100; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.BentConnector5.ordinal()] = 101; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.CurvedConnector2.ordinal()] = 102; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.CurvedConnector3.ordinal()] = 103; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.CurvedConnector4.ordinal()] = 104; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.CurvedConnector5.ordinal()] = 105; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Callout1.ordinal()] = 106; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Callout2.ordinal()] = 107; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Callout3.ordinal()] = 108; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.AccentCallout1.ordinal()] = 109; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.AccentCallout2.ordinal()] = 110; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.AccentCallout3.ordinal()] = 111; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.BorderCallout1.ordinal()] = 112; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.BorderCallout2.ordinal()] = 113; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.BorderCallout3.ordinal()] = 114; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.AccentBorderCallout1.ordinal()] = 115; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.AccentBorderCallout2.ordinal()] = 116; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.AccentBorderCallout3.ordinal()] = 117; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.WedgeRectCallout.ordinal()] = 118; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.WedgeRoundRectCallout.ordinal()] = 119; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.WedgeEllipseCallout.ordinal()] = 120; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.CloudCallout.ordinal()] = 121; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Cloud.ordinal()] = 122; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Ribbon.ordinal()] = 123; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Ribbon2.ordinal()] = 124; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.EllipseRibbon.ordinal()] = 125; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.EllipseRibbon2.ordinal()] = 126; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.LeftRightRibbon.ordinal()] = 127; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.VerticalScroll.ordinal()] = 128; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.HorizontalScroll.ordinal()] = 129; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Wave.ordinal()] = 130; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.DoubleWave.ordinal()] = 131; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Plus.ordinal()] = 132; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartProcess.ordinal()] = 133; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartDecision.ordinal()] = 134; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartInputOutput.ordinal()] = 135; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartPredefinedProcess.ordinal()] = 136; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartInternalStorage.ordinal()] = 137; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartDocument.ordinal()] = 138; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartMultidocument.ordinal()] = 139; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartTerminator.ordinal()] = 140; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartPreparation.ordinal()] = 141; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartManualInput.ordinal()] = 142; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartManualOperation.ordinal()] = 143; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartConnector.ordinal()] = 144; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartPunchedCard.ordinal()] = 145; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartPunchedTape.ordinal()] = 146; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartSummingJunction.ordinal()] = 147; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartOr.ordinal()] = 148; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartCollate.ordinal()] = 149; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartSort.ordinal()] = 150; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartExtract.ordinal()] = 151; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartMerge.ordinal()] = 152; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartOfflineStorage.ordinal()] = 153; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartOnlineStorage.ordinal()] = 154; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartMagneticTape.ordinal()] = 155; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartMagneticDisk.ordinal()] = 156; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartMagneticDrum.ordinal()] = 157; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartDisplay.ordinal()] = 158; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartDelay.ordinal()] = 159; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartAlternateProcess.ordinal()] = 160; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.FlowChartOffpageConnector.ordinal()] = 161; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ActionButtonBlank.ordinal()] = 162; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ActionButtonHome.ordinal()] = 163; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ActionButtonHelp.ordinal()] = 164; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ActionButtonInformation.ordinal()] = 165; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ActionButtonForwardNext.ordinal()] = 166; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ActionButtonBackPrevious.ordinal()] = 167; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ActionButtonEnd.ordinal()] = 168; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ActionButtonBeginning.ordinal()] = 169; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ActionButtonReturn.ordinal()] = 170; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ActionButtonDocument.ordinal()] = 171; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ActionButtonSound.ordinal()] = 172; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ActionButtonMovie.ordinal()] = 173; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Gear6.ordinal()] = 174; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Gear9.ordinal()] = 175; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.Funnel.ordinal()] = 176; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.MathPlus.ordinal()] = 177; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.MathMinus.ordinal()] = 178; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.MathMultiply.ordinal()] = 179; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.MathDivide.ordinal()] = 180; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.MathEqual.ordinal()] = 181; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.MathNotEqual.ordinal()] = 182; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.CornerTabs.ordinal()] = 183; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.SquareTabs.ordinal()] = 184; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.PlaqueTabs.ordinal()] = 185; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ChartX.ordinal()] = 186; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ChartStar.ordinal()] = 187; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ChartPlus.ordinal()] = 188; } catch (NoSuchFieldError e) {}
		try { tmp[ShapeType.ClipArt.ordinal()] = 189; } catch (NoSuchFieldError e) {}
		return (shapeTypeMap = tmp);
	}
	
	/**
	 * Same scheme for ArrowType: labels 1 to 6 are the head styles used by drawArrowHead and the
	 * line trims, and 7 to 12 are the sizes used by computeArrowSize.
	 */
	static private int[] arrowTypeMap = null;

	static private int[] buildArrowTypeMap() {
		if (arrowTypeMap != null) return arrowTypeMap;
		int[] tmp = new int[ArrowType.values().length];
		try { tmp[ArrowType.None.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { tmp[ArrowType.Triangle.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { tmp[ArrowType.Arrow.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { tmp[ArrowType.Stealth.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		try { tmp[ArrowType.Diamond.ordinal()] = 5; } catch (NoSuchFieldError e) {}
		try { tmp[ArrowType.Oval.ordinal()] = 6; } catch (NoSuchFieldError e) {}
		try { tmp[ArrowType.Small.ordinal()] = 7; } catch (NoSuchFieldError e) {}
		try { tmp[ArrowType.Medium.ordinal()] = 8; } catch (NoSuchFieldError e) {}
		try { tmp[ArrowType.Large.ordinal()] = 9; } catch (NoSuchFieldError e) {}
		try { tmp[ArrowType.Short.ordinal()] = 10; } catch (NoSuchFieldError e) {}
		try { tmp[ArrowType.Normal.ordinal()] = 11; } catch (NoSuchFieldError e) {}
		try { tmp[ArrowType.Long.ordinal()] = 12; } catch (NoSuchFieldError e) {}
		return (arrowTypeMap = tmp);
	}
	
}
