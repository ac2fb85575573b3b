/*
 * Holds an image either as encoded bytes or as a decoded BufferedImage, and reports its format,
 * resolution and whether it is CMYK. The byte constructor probes the data with readImageAttribute,
 * which tries ImageIO first and then a JpegHelper header parse. If both fail, it swaps in built-in
 * placeholder bytes. readImage decodes lazily and caches the result, and closeImage drops that
 * cache for byte-backed instances. The static fields record which formats ImageIO can write and
 * are filled once in the static initializer.
 */
package jp.co.renralin.excelcreator.pdf.shared;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import jp.co.renralin.excelcreator.pdf.image.ImageParameters;
import jp.co.renralin.excelcreator.pdf.image.JpegHelper;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class ImageBinary {

    /**
     * An empty value means ImageIO offers no writer for the format; the static block overwrites it
     * with the upper-cased writer name it finds, and the is*Supported checks test it.
     */
    public static String JpegFormatName = "";
    public static String BmpFormatName = "";
    public static String PngFormatName = "";
    public static String GifFormatName = "";

    private byte[] data;
    /**
     * The codes come from getFormatCode: 0 bitmap, 1 PNG, 2 JPEG, 3 GIF, 4 EMF, 99 unknown.
     * Because 0 is also the initial value, format stays 0 when probing sets no code.
     */
    private int format = 0;
    private BufferedImage image;
    /**
     * This is true when the object is built from bytes and false when built from a BufferedImage;
     * getCloneData and closeImage branch on it.
     */
    private boolean binary = true;

    private boolean cmyk = false;

    /**
     * Both resolutions stay at 96 unless the probe finds positive DPI on both axes.
     */
    private float horizontalResolution = 96;
    private float verticalResolution = 96;

    /**
     * These placeholder bytes replace data when probing fails and when an image with format 4 is
     * read.
     */
    private static byte[] dummyImageData = {
        (byte) 0x89, (byte) 0x50, (byte) 0x4e, (byte) 0x47, (byte) 0x0d,
        (byte) 0x0a, (byte) 0x1a, (byte) 0x0a, (byte) 0x00, (byte) 0x00,
        (byte) 0x00, (byte) 0x0d, (byte) 0x49, (byte) 0x48, (byte) 0x44,
        (byte) 0x52, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01,
        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x08,
        (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x1F,
        (byte) 0x15, (byte) 0xC4, (byte) 0x89, (byte) 0x00, (byte) 0x00,
        (byte) 0x00, (byte) 0x01, (byte) 0x73, (byte) 0x52, (byte) 0x47,
        (byte) 0x42, (byte) 0x00, (byte) 0xAE, (byte) 0xCE, (byte) 0x1C,
        (byte) 0xE9, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x04,
        (byte) 0x67, (byte) 0x41, (byte) 0x4D, (byte) 0x41, (byte) 0x00,
        (byte) 0x00, (byte) 0xB1, (byte) 0x8F, (byte) 0x0B, (byte) 0xFC,
        (byte) 0x61, (byte) 0x05, (byte) 0x00, (byte) 0x00, (byte) 0x00,
        (byte) 0x09, (byte) 0x70, (byte) 0x48, (byte) 0x59, (byte) 0x73,
        (byte) 0x00, (byte) 0x00, (byte) 0x0E, (byte) 0xC3, (byte) 0x00,
        (byte) 0x00, (byte) 0x0E, (byte) 0xC3, (byte) 0x01, (byte) 0xC7,
        (byte) 0x6F, (byte) 0xA8, (byte) 0x64, (byte) 0x00, (byte) 0x00,
        (byte) 0x00, (byte) 0x0D, (byte) 0x49, (byte) 0x44, (byte) 0x41,
        (byte) 0x54, (byte) 0x18, (byte) 0x57, (byte) 0x63, (byte) 0xF8,
        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x7F, (byte) 0x00,
        (byte) 0x09, (byte) 0xFB, (byte) 0x03, (byte) 0xFD, (byte) 0x05,
        (byte) 0x43, (byte) 0x45, (byte) 0xCA, (byte) 0x00, (byte) 0x00,
        (byte) 0x00, (byte) 0x00, (byte) 0x49, (byte) 0x45, (byte) 0x4E,
        (byte) 0x44, (byte) 0xAE, (byte) 0x42, (byte) 0x60, (byte) 0x82
    };

    public static boolean isJpegSupported() {
        if( PdfTools.stringIsNullOrEmpty( JpegFormatName ) ) {
            return false;
        }
        return true;
    }

    public static boolean isBitmapSupported() {
        if( PdfTools.stringIsNullOrEmpty( BmpFormatName ) ) {
            return false;
        }
        return true;
    }

    public static boolean isPngSupported() {
        if( PdfTools.stringIsNullOrEmpty( PngFormatName ) ) {
            return false;
        }
        return true;
    }

    public static boolean isGifSupported() {
        if( PdfTools.stringIsNullOrEmpty( GifFormatName ) ) {
            return false;
        }
        return true;
    }

    public static BufferedImage createDummyImage() {
        InputStream is = new ByteArrayInputStream( dummyImageData );

        BufferedImage image = null;
        try {
            image = ImageIO.read( is );
        } catch( IOException ex ) {
            ex.printStackTrace();
        }
        return image;
    }

    static {
        // Only writer names are scanned. When several aliases exist, the one that comes last in
        // the returned order is kept, and getFormatCode accepts any of them.
        String[] formatNames = ImageIO.getWriterFormatNames();
        for( String name : formatNames ) {
            if( PdfTools.stringIsNullOrEmpty( name ) ) {
                continue;
            }
            name = name.toUpperCase();
            if( PdfTools.stringEquals( name, "JPEG" ) ||
            		PdfTools.stringEquals( name, "JPG" ) ) {
                JpegFormatName = name;
            } else if( PdfTools.stringEquals( name, "BMP" ) ||
            		PdfTools.stringEquals( name, "BITMAP" ) ) {
                BmpFormatName = name;
            } else if( PdfTools.stringEquals( name, "PNG" ) ) {
                PngFormatName = name;
            } else if( PdfTools.stringEquals( name, "GIF" ) ) {
                GifFormatName = name;
            }
        }
    }

    /**
     * The match is case-insensitive, and a null, empty or unrecognised name gives 99.
     */
    private static int getFormatCode( String formatName ) {
        if( PdfTools.stringIsNullOrEmpty( formatName ) ) {
            return 99;
        }
        formatName = formatName.toUpperCase();
        switch( formatName ) {
            case "JPEG":
            case "JPG":
                return 2;

            case "PNG":
                return 1;

            case "BMP":
            case "BITMAP":
                return 0;

            case "GIF":
                return 3;

            case "EMF":
                return 4;

            default:
                return 99;
        }
    }

    /**
     * The format comes from probing the data itself. If the probe returns false, a copy of the
     * placeholder replaces data and is probed, so format, cmyk and resolution then describe the
     * placeholder.
     */
    public ImageBinary( byte[] data, String formatName ) {
        this.data = data;

        if( !this.readImageAttribute() ) {
            this.data = dummyImageData.clone();
            this.readImageAttribute();
        }
    }

    /**
     * An instance built from a BufferedImage has no bytes: getCloneData returns null and readImage
     * returns this image as it is.
     */
    public ImageBinary( BufferedImage image ) {
        this.image = image;
        this.binary = false;
    }

    public boolean isBitmap() {
        if( this.format == 0 ) {
            return true;
        }
        return false;
    }

    public boolean isJpeg() {
        if( this.format == 2 ) {
            return true;
        }
        return false;
    }

    public boolean isCmyk() {
        return this.cmyk;
    }

    public boolean isGif() {
        if( this.format == 3 ) {
            return true;
        }
        return false;
    }

    public boolean isPng() {
        if( this.format == 1 ) {
            return true;
        }
        return false;
    }

    public boolean isEmf() {
        if( this.format == 4 ) {
            return true;
        }
        return false;
    }

    public boolean isOther() {
        if( this.format == 99 ) {
            return true;
        }
        return false;
    }

    /**
     * A copy is returned so callers cannot change the probed bytes; a BufferedImage-backed
     * instance returns null.
     */
    public byte[] getCloneData() {
        if( this.binary ) {
            return this.data.clone();
        }
        return null;
    }

    /**
     * Probes data in two stages and returns whether either one succeeded. Stage one takes the
     * first ImageIO reader, its format name and its standard metadata. Stage two runs only when
     * stage one failed and the name maps to JPEG, and it succeeds only when JpegHelper reports
     * exactly one colorspace value equal to 4, in which case cmyk is set.
     */
    public boolean readImageAttribute() {
        boolean ret = false;
        // The name stays "BMP" if no reader is found or an exception comes before getFormatName,
        // so only a JPEG name reported by the reader enables stage two.
        String format = "BMP";
        ImageInputStream imageinstr = null;
        ImageReader reader = null;

        try {
            imageinstr = ImageIO.createImageInputStream(new ByteArrayInputStream(data));

            Iterator<ImageReader> it = ImageIO.getImageReaders(imageinstr);
            // With no reader the method returns false at once; finally still closes the stream,
            // and stage two is skipped.
            if( !it.hasNext() ) {
                System.out.println( "Can't get ImageReaders" );
                return false;
            }

            reader = it.next();
            reader.setInput( imageinstr );

            format = reader.getFormatName();

            IIOMetadata meta = reader.getImageMetadata( 0 );
            // "javax_imageio_1.0" is the standard, format-neutral metadata tree, so the same
            // element names work for every reader.
            IIOMetadataNode node = (IIOMetadataNode) meta.getAsTree( "javax_imageio_1.0" );

            /**
             * One inch is equal to 25.4 mm
             */

            int dpiX = -1;
            int dpiY = -1;

            NodeList list  = node.getElementsByTagName( "HorizontalPixelSize" );
            if( list.getLength() > 0 ) {
            	IIOMetadataNode mnode = (IIOMetadataNode) list.item( 0 );
            	NamedNodeMap nm = mnode.getAttributes();
            	// The first attribute is read as millimetres per pixel, and dividing the inch by
            	// it gives DPI. For example, 0.2646 gives round(95.99)=96.
            	dpiX = Math.round( 25.4f / Float.parseFloat( nm.item( 0 ).getNodeValue() ) );
            }

            list  = node.getElementsByTagName( "VerticalPixelSize" );
            if( list.getLength() > 0 ) {
            	IIOMetadataNode mnode = (IIOMetadataNode) list.item( 0 );
            	NamedNodeMap nm = mnode.getAttributes();
            	dpiY = Math.round( 25.4f / Float.parseFloat( nm.item( 0 ).getNodeValue() ) );
            }

            // A full decode confirms the data. Format and resolution are set only when it yields
            // an image, but ret becomes true either way once nothing has thrown.
            BufferedImage image = ImageIO.read( new ByteArrayInputStream( data ) );
            if( image != null ) {
                // Both axes must be positive, so metadata that has only one pixel size keeps
                // 96x96.
                if( dpiX > 0 && dpiY > 0 ) {
                    horizontalResolution = dpiX;
                    verticalResolution = dpiY;
                }
                this.format = getFormatCode( format );
            }

            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if( reader != null ) {
                reader.dispose();
            }
            if( imageinstr != null ) {
                try {
                    imageinstr.close();
                } catch( IOException e ) {
                    e.printStackTrace();
                }
            }
        }

        try {
            if( !ret && getFormatCode( format ) == 2 ) {
                JpegHelper helper = new JpegHelper();
                InputStream is = new ByteArrayInputStream( data );
                ImageParameters imgParam;
                if( ( imgParam = helper.loadImageParameters( is ) ) != null ) {
                    // Any other result leaves ret false, so the constructor falls back to the
                    // placeholder.
                    if( imgParam.colorspace != null &&
                        imgParam.colorspace.length == 1 &&
                        imgParam.colorspace[ 0 ] == 4 ) {
                        // A non-positive DPI on either axis from the JPEG header resets both axes
                        // to 96.
                        if( imgParam.dpiX > 0 && imgParam.dpiY > 0 ) {
                            horizontalResolution = imgParam.dpiX;
                            verticalResolution = imgParam.dpiY;
                        } else {
                            horizontalResolution = 96;
                            verticalResolution = 96;
                        }
                        this.cmyk = true;
                        ret = true;
                        this.format = getFormatCode( format );
                    }
                }
                is.close();
            }
        } catch( IOException ex ) {
            ex.printStackTrace();
        }

        return ret;
    }

    public boolean isBinary() {
        return this.binary;
    }

    public float getHorizontalResolution() {
        if( this.binary ) {
            return horizontalResolution;
        }
        return this.horizontalResolution;
    }

    public float getVerticalResolution() {
        if( this.binary ) {
            return verticalResolution;
        }
        return this.verticalResolution;
    }

    /**
     * Decodes lazily and caches the result. Format 4 replaces the data with the placeholder and
     * resets format to 0 and resolution to 96; other formats, 99 too, are decoded as they are.
     * Decoding exceptions are swallowed and leave image null.
     */
    public BufferedImage readImage() {
        // With no bytes, a BufferedImage-backed instance returns its image and a byte-backed one
        // returns null.
        if( data == null ) {
            if( !binary ) {
                return image;
            }
            return null;
        }

        // A decoded image is cached, so later calls neither decode again nor replace format 4 data
        // a second time.
        if( this.image != null ) {
            return this.image;
        }
        try {
            InputStream is = new ByteArrayInputStream( this.data );
            if( this.format != 4 ) {
                this.image = ImageIO.read( is );
            } else {
                this.data = dummyImageData.clone();
                this.format = 0;
                this.horizontalResolution = 96;
                this.verticalResolution = 96;
                this.image = ImageIO.read( new ByteArrayInputStream( this.data ) );
            }
        } catch( Exception ex ) {
        }
        return this.image;
    }

    /**
     * Only byte-backed instances drop the cached image, because they can decode it again from
     * data; a BufferedImage-backed instance would lose its only copy.
     */
    public void closeImage() {
        if( !this.binary ) {
            return;
        }
        if( this.image != null ) {
            this.image = null;
        }
    }
}
