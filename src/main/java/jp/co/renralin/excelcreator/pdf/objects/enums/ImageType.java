/*
 * Image kinds for drawing, each carrying an int code equal to its declared position.
 */
package jp.co.renralin.excelcreator.pdf.objects.enums;

/**
 * 描画する画像の種類 (JPEG/GIF/BMP/AUTO)
 *
 */
public enum ImageType {
	JPEG(0),GIF(1),BMP(2),AUTO(3);
	
	private int value=0;
	
	private ImageType(int value){
		this.value=value;
	}
	
	public final int getValue(){
		return this.value;
	}
}
