/*
 * Reads a bar-chart element. Its ser child is built as a CT_ser in the ser field, and all other
 * children are passed to appendDefaultNodeList. Namespace declarations and attributes are stored
 * through learnAttribute.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_barChart extends XlsxBase {
	/**
	 * Holds the last ser child read, since each ser child replaces the previous one; it stays null
	 * when no ser child appears.
	 */
	public CT_ser ser = null;

	public CT_barChart() {
	}

	public CT_barChart(XMLStreamReader reader, XlsxBase parentNode) {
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
			// The loop ends at the first END_ELEMENT or at stream end. An XMLStreamException
			// returns false and leaves any fields already filled in place.
			for ( int type = xsr.next(); xsr.hasNext() && type != XMLStreamConstants.END_ELEMENT; type = xsr.next() ) {
				if ( type == XMLStreamConstants.START_ELEMENT ) {
					switch( xsr.getLocalName() ) {
					case "ser":
					case "c:ser":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(ser = new CT_ser(), xsr);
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
