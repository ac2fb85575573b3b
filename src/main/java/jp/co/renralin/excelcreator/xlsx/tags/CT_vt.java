/*
 * Wraps a vt element; its reading constructor parses through the getElementData inherited from
 * XlsxBase.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamReader;

public class CT_vt extends XlsxBase {

	public CT_vt() {
	}

	public CT_vt(XMLStreamReader xmlR, XlsxBase parentNode) {
		setParent(parentNode, null);
		getElementData(xmlR);
	}

}
