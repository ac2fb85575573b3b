/*
 * Reads a textbox element, collecting its div children through the child-array macro and keeping
 * any other child element as a default node. No attribute gets its own field: namespace
 * declarations are learned as xmlns or xmlns:prefix, and other attributes by their qualified name.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_textbox extends XlsxBase {

	public CT_textbox() {
	}

	public CT_textbox(XMLStreamReader xmlsr, XlsxBase par) {
		setParent(par, null);
		getElementData(xmlsr);
	}

	@Override
	public boolean getElementData(XMLStreamReader xmlsr)
	{
		int a, namespacecount, attrcount;
		int eventType;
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
			if ((prefix = xmlsr.getAttributePrefix(a)) != null && !prefix.equals("")) {
				attrname = String.format("%s:%s", prefix, xmlsr.getAttributeLocalName(a));
			} else {
				attrname = xmlsr.getAttributeLocalName(a);
			}
			learnAttribute(attrname, xmlsr.getAttributeValue(a), null, false, -1);
		}

		try {
			// Only START_ELEMENT events are acted on; text between children is skipped, and the
			// first END_ELEMENT, taken as this element's end tag, stops the loop.
			for(eventType = xmlsr.next();xmlsr.hasNext() && eventType != XMLStreamConstants.END_ELEMENT;eventType = xmlsr.next()){
				switch (eventType) {
					case XMLStreamConstants.START_ELEMENT:
        				switch (xmlsr.getLocalName()) {
        					case "div":
        						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_div(), xmlsr);
        						break;
        					default:
        						appendDefaultNodeList(xmlsr, null, -1, false);
        	                    break;
                        }				
						break;
					default:
						break;
				}
			}
		} catch (XMLStreamException e) {
			// A stream error ends reading with false, leaving whatever children were collected so
			// far.
			return false;
		}
		return true;
	}
}
