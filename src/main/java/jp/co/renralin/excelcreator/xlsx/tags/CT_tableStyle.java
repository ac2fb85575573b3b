/*
 * Reads one tableStyle element from a StAX reader into a node of the XlsxBase tree. The reading
 * constructor links the parent first and then calls getElementData. That method records namespace
 * declarations, stores dxfId, size and type in their own fields, and passes every other attribute
 * to learnAttribute. It then walks the element's content until it reaches the end tag.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * One tableStyle element. Its attributes are read; its child elements are kept as default nodes.
 */
public class CT_tableStyle extends XlsxBase {

	public XlsxBaseAttr dxfId = null;
	public XlsxBaseAttr size = null;
	public XlsxBaseAttr type = null;

	public int orgTblNo = -1; // オリジナルのテーブルNO

	public CT_tableStyle() {
	}

	public CT_tableStyle(XMLStreamReader xmlsr, XlsxBase par) {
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
			// The default namespace has a null or empty prefix and is learned as plain "xmlns"; a
			// prefix p becomes "xmlns:p".
			learnAttribute(attrname, xmlsr.getNamespaceURI(a), null, false, -1);
		}

		attrcount = xmlsr.getAttributeCount();
		for(a = 0;a < attrcount;++a){
			attrname = xmlsr.getAttributeLocalName(a);
			// Matching uses the local name only, so a prefixed attribute such as p:size also fills
			// the size field.
			switch (attrname) {
				case "dxfId":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(dxfId = new XlsxBaseAttr(), xmlsr, a);
					break;
				case "size":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(size = new XlsxBaseAttr(), xmlsr, a);
					break;
				case "type":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(type = new XlsxBaseAttr(), xmlsr, a);
					break;
				default:
    				if ((prefix = xmlsr.getAttributePrefix(a)) != null && !prefix.equals("")) {
    					attrname = String.format("%s:%s", prefix, attrname);
    				}
    				learnAttribute(attrname, xmlsr.getAttributeValue(a), null, false, -1);
					break;
			}
		}

		// Child elements such as tableStyleElement are kept as default nodes up to this
		// element's end tag, so they are written back.
		try {
			int ev = xmlsr.next();
			while(xmlsr.hasNext()){
				// The first END_ELEMENT met is taken as this element's own end tag, so each child
				// handled below must leave the reader at its own end tag.
				if (ev == XMLStreamReader.END_ELEMENT) break;
				if (ev == XMLStreamReader.START_ELEMENT) appendDefaultNodeList(xmlsr, null, -1, false);
				ev = xmlsr.next();
			}
		} catch (XMLStreamException e) {
			return false;
		}

		return true;
	}
}
