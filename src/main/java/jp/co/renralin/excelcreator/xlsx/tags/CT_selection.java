/*
 * Reads a worksheet selection element, which has attributes but no children parsed here. Only
 * activeCell and sqref are captured in their fields. activeCellId, pane and simple, like any other
 * attribute, pass through learnAttribute, and their fields stay null.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_selection extends XlsxBase {
	public XlsxBaseAttr activeCell = null;
	public XlsxBaseAttr activeCellId = null;
	public XlsxBaseAttr pane = null;
	public XlsxBaseAttr simple = null;
	public XlsxBaseAttr sqref = null;
	public CT_selection() {
	}
	public CT_selection(XMLStreamReader reader, XlsxBase parent) {
		setParent(parent, null);
		getElementData(reader);
	}
	@Override
	public boolean getElementData(XMLStreamReader reader) {
		setOriginalNodeName(reader);
		//name space
		for (int i = 0; i < reader.getNamespaceCount(); i++) {
			String ns = "xmlns";
			String n = reader.getNamespacePrefix(i);
			if (n != null && n.equals("") == false) {
				ns = String.format("%s:%s", ns, n);
			}
			learnAttribute(ns, reader.getNamespaceURI(i), null, false, -1);
		}
		//attribute
		for (int i = 0; i < reader.getAttributeCount(); i++) {
			String an = reader.getAttributeLocalName(i);
			String ans = an;
			switch (an) {
			case "activeCell":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(activeCell = new XlsxBaseAttr(), reader, i);
				break;
			case "sqref":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(sqref = new XlsxBaseAttr(), reader, i);
				break;
			default:
				String ap = reader.getAttributePrefix(i);
				if (ap != null && ap.equals("") == false) {
					ans = String.format("%s:%s", ap, ans);
				}
				learnAttribute(ans, reader.getAttributeValue(i), null, false, -1);
				break;
			}	
		}
		//end of element
		try {
			// The element is expected to be empty, so a single next() moves the reader onto its
			// end tag, which the parent's loop then steps past.
			if (reader.hasNext()) {
				reader.next();
			}
			return true;
		}catch(XMLStreamException e) {
			return false;
		}
	}
}
