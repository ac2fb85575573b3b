/*
 * Reads a bevel element whose prst, w and h attributes go into their own fields as read, with no
 * parsing into numbers. Other attributes and namespace declarations go through learnAttribute.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_bevelB extends XlsxBase {
	public XlsxBaseAttr prst = null;
	public XlsxBaseAttr w = null;
	public XlsxBaseAttr h = null;

	public CT_bevelB() {
	}

	public CT_bevelB(XMLStreamReader reader, XlsxBase parentNode) {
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
			// Matching uses the local name: a known attribute is captured, and continue skips the
			// generic path. An unknown attribute such as "x:foo" is stored under that prefixed
			// name.
			switch(child) {
			case "prst": GET_ELEMNTDATA_MACRO_ATTRIBUTES(prst = new XlsxBaseAttr(), xsr, i); continue;
			case "w": GET_ELEMNTDATA_MACRO_ATTRIBUTES(w = new XlsxBaseAttr(), xsr, i); continue;
			case "h": GET_ELEMNTDATA_MACRO_ATTRIBUTES(h = new XlsxBaseAttr(), xsr, i); continue;
			}
			if ( (prefix = xsr.getAttributePrefix(i)) != null && !prefix.equals("") ) {
				name = String.format("%s:%s", prefix, name);
			}
			String uri = xsr.getAttributeValue(i);
			learnAttribute(name, uri, null, false, -1);
		}

		// Steps one event past the start tag and does not walk children, so nested elements are
		// not read here. False means that step threw an XMLStreamException.
		try {
			if ( xsr.hasNext() ) {
				xsr.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}

		return true;
	}
}
