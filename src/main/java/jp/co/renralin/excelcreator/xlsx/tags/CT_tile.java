/*
 * Reads a tile element from its attributes alone. algn, flip, sx, sy, tx and ty each get their own
 * field, matched by local name. Namespace declarations and any other attribute are passed to
 * learnAttribute. After the attributes the reader is moved on one event, with no scan of content.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_tile extends XlsxBase {

	public XlsxBaseAttr algn = null;
	public XlsxBaseAttr flip = null;
	public XlsxBaseAttr sx = null;
	public XlsxBaseAttr sy = null;
	public XlsxBaseAttr tx = null;
	public XlsxBaseAttr ty = null;

	public CT_tile() {
	}

	public CT_tile(XMLStreamReader xmlsr, XlsxBase par) {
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
			// A null or empty prefix means the default namespace, learned as plain "xmlns".
			if ((prefix = xmlsr.getNamespacePrefix(a)) != null && !prefix.equals("")) {
				attrname = String.format("%s:%s", attrname, prefix);
			}
			learnAttribute(attrname, xmlsr.getNamespaceURI(a), null, false, -1);
		}

		attrcount = xmlsr.getAttributeCount();
		for(a = 0;a < attrcount;++a){
			attrname = xmlsr.getAttributeLocalName(a);
			switch (attrname) {
				case "algn":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(algn = new XlsxBaseAttr(), xmlsr, a);
					break;
				case "flip":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(flip = new XlsxBaseAttr(), xmlsr, a);
					break;
				case "sx":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(sx = new XlsxBaseAttr(), xmlsr, a);
					break;
				case "sy":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(sy = new XlsxBaseAttr(), xmlsr, a);
					break;
				case "tx":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(tx = new XlsxBaseAttr(), xmlsr, a);
					break;
				case "ty":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(ty = new XlsxBaseAttr(), xmlsr, a);
					break;
				default:
    				// Unmatched names keep their prefix, e.g. local name a with prefix p is
    				// learned as "p:a".
    				if ((prefix = xmlsr.getAttributePrefix(a)) != null && !prefix.equals("")) {
    					attrname = String.format("%s:%s", prefix, attrname);
    				}
    				learnAttribute(attrname, xmlsr.getAttributeValue(a), null, false, -1);
					break;
			}
		}

		try {
			// One next() call moves off the start tag, onto the END_ELEMENT for an empty element.
			// Unlike readers that loop to the end tag, it does not consume any child or text
			// inside.
			if(xmlsr.hasNext()){
				xmlsr.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}

}
