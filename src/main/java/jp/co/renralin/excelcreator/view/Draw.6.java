package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import jp.co.renralin.excelcreator.document.Document;
import jp.co.renralin.excelcreator.enums.GradationType;

/**
 * Builds screen images for tiled patterns and gradient fills. fillGradation passes this instance
 * to Gradation.draw.
 */
public class Draw {
	private Document document = null;
	private int scaleNumerator;
	private int dpi;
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
			ColorModel model = image.getColorModel();
			if (model instanceof IndexColorModel) {
				IndexColorModel indexModel = (IndexColorModel) model;
				int size = indexModel.getMapSize();
				// Only a two-entry palette is recolored. Any other image, including one with a
				// larger palette, takes the PNG copy below and keeps its own colors.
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
					// setData copies the pixel indices unchanged, so index 0 now shows color0 and
					// index 1 shows color1.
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
			// Callers receive null here instead of an exception and must check for it before using
			// the result.
			return null;
		}
		// Draw the image onto a different image in tiled form
		float imageHeight = image.getHeight();
		float imageWidth = image.getWidth();
		// The canvas is four times the image size on each side, but the four copies below cover
		// only its top-left 2w by 2h area. Only the type is carried over, so an indexed source
		// gets that type's default 256-entry palette rather than newIndexModel, and drawing maps
		// colors into it.
		BufferedImage tile = new BufferedImage((int) (imageWidth * 4.0F), (int) (imageHeight * 4.0F), rawImage
				.getType());
		Graphics2D tileGraphics2D = tile.createGraphics();
		tileGraphics2D.drawImage(rawImage, null, 0, 0);
		tileGraphics2D.drawImage(rawImage, null, rawImage.getWidth(), 0);
		tileGraphics2D.drawImage(rawImage, null, 0, rawImage.getHeight());
		tileGraphics2D.drawImage(rawImage, null, rawImage.getWidth(), rawImage
				.getHeight());
		tileGraphics2D.dispose();
		// The 96f / 96f factors cancel, so this is just the image size times scale. For example, a
		// 10 x 8 image at scale 2 gives 20 x 16. scale must be at least 1, because BufferedImage
		// rejects a zero or negative width or height.
		float heightInch = imageHeight * 96f / 96f * scale;
		float widthInch = imageWidth * 96f / 96f * scale;
		BufferedImage sizingImage = new BufferedImage((int) (widthInch
				* 96f / 96f), (int) (heightInch * 96f / 96f),
				tile.getType());
		Graphics2D sizingGraphics = sizingImage.createGraphics();
		// drawImage at (0, 0) with no size arguments copies pixels 1:1, so nothing is resampled
		// and the result is the top-left widthInch by heightInch of the tile. At scale 2 that is
		// exactly the 2w by 2h area the copies cover.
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
	/**
	 * Builds a Gradation from the type bits and the two colors, or from a preset, and draws it
	 * into region along linkPoints. For type 8, iTo is replaced by a color derived from iFrom
	 * before any stops are built.
	 */
	private void fillGradation(Rectangle region, Point[] linkPoints, int gradationType, Color iFrom, Color iTo) {
		Gradation gradation = new Gradation();
		// The type receives every bit of gradationType, not only the 0x18 bits the switch below
		// looks at.
		gradation.setType(GradationType.getEnum(gradationType));
		// Only the bits under 0x18 decide how the stops are built: 8 and 16 interpolate between
		// iFrom and iTo, and 24 takes a preset. A value of 0 adds no stops, yet the gradation is
		// still drawn at the end.
		switch (gradationType & 0x18) {
		case 8:
		case 16: {
			int r0 = iFrom.getRed();
			int g0 = iFrom.getGreen();
			int b0 = iFrom.getBlue();
			if ((gradationType & 0x18) == 8) {
				// 終了色の RGB 値を明暗の度合い（500 を基準）として開始色から算出する
				if (iTo.getRGB() < 500) {
					// Darkening works by direct proportion, where level is iTo.getRGB(). For
					// example, r0 = 200 at level 250 gives 200 * 250 / 500 = 100.
					iTo = new Color(r0 * iTo.getRGB() / 500, g0 * iTo.getRGB() / 500,
							b0 * iTo.getRGB() / 500);
				} else {
					// Lightening moves each component toward 255. For example, r0 = 200 at level
					// 750 gives 200 + 55 * 250 / 500 = 227. A level outside 0..1000 puts a
					// component outside 0..255, and Color then throws IllegalArgumentException.
					iTo = new Color(r0 + (255 - r0) * (iTo.getRGB() - 500) / 500,
							g0 + (255 - g0) * (iTo.getRGB() - 500) / 500,
							b0 + (255 - b0) * (iTo.getRGB() - 500) / 500);
				}
			}
			// From here on, the end color is the possibly recomputed iTo, and that same iTo
			// becomes the stop at 100.
			int r1 = iTo.getRed();
			int g1 = iTo.getGreen();
			int b1 = iTo.getBlue();
			gradation.add((byte) 0, iFrom);
			// Each weighted term is truncated on its own, and the 40 and 60 stops use weights that
			// add up to 110 percent, so the raw sum can pass the brighter endpoint. The Math.min
			// caps it there. For example, r0 = r1 = 255 gives 178 + 102 = 280 at the 40 stop,
			// capped to 255, which keeps every component inside Color's 0..255 range.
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
		case 24: {
			// 終了色の RGB 値で既定のグラデーションを選択する
			switch (gradationTypeSwitchTable()[GradationType.getEnum(iTo.getRGB()).ordinal()]) {
			// Every preset starts at offset 0 and ends at 100, with offsets rising in between.
			// Stops only one or two points apart, as in several presets below, produce sharp bands
			// rather than smooth blends.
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
		gradation.draw(this, region, linkPoints);
	}
}
