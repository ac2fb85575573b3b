/*
 * Parses a VML shape-layout element whose only typed child is idmap, which is stored in its field.
 * Attributes with their prefixes, namespace declarations and any other children are kept through
 * learnAttribute and appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_shapelayout extends XlsxBase {
	public CT_idmap idmap = null;
	public CT_shapelayout(){
	}
	public CT_shapelayout(XMLStreamReader reader, XlsxBase parent) {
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
			// The first END_ELEMENT ends the parse with true. If several idmap children appear,
			// the last one parsed stays in the field.
			for (int event = reader.next(); reader.hasNext(); event = reader.next()) {
				if(event == XMLStreamReader.END_ELEMENT) {
					return true;
				}else if(event == XMLStreamReader.START_ELEMENT) {
					switch (reader.getLocalName()) {
					case "o:idmap":
					case "idmap":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(idmap = new CT_idmap(), reader);
						break;
					default:
						appendDefaultNodeList(reader, null, -1, false);
					}
				}
			}
			return true;
		}catch(XMLStreamException e) {
			// A stream error returns false, and whatever was read before it remains set.
			return false;
		}
	}
}
