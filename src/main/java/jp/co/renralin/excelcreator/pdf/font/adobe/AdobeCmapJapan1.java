package jp.co.renralin.excelcreator.pdf.font.adobe;

public class AdobeCmapJapan1 extends AdobeCmapBase {

	// CID→UNICODEのLookUpTable
	public final static String c_MapData = "";

	// 字体映射机制的unicode字符
	public final static int[] c_rejectChars = {};

	public AdobeCmapJapan1() {
		super(c_MapData, c_rejectChars);
	}

}
