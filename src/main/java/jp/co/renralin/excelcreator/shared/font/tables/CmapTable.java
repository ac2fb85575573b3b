/*
 * Maps character codes to glyph indices for a font's character map table. setFileInfo reads the
 * whole table and fills one of two array sets: segment arrays (end code, start code, delta, range
 * offset and raw glyph-id bytes) or group arrays (start code, end code, start glyph).
 * getGlyphIndex then binary-searches the end codes to find the range that holds a code. Which set
 * it uses depends only on whether m_startCount_us is null. An id of "adv4" selects a compact
 * layout read from the table's first byte instead of from encoding records.
 */
package jp.co.renralin.excelcreator.shared.font.tables;

import java.nio.ByteOrder;
import java.util.Arrays;

import jp.co.renralin.excelcreator.pdf.shared.BitConverter;
import jp.co.renralin.excelcreator.pdf.shared.PdfTools;
import jp.co.renralin.excelcreator.shared.font.FontReader.FontData;

public class CmapTable extends FontTable
{
    /**
     * Encoding ID of the last platform 3 record seen by the standard parse; the adv4 branch never
     * assigns it.
     */
    protected short m_encodingID;

    /**
     * Last code of each segment or group; getGlyphIndex binary-searches it, so it must be in
     * ascending order.
     */
    protected long[] m_endCount_ui;

    /**
     * First code of each segment; null makes getGlyphIndex use the group arrays instead.
     */
    protected int[] m_startCount_us;

    /**
     * Per-segment value added to the glyph index modulo 65536.
     */
    protected short[] m_idDelta;

    /**
     * Per-segment range offset in bytes; 0 means the glyph comes from the code and delta alone,
     * otherwise it locates an entry in m_glyphIdArray.
     */
    protected int[] m_idRangeOffset_us;

    /**
     * Raw big-endian bytes that follow the range offset array, addressed by byte offset in
     * getGlyphIndex.
     */
    protected byte[] m_glyphIdArray;

    /**
     * First character code of each group, paired by index with m_endCount_ui.
     */
    protected long[] m_startCharCode_ui;

    /**
     * Glyph mapped to each group's first code; later codes in the group add their distance from
     * that code.
     */
    protected long[] m_startGlyphCode_ui;

    /**
     * Set by the "adv4" id and selects the compact parse in setFileInfo.
     */
    private boolean adv4Variant = false;

    protected boolean m_IsOnlyAscii = true;

    public CmapTable(String id)
    {
        super(id);
        // The adv4 id is replaced by "cmap", so afterwards ID holds that name while the flag keeps
        // the variant.
        if (PdfTools.stringEquals(id, "adv4"))
        {
            this.adv4Variant = true;
            ID = "cmap";
        }
    }

    public boolean isOnlyAscii()
    {
        return m_IsOnlyAscii;
    }

    public boolean isSymbol()
    {
        // Encoding ID 0 counts as symbol; 0 is also the value before setFileInfo runs.
        if (m_encodingID == 0)
        {
            return true;
        }
        return false;
    }

    @Override
    public void setFileInfo(FontData data, int checkSum, int offset, int length)
    {
        // The base call stores Offset and Length, and the whole table is then read into buf, so
        // every offset below is relative to the table start.
        super.setFileInfo(data, checkSum, offset, length);

        if (this.adv4Variant)
        {
            byte[] buf = new byte[this.Length];
            this.top();
            m_Stream.read(buf, 0, buf.length);

            int index = 0;
            short tableVersion = 0;
            // In this layout byte 0 holds a version number rather than a record count; version 4
            // takes half the ushort at byte 6 as the segment count, and the arrays begin after a
            // 14-byte header.
            if ((tableVersion = BitConverter.toShort(buf, index, ByteOrder.BIG_ENDIAN)) == 4)
            {
                int segCount = 0;
                segCount = BitConverter.toIntByUnsignedShort(buf, index + 6, ByteOrder.BIG_ENDIAN) / 2;
                index += 14;

                this.m_endCount_ui = new long[segCount];

                int i = 0;

                while (i < segCount)
                {
                    this.m_endCount_ui[i] = BitConverter.toIntByUnsignedShort(buf, index, ByteOrder.BIG_ENDIAN);
                    i++;
                    index += 2;
                }
                // Skips the two bytes between the end code array and the start code array.
                index += 2;

                this.m_startCount_us = new int[segCount];

                int startIdx = 0;

                while (startIdx < segCount)
                {
                    this.m_startCount_us[startIdx] = BitConverter.toIntByUnsignedShort(buf, index, ByteOrder.BIG_ENDIAN);
                    startIdx++;
                    index += 2;
                }

                this.m_idDelta = new short[segCount];

                int deltaIdx = 0;

                while (deltaIdx < segCount)
                {
                    this.m_idDelta[deltaIdx] = BitConverter.toShort(buf, index, ByteOrder.BIG_ENDIAN);
                    deltaIdx++;
                    index += 2;
                }
                this.m_idRangeOffset_us = new int[segCount];

                int rangeIdx = 0;

                while (rangeIdx < segCount)
                {
                    this.m_idRangeOffset_us[rangeIdx] = BitConverter.toIntByUnsignedShort(buf, index, ByteOrder.BIG_ENDIAN);
                    rangeIdx++;
                    index += 2;
                }

                // Everything after the range offset array is kept as glyph-id bytes.
                this.m_glyphIdArray = new byte[buf.length - index];
                System.arraycopy(buf, index, this.m_glyphIdArray, 0, this.m_glyphIdArray.length);
            }
            else if (tableVersion == 12)
            {
                // The group count is a 32-bit value at byte 2, followed by one flag byte per group
                // from byte 6.
                int nGroup = BitConverter.toInt(buf, 2, ByteOrder.BIG_ENDIAN);
                // Each group needs at least one flag byte in the table
                nGroup = Math.max(0, Math.min(nGroup, buf.length - 6));

                this.m_endCount_ui = new long[nGroup];
                this.m_startCharCode_ui = new long[nGroup];
                this.m_startGlyphCode_ui = new long[nGroup];

                byte[] flag = new byte[nGroup];

                System.arraycopy(buf, 6, flag, 0, nGroup);

                // Variable-length group fields start right after the flag bytes.
                index = 6 + nGroup;

                byte fx = 0;

                // End code of the previous group; each group is stored as deltas from it
                long prevEndCode = 0;

                // Each flag packs three 2-bit size codes: bits 0-1 for the gap from the previous
                // end code to the start, bits 2-3 for end minus start, and bits 4-5 for the start
                // glyph. For example, flag 0x15 with bytes 05, 0A, 00 20 and a previous end of
                // 0x40 gives start 0x45, end 0x4F and start glyph 0x20.
                for (int iii = 0; iii < nGroup; iii++)
                {
                    // X
                    long readX = 0;

                    // Code 0 means a gap of 1 with no bytes read, so adjacent groups take no space
                    // here; codes 1, 2 and 3 read 1, 2 and 4 bytes.
                    if ((fx = (byte) (flag[iii] & 0x03)) == 0)
                    {
                        readX = 1;
                    }
                    else if (fx == 1)
                    {
                        readX = buf[index] & 0xFF;
                        index++;
                    }
                    else if (fx == 2)
                    {
                        readX = BitConverter.toIntByUnsignedShort(buf, index, ByteOrder.BIG_ENDIAN);

                        index += 2;
                    }
                    else
                    {
                        readX = BitConverter.toLongByUnsignedInt(buf, index, ByteOrder.BIG_ENDIAN);

                        index += 4;
                    }

                    // StartCharCode
                    readX += prevEndCode;
                    this.m_startCharCode_ui[iii] = readX;

                    // Y
                    readX = 0;

                    // Code 0 reads nothing and leaves the length at 0, giving a group of one code.
                    if ((fx = (byte) ((flag[iii] >> 2) & 0x03)) == 0)
                    {
                        // Not Move
                    }
                    else if (fx == 1)
                    {
                        readX = buf[index] & 0xFF;

                        index++;
                    }
                    else if (fx == 2)
                    {
                        readX = BitConverter.toIntByUnsignedShort(buf, index, ByteOrder.BIG_ENDIAN);

                        index += 2;
                    }
                    else
                    {
                        readX = BitConverter.toLongByUnsignedInt(buf, index, ByteOrder.BIG_ENDIAN);

                        index += 4;
                    }

                    // EndCharCode
                    this.m_endCount_ui[iii] = readX + this.m_startCharCode_ui[iii];
                    prevEndCode = this.m_endCount_ui[iii];

                    // StartGlyphCode
                    readX = 0;

                    // Unlike the other two fields, code 0 still reads one byte here, and codes 2
                    // and 3 both read four bytes.
                    if ((fx = (byte) ((flag[iii] >> 4) & 0x03)) == 0)
                    {
                        readX = buf[index] & 0xFF;
                    }
                    else if (fx == 1)
                    {
                        readX = BitConverter.toIntByUnsignedShort(buf, index, ByteOrder.BIG_ENDIAN);
                    }
                    else
                    {
                        readX = BitConverter.toLongByUnsignedInt(buf, index, ByteOrder.BIG_ENDIAN);
                    }

                    // The index advances here rather than inside each branch, by the same 1, 2 or
                    // 4 bytes read above.
                    index += fx == 0 ? 1 : (fx == 1 ? 2 : 4);

                    this.m_startGlyphCode_ui[iii] = readX;
                }
            }
            // Returning here keeps the encoding record parse below from running on the adv4
            // layout.
            return;
        }

        byte[] buf = new byte[this.Length];
        this.top();
        m_Stream.read(buf, 0, buf.length);

        // The standard layout holds a record count at byte 2, then 8-byte records from byte 4:
        // platform ID, encoding ID and a 32-bit subtable offset.
        int offset1 = 2;
        int dbase = BitConverter.toIntByUnsignedShort(buf, 2, ByteOrder.BIG_ENDIAN);
        offset1 += 2;

        // Every record is visited, and each matching subtable overwrites the arrays filled by an
        // earlier one, so the last match wins.
        for (int ivsd = 0; ivsd < dbase; ivsd++)
        {
            short platformID = BitConverter.toShort(buf, offset1, ByteOrder.BIG_ENDIAN);

            if (platformID == 3)
            {
                // Stored for every platform 3 record, even one whose encoding is not accepted
                // below.
                this.m_encodingID = BitConverter.toShort(buf, offset1 + 2, ByteOrder.BIG_ENDIAN);
                if (this.m_encodingID == 0 || this.m_encodingID == 1 || this.m_encodingID == 10)
                {
                    // Subtable offset, relative to the table start because buf begins there.
                    int index = BitConverter.toInt(buf, offset1 + 4, ByteOrder.BIG_ENDIAN);
                    short format = 0;
                    if ((format = BitConverter.toShort(buf, index, ByteOrder.BIG_ENDIAN)) == 4)
                    {
                        int segCount = 0;
                        // Half the ushort at subtable byte 6 gives the segment count; the 14-byte
                        // header is then skipped.
                        segCount = BitConverter.toIntByUnsignedShort(buf, index + 6, ByteOrder.BIG_ENDIAN) / 2;
                        index += 14;
                        this.m_endCount_ui = new long[segCount];

                        int i = 0;

                        while (i < segCount)
                        {
                            this.m_endCount_ui[i] = BitConverter.toIntByUnsignedShort(buf, index, ByteOrder.BIG_ENDIAN);
                            i++;
                            index += 2;
                        }
                        // Skips the two bytes between the end codes and the start codes.
                        index += 2;

                        this.m_startCount_us = new int[segCount];
                        int startIdx = 0;
                        while (startIdx < segCount)
                        {
                            this.m_startCount_us[startIdx] = BitConverter.toIntByUnsignedShort(buf, index, ByteOrder.BIG_ENDIAN);
                            startIdx++;
                            index += 2;
                        }
                        this.m_idDelta = new short[segCount];
                        int deltaIdx = 0;
                        while (deltaIdx < segCount)
                        {
                            this.m_idDelta[deltaIdx] = BitConverter.toShort(buf, index, ByteOrder.BIG_ENDIAN);
                            deltaIdx++;
                            index += 2;
                        }
                        this.m_idRangeOffset_us = new int[segCount];
                        int rangeIdx = 0;
                        while (rangeIdx < segCount)
                        {
                            this.m_idRangeOffset_us[rangeIdx] = BitConverter.toIntByUnsignedShort(buf, index, ByteOrder.BIG_ENDIAN);
                            rangeIdx++;
                            index += 2;
                        }
                        // Glyph-id bytes run up to the subtable offset in the next record (at
                        // offset1 + 12), or to the end of the table for the last record.
                        this.m_glyphIdArray = new byte[(ivsd + 1 < dbase ? BitConverter.toInt(buf, offset1 + 12, ByteOrder.BIG_ENDIAN) : this.Length) - index];
                        System.arraycopy(buf, index, this.m_glyphIdArray, 0, this.m_glyphIdArray.length);
                    }
                    else if (format == 12)
                    {
                        // The group count is the 32-bit value at subtable byte 12.
                        int nGroup = BitConverter.toInt(buf, index + 12, ByteOrder.BIG_ENDIAN);
                        // Each group occupies 12 bytes following the 16-byte subtable header
                        nGroup = Math.max(0, Math.min(nGroup, (buf.length - index - 16) / 12));
                        // The count is clamped to what fits in the buffer; with 100 bytes and the
                        // subtable at 20, at most (100 - 20 - 16) / 12 = 5 groups are read.
                        this.m_endCount_ui = new long[nGroup];
                        // Clearing the segment arrays makes getGlyphIndex take the group path,
                        // even if an earlier record filled them.
                        this.m_startCount_us = null;
                        this.m_idDelta = null;
                        this.m_idRangeOffset_us = null;
                        this.m_startCharCode_ui = new long[nGroup];
                        this.m_startGlyphCode_ui = new long[nGroup];
                        int cursor = 16;
                        for (int iii = 0; iii < nGroup; iii++)
                        {
                            this.m_startCharCode_ui[iii] = BitConverter.toLongByUnsignedInt(buf, index + cursor, ByteOrder.BIG_ENDIAN);
                            this.m_endCount_ui[iii] = BitConverter.toLongByUnsignedInt(buf, index + cursor + 4, ByteOrder.BIG_ENDIAN);
                            this.m_startGlyphCode_ui[iii] = BitConverter.toLongByUnsignedInt(buf, index + cursor + 8, ByteOrder.BIG_ENDIAN);
                            cursor += 12;
                        }
                    }
                }
            }
            offset1 += 8;
        }
    }

    public int getGlyphIndex(long c)
    {
        // For encoding 0 whose first segment start has any of the top four bits set, c is moved
        // into that area, so 0x41 becomes 0xF041.
        if (m_encodingID == 0 && this.m_startCount_us != null && (this.m_startCount_us[0] & 0xF000) != 0)
        {
            c |= 0xF000;
        }
        if (this.m_startCount_us != null)
        {
            int k = 0;
            // binarySearch returns either the index of a hit or minus the insertion point minus 1;
            // the insertion point is the first range whose end exceeds c, which is the only
            // candidate. Example: ends {0x7E, 0xFFFF} with c 0x41 gives -1, so k is 0.
            k = Arrays.binarySearch(this.m_endCount_ui, c);
            if (k < 0)
            {
                k = -k - 1;
            }
            // k equals the length when c is past every end, and c may fall in a gap before a
            // range's start; both cases fall through to -1.
            if (k < this.m_startCount_us.length && this.m_startCount_us[k] <= c && this.m_endCount_ui[k] >= c)
            {
                if (this.m_idRangeOffset_us[k] == 0)
                {
                    // The + binds tighter than &, so this is (start + delta) mod 65536, and adding
                    // c - start yields the glyph. Example: start 0x20, delta -29 and c 0x41 give 3
                    // + 0x21 = 36.
                    int glyphIndex = this.m_startCount_us[k] + this.m_idDelta[k] & 0xFFFF;
                    return (int) c - this.m_startCount_us[k] + glyphIndex;
                }
                else
                {
                    // The range offset counts bytes from its own slot, which lies segCount - k
                    // ushorts before m_glyphIdArray; subtracting that makes the offset relative to
                    // the array. Example: 4 segments, k 1, offset 8 and c - start 2 give 4 - 3 + 2
                    // = 3, which becomes byte 6.
                    int glyphOffset = this.m_idRangeOffset_us[k] / 2 - (this.m_idRangeOffset_us.length - k);
                    glyphOffset += ((int) c - this.m_startCount_us[k]);
                    glyphOffset <<= 1;
                    int glyphIndex = BitConverter.toIntByUnsignedShort(this.m_glyphIdArray, glyphOffset, ByteOrder.BIG_ENDIAN);
                    // A zero entry stays 0; any other entry gets the delta added modulo 65536.
                    return glyphIndex == 0 ? 0 : glyphIndex + this.m_idDelta[k] & 0xFFFF;
                }
            }
        }
        else
        {
            int k = 0;
            k = Arrays.binarySearch(this.m_endCount_ui, c);
            if (k < 0)
            {
                k = -k - 1;
            }
            if (k < this.m_startCharCode_ui.length && this.m_startCharCode_ui[k] <= c && this.m_endCount_ui[k] >= c)
            {
                // Group codes map linearly: the start glyph plus the distance from the group's
                // first code.
                return (int) (this.m_startGlyphCode_ui[k] + (c - this.m_startCharCode_ui[k]));
            }
        }
        return -1;
    }
}
