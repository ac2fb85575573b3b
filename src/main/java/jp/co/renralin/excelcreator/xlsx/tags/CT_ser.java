/*
 * Parses a chart series element, keeping only its val child as a typed CT_val. Every attribute,
 * with its prefix restored as prefix:name, and every namespace declaration is learned generically.
 * Other children go to the default node list.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_ser extends XlsxBase {
	public CT_val val = null;
	public CT_ser() {
	}
	public CT_ser(XMLStreamReader reader, XlsxBase parent) {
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
			// Text and other non-element events are skipped; only START_ELEMENT dispatches, and
			// the first END_ELEMENT, this element's end, returns true.
			for (int event = reader.next(); reader.hasNext(); event = reader.next()) {
				if(event == XMLStreamReader.END_ELEMENT) {
					return true;
				}else if(event == XMLStreamReader.START_ELEMENT) {
					switch (reader.getLocalName()) {
					case "c:val":
					case "val":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(val = new CT_val(), reader);
						break;
					default:
						appendDefaultNodeList(reader, null, -1, false);
					}
				}
			}
			return true;
		}catch(XMLStreamException e) {
			return false;
		}
	}
}
