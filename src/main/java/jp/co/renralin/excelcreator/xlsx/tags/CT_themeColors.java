/*
 * Holds a themeColors element, read wholly by the XlsxBase reading constructor it calls.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamReader;

public class CT_themeColors extends XlsxBase {

	public CT_themeColors() {
	}

	public CT_themeColors(XMLStreamReader xmlsr, XlsxBase par) {
		super(xmlsr, par);
	}
}
