/*
 * Font file stream that only carries inputs for writing: a font reader, a flag against
 * optimisation, and the used characters with their glyph indexes set by commit; no stream bytes
 * are written here.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import jp.co.renralin.excelcreator.shared.font.FontReader;

/**
 * 埋め込みフォントのファイル（/FontFile2）。内容は書き込み時に FontWriter が作ります。
 */
public class FontFileObject extends StreamObject {
	protected FontReader m_FontReader;
	protected long[] m_useChars_ui;
	protected int[] m_glyphIdxs;
	protected boolean m_DontOptimize;

	public FontFileObject() {
		super();
	}

	public FontFileObject(FontReader fontReader, boolean dontOptimize) {
		super();
		m_FontReader = fontReader;
		m_DontOptimize = dontOptimize;
	}

	@Override
	public String toString() {
		return super.toString() + "(FontFile)";
	}

	/**
	 * 使用文字とそのグリフインデックスを設定します。
	 */
	public void commit(long[] use_chars_ui, int[] glyphIdxs) {
		// Both arrays are kept by reference and a later call replaces the earlier pair.
		m_useChars_ui = use_chars_ui;
		m_glyphIdxs = glyphIdxs;
	}
}
