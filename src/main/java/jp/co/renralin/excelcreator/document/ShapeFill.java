/*
 * Fill style with fore and back colours that start as fully transparent black.
 */
package jp.co.renralin.excelcreator.document;

import java.awt.Color;

public class ShapeFill
{
    public int style;
    public Color foreColor = new Color(0, 0, 0, 0);
    public Color backColor = new Color(0, 0, 0, 0);
}
