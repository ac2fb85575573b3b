/*
 * Decodes an image through ImageIO into the raw, uncompressed samples that a PDF image stream
 * expects. loadImageParameters produces 8-bit interleaved RGB. It does so by writing the picture
 * to an in-memory 24-bit BMP and copying its pixel rows back in top-down order.
 * LoadAlphaImageParameters instead extracts an 8-bit gray alpha plane, or returns null when there
 * is no transparency to keep. Both methods replace the imageParameters field and return it.
 */
package jp.co.renralin.excelcreator.pdf.image;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import jp.co.renralin.excelcreator.pdf.shared.ImageBinary;

public class BMPHelper implements IImageHelper
{
    private ImageParameters imageParameters = new ImageParameters();

    @Override
    public ImageParameters loadImageParameters(InputStream finputImage)
    {
        final BufferedImage image;
        try
        {
            image = ImageIO.read(finputImage);

            final ColorModel colorModel = image.getColorModel();

            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final int width = image.getWidth();
            final int height = image.getHeight();
            // Three bytes per pixel with no row padding, so a 4x2 image needs 24 bytes of RGB.
            final int bitLength = width * height * 3;
            byte[] buf = new byte[bitLength];

            final byte[] bmpData;
            // Any source whose pixels are not 24 bits is first painted onto a TYPE_INT_RGB canvas,
            // and its alpha is dropped. The BMP written from it then has the 3-byte pixels that
            // the copy loop below assumes.
            if (colorModel.getPixelSize() != 24)
            {
                BufferedImage alpha = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics graphics = alpha.getGraphics();
                graphics.drawImage(image, 0, 0, null);

                ImageIO.write(alpha, ImageBinary.BmpFormatName, bos);
                bmpData = bos.toByteArray();
                bos.close();
            }
            else
            {
                ImageIO.write(image, ImageBinary.BmpFormatName, bos);
                bmpData = bos.toByteArray();
                bos.close();
            }

            // BMP rows are padded to 4 bytes and stored bottom-up in BGR order
            int entityLen = width * 3 + (4 - (width * 3 % 4)) % 4;
            // The row stride rounds width*3 up to a multiple of four, so width 5 gives 15 + 1 = 16
            // bytes. The pixel array is taken as the last stride*height bytes of the BMP, which
            // passes over the header without parsing it.
            int position = bmpData.length - entityLen * height;
            int count = height;
            // Output row i is copied from stored row height-1-i, which turns the bottom-up BMP
            // into top-down rows; for height 3 the stored rows are read in the order 2, 1, 0.
            for (int i = 0; i < height; i++)
            {
                count--;
                int line = count * entityLen + position;
                for (int j = 0; j < width; j++)
                {
                    // Each BGR triple is reversed into RGB order as it is copied.
                    buf[(j + i * width) * 3 + 2] = bmpData[3 * j + line];
                    buf[(j + i * width) * 3 + 1] = bmpData[3 * j + 1 + line];
                    buf[(j + i * width) * 3 + 0] = bmpData[3 * j + 2 + line];
                }
            }
            imageParameters = new ImageParameters();
            imageParameters.width = width;
            imageParameters.height = height;
            imageParameters.colorspace = new byte[1];
            // ImageObject maps colour-space code 3 to /DeviceRGB.
            imageParameters.colorspace[0] = 3;
            imageParameters.bpc = 8;
            imageParameters.data = buf;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The exception is rethrown unchecked so that ImageObject sees the failure instead of
            // a half-filled result.
            throw new UncheckedIOException(e);
        }

        return imageParameters;
    }

    /**
     * Returns null in three cases: the colour model has no alpha, every pixel is fully opaque, or
     * reading fails with an IOException. In each of these cases ImageObject reopens the data and
     * loads plain RGB.
     */
    public ImageParameters LoadAlphaImageParameters(InputStream finputImage)
    {
        try
        {
            BufferedImage image = ImageIO.read(finputImage);
            ColorModel colorModel = image.getColorModel();
            final int width = image.getWidth();
            final int height = image.getHeight();
            final byte[] buf;

            int p;
            int s;
            int a;

            // Becomes true once any pixel has an alpha below 255, which is the only case in which
            // a mask is produced.
            boolean isAlpha = false;
            if (colorModel.hasAlpha())
            {
                buf = new byte[width * height];
                for (p = 0; p < height; p++)
                {
                    for (s = 0; s < width; s++)
                    {
                        // signed shift: a fully opaque pixel yields -1
                        a = image.getRGB(s, p) >> 24;
                        // The byte cast keeps the low 8 bits, so the stored sample equals the
                        // pixel's 0-255 alpha value.
                        buf[p * width + s] = (byte) a;
                        if (a != -1)
                        {
                            isAlpha = true;
                        }
                    }
                }
            }
            else
            {
                return null;
            }

            if (!isAlpha)
            {
                return null;
            }
            imageParameters = new ImageParameters();
            imageParameters.width = width;
            imageParameters.height = height;
            imageParameters.colorspace = new byte[1];
            // ImageObject labels a plane with code 1 as /DeviceGray.
            imageParameters.colorspace[0] = 1;
            imageParameters.bpc = 8;
            imageParameters.data = buf;
            return imageParameters;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
