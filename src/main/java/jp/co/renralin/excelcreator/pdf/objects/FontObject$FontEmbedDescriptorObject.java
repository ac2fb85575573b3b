package jp.co.renralin.excelcreator.pdf.objects;

import java.util.HashMap;

import jp.co.renralin.excelcreator.pdf.shared.RefValue;
import jp.co.renralin.excelcreator.shared.font.FontReader;

/**
 * 埋め込みフォント用のFontDescriptorオブジェクト
 */
public class FontObject$FontEmbedDescriptorObject extends FontObject$FontDescriptorObject {
	protected FontFileObject m_FontFile;		// フォントファイル
	protected HashMap m_useChars_ui;			// 使用文字
	protected boolean m_DontOptimize;			// 最適化を行わないか
	
	/**
	 * コンストラクタ
	 * @param font フォント
	 * @param fontFile フォントファイル
	 * @param collection オブジェクトリスト
	 */
	public FontObject$FontEmbedDescriptorObject(FontObject font, FontReader fontFile, PdfObjectCollection collection) {
		super(font, fontFile);
		
		// 最適化を行うかを判別
		m_DontOptimize = (collection.getVersionNumber() < (float) 1.5);
		
		// PDF versions below 1.5 keep the font's own glyph indexes instead of renumbered CIDs, and
		// the same flag is passed to FontFileObject.
		m_FontFile = new FontFileObject(m_FontReader, m_DontOptimize);
		m_useChars_ui = new HashMap();
		
		// 埋め込みフォント用フォントファイルはこちらで作成しコレクションに追加する
		collection.add(m_FontFile);
		
		getDictionary().put("Flags", 4);
		getDictionary().put("FontFile2", new ReferenceObject(m_FontFile));
	}
	
	/**
	 * オブジェクトのコミット!!
	 * @param char_arr 文字コード配列
	 * @param glifs グリフインデックス配列
	 */
	@Override
	public void commit(long []char_arr, int []glifs) {
		// 文字リストを渡す
		m_FontFile.commit(char_arr, glifs);
	}
	
	/**
	 * 文字に対するグリフ情報を取得します。
	 * TTFに用意されているグリフインデックスを取得します。
	 * また、文字の幅も合わせて取得できます。
	 * @param c 文字
	 * @param glyphRef グリフインデックスを格納します
	 * @return グリフインデックス
	 */
	@Override
	public int getGlyphIndex(long c, RefValue glyphRef) {
		// This is reset first, so a code without a glyph reports -1.
		glyphRef.value = -1;
		
		if (m_DontOptimize) {
			return super.getGlyphIndex(c, glyphRef);
		} else {
			int index;
			// The key is the boxed Long of c, which matches the put below.
			Integer ui = (Integer) m_useChars_ui.get(c);
			// Only the first lookup of a code assigns a new CID. Repeated codes return the stored
			// CID, and every lookup fills the reference with the font's glyph index.
			if (ui == null) {
				// 新しい文字の場合
				index = getGlyphIndex(c, false, glyphRef);
				if (index == -1) return -1;
				
				// CIDは2から順に採番する
				ui = m_useChars_ui.size() + 2;
				m_useChars_ui.put(c, ui);
			} else {
				// 既出の文字でも参照にグリフインデックスを設定する
				getGlyphIndex(c, false, glyphRef);
			}
			
			// 採番したCIDを返す
			return ui;
		}
	}
}
