/*
 * Base for a font table: it records where the table lies in the shared font binary and reads the
 * table's bytes through a stream rebuilt at its start. setFileInfo must run before top, read or
 * write, because they use m_Data and Offset. Subclasses override setFileInfo, call the base first,
 * then parse.
 */
package jp.co.renralin.excelcreator.shared.font.tables;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import jp.co.renralin.excelcreator.pdf.objects.ObjectBase;
import jp.co.renralin.excelcreator.shared.font.FontReader.FontData;

/**
 * フォントテーブルのベースクラスです。
 *
 */
public class FontTable extends ObjectBase
{
    /**
     * テーブルの識別子を取得または設定します。
     */
    public String ID;

    /**
     * テーブルのチェックサムを取得または設定します。
     */
    public int CheckSum;

    /**
     * ファイル内のテーブルの位置を取得または設定します。
     */
    public int Offset;

    /**
     * テーブルの長さを取得または設定します。
     */
    public int Length;

    /**
     * フォントデータ
     */
    protected FontData m_Data;

    /**
     * ストリーム
     */
    protected ByteArrayInputStream m_Stream;

    /**
     * 初期化します。
     */
    public FontTable(String id)
    {
        ID = id;
    }

    /**
     * オブジェクトを破棄します。
     */
    public void dispose()
    {

    }

    /**
     * ファイル情報を設定します。
     */
    public void setFileInfo(FontData data, int checkSum, int offset, int length)
    {
        CheckSum = checkSum;
        Offset = offset;
        Length = length;
        m_Data = data;

        this.top();
    }

    /**
     * テーブルの最初に移動します。
     */
    public void top()
    {
        // Each call creates a new stream over the whole binary and skips to Offset, so earlier
        // reads never affect later ones.
        m_Stream = new ByteArrayInputStream(m_Data.getBinary());
        m_Stream.skip(Offset);
    }

    /**
     * バイナリデータを読み込みます。
     */
    public byte[] read(int offset, int len)
    {
        byte[] _buf = new byte[len];
        top();
        // The offset is relative to the table start; any bytes that lie past the end of the binary
        // stay zero in the result.
        if (offset > 0)
        {
            m_Stream.skip(offset);
        }
        m_Stream.read(_buf, 0, len);
        return _buf;
    }

    /**
     * バイナリデータを読み込みます。
     */
    public byte[] read()
    {
        return this.read(0, Length);
    }

    /**
     * バイナリデータを書き込みます。
     *
     * @return 書き込まれたデータサイズ
     */
    public int write(ByteArrayOutputStream stream)
    {
        // Writes the table's Length bytes unchanged and returns that count.
        byte[] buf = this.read();

        stream.write(buf, 0, buf.length);

        return buf.length;
    }
}
