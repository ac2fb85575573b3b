/*
 * Holds one fill: pattern type, foreground and background colors, gradient type, degree, left,
 * right, top and bottom values, image id and texture.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

public class FillDefine {

    public int patternType;
    
    //彩色1
    public ColorDefine fgcol = new ColorDefine();
    
    //彩色2
    public ColorDefine bgcol = new ColorDefine();

    //Gradient Fill
    public int gradientFillType;
    public double degree;

    public double left;
    public double right;
    public double top;
    public double bottom;

    public int imageId;
    public int texture;
}
