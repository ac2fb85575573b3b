/*
 * Reads units per em, the bounding box and the location offset format from fixed positions in the
 * font header table as soon as the file info is set, after rewinding the stream to the table
 * start.
 */
package jp.co.renralin.excelcreator.shared.font.tables;

import java.nio.ByteOrder;

import jp.co.renralin.excelcreator.pdf.shared.BitConverter;
import jp.co.renralin.excelcreator.shared.font.FontReader.FontData;

public class HeadTable extends FontTable
{
    public int unitsPerEm_us;

    public short xMin;

    public short yMin;

    public short xMax;

    public short yMax;

    public short indexToLocFormat;

    public HeadTable(String id)
    {
        super(id);
    }

    @Override
    public void setFileInfo(FontData data, int checkSum, int offset, int length)
    {
        super.setFileInfo(data, checkSum, offset, length);

        byte[] buf = new byte[2];
        this.top();

        // Skipping 18 bytes from the table start puts the ushort read at bytes 18-19.
        m_Stream.skip(18);

        m_Stream.read(buf, 0, 2);
        this.unitsPerEm_us = BitConverter.toIntByUnsignedShort(buf, 0, ByteOrder.BIG_ENDIAN);

        // The 20 bytes consumed so far plus 16 skipped put xMin at byte 36, followed by yMin, xMax
        // and yMax up to byte 43.
        m_Stream.skip(16);

        m_Stream.read(buf, 0, 2);
        this.xMin = BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        this.yMin = BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        this.xMax = BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        this.yMax = BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        // After 6 skipped bytes the format comes from bytes 50-51; its value suits
        // LocaTable.indexToLocFormat, where 0 means 2-byte entries.
        m_Stream.skip(6);

        m_Stream.read(buf, 0, 2);
        this.indexToLocFormat = BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);
    }
}
