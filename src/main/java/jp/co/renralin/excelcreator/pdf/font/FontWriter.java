package jp.co.renralin.excelcreator.pdf.font;

import java.io.ByteArrayOutputStream;

import jp.co.renralin.excelcreator.shared.font.FontReader;

/**
 * 埋め込み用のTrueTypeサブセットを書き出します。
 * サブセット化はまだ実装されていません（issue 10）。writeは何も書き込みません。
 */
public class FontWriter {
	protected FontReader m_FontReader;
	protected long[] m_useChars_ui;
	protected int[] m_glyphIdxs;
	protected boolean m_DontOptimize;

	public FontWriter(FontReader fontReader) {
		m_FontReader = fontReader;
	}

	/**
	 * 使用文字とグリフインデックスを設定します。
	 * @param dontOptimize trueならグリフ番号を振り直さない
	 */
	public void setUsedChar(long[] useChars, int[] glyphIdxs, boolean dontOptimize) {
		m_useChars_ui = useChars;
		m_glyphIdxs = glyphIdxs;
		m_DontOptimize = dontOptimize;
	}

	/** サブセットフォントを書き込みます。（未実装: issue 10） */
	public void write(ByteArrayOutputStream stream) {
	}
}
