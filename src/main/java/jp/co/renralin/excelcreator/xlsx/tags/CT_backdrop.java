/*
 * Reads a backdrop element without interpreting any of its content. Namespace declarations and
 * attributes are stored as name/value pairs through learnAttribute, and every child element is
 * passed to appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_backdrop extends XlsxBase {

	public CT_backdrop() {
	}

	public CT_backdrop(XMLStreamReader reader, XlsxBase parentNode) {
		setParent(parentNode, null);
		getElementData(reader);
	}

	@Override
	public boolean getElementData(XMLStreamReader xsr) {
		setOriginalNodeName(xsr);

		for ( int i = 0; i < xsr.getNamespaceCount(); i++ ) {
			String namespace = "xmlns";
			String prefix;
			// Prefix "a" yields the key "xmlns:a"; a null or empty prefix leaves plain "xmlns".
			if ( (prefix = xsr.getNamespacePrefix(i)) != null && !prefix.equals("") ) {
				namespace = String.format("%s:%s", namespace, prefix);
			}
			String uri = xsr.getNamespaceURI(i);
			learnAttribute(namespace, uri, null, false, -1);
		}

		for (int i = 0; i < xsr.getAttributeCount(); i++) {
			String child = xsr.getAttributeLocalName(i);
			String prefix;
			String name = child;
			if ( (prefix = xsr.getAttributePrefix(i)) != null && !prefix.equals("") ) {
				name = String.format("%s:%s", prefix, name);
			}
			String uri = xsr.getAttributeValue(i);
			learnAttribute(name, uri, null, false, -1);
		}

		try {
			// Only START_ELEMENT events are acted on, so text and comments between children are
			// skipped. The first END_ELEMENT reached ends the read.
			for ( int type = xsr.next(); xsr.hasNext() && type != XMLStreamConstants.END_ELEMENT; type = xsr.next() ) {
				if ( type == XMLStreamConstants.START_ELEMENT ) {
					appendDefaultNodeList(xsr, null, -1, false);
				}
			}
		} catch (XMLStreamException e) {
			return false;
		}

		return true;
	}
}
