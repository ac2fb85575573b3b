/*
 * Reads ascent, descent, line gap, maximum advance width and the count of horizontal metrics from
 * fixed positions in the horizontal header table when the file info is set. HmtxTable.load takes
 * that count from prevHMetricCount_us.
 */
package jp.co.renralin.excelcreator.shared.font.tables;

import java.nio.ByteOrder;

import jp.co.renralin.excelcreator.pdf.shared.BitConverter;
import jp.co.renralin.excelcreator.shared.font.FontReader.FontData;

public class HheaTable extends FontTable
{
    public short ascent;

    public short descent;

    public short lineGap;

    public int advanceWidthMax_us;

    public int prevHMetricCount_us;

    public HheaTable(String id)
    {
        super(id);
    }

    @Override
    public void setFileInfo(FontData data, int checkSum, int offset, int length)
    {
        super.setFileInfo(data, checkSum, offset, length);

        byte[] buf = new byte[2];
        this.top();

        // After these 4 skipped bytes, the three signed values and the width come from bytes 4 to
        // 11, in order.
        m_Stream.skip(4);

        m_Stream.read(buf, 0, 2);
        this.ascent = BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        this.descent = BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        this.lineGap = BitConverter.toShort(buf, 0, ByteOrder.BIG_ENDIAN);

        m_Stream.read(buf, 0, 2);
        this.advanceWidthMax_us = BitConverter.toIntByUnsignedShort(buf, 0, ByteOrder.BIG_ENDIAN);

        // The 12 bytes consumed so far plus 22 skipped put the metric count at bytes 34-35.
        m_Stream.skip(22);

        m_Stream.read(buf, 0, 2);
        this.prevHMetricCount_us = BitConverter.toIntByUnsignedShort(buf, 0, ByteOrder.BIG_ENDIAN);
    }
}
