package jp.co.renralin.excelcreator.pdf.font.adobe;

/**
 * CMap data for the Korea1 character collection, with the map data string and
 * the array of rejected character codes.
 */
public class AdobeCmapKorea1 extends AdobeCmapBase {

	public final static String c_MapData = "";

	/** 未対応文字 */
	public final static int[] c_rejectChars = { 0x54cc, 0x55b9, 0x5db2, 0x70a6,
			0x8496, 0x8e80, 0x9962 };

	public AdobeCmapKorea1() {
		super(c_MapData, c_rejectChars) ;
	}

}
