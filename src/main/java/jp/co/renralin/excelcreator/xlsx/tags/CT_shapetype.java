/*
 * Parses a VML shape-type element that has no typed fields. Its namespace declarations and
 * attributes are learned under their prefixed names, and every child element is handed to
 * appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_shapetype extends XlsxBase {
	public CT_shapetype() {
	}
	public CT_shapetype(XMLStreamReader reader, XlsxBase parent) {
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
			String ap = reader.getAttributePrefix(i);
			if (ap != null && ap.equals("") == false) {
				an = String.format("%s:%s", ap, an);
			}
			learnAttribute(an, reader.getAttributeValue(i), null, false, -1);
		}
		//nodes
		try {
			// Starts on the event after the start tag, skips text and other non-element events,
			// and returns true at the first END_ELEMENT, which is taken as this element's end.
			for (int event = reader.next(); reader.hasNext(); event = reader.next()) {
				if(event == XMLStreamReader.END_ELEMENT) {
					return true;
				}else if(event == XMLStreamReader.START_ELEMENT) {
					appendDefaultNodeList(reader, null, -1, false);
				}
			}
			// Also returns true when the stream ends without an end tag.
			return true;
		}catch(XMLStreamException e) {
			return false;
		}
	}
}
