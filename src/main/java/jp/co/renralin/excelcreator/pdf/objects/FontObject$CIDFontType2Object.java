/*
 * Builds the CIDFontType2 descendant-font dictionary of a composite PDF font and, at commit time,
 * its W width array. The constructor picks a plain or an embedding font descriptor from the embed
 * flag, registers that descriptor in the object collection and fills the fixed keys. setOrdering
 * must run before commit, because commit's ordering argument decides whether W is keyed by CMap
 * codes or by glyph indices. Glyph lookups are delegated to the descriptor, so embedded and
 * non-embedded fonts can number glyphs differently.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import jp.co.renralin.excelcreator.pdf.font.adobe.AdobeCmap;
import jp.co.renralin.excelcreator.pdf.shared.RefValue;
import jp.co.renralin.excelcreator.shared.font.FontReader;
import jp.co.renralin.excelcreator.shared.font.tables.CmapTable;
import jp.co.renralin.excelcreator.shared.font.tables.HmtxTable;

/**
 * CIDFontType2オブジェクト
 */
public class FontObject$CIDFontType2Object extends PdfObject {
	protected FontObject$FontDescriptorObject m_FontDescriptor;			// フォントディスクリプタ
	public FontReader m_FontReader;								// フォントファイル
	
	/**
	 * コンストラクタ
	 * @param font フォント
	 * @param fontFile フォントファイル
	 * @param collection オブジェクトコレクション
	 * @param embed 埋め込みフラグ
	 */
	public FontObject$CIDFontType2Object(FontObject font, FontReader fontFile, PdfObjectCollection collection, boolean embed) {
		m_FontReader = fontFile;
		
		// フォントディスクリプタの作成
		// 埋め込みかどうかで分かれる
		m_FontDescriptor = embed == true ?
				new FontObject$FontEmbedDescriptorObject(font, m_FontReader, collection) :
				new FontObject$FontDescriptorObject(font, m_FontReader);
		
		// The descriptor is added to the collection here, but this object itself is added by
		// FontObject.setFontData.
		collection.add(m_FontDescriptor);
		
		// CIDSystemInfoの作成
		DictionaryObject cidSysInfo = new DictionaryObject();
		cidSysInfo.put("Registry", "(Adobe)");
		// The Ordering placeholder is kept in the same dictionary instance that setOrdering later
		// fetches and edits.
		cidSysInfo.put("Ordering", "(UCS2)");		// この内容はsetOrderingで上書きされる
		cidSysInfo.put("Supplement", 0);
		
		setDictionary(new DictionaryObject());
		getDictionary().put("Type", "/Font");
		getDictionary().put("Subtype", "/CIDFontType2");
		getDictionary().put("BaseFont", "/" + m_FontReader.getAsciiName());
		getDictionary().put("CIDSystemInfo", cidSysInfo);
		// Default width in 1000ths of an em, from the font's widest advance; e.g. advanceWidthMax
		// 2048 with unitsPerEm 2048 gives 1000. Glyphs of exactly this width are left out of W.
		getDictionary().put("DW", m_FontReader.gethhea().advanceWidthMax_us * 1000 / m_FontReader.gethead().unitsPerEm_us);
		getDictionary().put("FontDescriptor", new ReferenceObject(m_FontDescriptor));
	}
	
	/**
	 * オブジェクトの文字列化。
	 */
	@Override
	public String toString() {
		return super.toString() + "(CIDFontType2)";
	}
	
	/**
	 * CIDSystemInfoのOrderingの設定
	 * @param ordering 設定値（Identity,Japan1...）
	 */
	public void setOrdering(String ordering) {
		DictionaryObject cidSysInfo = (DictionaryObject) getDictionary().get("CIDSystemInfo");
		cidSysInfo.put("Ordering", "(" + ordering + ")");
	}
	
	/**
	 * オブジェクトのコミット!!
	 * @param char_arr 文字コード配列
	 * @param glifs グリフインデックス配列
	 * @param ordering OrderingType
	 */
	public void commit(long []char_arr, int []glifs, int ordering) {
		// DW is read back as an Integer, so the value the constructor stored must stay an int.
		int dw = ((Integer) getDictionary().get("DW")).intValue();
		HmtxTable hmtx = m_FontReader.gethmtx();
		CmapTable cmap = m_FontReader.getcmap();
		int upem = m_FontReader.gethead().unitsPerEm_us;
		
		// 文字ごとにグリフの幅を取得する
		StringBuilder widths_buf = new StringBuilder();
		widths_buf.append('[');
		
		for (int i = 0; i < char_arr.length; i++) {
			long c = char_arr[i];
			
			// 1文字ずつ幅の取得
			int width = hmtx.getWidth(cmap.getGlyphIndex(c));
			
			// 取得失敗時にはスキップ
			if (width != -1) {
				// Scales font units to 1000ths, truncating; e.g. 1229 * 1000 / 2048 = 600.
				width = width * 1000 / upem;
				
				// Each kept entry has the form key[width]. The key is the Adobe CMap code when one
				// of the 0xf000 ordering bits is set, otherwise the index the caller paired with
				// the character, so glifs must run parallel to char_arr.
				if (width != dw) {
					// デフォルトの値と違う場合には追加
					if ((ordering & 0xf000) != 0) {
						// Orderingに対応するコードを使用する
						widths_buf.append(String.valueOf(AdobeCmap.getCode(c, ordering)));
						widths_buf.append("[");
						widths_buf.append(String.valueOf(width));
						widths_buf.append("]");
					} else {
						// 通常の利用方法の指定
						widths_buf.append(String.valueOf(glifs[i]));
						widths_buf.append("[");
						widths_buf.append(String.valueOf(width));
						widths_buf.append("]");
					}
				}
			}
		}
		
		// An empty array "[]" results when every width equals DW or char_arr is empty.
		widths_buf.append(']');
		getDictionary().put("W", widths_buf.toString());
		
		// フォントディスクリプタのコミット
		m_FontDescriptor.commit(char_arr, glifs);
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
		// The result is what the descriptor returns: the font's glyph index, or for an optimized
		// embedded font a sequentially assigned CID.
		return m_FontDescriptor.getGlyphIndex(c, glyphRef);
	}
	
	/**
	 * フォントディスクリプタの取得
	 * @return フォントディスクリプタ
	 */
	public FontObject$FontDescriptorObject getFontDescriptor() {
		return m_FontDescriptor;
	}
}
