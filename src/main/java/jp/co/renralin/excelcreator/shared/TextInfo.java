/*
 * Public holder for a text string, its type and colour, font settings and an empty flag.
 */
package jp.co.renralin.excelcreator.shared;

import java.awt.Color;

/**
 * テキスト情報
 */
public class TextInfo {

    public String text;
    public int type;
    public Color textColor;
    public String fontName = "";
    public double fontPoint;
    public int fontColor;
    public int fontStyle;
    public int fontULine;
    public boolean isEmpty;

}
