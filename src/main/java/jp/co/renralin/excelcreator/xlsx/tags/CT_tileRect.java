/*
 * Reads a tileRect element, storing its l, t, r and b attributes in fields of the same names and
 * passing namespace declarations and other attributes to learnAttribute. Content is not read: the
 * reader is advanced a single event past the start tag.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_tileRect extends XlsxBase {

	public XlsxBaseAttr l = null;
	public XlsxBaseAttr t = null;
	public XlsxBaseAttr r = null;
	public XlsxBaseAttr b = null;

	public CT_tileRect() {
	}

	public CT_tileRect(XMLStreamReader xmlsr, XlsxBase par) {
		setParent(par, null);
		getElementData(xmlsr);
	}

	@Override
	public boolean getElementData(XMLStreamReader xmlsr)
	{
		int a, namespacecount, attrcount;
		String attrname, prefix;

		setOriginalNodeName(xmlsr);

		namespacecount = xmlsr.getNamespaceCount();
		for (a = 0; a < namespacecount; ++a) {
			attrname = "xmlns";
			if ((prefix = xmlsr.getNamespacePrefix(a)) != null && !prefix.equals("")) {
				attrname = String.format("%s:%s", attrname, prefix);
			}
			learnAttribute(attrname, xmlsr.getNamespaceURI(a), null, false, -1);
		}

		attrcount = xmlsr.getAttributeCount();
		for(a = 0;a < attrcount;++a){
			attrname = xmlsr.getAttributeLocalName(a);
			// Matching ignores the prefix, so p:l would also fill l.
			switch (attrname) {
				case "l":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(l = new XlsxBaseAttr(), xmlsr, a);
					break;
				case "t":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(t = new XlsxBaseAttr(), xmlsr, a);
					break;
				case "r":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(r = new XlsxBaseAttr(), xmlsr, a);
					break;
				case "b":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(b = new XlsxBaseAttr(), xmlsr, a);
					break;
				default:
    				if ((prefix = xmlsr.getAttributePrefix(a)) != null && !prefix.equals("")) {
    					attrname = String.format("%s:%s", prefix, attrname);
    				}
    				learnAttribute(attrname, xmlsr.getAttributeValue(a), null, false, -1);
					break;
			}
		}

		try {
			// For an empty element the single step lands on its END_ELEMENT; a stream error makes
			// the method return false after the attributes are already stored.
			if(xmlsr.hasNext()){
				xmlsr.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}

}
