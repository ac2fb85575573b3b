package jp.co.renralin.excelcreator.pdf.font.adobe;

public class AdobeCmapCNS1 extends AdobeCmapBase {

	// UNICODE→CIDのLookUpTable（データは未収録: issue 10）
	public final static String c_MapData = "";

	public final static int[] c_rejectChars = {};

	public AdobeCmapCNS1() {
		super(c_MapData, c_rejectChars);
	}

}
