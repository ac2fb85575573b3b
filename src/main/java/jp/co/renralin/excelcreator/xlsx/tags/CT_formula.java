/*
 * Reads a formula element, keeping its namespace declarations and attributes, any f child and the
 * concatenated text content. Text events and child elements are handled in one loop, and the
 * collected text becomes nodeValue when the element ends.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_formula extends XlsxBase {

	public CT_xm_f xm_f;

	public CT_formula() {
		xm_f = null;
	}

	public CT_formula(XMLStreamReader readerXml, XlsxBase parent) {
		this();
		setParent(parent, null);
		getElementData(readerXml);
	}

	@Override
	public boolean getElementData(XMLStreamReader reader) {
		setOriginalNodeName(reader);

		String rawName = null;
		int namespaceCount = reader.getNamespaceCount();
		for (int i = 0; i < namespaceCount; i++) {
			rawName = "xmlns";
			String prefix = reader.getNamespacePrefix(i);
			if (prefix != null && prefix.equals("") == false) {
				rawName += ":" + prefix;
			}
			learnAttribute(rawName, reader.getNamespaceURI(i), null, false, -1);
		}

		int attrCount = reader.getAttributeCount();
		for (int i = 0; i < attrCount; i++) {
			String r = reader.getAttributeLocalName(i);
			String attr = r;
			String prefix = reader.getAttributePrefix(i);
			if (prefix != null && prefix.equals("") == false) {
				attr = String.format("%s:%s", prefix, attr);
			}
			learnAttribute(attr, reader.getAttributeValue(i), null, false, -1);
		}

		StringBuilder sb = new StringBuilder();
		try {
			int event = reader.next();
			while (reader.hasNext() && event != XMLStreamConstants.END_ELEMENT) {
				String localName;
				// Text pieces are appended in order, so text delivered across several events is
				// joined into one nodeValue.
				if (reader.hasText()) {
					sb.append(reader.getText());
				} else if (event == XMLStreamConstants.START_ELEMENT) {
					localName = reader.getLocalName();
					switch (localName) {
					case "f":
					case "xm:f":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(xm_f = new CT_xm_f(), reader);
						break;
					default:
						appendDefaultNodeList(reader, null, -1, false);
						break;
					}
				}
				event = reader.next();
			}
			// Set only when the loop finishes without a stream error; on XMLStreamException
			// nodeValue is left as it was.
			this.nodeValue = sb.toString();

		} catch (XMLStreamException e) {
			return false;
		}

		return true;
	}

}
