package jp.co.renralin.excelcreator.pdf.font.adobe;

public class AdobeCmapKorea1 extends AdobeCmapBase {

	/** 未対応文字 */
	public static final int[] c_rejectChars = {0x54cc, 0x55b9, 0x5db2, 0x70a6, 0x8496, 0x8e80, 0x9962} ;

	public AdobeCmapKorea1() {
		super("", c_rejectChars) ;
	}

}
