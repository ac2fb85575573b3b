/*
 * Stream object for a font's ToUnicode map that keeps the font reader and font name, and after
 * commit is called, also the used characters and their glyph indexes.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import jp.co.renralin.excelcreator.shared.font.FontReader;

/**
 * ToUnicodeストリームを管理します。
 */
public class ToUnicodeObject extends StreamObject {
    /** フォントの中身 */
    protected FontReader m_FontReader;

    /** フォント名 */
    protected String m_FontName;

    /** グリフ */
    protected int[] m_glyphIdxs;

    /** 使用済み文字 */
    protected long[] m_useChars_ui;

    public ToUnicodeObject() {
        super();

    }

    /**
     * 
     * @param fontReader
     *            フォントのTTFリーダ
     * @param fontName
     *            フォント名
     */
    public ToUnicodeObject(FontReader fontReader, String fontName) {
        super();

        this.m_FontReader = fontReader;
        this.m_FontName = fontName;

        // Replaces the dictionary made by the superclass constructor and seeds /Length with 0.
        setDictionary(new DictionaryObject());
        getDictionary().put("Length", 0);
    }

    public String toString() {
        return super.toString() + "(ToUnicode)";
    }

    /**
     * This is an overload, not the no-argument StreamObject commit, so /Length is left unchanged.
     * The arrays are stored by reference, not copied.
     */
    public void commit(long[] use_chars_ui, int[] glyphIdxs) {
        this.m_useChars_ui = use_chars_ui;
        this.m_glyphIdxs = glyphIdxs;
    }
}
