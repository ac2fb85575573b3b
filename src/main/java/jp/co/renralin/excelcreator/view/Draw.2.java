package jp.co.renralin.excelcreator.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import jp.co.renralin.excelcreator.document.Document;
import jp.co.renralin.excelcreator.enums.LineStyle;
import jp.co.renralin.excelcreator.pdf.drawing.StringFormat;
import jp.co.renralin.excelcreator.pdf.drawing.enums.CombineMode;
import jp.co.renralin.excelcreator.pdf.drawing.enums.StringAlignment;
import jp.co.renralin.excelcreator.shared.TextInfo;
import jp.co.renralin.excelcreator.shared.Tools;
import jp.co.renralin.excelcreator.view.enums.GraphicsMode;
import jp.co.renralin.excelcreator.view.enums.GraphicsUnit;

/**
 * 独自の描画クラス<br>
 * 機能に合わせた描画を行います。
 */
public class Draw {
	/** ドキュメント */
	private Document document = null;
	/** 描画 **/
	private DrawShape drawShape;
	/** DPI **/
	private int dpi;
	/** 基準DPI */
	private int baseDpi;
	/** スケーリング（分子） */
	private int scaleNumerator;
	/** スケーリング（分母） */
	private int scaleDenominator;
	/** 表示倍率 */
	private double displayScale;
	/** ビューグラフィックス */
	private ViewGraphics viewGraphics;
	/** デフォルトフォント名 */
	private String defaultFontName;
	/** デフォルトフォントサイズ（ポイント） */
	private double defaultFontPoint;
	/** デフォルトフォントスタイル */
	private int defaultFontStyle;
	/** デフォルトアンダーライン */
	private int defaultUnderline;
	/** 原点 */
	private Point origin;
	private static int[] dashedLinePattern;
	private static int[] mediumDashDotLinePattern;
	private static int[] heightBuffer;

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
			// Rectangles here keep their right and bottom edges in width and height, so x equal to
			// width means an empty area.
			return;
		} else if (pPutAreaRect.y == pPutAreaRect.height) {
			return;
		}
		// 出力する文字列が無い場合は何もしない
		if (pNum == 0) {
			return;
		} else if (pNum == 1) {
			if (pTextInfo[0].text == null
					|| pTextInfo[0].text.length() == 0) {
				return;
			}
		}

		// 埋め文字（0x04）で始まる場合は縦書きを解除
		for (int ii = 0; ii < pNum; ++ii) {
			// Every entry up to pNum needs non-null text. A 0x04 at the start of any entry turns
			// vertical writing (255) into horizontal.
			if (pTextInfo[ii].text.length() != 0
					&& pTextInfo[ii].text.charAt(0) == 0x04
					&& pRotate == 255) {
				pRotate = 0;
			}
		}

		// 縦書き
		if (pRotate == 255) {
			textOutR(pTextInfo, pNum, pCellRect, pPutRect, pRotate, pVOri, pWRap, pHori, pShrinkFlag, pINdent, pPutAreaRect, 0);
			return;
		}

		// 処理の早い単一の文字列を出力するケースを判定
		boolean simpleFlag = false;
		// The fast path draws the whole string in one call. It needs no rotation, wrap, shrink or
		// indent, a single text, horizontal alignment of 3 or less, vertical alignment of 2 or
		// less, and dpi equal to baseDpi.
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
		// The first text must not be empty here. Only the single-entry case was checked above.
		char oldChar0 = pTextInfo[0].text.charAt(0);
		// Characters from 0x100 upward, and the backslash, belong to the wide class. A change of
		// class forces the font to be set again.
		if (oldChar0 >= 0x100 || oldChar0 == '\\') {
			oldKanOnly = 1;
		}
		// pLastTop is derived from the rotation: 45 gives -45 and 135 gives 45.
		if (pRotate > 0 && pRotate <= 90) {
			pLastTop = -pRotate;
		}
		if (pRotate > 90 && pRotate <= 180) {
			pLastTop = pRotate - 90;
		}

		// フォントスタイル取り出し
		int style = 0;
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
		int fontSize = (int) (dpi * scaleDenominator / 100 * oldFontSize / 72);
		GraphicsUnit unit = GraphicsUnit.Pixel;
		Font font = createStrikeFontCopy(oldFontName, (fontSize > 0) ? fontSize
				: 1, style);
		Graphics2D g2d = (Graphics2D) viewGraphics.getGraphics();
		g2d.setFont(font);
		FontMetrics fontMetrics = g2d.getFontMetrics();
		Rectangle2D bounds = fontMetrics.getStringBounds("0123456789", g2d);
		// 数字一文字分の幅と余白
		Point point = new Point(
				(int) bounds.getWidth() / 10, (int) Math.round(
						(double) font.getSize2D() * 0.167));
		int digitWidth = point.x;
		int digitHeight = point.y;

		// Layout runs in three passes: split the text into lines while storing each character's
		// size in mPoint, recompute width, height and gap count per line, then draw character by
		// character.
		int lineCount = 0;
		// The fixed arrays hold 1024 entries, so layout assumes at most 1024 lines or text infos.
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

		int zoom = Tools.round9(scaleNumerator * 100, Tools.round9(displayScale * 100.0, 96.0));
		if (pINdent != 0) {
			// インデント幅
			indentWidth = (int) (oldFontSize * dpi * zoom / 100.0 / 72.0 * pINdent);
		}
		int currentLineWidth = 0;
		int cellWidth = pCellRect.width - pCellRect.x;
		int maxWidth = cellWidth * zoom / 100 - indentWidth;
		// Distributed alignment with indent removes the indent from both sides.
		if (pHori == 7) { // 均等(インデントあり)
			maxWidth -= indentWidth;
		}

		// 処理文字列（各テキストを改ページコードで連結）
		String string1 = pTextInfo[0].text;
		for (int j = 1; j < pNum; j++) {
			infoEnd[j - 1] = string1.length();
			string1 = string1 + '\f';
			string1 = string1 + pTextInfo[j].text;
		}

		lineStart[0] = 0;
		lineHeight[0] = 0;
		lineLength[0] = 0;
		lineNewline[0] = 0;

		// Type 1 text with general alignment (0) is drawn right-aligned.
		if (pTextInfo[0].type == 1) {
			if (pHori == 0) {
				pHori = 3;
			}
		}

		// 倍角の場合はサイズを調整
		double drawPoint = oldFontSize;
		// Double-size styles (0x008, 0x010) are measured at 2/3 of the point size and their height
		// is scaled back by 3/2. For example, 12 pt is measured as 8 pt.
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
			// In PDF mode the width comes from the output itself instead of the screen font
			// metrics.
			if (viewGraphics.getGraphicsMode() == GraphicsMode.Pdf) {
				lineTextWidth[k] = (int) viewGraphics.getTextSize(
						pTextInfo[k].text, font3, defFontName1);
			}
		}

		boolean fontChanged = true;
		int infoIndex = 0;
		int infoLineIndex = 0;
		int i;

		// 文字ごとの大きさを求めて行に分割する
		for (i = 0; i < string1.length(); i++) {
			if (mPoint[lineCount] == null) {
				// Each line's size array is allocated when first used and covers the whole string,
				// or 1024 entries when pAlt is set, so one line can hold every character.
				mPoint[lineCount] = createPoints(pAlt == true ? 1024
						: string1.length());
			}

			// 1文字づつ抽出
			char oneChar = string1.charAt(i);

			switch (oneChar) {
			case 0x01:
			case 0x02:
			case 0x0d:
				break;

			case 0x03: // 単純出力を解除
				simpleFlag = false;
				break;

			// A 0x04 marker needs at least two characters after it. The character that follows is
			// repeated to fill the remaining width. For example, maxWidth 200, totalWidth 50 and a
			// character width of 10 give 15 copies.
			case 0x04: // 残り幅を後続の一文字で埋める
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
						char[] dummys = new char[maxChar + 1];
						for (int jj = 0; jj < maxChar; jj++) {
							dummys[jj] = tmpWithOneChar;
						}
						dummys[maxChar] = 0;
						upperChar = upperChar + new String(dummys, 0,
								maxChar + 1);
						// 単一文字列出力処理で改めて出力
						pTextInfo[0].text = upperChar;
						textOut(pTextInfo, 1, pCellRect, pPutRect, pRotate,
								pVOri, pWRap, 1, pShrinkFlag, pINdent,
								pPutAreaRect, pLastTop, pAlt);
						if (underChar.length() == 0) {
							return;
						}
						// 残りの文字列を右詰めで処理し直す
						pTextInfo[0].text = underChar;
						string1 = underChar;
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
				i++;
				break;

			// 0x0c is the separator inserted between text infos. infoLineIndex advances only when
			// the previous text has no newline after its first character, so widths of infos on
			// the same line add together.
			case 0x0c: // 次のテキスト情報へ
				if (pTextInfo.length > (infoIndex + 1)) {
					fontChanged = true;
					infoIndex++;
					// 改行コードが含まれていない場合のみ
					if (infoIndex > 0 && pTextInfo[infoIndex - 1].text.indexOf("\n") <= 0) {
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
					digitHeight = (int) oneCharRect2D.getHeight();
				}
				// 2バイト文字判定
				boolean kanOnly = oneChar >= 0x100;
				int sLength = 1;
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

					// A glyph that measures zero width or height takes the digit size instead.
					point.x = (int) oneCharRect.getWidth() != 0 ? (int) oneCharRect.getWidth() : digitWidth;
					if ((int) oneCharRect.getHeight() != 0) {
						point.y = (int) oneCharRect.getHeight();
					} else {
						point.y = digitHeight;
					}
				}
				totalWidth += point.x;
				// Heights are converted from dpi to baseDpi. For example, 30 pixels at dpi 192
				// with base 96 become 15.
				point.y = point.y * baseDpi / dpi;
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
				// Space characters (half- or full-width) never end a line at this point, and
				// neither does the first character of a line.
				if (atLineStart == false && flag2 == true
						&& oneChar != ' ' && oneChar != '\u3000') {
					// The newline is consumed, so the following line starts after it.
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
					if (kanOnly && hasWordBreak) {
						breakPos = i;
						lastVisiblePos = i;
						lineBreakWidth[lineCount] += pendingWidth;
					}
					// The line ends at the last break point. Entries already measured past it are
					// zeroed, and scanning restarts at breakPos so that those characters are
					// measured again for the next line.
					lineLength[lineCount] = breakPos - lineStart[lineCount];
					for (int pp = lineLength[lineCount]; pp < lineCharCount; pp++) {
						mPoint[lineCount][pp] = new Point();
					}
					// 次の行の管理情報を確定させていく
					i = breakPos;
					lineCount++;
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
					// lastVisiblePos marks the end of the last non-space character, so wrapped
					// lines below leave out trailing spaces.
					lastVisiblePos = i + sLength;
				}
				pendingWidth += point.x;
				if (kanOnly == false) {
					if (oneChar == ' ') {
						if (nonSpaceCount != 0) {
							// Before any space follows a visible half-width character, every
							// character is a break point, so a single long word can still be
							// split. After that, half-width text breaks only at spaces.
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
				if ((oldFontStyle & 0x008) != 0
						|| (oldFontStyle & 0x010) != 0) {
					charHeight = charHeight * 3 / 2;
				}
				// When the line height grows on rotated text, the usable length along the baseline
				// is recalculated as (cellHeight - h cos θ) / sin θ. For example, 100, 20 and 30
				// degrees give 165. The expression (r << 1) * PI / 360 is r degrees in radians.
				if (lineHeight[lineCount] < charHeight) {
					lineHeight[lineCount] = charHeight;
					// 角度に応じて出力可能幅を更新
					int cellHeight = (pCellRect.height - pCellRect.y) * zoom / 100;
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
					// A newline at the very start of a line is measured here and then visited
					// again. On that second visit atLineStart is false, so the branch above ends
					// the line, and an empty line still gets a height.
					i--;
				}
				currentLineWidth += point.x;
				// This skips the low half of a surrogate pair.
				i += (sLength - 1);
				atLineStart = false;
				if ((i + 1) >= string1.length() && pendingWidth > 0) {
					lineBreakWidth[lineCount] += pendingWidth;
					pendingWidth = 0;
				}
				break;
			}
			}
		}

		if (pWRap != 0) {
			// Wrapped lines end at the last visible character, and other lines end at the scan
			// position.
			lineLength[lineCount] = Math.min(string1.length(), lastVisiblePos - lineStart[lineCount]);
		} else {
			lineLength[lineCount] = Math.min(string1.length(), i - lineStart[lineCount]);
		}
		if (lineHeight[lineCount] == 0 && lineCount > 0) {
			lineHeight[lineCount] = lineHeight[lineCount - 1];
		}

		lineCount++;

		// 下詰めで一行目が枠に収まらない場合は上詰め
		if (lineCount > 1 && pVOri == 2
				&& (lineHeight[0] << 2) / 3 >= pPutRect.height - pPutRect.y) {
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
					// With wrapping on, a space adds width only while the sum tested here stays
					// within maxWidth. Other characters always add width.
					if (maxWidth >= lineWidth[j2] + newWidth || pWRap == 0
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

			// Each double-size flag adds 20 percent of the line height. A height of 30 gains 6 per
			// flag.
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
			totalHeight += Tools.round9(6 * baseDpi * scaleNumerator / 100, 300.0) * (lineCount - 1);
		}

		// shrinkRate is per mille, where 1000 means no shrink. For example, maxWidth 180 against a
		// widest line of 240 gives 750.
		int shrinkRate = 1000;
		// 縮小率
		if (pShrinkFlag != 0) {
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
			pVOri = 0;
		}

		// 初期Y軸
		int m1 = 0;
		if (pRotate == 0) {
			switch (pVOri) {
			case 1: // 中央
				// This moves pPutRect.y in the caller's rectangle. Top 0, bottom 100 and height 60
				// give 20.
				pPutRect.y = (pPutRect.height - pPutRect.y - totalHeight * shrinkRate / 1000) / 2 + pPutRect.y;
				break;
			case 2: // 下詰め
				pPutRect.y = pPutRect.height - totalHeight * shrinkRate / 1000;
				break;
			// Vertical distribution of a single line is drawn centered.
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
				m1 += lineHeight[j4 - 1] * shrinkRate / 1000 + Tools.round9(5 * baseDpi * scaleNumerator / 100, 300.0);
			}

			if (string2.length() == 0) {
				continue;
			}

			// i1 is twice the first text's margin after shrinking. Alignment shifts use half of
			// it.
			int i1 = (lineMargin[0] * shrinkRate / 1000) << 1;

			// 出力幅
			int h6;
			if (simpleFlag) {
				h6 = lineTextWidth[j4] * shrinkRate / 1000;
			} else if (pNum > 1) {
				h6 = lineWidth[j4] * shrinkRate / 1000;
			} else {
				h6 = Math.min(lineWidth[j4], lineTextWidth[j4]) * shrinkRate / 1000;
			}

			// 縮小率に応じた出力幅を算出
			int k6 = 0;
			// k6 is the total of the rounded per-character widths. Its difference from h6 is
			// spread over the characters below.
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
					m1 += (pPutRect.height - pPutRect.y - totalHeight * shrinkRate / 1000) / (lineCount - 1);
				}
				h = pPutRect.x + indentWidth;
				switch (pHori) {
				case 0: // 汎用
				case 1: // 左詰め
					h -= i1 / 2;
					break;
				case 2: // 中央詰め
				case 6: // 選択範囲の中央
					h += (pPutRect.width - pPutRect.x - h6 - i1 / 2) / 2;
					// When wrap or shrink is on and the text would start left of the box, it is
					// clamped to the box's left edge.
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

				// At 90 and 180 degrees each line is offset across the box by rotateOffset. A
				// single line drops distributed alignment.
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
			Point p1 = tmpPoint[0];
			Point p2 = tmpPoint[0];
			Point p3 = tmpPoint[1];
			tmpPoint[1].y = Integer.MAX_VALUE;
			p3.x = Integer.MAX_VALUE;
			p2.y = Integer.MAX_VALUE;
			p1.x = Integer.MAX_VALUE;

			boolean enb2 = true;
			double cSubbit = 0.0;
			int charNo = 0;

			for (int i4 = 0; i4 < lineLength[j4]; i4++) {
				// 文字分ループ
				char oneChar = string2.charAt(i4);

				switch (oneChar) {
				case 0x01:
					enb1 = true;
					break;

				case 0x02:
				case '\n':
					break;

				case 0x03: // 一文字出力を省略
					flag3 = true;
					break;

				case 0x0b: // フォントカラー
					if (string2.length() > (i4 + 1)) {
						textColor = document
								.getPalette((short) string2.charAt(i4 + 1));
						i4++;
					}
					break;

				case 0x0c: // 次のテキスト情報へ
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
						p2 = tmpPoint[0];
						p3 = tmpPoint[1];
						tmpPoint[1].y = Integer.MAX_VALUE;
						p3.x = Integer.MAX_VALUE;
						p2.y = Integer.MAX_VALUE;
						p1.x = Integer.MAX_VALUE;
						enb = false;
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
					// Every character advances and draws at least 1 pixel.
					if (point.x <= 0) {
						point.x = 1;
					}
					if (point.y <= 0) {
						point.y = 1;
					}
					charNo++;

					// Y軸の出力補正
					int k2;
					// Style 0x008 draws at the top of the line. Other characters are aligned to
					// the bottom, raised by the extra 20 percent when the line carries 0x010 but
					// the character does not.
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
								// The underline start is fixed only at the first character of a
								// run, and the end moves with each character.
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
							// For a pLastTop angle, each position is rotated about the center of
							// the box.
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

						Rectangle pClip1 = viewGraphics
								.getGraphics().getClipBounds();
						// With no clip set, a clip covering the whole coordinate range is used.
						if (pClip1 == null) {
							pClip1 = new Rectangle(Integer.MIN_VALUE,
									Integer.MIN_VALUE, Integer.MAX_VALUE,
									Integer.MAX_VALUE);
						}

						// Width and height are converted from edge coordinates to an inclusive
						// size, hence the + 1.
						Rectangle rectTmp1 = new Rectangle(pPutAreaRect.x,
								pPutAreaRect.y,
								pPutAreaRect.width - pPutAreaRect.x + 1,
								pPutAreaRect.height - pPutAreaRect.y + 1);
						rectTmp1.intersects(pClip1);
						viewGraphics.setClip(rectTmp1, CombineMode.Replace);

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
							// In PDF mode the pixel size is converted back to points. For example,
							// 14 pixels at baseDpi 96 give 10.
							int iFont = font2.getSize() * 72 / baseDpi;
							createStrikeFont(font2.getName(), iFont > 0 ? iFont : 1.0F,
									font2.getStyle());
						}

						// The fast path draws the rest of the line in one call and ends this line.
						if (simpleFlag == true && iUnderLine == 0) {
							// 残りの文字列を一括で出力
							String tmpStr = string2.substring(i4);
							if (pHori == 3) {
								// Right-aligned text without leading or trailing whitespace is
								// anchored at the right edge with far alignment.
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

						String tmpStr = string2.substring(i4, i4 + 1);
						// A surrogate pair is drawn as one string, and its low half is skipped.
						if (Character.isSurrogate(oneChar)) {
							tmpStr = string2.substring(i4, i4 + 2);
							i4++;
						}
						// With pAction set, a character is drawn only when it overlaps the output
						// area, including any distributed spacing after it.
						if (pAction == false) {
							viewGraphics.drawString(tmpStr, font2,
									defFontName1, textColor, outX + h1x, outY
											+ m_y1);
						} else {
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
							// An 11 pt font gives a width of 13970. A double underline doubles it
							// and adds the Double style.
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
					int x_f = 0;
					if (nMax != 0) {
						// 端数を持ち越しながら一文字あたりの差を配分する
						double d = cSubbit + ((double) iSpace / nMax - iSpace / nMax);
						int carry = (int) d;
						cSubbit = d - carry;
						x_f = carry + iSpace / nMax;
					}
					// Text with several infos gets no rounding correction.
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
						// Alignment 7 spreads on every line, after taking off the margin and both
						// indents.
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

}
