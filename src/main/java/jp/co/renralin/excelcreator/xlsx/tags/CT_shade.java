/*
 * Reads a leaf element with a single val attribute; the shade, alpha, lumMod and lumOff colour
 * modifiers all use this type. It parses no children: after the attributes it advances one event
 * onto the end tag of an empty element, and the parent's loop then moves past it.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_shade extends XlsxBase {
	public XlsxBaseAttr val = null;
	public CT_shade() {
	}
	public CT_shade(XMLStreamReader reader, XlsxBase parent) {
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
			// Only this attribute is typed; the others are learned with their prefix.
			case "val":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(val = new XlsxBaseAttr(), reader, i);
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
			if (reader.hasNext()) {
				reader.next();
			}
			return true;
		}catch(XMLStreamException e) {
			// Returns false on a stream error, and val may already be set by then.
			return false;
		}
	}
}
