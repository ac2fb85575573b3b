/*
 * Coloured tiling pattern that repeats one image: the constructor builds the pattern dictionary,
 * gives it private resources naming the image, and writes a content stream that draws the image
 * once per tile.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import jp.co.renralin.excelcreator.pdf.image.ImageObject;
import jp.co.renralin.excelcreator.pdf.shared.PdfEncoding;
import jp.co.renralin.excelcreator.pdf.shared.PdfTools;

/**
 * 画像を敷き詰めるタイリングパターン（/Pattern）。
 */
public class PatternObject extends StreamObject {
	private String m_Name;

	/**
	 * @param name リソース名
	 * @param image タイルの画像
	 * @param width タイルの幅（ポイント）
	 * @param height タイルの高さ（ポイント）
	 */
	public PatternObject(String name, ImageObject image, float width, float height) {
		super();
		m_Name = name;
		String w = PdfTools.toFormatNumString(width);
		String h = PdfTools.toFormatNumString(height);
		DictionaryObject xobject = new DictionaryObject();
		xobject.put(image.getName(), new ReferenceObject(image));
		DictionaryObject resources = new DictionaryObject();
		resources.put("XObject", xobject);
		getDictionary().put("Type", "/Pattern");
		// PatternType 1 is a tiling pattern, PaintType 1 takes colours from the content, and
		// TilingType 1 asks for constant spacing.
		getDictionary().put("PatternType", 1);
		getDictionary().put("PaintType", 1);
		getDictionary().put("TilingType", 1);
		getDictionary().put("BBox", new ArrayObject(new Object[] { "0", "0", w, h }));
		// Steps equal the tile size, so tiles meet edge to edge.
		getDictionary().put("XStep", w);
		getDictionary().put("YStep", h);
		getDictionary().put("Resources", resources);
		// cm scales the image's unit square to w by h, and q and Q keep that transform local to
		// the tile.
		byte[] content = PdfEncoding.ascii.getBytes("q " + w + " 0 0 " + h + " 0 0 cm /" + image.getName() + " Do Q");
		m_MemoryStream.write(content, 0, content.length);
	}

	@Override
	public String toString() {
		return super.toString() + "(Pattern)";
	}

	public String getName() {
		return m_Name;
	}
}
