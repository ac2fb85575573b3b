/*
 * Parses a GIF byte stream and decodes its LZW-compressed pixel indices into packed rows for an
 * indexed PDF image. loadImageParameters first reads the signature, the logical screen descriptor
 * and any global colour table, then walks the content blocks. Graphic control extensions supply
 * the transparent index, and each image descriptor chooses the local or global palette and runs
 * the decoder into m_out. Flags and the global table are kept in fields between readHeader and
 * readContent, and results build up in one parameters object, so one instance serves one image.
 * Palette bytes go into colorspace, and the bits per component are rounded to 1, 2, 4 or 8.
 */
package jp.co.renralin.excelcreator.pdf.image;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import jp.co.renralin.excelcreator.pdf.exception.UnrecognizedImageFormatException;
import jp.co.renralin.excelcreator.pdf.objects.enums.ImageType;

public class GifHelper implements IImageHelper
{
    /**
     * Set by readLSD and readImage, and read later in the same load.
     */
    private boolean hasGlobalTable;
    private int globalTableBits;
    private boolean hasLocalTable;
    private boolean interlaced;

    /**
     * Decoded index samples at bpl bytes per row, allocated afresh for each image in
     * decodeGifData.
     */
    protected byte[] m_out;
    protected byte m_globalTable[];

    /**
     * Holds the current data sub-block; a GIF sub-block is at most 255 bytes, so it always fits.
     */
    protected byte block[] = new byte[256];

    /**
     * 4096 entries is the largest LZW table a GIF allows, because codes never exceed 12 bits.
     */
    protected final static int MaxStackSize = 1 << 12;

    private ImageParameters parameters = new ImageParameters();

    @Override
    public ImageParameters loadImageParameters(InputStream finputImage)
    {
        parameters.type = ImageType.GIF;
        // The header must be read first, because readImage depends on the globalTableBits and
        // m_globalTable values it sets.
        readHeader(finputImage);
        readContent(finputImage);
        return parameters;
    }

    protected void readHeader(InputStream finputImage)
    {
        String id = "";
        try
        {
            // These six bytes hold the version tag, such as GIF87a or GIF89a; only the first four
            // are checked.
            for (int i = 0; i < 6; i++)
            {
                id += (char) finputImage.read();
            }
            if (!id.startsWith("GIF8"))
            {
                throw new UnrecognizedImageFormatException("Gif signature nor found.");
            }
            readLSD(finputImage);
            if (hasGlobalTable)
            {
                m_globalTable = readColorTable(finputImage, globalTableBits);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (UnrecognizedImageFormatException e)
        {
            // A bad signature becomes an IllegalArgumentException, whereas an IOException above is
            // only printed and parsing goes on.
            e.printStackTrace();
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    protected void readLSD(InputStream finputImage)
    {
        try
        {
            readShort(finputImage); // logical screen size
            readShort(finputImage);

            // The low three bits n give a table of 2^(n+1) entries; for 0x87 the flag is set and
            // the table has 8-bit indices, that is 256 colours.
            int packed = finputImage.read();
            hasGlobalTable = (packed & 0x80) != 0; // 1   : global color table flag
            // 2-4 : color resolution
            // 5   : gct sort flag
            globalTableBits = (packed & 0x07) + 1; // 6-8 : gct size

            finputImage.read(); // background color index
            finputImage.read(); // pixel aspect ratio
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    protected void readContent(InputStream finputImage)
    {
        try
        {
            // read GIF file content blocks
            boolean done = false;
            while (!done)
            {
                // End of stream (-1), the 0x3B trailer and any unknown introducer all reach
                // default and end the loop.
                int code = finputImage.read();
                switch (code)
                {
                    case 0x2C: // image separator
                        readImage(finputImage);
                        break;
                    case 0x21: // extension
                        code = finputImage.read();
                        switch (code)
                        {
                            case 0xf9: // graphics control extension
                                readGraphicControlExt(finputImage);
                                break;
                            case 0xff: // application extension
                                // Only the first sub-block is read here; control then falls
                                // through to skip, which consumes the remaining sub-blocks and the
                                // terminator.
                                readBlock(finputImage);
                            default:        // uninteresting extensions
                                skip(finputImage); // don't care
                                break;
                        }
                        break;
                    default: // uninteresting block
                        done = true;
                        break;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    protected void readImage(InputStream finputImage)
    {
        try
        {
            readShort(finputImage); // (sub)image position & size
            readShort(finputImage);
            // Every image descriptor overwrites width, height, palette and data, so when a file
            // has several frames the last one decoded is returned.
            parameters.width = readShort(finputImage);
            parameters.height = readShort(finputImage);

            int packed = finputImage.read();
            hasLocalTable = (packed & 0x80) != 0; // 1 : local color table 1=yes
            interlaced = (packed & 0x40) != 0; // 2 : interlace - 0=no
            // 5     : sort - 0=no
            // 6-7   : reserved
            parameters.bpc = newBpc(globalTableBits);
            // Bits per component default to the global table's size. A local table replaces both
            // the palette and bpc; a local size field of 2 means 3 bits, which rounds to bpc 4.
            if (hasLocalTable)
            {
                parameters.colorspace = readColorTable(finputImage, (packed & 0x07) + 1);

                parameters.bpc = newBpc((packed & 0x07) + 1);
            }
            else
            {
                parameters.colorspace = m_globalTable;
            }

            // decodeGifData returns true only when it has already consumed the zero-length
            // terminator. Otherwise the leftover sub-blocks are drained here so that the next
            // block introducer is read in the right place.
            boolean found = decodeGifData(finputImage);
            if (!found)
            {
                skip(finputImage);
            }
            parameters.data = m_out;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Bits are taken least-significant first from successive sub-blocks. Each code expands through
     * the prefix and suffix tables onto pixelStack in reverse, and pixels are then popped one at a
     * time into setPixel at (x, y). Decoding stops after width*height pixels, at an end code, at a
     * code beyond the table, when the table is full, or when the data runs out.
     */
    protected boolean decodeGifData(InputStream finputImage)
    {
        int nullCode = -1;
        int npix = (int) (parameters.width * parameters.height);
        int available, clear, code_mask, code_size, end_of_information, in_code, old_code, bits, code, count, i, datum, data_size, first, p;
        int top, bi, x, y, pass, step, bpl;

        short prefix[] = null;
        byte suffix[] = null;
        byte pixelStack[] = null;

        // Initialize GIF data stream decoder.
        bpl = ((int) (parameters.width * parameters.bpc + 7) / 8);
        // Rows are packed into whole bytes, so width 10 at bpc 4 gives (40+7)/8 = 5 bytes per row.
        // A negative size, or an output larger than the int range, leaves m_out empty.
        if (parameters.width < 0 || parameters.height < 0
            || (long) bpl * (long) parameters.height > Integer.MAX_VALUE)
        {
            m_out = new byte[0];
            return false;
        }
        m_out = new byte[(int) (bpl * parameters.height)];
        pass = 1;
        // Pass 1 of an interlaced image writes every eighth row starting at row 0.
        step = (interlaced) ? 8 : 1;

        // initialize variables
        bi = 0; // bit offset of next code
        x = 0;
        y = 0;
        try
        {
            data_size = finputImage.read();
            // The minimum code size must be between 0 and 11, so the first code width is at most
            // 12 bits.
            if (data_size < 0 || data_size >= 12)
            {
                return false;
            }
            // For example, data_size 8 gives clear code 256, end code 257, first free entry 258,
            // and 9-bit codes with mask 0x1FF.
            clear = 1 << data_size;
            end_of_information = clear + 1;
            available = clear + 2;
            old_code = nullCode;
            code_size = data_size + 1;
            code_mask = (1 << code_size) - 1;

            prefix = new short[MaxStackSize];
            suffix = new byte[MaxStackSize];
            pixelStack = new byte[MaxStackSize + 1];
            // Initialize prefix and suffix table.
            for (code = 0; code < clear; code++)
            {
                prefix[code] = 0;
                suffix[code] = (byte) code;
            }
            // Decode GIF pixel stream.
            datum = first = top = p = 0;
            count = 0;
            for (i = 0; i < npix; )
            {
                // A new code is fetched only when the stack of pending pixels is empty.
                if (top == 0)
                {
                    if (bi < code_size)
                    {
                        // When the current sub-block is used up, the next one is loaded; a
                        // zero-length block means the data has ended.
                        if (count == 0)
                        {
                            // Load bytes until there are enough bits for a
                            // code.
                            count = readBlock(finputImage);
                            if (count <= 0)
                            {
                                return true;
                            }
                            p = 0;
                        }
                        // Each new byte is placed above the bits already held, so codes are read
                        // low bit first.
                        datum += (block[p] & 0xff) << bi;
                        bi += 8;
                        p++;
                        count--;
                        continue;
                    }
                    // Get the next code
                    code = datum & code_mask;
                    datum >>= code_size;
                    bi -= code_size;
                    // Interpret the code
                    if ((code > available) || (code == end_of_information))
                    {
                        // A code beyond the next free slot, or an end-of-information code, ends
                        // decoding early.
                        return false;
                    }
                    if (code == clear)
                    {
                        // Reset decoder.
                        code_size = data_size + 1;
                        code_mask = (1 << code_size) - 1;
                        available = clear + 2;
                        old_code = nullCode;
                        continue;
                    }
                    // The first code after a clear is a literal; it starts the chain without
                    // adding a table entry.
                    if (old_code == nullCode)
                    {
                        pixelStack[top++] = suffix[code];
                        old_code = code;
                        first = code;
                        continue;
                    }
                    in_code = code;
                    // A code equal to the next free slot stands for the previous string plus that
                    // string's first pixel. So first is pushed, and old_code is expanded in place
                    // of the code.
                    if (code == available)
                    {
                        pixelStack[top++] = (byte) first;
                        code = old_code;
                    }

                    // Walks the chain back to a root code while pushing suffixes; because the
                    // stack is popped in reverse, pixels come out in image order.
                    while (code > clear)
                    {
                        pixelStack[top++] = suffix[code];
                        code = prefix[code];
                    }
                    first = suffix[code] & 0xff;
                    // Add a new string to the string table,
                    if (available >= MaxStackSize)
                    {
                        return false;
                    }
                    pixelStack[top++] = (byte) first;
                    prefix[available] = (short) old_code;
                    suffix[available] = (byte) first;
                    available++;
                    // The code width grows when the next free code needs another bit, up to 12
                    // bits. With 9-bit codes, available reaching 512 gives 10-bit codes and a mask
                    // of 0x3FF.
                    if (((available & code_mask) == 0) && (available < MaxStackSize))
                    {
                        code_size++;
                        code_mask += available;
                    }
                    old_code = in_code;
                }
                // Pop a pixel off the pixel stack.
                top--;
                i++;

                setPixel(bpl, x, y, pixelStack[top]);
                x++;
                // At the end of a row, y advances by step. In an interlaced image the later passes
                // restart at rows 4, 2 and 1 with steps 8, 4 and 2.
                if (x >= parameters.width)
                {
                    x = 0;
                    y += step;
                    if (y >= parameters.height)
                    {
                        if (interlaced)
                        {
                            do
                            {
                                pass++;
                                switch (pass)
                                {
                                    case 2:
                                        y = 4;
                                        break;
                                    case 3:
                                        y = 2;
                                        step = 4;
                                        break;
                                    case 4:
                                        y = 1;
                                        step = 2;
                                        break;
                                    default:
                                        // After the last pass, or past the bottom of a
                                        // non-interlaced image, y stays on the last row and step
                                        // becomes 0.
                                        y = (int) parameters.height - 1;
                                        step = 0;
                                        break;
                                }
                            } while (y >= parameters.height); // skip if image is small
                        }
                        else
                        {
                            y = (int) parameters.height - 1;
                            step = 0;
                        }
                    }
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Reaching this point means every pixel was written or an IOException occurred, so the
        // caller drains the trailing sub-blocks.
        return false;
    }

    /**
     * At bpc 8 each index takes one byte. Smaller depths pack 8/bpc pixels per byte with the
     * leftmost pixel in the high bits, so at bpc 4 x=0 goes in bits 4-7 and x=1 in bits 0-3. Bits
     * are ORed in, which depends on m_out starting out zeroed.
     */
    protected void setPixel(int bpl, int x, int y, int value)
    {
        int i;
        if (parameters.bpc == 8)
        {
            i = x + ((int) parameters.width) * y;
            m_out[i] = (byte) (value);
        }
        else
        {
            i = bpl * y + x / (8 / parameters.bpc);
            int idx = value << (8 - parameters.bpc * (x % (8 / parameters.bpc)) - parameters.bpc);
            m_out[i] |= idx;
        }
    }

    /**
     * Reads the fixed four-byte graphic control block and its terminator. Only the transparent
     * colour index is kept, and it is recorded without reference to the packed flags.
     */
    protected void readGraphicControlExt(InputStream finputImage)
    {
        try
        {
            finputImage.read(); // block size
            finputImage.read(); // packed fields
            readShort(finputImage); // delay time
            parameters.TransparentIndex = finputImage.read(); // transparent color index
            finputImage.read(); // block terminator
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads one length-prefixed sub-block into block and returns its length. If the stream ends
     * early it returns the number of bytes obtained; a zero length byte or end of stream returns
     * 0.
     */
    protected int readBlock(InputStream finputImage)
    {
        int n=0;
        try
        {
            n = finputImage.read();
            if (n > 0)
            {
                int dst;
                for (int i = 0; i < n; i++)
                {
                    if ((dst = finputImage.read()) < 0)
                    {
                        return i;
                    }
                    block[i] = (byte) dst;
                }
                return n;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return n;
        }
        n = 0;
        return 0;
    }

    /**
     * Drains sub-blocks up to the zero terminator or the end of the stream.
     */
    protected void skip(InputStream finputImage)
    {
        int blockSize;
        while ((blockSize = readBlock(finputImage)) > 0) ;
    }

    /**
     * Reads 2^bits RGB triples, so bits 3 reads 24 bytes. The array is sized for the rounded bpc,
     * which here is 16 entries or 48 bytes, and the extra entries stay zero.
     */
    protected byte[] readColorTable(InputStream finputImage, int bits)
    {
        int num = 1 << bits;
        int size = 3 * num;
        int rgb = 3 * (1 << newBpc(bits));
        byte[] src = new byte[rgb];
        try
        {
            int off = 0;
            while (off < size)
            {
                int n = finputImage.read(src, off, size - off);
                if (n < 0)
                {
                    break;
                }
                off += n;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * Rounds to the depths a PDF image allows: 1, 2 and 4 stay as they are, 3 becomes 4, and every
     * other value becomes 8.
     */
    protected int newBpc(int bits)
    {
        switch (bits)
        {
            case 1:
            case 2:
            case 4:
                return bits;
            case 3:
                return 4;
        }
        return 8;
    }

    /**
     * Reads a 16-bit value low byte first, the order GIF uses for sizes; the bytes 0x40, 0x01 give
     * 320.
     */
    private static int readShort(InputStream fs)
    {
        int n1 = 0, n2 = 0;
        try
        {
            n1 = fs.read();
            n2 = fs.read();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return 0;
        }
        return n1 | n2 << 8;
    }
}
