/*
 * Wraps a picture as a PDF image XObject stream. The constructor chooses an embed format from the
 * source: bitmap and PNG take the BMP route, JPEG and GIF keep their own, and anything else
 * becomes JPEG. It may re-encode the source through resaveImageMemory, then updateImageData
 * decodes the bytes with GifHelper, JpegHelper or BMPHelper to fill the stream and its dictionary.
 * BMP data becomes raw RGB or an alpha plane compressed with Flate. GIF becomes palette indices,
 * with the palette stored as a separate object in the shared collection, and JPEG is embedded
 * unchanged under DCTDecode. setEmbedFormat rebuilds all of this from the retained ImageBinary.
 */
package jp.co.renralin.excelcreator.pdf.image;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import jp.co.renralin.excelcreator.pdf.exception.UnrecognizedImageFormatException;
import jp.co.renralin.excelcreator.pdf.objects.ArrayObject;
import jp.co.renralin.excelcreator.pdf.objects.BinaryStreamObject;
import jp.co.renralin.excelcreator.pdf.objects.PdfObject;
import jp.co.renralin.excelcreator.pdf.objects.PdfObjectCollection;
import jp.co.renralin.excelcreator.pdf.objects.ReferenceObject;
import jp.co.renralin.excelcreator.pdf.objects.StreamObject;
import jp.co.renralin.excelcreator.pdf.objects.enums.ImageType;
import jp.co.renralin.excelcreator.pdf.shared.ImageBinary;

/**
 * 图片对象
 */
public class ImageObject extends StreamObject
{
    /**
     * 图片对象名
     */
    private String name;
    /**
     * 宽度
     */
    private float width;
    /**
     * 高度
     */
    private float height;
    /**
     * Holds the colour-space code or palette bytes from the helper. A single byte of 1 selects
     * DeviceGray, 3 selects DeviceRGB, and any other single value selects DeviceCMYK.
     */
    private byte colorSpace[];
    private int bpc;
    /**
     * PDF对象集合
     */
    private PdfObjectCollection objects;
    /**
     * 图片类型
     */
    private ImageType embedFormat;
    /**
     * 图片二进制数据
     */
    private ImageBinary binary;
    /**
     * 遮罩类型图片对象
     */
    private ImageObject maskImage = null;

    /**
     * When true, the BMP route loads plain RGB without trying to split off an alpha mask.
     */
    private boolean directLoad = false;
    /**
     * True when this object's stream holds an alpha plane rather than colour.
     */
    private boolean transparentImage = false;

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        name = value;
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }

    /**
     * Returns a copy, so callers cannot change the stored colour space; it requires
     * updateImageData to have run first.
     */
    public byte[] getColorSpace()
    {
        return colorSpace.clone();
    }

    public int getBPC()
    {
        return bpc;
    }

    public boolean getTransparentImage()
    {
        return transparentImage;
    }

    public void setTransparentImage(boolean value)
    {
        transparentImage = value;
    }

    public ImageType getEmbedFormat()
    {
        return embedFormat;
    }

    /**
     * AUTO or the current format leaves everything as it is. Otherwise, if the image was GIF, the
     * palette object it added to the collection is replaced by an empty PdfObject. The dictionary
     * is then cleared, and the original binary is re-encoded and reloaded in the new format.
     */
    public void setEmbedFormat(ImageType value)
    {
        if (value == ImageType.AUTO)
        {
            return;
        }
        if (embedFormat == value)
        {
            return;
        }
        if (embedFormat == ImageType.GIF)
        {
            objects
                .changeObject(((ReferenceObject) getDictionary().get("ColorSpace")).getObject().getNumber(),
                              new PdfObject());
        }
        getDictionary().put("ColorSpace", null);
        embedFormat = value;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Clearing also removes the Filter, Mask and SMask entries, so updateImageData starts from
        // a blank dictionary.
        getDictionary().clear();
        transparentImage = false;
        try
        {
            resaveImageMemory(binary, stream, embedFormat);
        }
        catch (Exception ex)
        {
            throw new IllegalStateException(ex);
        }
        updateImageData(stream.toByteArray());
    }

    /**
     * コンストラクタ (デフォルト)
     */
    public ImageObject()
    {
        super();
        this.m_FilterType = StreamObject.enum_FilterType.Raw;
    }

    /**
     * dirLoad and mImage control the BMP route in updateImageData, and the collection receives the
     * GIF palette stream.
     */
    public ImageObject(ImageBinary value, PdfObjectCollection collection, boolean dirLoad, ImageObject mImage)
    {
        super();
        this.directLoad = dirLoad;
        this.maskImage = mImage;
        objects = collection;
        binary = value;
        // The source is re-encoded when isBinary reports false or the format is not recognised;
        // otherwise a copy of its bytes is decoded directly.
        boolean resave = !value.isBinary();

        if (value.isBitmap())
        {
            embedFormat = ImageType.BMP;
        }
        else if (value.isPng())
        {
            // PNG takes the BMP route, because BMPHelper decodes through ImageIO into raw RGB or
            // alpha.
            embedFormat = ImageType.BMP;
        }
        else if (value.isJpeg())
        {
            embedFormat = ImageType.JPEG;
        }
        else if (value.isGif())
        {
            embedFormat = ImageType.GIF;
        }
        else
        {
            embedFormat = ImageType.JPEG;
            resave = true;
        }

        if (resave)
        {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try
            {
                resaveImageMemory(value, stream, embedFormat);
            }
            catch (Exception ex)
            {
                throw new IllegalStateException(ex);
            }
            updateImageData(stream.toByteArray());
        }
        else
        {
            updateImageData(value.getCloneData());
        }
    }

    @Override
    public boolean equals(Object value)
    {
        // Against an ImageBinary, equality means the same binary object or, when neither is in
        // binary form, the same object returned by readImage. Against another ImageObject it uses
        // ImageBinary.equals.
        if (value instanceof ImageBinary)
        {
            if (binary == value)
            {
                return true;
            }
            if (!binary.isBinary() && !((ImageBinary) value).isBinary())
            {
                if (binary.readImage() == ((ImageBinary) value).readImage())
                {
                    return true;
                }
            }
            return false;
        }
        else if (value instanceof ImageObject)
        {
            return binary.equals(((ImageObject) value).binary);
        }
        return false;
    }

    @Override
    public void closeStream()
    {
        try
        {
            if (m_MemoryStream != null)
            {
                m_MemoryStream.close();
            }
            m_MemoryStream = null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 重新保存图片数据
     *
     * @param image 图片二进制数据
     * @param stream 输出流
     * @param format 图片类型
     */
    protected void resaveImageMemory(ImageBinary image, OutputStream stream, ImageType format)
    {
        try
        {
            // BMP is the fallback encoding whenever the requested encoder is unavailable.
            String formatName = ImageBinary.BmpFormatName;
            if (format == ImageType.BMP)
            {
                if (image.isEmf())
                {
                    if (ImageBinary.isBitmapSupported())
                    {
                        formatName = ImageBinary.BmpFormatName;
                    }
                }
                else if (image.isPng())
                {
                    if (ImageBinary.isBitmapSupported())
                    {
                        formatName = ImageBinary.BmpFormatName;
                    }
                }
                else if (image.isBitmap())
                {
                    if (ImageBinary.isBitmapSupported())
                    {
                        formatName = ImageBinary.BmpFormatName;
                    }
                }
                else if (ImageBinary.isBitmapSupported())
                {
                    formatName = ImageBinary.BmpFormatName;
                }
            }
            else if (format == ImageType.GIF)
            {
                if (ImageBinary.isGifSupported())
                {
                    formatName = ImageBinary.GifFormatName;
                }
            }
            else
            {
                // Any format other than BMP and GIF is switched to JPEG here, which changes the
                // object's embed format as a side effect.
                embedFormat = ImageType.JPEG;
                if (ImageBinary.isJpegSupported())
                {
                    formatName = ImageBinary.JpegFormatName;
                }
            }

            BufferedImage bi;
            // CMYK JPEG data is replaced by the image from ImageBinary.createDummyImage instead of
            // being decoded.
            if (image.isJpeg() && image.isCmyk())
            {
                bi = ImageBinary.createDummyImage();
            }
            else
            {
                bi = image.readImage();
            }
            // Painting onto TYPE_INT_RGB drops alpha and gives every encoder the same RGB input.
            BufferedImage alpha = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics graphics = alpha.getGraphics();
            graphics.drawImage(bi, 0, 0, null);
            ImageIO.write(alpha, formatName, stream);
            image.closeImage();
        }
        catch (IOException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * 更新图片数据
     *
     * @param imageData 图片数据
     */
    protected void updateImageData(byte[] imageData)
    {
        // Type and Subtype are written before the format branch. Each branch then fills
        // m_MemoryStream and p, and afterwards Width, Height, BitsPerComponent and any one-byte
        // ColorSpace are taken from p.
        try
        {
            ByteArrayInputStream inStream = new ByteArrayInputStream(imageData);
            ImageParameters p = new ImageParameters();
            getDictionary().put("Type", "/XObject");
            getDictionary().put("Subtype", "/Image");
            // The previous stream is closed and replaced so that a reload does not append to old
            // data.
            if (m_MemoryStream != null)
            {
                m_MemoryStream.close();
            }
            m_MemoryStream = new ByteArrayOutputStream();

            if (embedFormat == ImageType.GIF)
            {
                GifHelper helper = new GifHelper();
                p = helper.loadImageParameters(inStream);
                m_FilterType = StreamObject.enum_FilterType.Flate;
                // The palette bytes become their own stream object, referenced from ColorSpace;
                // setEmbedFormat blanks that object when the format moves away from GIF.
                BinaryStreamObject sColor = new BinaryStreamObject(p.colorspace);
                objects.add(sColor);
                getDictionary().put("ColorSpace", new ReferenceObject(sColor));
                // -1 means no graphic control extension supplied an index. Otherwise a colour-key
                // Mask [i i] hides that one palette entry, so index 5 gives [5 5].
                if (p.TransparentIndex != -1)
                {
                    ArrayObject tr = new ArrayObject(new Object[] { p.TransparentIndex, p.TransparentIndex });
                    getDictionary().put("Mask", tr);
                }
                m_MemoryStream.write(p.data, 0, p.data.length);
                inStream.close();
            }
            else if (embedFormat == ImageType.JPEG)
            {
                // The JPEG bytes are embedded unchanged, and the dictionary values come from
                // JpegHelper's result; a null result means the data is rejected.
                m_FilterType = StreamObject.enum_FilterType.DCTDecode;
                getDictionary().put("Filter", "/DCTDecode");
                JpegHelper helper = new JpegHelper();
                p = helper.loadImageParameters(inStream);
                inStream.close();
                if (p == null)
                {
                    throw new UnrecognizedImageFormatException("Not a supported Jpeg File.");
                }

                m_MemoryStream = new ByteArrayOutputStream();
                m_MemoryStream.write(imageData);
            }
            else if (embedFormat == ImageType.BMP)
            {
                m_FilterType = StreamObject.enum_FilterType.Flate;
                BMPHelper helper = new BMPHelper();
                if (directLoad)
                {
                    p = helper.loadImageParameters(inStream);
                }
                else
                {
                    // Without a supplied mask, the image is first tried as an alpha plane. If that
                    // returns null, the already consumed stream is reopened from imageData and
                    // plain RGB is loaded.
                    if (maskImage == null)
                    {
                        p = helper.LoadAlphaImageParameters(inStream);
                        if (p == null)
                        {
                            inStream.close();
                            inStream = new ByteArrayInputStream(imageData);
                            p = helper.loadImageParameters(inStream);
                        }
                        else
                        {
                            transparentImage = true;
                        }
                    }
                    else
                    {
                        // When a mask image is given, this object holds the RGB data and points
                        // its SMask at the mask's stream.
                        getDictionary().put("SMask", new ReferenceObject(maskImage));
                        p = helper.loadImageParameters(inStream);
                    }
                }
                m_MemoryStream.reset();
                m_MemoryStream.write(p.data, 0, p.data.length);
                inStream.close();
            }
            else
            {
                throw new UnrecognizedImageFormatException("Not a recognized Image Format.");
            }
            getDictionary().put("Width", width = p.width);
            getDictionary().put("Height", height = p.height);
            getDictionary().put("BitsPerComponent", bpc = p.bpc);
            colorSpace = p.colorspace;
            // Only a one-byte code sets ColorSpace here; a GIF palette is longer, so it keeps the
            // reference set above.
            if (p.colorspace.length == 1)
            {
                if (p.colorspace[0] == 1)
                {
                    getDictionary().put("ColorSpace", "/DeviceGray");
                }
                else if (p.colorspace[0] == 3)
                {
                    getDictionary().put("ColorSpace", "/DeviceRGB");
                }
                else
                {
                    // Any other code is treated as four-component CMYK with an inverted Decode
                    // array, unless a Decode entry already exists.
                    getDictionary().put("ColorSpace", "/DeviceCMYK");
                    ArrayObject decodeParameter = (ArrayObject) getDictionary().get("Decode");
                    if (decodeParameter == null)
                    {
                        getDictionary().put(
                            "Decode",
                            new ArrayObject(new Object[] { 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F }));
                    }
                }
            }
            getDictionary().put("BitsPerComponent", bpc = p.bpc);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (UnrecognizedImageFormatException e)
        {
            // Unsupported data surfaces as an IllegalStateException, whereas an IOException is
            // only printed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads and discards len bytes, stopping early at the end of the stream.
     */
    public static void skip(InputStream stream, int len)
    {
        while (len > 0)
        {
            byte buffer[] = new byte[len];
            try
            {
                int read = stream.read(buffer, 0, len);
                if (read < 0)
                {
                    break;
                }
                len -= read;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

}
