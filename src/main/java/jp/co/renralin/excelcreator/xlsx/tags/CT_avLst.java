/*
 * Reads a list element whose gd children are each built as a new CT_gd and passed to
 * GET_ELEMNTDATA_MACRO_CHILD_ARRAY. Attributes and namespace declarations go through
 * learnAttribute as generic pairs, and other children go to appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_avLst extends XlsxBase {
	public CT_avLst() {
	}

	public CT_avLst(XMLStreamReader reader, XlsxBase parentNode) {
		setParent(parentNode, null);
		getElementData(reader);
	}

	@Override
	public boolean getElementData(XMLStreamReader xsr) {
		setOriginalNodeName(xsr);

		for ( int i = 0; i < xsr.getNamespaceCount(); i++ ) {
			String namespace = "xmlns";
			String prefix;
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
			// Each repeated gd child gets a fresh CT_gd rather than overwriting a single field.
			// The loop stops at the first END_ELEMENT, so every child handler must leave the
			// reader on that child's own end tag.
			for ( int type = xsr.next(); xsr.hasNext() && type != XMLStreamConstants.END_ELEMENT; type = xsr.next() ) {
				if ( type == XMLStreamConstants.START_ELEMENT ) {
					switch( xsr.getLocalName() ) {
					case "gd":
					case "a:gd":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_gd(), xsr);
						break;
					default:
						appendDefaultNodeList(xsr, null, -1, false);
						break;
					}
				}
			}
		} catch (XMLStreamException e) {
			return false;
		}

		return true;
	}
}
