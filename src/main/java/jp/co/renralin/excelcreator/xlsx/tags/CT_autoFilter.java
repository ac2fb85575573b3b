/*
 * Reads an auto-filter element. The ref attribute is stored in the reference field, every other
 * attribute and namespace declaration goes through learnAttribute, and each child element is
 * handed to appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_autoFilter extends XlsxBase {
	public XlsxBaseAttr reference = null;

	public CT_autoFilter() {
	}

	public CT_autoFilter(XMLStreamReader reader, XlsxBase parentNode) {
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
			switch(child) {
			// Matched by local name only, so a prefixed ref is also captured here and skips the
			// generic learnAttribute path below.
			case "ref": GET_ELEMNTDATA_MACRO_ATTRIBUTES(reference = new XlsxBaseAttr(), xsr, i); continue;
			}
			if ( (prefix = xsr.getAttributePrefix(i)) != null && !prefix.equals("") ) {
				name = String.format("%s:%s", prefix, name);
			}
			String uri = xsr.getAttributeValue(i);
			learnAttribute(name, uri, null, false, -1);
		}

		try {
			// Child elements are not interpreted here. The loop ends at the first END_ELEMENT,
			// which must be this element's own, or at stream end, and an XMLStreamException yields
			// false.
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
