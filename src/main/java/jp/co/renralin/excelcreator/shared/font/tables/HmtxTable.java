/*
 * Looks up a glyph's advance width in the horizontal metrics table, reading the table bytes once
 * and caching them in m_Buf. load must run first to set the metric count from the horizontal
 * header; until then every lookup returns -1.
 */
package jp.co.renralin.excelcreator.shared.font.tables;

import java.nio.ByteOrder;

import jp.co.renralin.excelcreator.pdf.shared.BitConverter;
import jp.co.renralin.excelcreator.pdf.shared.PdfTools;

public class HmtxTable extends FontTable
{
    private int hMetricCount;

    private boolean adv3Variant = false;

    protected byte[] m_Buf = null;

    public HmtxTable(String id)
    {
        super(id);
        if (PdfTools.stringEquals(id, "adv3"))
        {
            this.adv3Variant = true;
            this.ID = "hmtx";
        }
    }

    public void load(HheaTable hhea)
    {
        this.hMetricCount = hhea.prevHMetricCount_us;
    }

    public int getWidth(int glyphIndex)
    {
        // numberOfHMetrics以降のグリフは最後の幅を持つ
        glyphIndex = Math.min(glyphIndex, this.hMetricCount - 1);
        // A count of 0 clamps the index to -1, and negative input stays negative; both cases
        // return -1.
        if (glyphIndex >= 0 && glyphIndex < this.hMetricCount)
        {
            if (m_Buf == null)
            {
                m_Buf = this.read(0, this.Length);
            }
            // Standard entries are 4 bytes, so glyph 5 starts at byte 20; the adv3 layout packs
            // 2-byte widths, so the same glyph starts at byte 10.
            if (!adv3Variant)
            {
                return BitConverter.toIntByUnsignedShort(m_Buf, glyphIndex << 2, ByteOrder.BIG_ENDIAN);
            }
            else
            {
                return BitConverter.toIntByUnsignedShort(m_Buf, glyphIndex << 1, ByteOrder.BIG_ENDIAN);
            }
        }
        return -1;
    }
}
