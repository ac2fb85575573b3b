/*
 * Wraps a Java string as a PDF string value with an optional encoding, and the writers pick
 * literal, hex or UTF-16BE output from the string's characters.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import jp.co.renralin.excelcreator.pdf.shared.PdfEncoding;

/**
 * PDF用の文字列オブジェクト
 */
public class StringObject extends ObjectBase {
    /** 値 */
    protected String m_Value;

    /**
     * Null when the object is built with the one-argument constructor.
     */
    public PdfEncoding.EncodingBase Encoding = null;

    public StringObject(String value) {
        this(value, null);
    }

    /**
     * 
     * @param value
     *            文字列
     * @param encoding
     *            エンコーディング
     */
    public StringObject(String value, PdfEncoding.EncodingBase encoding) {
        this.m_Value = value;
        this.Encoding = encoding;
    }

    /** 値を取得します。 */
    public String getValue() {
        return m_Value;
    }

    /** 値を設定します。 */
    public void setValue(String value) {
        this.m_Value = value;
    }
}
