package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.renralin.excelcreator.enums.GradationType;

/**
 * グラデーション<br>
 * 位置（領域に対する%）と色の組を追加順に持ち、隣り合う二組の間を Draw.drawGradation2 で塗ります。
 */
public class Gradation {
	/** グラデーションの種類 */
	private GradationType type = GradationType.None;
	/** 色の位置（%） */
	private ArrayList<Byte> positions = new ArrayList<Byte>();
	/** 色 */
	private ArrayList<Color> colors = new ArrayList<Color>();

	public void setType(GradationType type) {
		this.type = type;
	}

	public void add(byte position, Color color) {
		positions.add(position);
		colors.add(color);
	}

	/**
	 * 描画
	 * @param draw 描画クラス
	 * @param rect 色塗り領域（width/height は右端・下端）
	 * @param points 色塗り多角形
	 */
	public void draw(Draw draw, Rectangle rect, Point[] points) {
		// drawGradation2 の方向: 1 横, 2 縦, 3 右上がり, 4 右下がり, 5 角から, 9 中心から
		int direction;
		switch (type) {
		case Vert:
			direction = 2;
			break;
		case RightUp:
			direction = 3;
			break;
		case RightDown:
			direction = 4;
			break;
		case Corner:
			direction = 5;
			break;
		case Center:
			direction = 9;
			break;
		default:
			direction = 1;
			break;
		}
		for (int i = 1; i < positions.size(); i++) {
			draw.drawGradation2(rect, points, direction, positions.get(i - 1), positions.get(i),
					colors.get(i - 1), colors.get(i));
		}
	}
}
