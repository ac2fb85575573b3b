/*
 * Parses a VML shape element and records its id and spid attributes. The number after "_s" in each
 * raises the parent CT_xml's running maxVmlId, so the parent must be a CT_xml. ClientData and
 * textbox children are appended as typed array children, and everything else is kept generically.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_shape extends XlsxBase {
	public XlsxBaseAttr id = null;
	public XlsxBaseAttr spid = null;
	public CT_shape() {
	}
	public CT_shape(XMLStreamReader reader, XlsxBase parent) {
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
			case "id":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(id = new XlsxBaseAttr(), reader, i);
				
				// The text after the first "_s" is parsed, so a value like a_s12 gives 12 and may
				// raise maxVmlId to 12. A value without _s gives indexOf -1, and the substring
				// then starts at index 1.
				String idS = id.value;
				idS = idS.substring(idS.indexOf("_s", 0) + "_s".length());
				try {
					int idV = Integer.parseInt(idS);
					if(((CT_xml)parent).maxVmlId < idV) {
						((CT_xml)parent).maxVmlId = idV;
					}
				}catch(Exception ignore) {}

				break;
			case "spid":
			case "o:spid":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(spid = new XlsxBaseAttr(), reader, i);
				
				// Uses the same extraction as id, but a NumberFormatException from this parse is
				// not caught here and propagates to the caller.
				String spidS = spid.value;
				spidS = spidS.substring(spidS.indexOf("_s", 0) + "_s".length());
				int spidV = Integer.parseInt(spidS);
				if(((CT_xml)parent).maxVmlId < spidV) {
					((CT_xml)parent).maxVmlId = spidV;
				}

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
		//nodes
		try {
			for (int event = reader.next(); reader.hasNext(); event = reader.next()) {
				if(event == XMLStreamReader.END_ELEMENT) {
					return true;
				}else if(event == XMLStreamReader.START_ELEMENT) {
					switch (reader.getLocalName()) {
					case "x:ClientData":
					case "ClientData":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_clientDataVml(), reader);
						break;
					case "v:textbox":
					case "textbox":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_textbox(), reader);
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
