package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.renralin.excelcreator.document.Document;
import jp.co.renralin.excelcreator.pdf.drawing.enums.CombineMode;
import jp.co.renralin.excelcreator.pdf.objects.Brush;
import jp.co.renralin.excelcreator.shared.RefValue;

/**
 * 描画処理クラス
 */
public class Draw {

	/** ドキュメントオブジェクト */
	private Document document = null;

	/** ViewGraphics */
	private ViewGraphics viewGraphics;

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
	
		// Band count is the shorter clip side times the fill range in percent. For example, a
		// 200x100 clip with range 0..100 gives 100. A result of 0 is raised to 1 because it is
		// used as a divisor.
		if ((colorBoundary = (Math.min(clipRect.width - clipRect.x, clipRect.height - clipRect.y) * (fillRangeEndPer - fillRangeStartPer)) / 100) == 0) {
			colorBoundary = 1;
		}
	
		colorRed1 = colorStart.getRed();
		colorGreen1 = colorStart.getGreen();
		colorBleu1 = colorStart.getBlue();
		colorRed2 = colorEnd.getRed();
		colorGreen2 = colorEnd.getGreen();
		colorBleu2 = colorEnd.getBlue();
	
		GeneralPath path = new GeneralPath();
		polygon = new Polygon();

		for (Point point: inPolygonPoints) {
			polygon.addPoint(point.x, point.y);
		}
		
		path.append(polygon, true);

		// The previous clip must be read before setClip replaces it, so that it can be restored
		// after drawing.
		prevClipRect = viewGraphics.getGraphics().getClipBounds();
		path.append(prevClipRect, true);

		Rectangle bounds = path.getBounds();
		viewGraphics.setClip((Rectangle2D) bounds, CombineMode.Replace);
	
	
		// Diagonal fills use double the range, so 30..80 becomes 60..160. The centre fill (9)
		// halves it with integer division, so 0..100 becomes 0..50.
		if ((direction == 3) || (direction == 4)) {
			fillRangeStartPer = fillRangeStartPer << 1;
			fillRangeEndPer = fillRangeEndPer << 1;
		}
	
		if (direction == 9) {
			fillRangeStartPer = fillRangeStartPer / 2;
			fillRangeEndPer = fillRangeEndPer / 2;
		}
	
		// Rectangles here hold right and bottom in width and height, so the size is width - x. For
		// a clip of 0,0,200,100 the sizes are 200 and 100.
		sizeOriginX = (clipRect.width - clipRect.x);
		sizeOriginY = (clipRect.height - clipRect.y);
	
		// Percent to pixels. A size of 200 with range 10..60 gives offset 20 and size 100.
		offSetX = sizeOriginX * fillRangeStartPer / 100;
		sizeX = (sizeOriginX * fillRangeEndPer / 100) - offSetX;
		offSetY = sizeOriginY * fillRangeStartPer / 100;
		sizeY = (sizeOriginY * fillRangeEndPer / 100) - offSetY;
	
		// This is the thickness of each color band. It is at least 1 so every loop advances.
		// Direction 2 also uses it as its X step.
		if ((stepRateY = (sizeY / colorBoundary)) <= 0) {
			stepRateY = 1;
		}
	
		switch (direction) {
	
		case 1:
			// Color goes from start toward end in proportion to count/size. Because count stays
			// below size, the end color itself is never drawn. For red 0 to 255 with sizeY 100,
			// count 50 gives 127. When the size is 0 or less the body never runs, so it never
			// divides by zero.
			for (int count = 0; count < sizeY; count += stepRateY) {
				brush = new Brush(new Color(colorRed1 + ((colorRed2 - colorRed1) * count / sizeY), colorGreen1 + ((colorGreen2 - colorGreen1) * count / sizeY),
						colorBleu1 + ((colorBleu2 - colorBleu1) * count / sizeY)));
	
				linerect = new Rectangle(clipRect.x, clipRect.y + offSetY + count, clipRect.width, clipRect.y + offSetY + count + stepRateY);
	
				// Converts the corner form back to width and height for fillRectangle.
				viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
			}
			break;
	
		case 2:
			for (int count = 0; count < sizeX; count += stepRateY) {
				brush = new Brush(new Color(colorRed1 + ((colorRed2 - colorRed1) * count / sizeX), colorGreen1 + ((colorGreen2 - colorGreen1) * count / sizeX),
						colorBleu1 + ((colorBleu2 - colorBleu1) * count / sizeX)));
	
				linerect = new Rectangle(clipRect.x + offSetX + count, clipRect.y, clipRect.x + offSetX + count + stepRateY, clipRect.height);
	
				viewGraphics.fillRectangle(brush, linerect.x, linerect.y, linerect.width - linerect.x, linerect.height - linerect.y);
			}
			break;
	
		case 3:
			for (int count = 0; count < sizeY; count += stepRateY) {
				// Builds a four-point strip between two steps on the left edge and two steps on
				// the top edge. The outline is drawn as well as the fill so that neighbouring
				// strips leave no gaps.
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
	
		case 9:
			// The centre fill steps along the longer side. The X branch needs its own step,
			// derived the same way as stepRateY.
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
		final double pai = Math.PI;
		double r, p, q;
		double phaseValue;
	
		// Converts degrees to radians, so 90 becomes pi/2.
		phaseValue = (degreesValue << 1) * pai / 360;
		for (int ix = 0; ix < np; ix++) {
			// Rotation about the origin happens only for a non-zero angle. The offset is always
			// applied, and dp is changed in place for its first np points.
			if (degreesValue != 0) {
				// When x is 0 a very large slope is used, so atan gives close to pi/2.
				r = 10000000000.0;
				if (dp[ix].x != 0) {
					r = (double) (dp[ix].y) / dp[ix].x;
				}
	
				q = Math.atan(r) + phaseValue;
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
		final double pai = Math.PI;
		Point[] dprw;
		Point[] p;
		int bi, bi2;
		double radVal = 0;	// ラジアン値
		double inclination = 0;	// 傾き
		double k = 0;
		double r = 0;
		double e = 0;

		// A zero width returns a copy of the input points and leaves lpnp unchanged.
		if (velocity == 0) {
			dprw = createPoints(((Integer)lpnp.value).intValue());
			for (int cnt = 0; cnt < ((Integer)lpnp.value).intValue(); cnt++) {
				dprw[cnt] = copyPoint(line[cnt]);
			}
			return (dprw);
		}
	
		// Sized at twice the vertex count because a cut corner writes two points. Before the call
		// lpnp holds the input count; afterwards it holds the number of points actually written.
		dprw = createPoints(((Integer)lpnp.value).intValue() << 1);
		bi = 0;
		bi2 = 0;
	
		p = createPoints(3);
		// Runs from -1 to n-2 and places one offset point at vertex ix1+1 each time. For a closed
		// line (first point equal to last) both ends use the previous and next segments; for an
		// open line the ends are offset at a right angle.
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
					inclination = pai / 2;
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
					inclination = pai / 2;
					rda1 = true;
				}
			}
			if (!rda1) {
				k = getRadian(p, 0);
				radVal = getRadian(p, 1);

				// Halves the turn between the first segment direction k and the second direction
				// radVal. bi records which side the corner turns toward, and that side decides
				// both the offset direction and the cut test.
				if (k > pai) {

					if ((radVal <= k) && (radVal >= k - pai)) {

						inclination = (radVal + pai - k) / 2;

						bi = 1;

					} else {

						inclination = ((radVal > k) ? k + pai : k - pai) - radVal;

						inclination = inclination / 2;

						bi = 0;
					}

				} else {

					if ((radVal >= k) && (radVal <= k + pai)) {

						inclination = (pai - radVal + k) / 2;

						bi = 0;

					} else {

						inclination = ((radVal < k) ? radVal + 2 * pai : radVal) - pai - k;

						inclination = inclination / 2;

						bi = 1;
					}
				}
			}
			e = 0.0;
			if (inclination != 0) {
				// The miter length is the width divided by the sine of the half-angle, so sharper
				// corners push the point farther out. It stays 0 when inclination is 0.
				e = Math.abs(velocity / Math.sin(inclination));
				e = e + 0.5; //四捨五入
			}

			if (outwardBorder) {
				radVal += ((bi != 0) ? (pai - inclination) : inclination);

			} else {
				radVal += ((bi != 0) ? (-inclination) : (inclination + pai));
			}

			// When isWhite is false and the miter length e exceeds six line widths on the offset
			// side of the corner, the corner is cut into two points instead of one long spike, and
			// bi2 advances twice. For example, velocity 2 at a 5 degree half-angle gives e of
			// about 23, which is above 12.
			if ((!isWhite) && (e > velocity * 6) && (((outwardBorder && (bi != 0))) || ((!outwardBorder) && (bi == 0)))) {

				if (outwardBorder) {
					r = pai / 2;

				} else {
					r = -pai / 2;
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
				dprw[bi2].x = (int) (Math.cos((k + pai)) * velocity + Math.cos((k + (r))) * velocity) + line[ix1 + 1].x;
				dprw[bi2].y = (int) (Math.sin((k + pai)) * velocity + Math.sin((k + (r))) * velocity) + line[ix1 + 1].y;

			} else {

				dprw[bi2].x = (int) (Math.cos((radVal)) * e) + line[ix1 + 1].x;
				dprw[bi2].y = (int) (Math.sin((radVal)) * e) + line[ix1 + 1].y;
			}

			bi2++;
		}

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
		final double pai = Math.PI;
		int aw = 0, ah = 0;
		int t = 0;
		int rx = 0, ry = 0;
		int ip;
		int a;
		int b = 0;
	
		// The count starts from zero. If degreesValue is greater than arc, no points are written.
		np.value = 0;
	
		a = Math.abs(radius.width - radius.x) / 2;
		b = Math.abs(radius.height - radius.y) / 2;
		t = Math.max(a, b);
	
		// Radii up to 90 step every 10 degrees and larger radii every 5, so big ellipses get more
		// points. A 0..360 arc at 10 degrees writes 37 points, and p must have room for all of
		// them.
		if (t <= 90) {
			t = 10;
		} else {
			t = 5;
		}
	
		rx = Math.min(radius.x, radius.width);
		ry = Math.min(radius.y, radius.height);
	
		for (ip = degreesValue; ip <= arc; ip += t) {
	
			aw = a;
			ah = b;
	
			// The four axis angles use exact edge coordinates instead of cos and sin, so those
			// points land on the bounding rectangle.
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
				p[((Integer)np.value).intValue()] =  new Point((int) (Math.cos((ip << 1) * pai / 360.0) * aw) + rx + aw, (int) (Math.sin((ip << 1) * pai / 360) * ah)
						+ ry + ah);
				break;
			}
			np.value = ((Integer)np.value).intValue()+ 1;
		}
	
	
	}
	

}
