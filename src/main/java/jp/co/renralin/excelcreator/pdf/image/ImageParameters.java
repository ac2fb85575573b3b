/*
 * Plain result record passed from the image helpers to ImageObject, holding the size, sample
 * depth, colour space and raw sample data.
 */
package jp.co.renralin.excelcreator.pdf.image;

import jp.co.renralin.excelcreator.pdf.objects.enums.ImageType;

/**
 * colorspace is either a one-byte code (1 gray, 3 RGB) or GIF palette bytes, and a
 * TransparentIndex of -1 means there is no transparent colour.
 */
public class ImageParameters
{
    /**
     * 宽度
     */
    public float width;
    /**
     * 高度
     */
    public float height;
    /**
     * 颜色空间
     */
    public byte[] colorspace;
    /**
     * bpc
     */
    public int bpc;
    /**
     * TransparentIndex
     */
    public int TransparentIndex = -1;
    /**
     * dpix
     */
    public int dpiX = -1;
    /**
     * dpiy
     */
    public int dpiY = -1;
    /**
     * 图片类型
     */
    public ImageType type;
    /**
     * length
     */
    public int streamLength;
    /**
     * data
     */
    public byte[] data;
}
