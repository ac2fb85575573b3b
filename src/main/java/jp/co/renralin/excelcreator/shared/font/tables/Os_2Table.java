/*
 * Reads strikeout, Windows ascent and descent, and code page fields from the OS/2 table buffer at
 * fixed big-endian offsets once the table's file position is set.
 */
package jp.co.renralin.excelcreator.shared.font.tables;

import java.nio.ByteOrder;

import jp.co.renralin.excelcreator.pdf.shared.BitConverter;
import jp.co.renralin.excelcreator.shared.font.FontReader.FontData;

/**
 * OS/2テーブル。取り消し線、Windows用のアセント・デセントとコードページを読みます。
 */
public class Os_2Table extends FontTable
{
    public short yStrikeoutSize;

    public short yStrikeoutPosition;

    public int usWinAscent_ui;

    public int usWinDescent_ui;

    /**
     * ulCodePageRange1（下位32ビット）とulCodePageRange2（上位32ビット）。バージョン0のテーブルでは0です。
     */
    public long ulCodePageRange;

    public Os_2Table(String id)
    {
        super(id);
    }

    @Override
    public void setFileInfo(FontData data, int checkSum, int offset, int length)
    {
        super.setFileInfo(data, checkSum, offset, length);

        byte[] buf = this.read();

        // Strikeout size and position are signed; ascent and descent at 74 and 76 are unsigned
        // 16-bit values widened to int, so 0xFFFF reads as 65535.
        this.yStrikeoutSize = BitConverter.toShort(buf, 26, ByteOrder.BIG_ENDIAN);
        this.yStrikeoutPosition = BitConverter.toShort(buf, 28, ByteOrder.BIG_ENDIAN);
        this.usWinAscent_ui = BitConverter.toIntByUnsignedShort(buf, 74, ByteOrder.BIG_ENDIAN);
        this.usWinDescent_ui = BitConverter.toIntByUnsignedShort(buf, 76, ByteOrder.BIG_ENDIAN);

        // Buffers shorter than 86 bytes lack the two code page fields, leaving ulCodePageRange at
        // 0.
        if (buf.length >= 86)
        {
            // Reading each half as unsigned keeps the low half from sign-extending into the upper
            // 32 bits.
            this.ulCodePageRange = BitConverter.toLongByUnsignedInt(buf, 78, ByteOrder.BIG_ENDIAN)
                    | (BitConverter.toLongByUnsignedInt(buf, 82, ByteOrder.BIG_ENDIAN) << 32);
        }
    }
}
