package jp.co.renralin.excelcreator.view;
import java.awt.Font;
import java.awt.Point;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import jp.co.renralin.excelcreator.document.Document;

public class Draw {

	/** Document */
	private Document document = null;

	/** 各図形描画クラス */
	private DrawShape drawShape;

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

		if ((styles & 4) > 0) {
			// Value 4 is not a java.awt.Font style bit, so it is cleared here and applied as the
			// STRIKETHROUGH attribute instead.
			font = new Font(family, styles & ~4, (int)size);

			Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();

			attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
			font = font.deriveFont(attributes);
		} else {
			// The size is truncated to a whole point, e.g. 10.5 becomes 10.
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

		if (mojisyu.charAt(0) == '。' || mojisyu.charAt(0) == '、'){
			// Only the first character is examined, so an empty string throws
			// StringIndexOutOfBoundsException. Shift is two thirds of x rightward and half of y
			// upward, e.g. (30, 20) gives (20, -10).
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

			// Small kana move a seventh each way, truncated toward zero, e.g. (30, 20) gives (4,
			// -2).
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

		// Both full-width and half-width brackets and long marks are listed, so either form turns
		// in vertical text. Only the first character counts, and an empty string throws.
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

			// The angle is in degrees.
			return 90;
		} else {
			return 0;
		}
	}
}
