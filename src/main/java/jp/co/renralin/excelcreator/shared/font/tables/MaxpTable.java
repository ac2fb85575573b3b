/*
 * Reads the glyph count from the maximum profile table as soon as the file info is set, after
 * rewinding the stream to the table start.
 */
package jp.co.renralin.excelcreator.shared.font.tables;

import java.nio.ByteOrder;

import jp.co.renralin.excelcreator.pdf.shared.BitConverter;
import jp.co.renralin.excelcreator.shared.font.FontReader.FontData;

public class MaxpTable extends FontTable
{
    /**
     * Glyph count, held as an unsigned value from 0 to 65535.
     */
    public int numGlyphs_us;

    public MaxpTable(String id)
    {
        super(id);
    }

    @Override
    public void setFileInfo(FontData data, int checkSum, int offset, int length)
    {
        super.setFileInfo(data, checkSum, offset, length);

        byte[] buf = new byte[2];
        this.top();

        // Skipping 4 bytes places the count at bytes 4-5 of the table.
        m_Stream.skip(4);

        m_Stream.read(buf, 0, 2);
        // Masking with 0xFFFF undoes sign extension of the short, so a stored 0xFFFF becomes 65535
        // rather than -1, and every value from 0x8000 upward stays positive.
        this.numGlyphs_us = BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN) & 0xFFFF;

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);
    }
}
