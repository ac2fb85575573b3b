/*
 * Extracts the raw bytes of one glyph from the glyph data table, using the location offsets of
 * that glyph and the next one as its bounds. setLocaTable must be called before getData.
 */
package jp.co.renralin.excelcreator.shared.font.tables;

import jp.co.renralin.excelcreator.pdf.exception.IncorrectFontDataException;

public class GlyfTable extends FontTable
{
    protected LocaTable m_LocaTable;

    public GlyfTable(String id)
    {
        super(id);

    }

    public byte[] getData(int index)
    {
        int offset1 = m_LocaTable.glyphDataOffset(index);
        int offset2 = m_LocaTable.glyphDataOffset(index + 1);
        // Offsets in reverse order are reported as an IllegalStateException wrapping
        // IncorrectFontDataException.
        if (offset1 > offset2)
        {
            try
            {
                throw new IncorrectFontDataException();
            }
            catch (IncorrectFontDataException e)
            {
                throw new IllegalStateException(e);
            }
        }

        byte[] glyphData = new byte[offset2 - offset1];

        // Equal offsets mean an empty glyph, returned as a zero-length array; the bytes come
        // straight from the font binary at Offset plus the start offset.
        if (glyphData.length > 0)
        {
            System.arraycopy(
                    m_Data.getBinary(),
                    Offset + offset1,
                    glyphData,
                    0,
                    glyphData.length);
        }

        return glyphData;
    }

    public void setLocaTable(LocaTable locaTable)
    {
        m_LocaTable = locaTable;
    }
}
