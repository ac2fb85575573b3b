/*
 * Holds a text alignment, Near by default; setAlignment stores any value given, null included.
 */
package jp.co.renralin.excelcreator.pdf.drawing;

import jp.co.renralin.excelcreator.pdf.drawing.enums.StringAlignment;

public class StringFormat
{
	private StringAlignment alignment;
    public StringFormat()
    {
    	alignment=StringAlignment.Near;
    }
    public void setAlignment(StringAlignment alignment){
    	this.alignment=alignment;
    }
    public StringAlignment getAlignment(){
    	return alignment;
    }
}
