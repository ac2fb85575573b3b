package jp.co.renralin.excelcreator.view;

//*****************************************************************************************//

public class CanvasImage {
	/**
	 * Plain holder for an image drawn over a sheet: the sheet number, the anchor cell (x, y), the
	 * offset from it and the size in 96 dpi pixels, and the image bytes with their type name.
	 */
	public int sheetNo ;
	public int x ;
	public int y ;
	public int offsetX ;
	public int offsetY ;
	public int width ;
	public int height ;
	public byte[] imageBinary ;
	public String imageType ;
}
