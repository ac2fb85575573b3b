/*
 * Gives the offset of a glyph's data within the glyph table, decoding the location bytes on first
 * use and caching them in m_Buf. indexToLocFormat must be set before that first lookup. An id of
 * "adv2" selects a compact delta-encoded layout that is expanded into 4-byte entries.
 */
package jp.co.renralin.excelcreator.shared.font.tables;

import java.nio.ByteOrder;

import jp.co.renralin.excelcreator.pdf.shared.BitConverter;
import jp.co.renralin.excelcreator.pdf.shared.PdfTools;

public class LocaTable extends FontTable
{
    /**
     * Entry width in bytes, either 2 or 4; 2-byte entries hold half the offset.
     */
    protected int DataSize = 2;

    protected byte[] m_Buf = null;

    private boolean adv2Variant = false;

    public LocaTable(String id)
    {
        super(id);
        if (PdfTools.stringEquals(id, "adv2") == true)
        {
            this.adv2Variant = true;
            this.ID = "loca";
        }
    }

    public int glyphDataOffset(int index)
    {
        if (m_Buf == null)
        {
            if (adv2Variant == true)
            {
                byte[] buf = this.read(0, this.Length);

                // The compact layout begins with a 32-bit glyph count, followed by 2-bit size
                // codes packed four per byte and rounded up, so 10 glyphs use 3 flag bytes.
                int glyphCount = BitConverter.toInt(buf, 0, ByteOrder.BIG_ENDIAN);

                byte[] flag = new byte[(glyphCount + 4 - 1) / 4];
                System.arraycopy(buf, 4, flag, 0, flag.length);

                int index2 = 4 + flag.length;
                long beforeX = 0;

                byte[] outbuf = new byte[glyphCount << 2];

                byte fx = 0;

                for (int iii = 0; iii < glyphCount; iii++)
                {
                    // X
                    long readX = 0;

                    // Glyph iii's code sits at bit 2 * (iii % 4) of its byte; flag byte 0xE4 gives
                    // codes 0, 1, 2 and 3 for four glyphs.
                    int f = flag[iii / 4];
                    if (0 != iii % 4)
                    {
                        f >>= (iii % 4) << 1;
                    }

                    // Code plus 1 selects a 1- or 2-byte value; anything higher reads 4 bytes.
                    if ((fx = (byte) ((f & 0x03) + 1)) == 1)
                    {
                        readX = buf[index2 ] & 0xFF;

                        index2++;
                    }
                    else if (fx == 2)
                    {
                        readX = BitConverter.toIntByUnsignedShort(buf, index2, ByteOrder.BIG_ENDIAN);

                        index2 += 2;
                    }
                    else
                    {
                        readX = BitConverter.toLongByUnsignedInt(buf, index2, ByteOrder.BIG_ENDIAN);

                        index2 += 4;
                    }

                    // Glyph offset
                    readX += beforeX;

                    // Each value is a delta added to the previous offset, and the running total is
                    // stored as a 4-byte big-endian entry, so this buffer is read correctly only
                    // when DataSize is 4.
                    byte[] tempPoint = BitConverter.getbytes((int) (readX), ByteOrder.BIG_ENDIAN);

                    System.arraycopy(tempPoint, 0, outbuf, (iii << 2), tempPoint.length);

                    beforeX = readX;
                }

                m_Buf = outbuf;

            }
            else
            {
                m_Buf = this.read(0, this.Length);
            }
        }

        if (this.DataSize == 2)
        {
            // A stored 0x0010 in the 2-byte format gives offset 0x20.
            return BitConverter.toIntByUnsignedShort(m_Buf, index * this.DataSize, ByteOrder.BIG_ENDIAN) << 1;
        }
        return BitConverter.toInt(m_Buf, index * this.DataSize, ByteOrder.BIG_ENDIAN);
    }

    public void indexToLocFormat(short value)
    {
        this.DataSize = (value == 0 ? 2 : 4);
    }
}
