/*
 * Builds the FontDescriptor dictionary for a TrueType font from its head and hhea tables and
 * answers glyph lookups through the font's cmap and loca tables. Metrics are scaled to the
 * 1000-unit PDF glyph space. Its commit does nothing; the embedding subclass overrides it along
 * with the lookup.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import jp.co.renralin.excelcreator.pdf.shared.RefValue;
import jp.co.renralin.excelcreator.shared.font.FontReader;
import jp.co.renralin.excelcreator.shared.font.tables.HeadTable;

/**
 * FontDescriptorオブジェクト
 */
public class FontObject$FontDescriptorObject extends PdfObject {
	public FontReader m_FontReader;
	
	/**
	 * コンストラクタ
	 * @param font フォント
	 * @param fontFile フォントファイル
	 */
	public FontObject$FontDescriptorObject(FontObject font, FontReader fontFile) {
		m_FontReader = fontFile;
		
		// Every metric below is multiplied by 1000 before dividing by unitsPerEm, so integer
		// division loses only the fraction; e.g. ascent 1854 with upem 2048 gives 905.
		int upem = m_FontReader.gethead().unitsPerEm_us;
		HeadTable head = m_FontReader.gethead();
		
		setDictionary(new DictionaryObject());
		getDictionary().put("Type", "/FontDescriptor");
		getDictionary().put("FontName", "/" + m_FontReader.getAsciiName());
		getDictionary().put("Ascent", m_FontReader.gethhea().ascent* 1000 / upem);
		getDictionary().put("CapHeight", 500);												// TODO 正しい値を算出する
		getDictionary().put("Descent", m_FontReader.gethhea().descent * 1000 / upem);
		getDictionary().put("Flags", 32);
		// The bounding box uses the same scaling for all four corners, in the order xMin, yMin,
		// xMax, yMax.
		getDictionary().put("FontBBox", new ArrayObject(new Object[] {
				head.xMin * 1000 / upem,
				head.yMin * 1000 / upem,
				head.xMax * 1000 / upem,
				head.yMax * 1000 / upem}));
		getDictionary().put("ItalicAngle", 0);
		getDictionary().put("StemV", 0);
	}
	
	/**
	 * オブジェクトの文字列化。
	 */
	@Override
	public String toString() {
		return super.toString() + "(FontDescriptor)";
	}
	
	/**
	 * オブジェクトのコミット!!
	 * @param char_arr 文字コード配列
	 * @param glifs グリフインデックス配列
	 */
	public void commit(long []char_arr, int []glifs) {
		// 追加処理なし
	}
	
	/**
	 * 文字に対するグリフ情報を取得します。
	 * TTFに用意されているグリフインデックスを取得します。
	 * また、文字の幅も合わせて取得できます。
	 * @param c 文字
	 * @param glyphRef グリフインデックスを格納します
	 * @return グリフインデックス
	 */
	public int getGlyphIndex(long c, RefValue glyphRef) {
		return getGlyphIndex(c, false, glyphRef);
	}
	
	/**
	 * 文字に対するグリフ情報を取得します。
	 * TTFに用意されているグリフインデックスを取得します。
	 * また、文字の幅も合わせて取得できます。
	 * @param c 文字
	 * @param disableEUDC 私用領域（0xE000～0xF8FF）を対象外とするか
	 * @param glyphRef グリフインデックスを格納します
	 * @return グリフインデックス
	 */
	protected int getGlyphIndex(long c, boolean disableEUDC, RefValue glyphRef) {
		// The reference is reset first so a caller always sees -1 when no glyph is found.
		glyphRef.value = -1;
		
		int index = -1;
		
		// フォントファイルからグリフを取得する
		if (!(disableEUDC && c >= 0xe000 && c <= 0xf8ff)) {
			index = m_FontReader.getcmap().getGlyphIndex(c);
			// Space characters (U+0020, U+3000 and U+2000 to U+200A) are exempt from the
			// empty-outline check, because their glyphs normally carry no outline data; any other
			// character whose glyph has zero length in loca is treated as missing.
			if (index != -1 && !(c == 0x20 || c == 0x3000 || (c >= 0x2000 && c <= 0x200a))) {
				// cmapに定義はされているが、グリフデータがない場合はなかったことにする
				if ((m_FontReader.getloca().glyphDataOffset(index + 1)
						- m_FontReader.getloca().glyphDataOffset(index)) == 0) {
					index = -1;
				}
			}
		}
		
		// The reference and the return value carry the same index here; subclasses can make them
		// differ.
		glyphRef.value = index;
		index = (Integer) glyphRef.value;
		
		return index;
	}
}
