/*
 * Holds a PDF stream object, which is a dictionary plus an in-memory byte buffer whose contents
 * and size feed /Length and the writers. The filter type defaults to Flate and tells writers how
 * to encode the bytes. After dispose drops the buffer, the stream reads as null with length 0.
 */
package jp.co.renralin.excelcreator.pdf.objects;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * <p>
 * PDF用のストリームオブジェクトクラス
 * </p>
 * <p>
 * ストリームの所有と、辞書の取得を可能とします。
 * </p>
 */
public class StreamObject extends PdfObject {

    /** ストリーム */
    protected ByteArrayOutputStream m_MemoryStream;

    /** ストリームのフィルタ方法 */
    protected enum_FilterType m_FilterType = enum_FilterType.Flate;

    /** コンストラクタ */
    public StreamObject() {
        super();

        m_MemoryStream = new ByteArrayOutputStream();

        // ストリームのプロパティ
        setDictionary(new DictionaryObject());
    }

    /**
     * ストリームを取得します。
     * 
     * @return ストリームの配列
     */
    public byte[] getStream() {
        // The buffer is null only after dispose has set it so.
        if (m_MemoryStream == null) {
            return null;
        }
        return m_MemoryStream.toByteArray();
    }

    /**
     * ストリーム長を取得します。
     * 
     * @return ストリーム長
     */
    public int getStreamLength() {
        if (m_MemoryStream == null) {
            return 0;
        }
        return m_MemoryStream.size();
    }

    public void closeStream() {
    }

    /**
     * このオブジェクトを破棄します。
     */
    public void dispose() {

        // ストリームがあれば閉じる
        if (m_MemoryStream != null) {
            try {
                m_MemoryStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // ストリーム
        m_MemoryStream = null;
    }

    /**
     * Reads the buffer size directly, so call it after all bytes are written and before dispose;
     * 120 buffered bytes give /Length 120.
     */
    public void commit() {
        // 長さの設定を行う
        getDictionary().put("Length", m_MemoryStream.size());
    }

    public enum_FilterType getFilterType() {
        return m_FilterType;
    }

    public void setFilterType(enum_FilterType filterType) {
        m_FilterType = filterType;
    }

    public enum enum_FilterType {

        /** ストリームの圧縮なし */
        Raw,

        /** デフォルトの圧縮(/FlateDecode) */
        Flate,

        /** JPEG圧縮(/DCTDecode) */
        DCTDecode
    }
}
