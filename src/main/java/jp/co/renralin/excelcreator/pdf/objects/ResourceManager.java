/*
 * Caches document-wide fonts, images and tiling patterns so each is created once and shared across
 * pages. Fonts are cached by name and embed flag but enter the collection only on the first
 * useFontObject call; images and patterns are added to the collection when created. Image names
 * I1, I2… and pattern names P1, P2… follow the list and map sizes.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.renralin.excelcreator.pdf.image.ImageObject;
import jp.co.renralin.excelcreator.pdf.shared.ImageBinary;

/**
 * ドキュメント全体で共有するフォント、画像、パターンを管理します。
 * フォントは使用されたときにコレクションへ追加されます。
 */
public class ResourceManager {
	private PdfObjectCollection m_Collection;
	/** フォント名(小文字) → フォントファイル */
	private HashMap m_FontFiles = new HashMap();
	private String[] m_EmbedFonts = new String[0];
	/**
	 * Key is the font name plus a tab and 1 or 0 for the embed flag.
	 */
	private HashMap m_Fonts = new HashMap();
	private ArrayList m_Images = new ArrayList();
	private HashMap m_Patterns = new HashMap();

	public ResourceManager(PdfObjectCollection collection) {
		m_Collection = collection;
	}

	public void dispose() {
		m_Fonts.clear();
		m_Images.clear();
		m_Patterns.clear();
	}

	/**
	 * フォント名とフォントファイルの組 { 名前, ファイル } の一覧を設定します。
	 */
	public void setFontFiles(String[][] value) {
		m_FontFiles.clear();
		if (value == null)
			return;
		for (String[] pair : value) {
			// Names are lowercased; for duplicate names the later pair wins, and each pair needs
			// at least two elements.
			m_FontFiles.put(pair[0].toLowerCase(), pair[1]);
		}
	}

	public void setEmbedFonts(String[] value) {
		m_EmbedFonts = value;
	}

	/**
	 * 埋め込み指定されたフォントかを取得します。
	 */
	public boolean isEmbed(String fontName) {
		for (String name : m_EmbedFonts) {
			// Null entries are skipped and matching ignores case.
			if (name != null && name.equalsIgnoreCase(fontName))
				return true;
		}
		return false;
	}

	public FontObject getFontObject(String fontName, boolean embed) {
		return getFontObject(fontName, embed, null);
	}

	/**
	 * フォント名と埋め込み指定ごとに1つのフォントオブジェクトを返します。
	 * @param parent 親フォント（:EUDC、:LINK用）
	 */
	public FontObject getFontObject(String fontName, boolean embed, FontObject parent) {
		// The same name embedded and not embedded gives two keys, ending in tab 1 and tab 0, and
		// so two font objects.
		String key = fontName + (embed ? "\t1" : "\t0");
		FontObject font = (FontObject) m_Fonts.get(key);
		if (font == null) {
			// The first argument is the map size plus one, so fonts get 1, 2, 3 in creation order.
			font = new FontObject(m_Fonts.size() + 1, fontName, m_Collection, embed, parent, m_FontFiles);
			m_Fonts.put(key, font);
		}
		return font;
	}

	/**
	 * ページで使われたフォントをコレクションに追加します（初回のみ）。
	 */
	public void useFontObject(FontObject font) {
		// Number 0 means not yet added, so repeated calls add the font once.
		if (font.getNumber() == 0)
			m_Collection.add(font);
	}

	public ImageObject getImageObject(ImageBinary image) {
		return getImageObject(image, false);
	}

	/**
	 * 画像オブジェクトを取得します。同じ画像には同じオブジェクトを返し、後から登録したものを優先します。
	 * @param directLoad 透過情報を読まずにそのまま読み込むか
	 */
	public ImageObject getImageObject(ImageBinary image, boolean directLoad) {
		// Searched from the end so the latest registration wins among equal entries.
		for (int i = m_Images.size() - 1; i >= 0; i--) {
			if (((ImageObject) m_Images.get(i)).equals(image))
				return (ImageObject) m_Images.get(i);
		}
		ImageObject imageObject = new ImageObject(image, m_Collection, directLoad, null);
		addImage(imageObject);
		return imageObject;
	}

	/**
	 * 透過画像の本体を、マスク画像（SMask）付きで登録します。
	 * @param image 画像
	 * @param mask getImageObjectが返した透過マスク
	 */
	public void addImageResource(ImageBinary image, ImageObject mask) {
		addImage(new ImageObject(image, m_Collection, false, mask));
	}

	private void addImage(ImageObject imageObject) {
		// Names follow the list size, so a mask and the image that uses it each take their own
		// name.
		imageObject.setName("I" + (m_Images.size() + 1));
		m_Collection.add(imageObject);
		m_Images.add(imageObject);
	}

	/**
	 * ブラシの画像を敷き詰めるパターンを取得します。
	 * @param dpi 画像の解像度
	 */
	public PatternObject getPatternObject(Brush brush, short dpi) {
		// The same Image instance at the same dpi reuses the pattern; a different dpi makes a new
		// one.
		String key = System.identityHashCode(brush.image) + "\t" + dpi;
		PatternObject pattern = (PatternObject) m_Patterns.get(key);
		if (pattern == null) {
			Image image = brush.image;
			// Drawing onto an RGB buffer drops any transparency, so the tile can be loaded
			// directly.
			BufferedImage tile = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
			tile.getGraphics().drawImage(image, 0, 0, null);
			ImageObject imageObject = getImageObject(new ImageBinary(tile), true);
			// Pixels to points: 96 px at 96 dpi is 72 pt, 200 px at 144 dpi is 100 pt.
			pattern = new PatternObject("P" + (m_Patterns.size() + 1), imageObject,
					tile.getWidth() * 72F / dpi, tile.getHeight() * 72F / dpi);
			m_Collection.add(pattern);
			m_Patterns.put(key, pattern);
		}
		return pattern;
	}
}
