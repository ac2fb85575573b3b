/*
 * Reads a text element. A single t child goes into the t field, each r child is added through the
 * child-array macro, and every other child is kept as a default node. All attributes, including
 * namespace declarations, go to learnAttribute, with any prefix joined as prefix:local.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_text extends XlsxBase {
	public CT_t t = null;

	public CT_text() {
	}

	public CT_text(XMLStreamReader xmlsr, XlsxBase par) {
		setParent(par, null);
		getElementData(xmlsr);
	}

	@Override
	public void dispose()
	{
		t = null;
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
			// No attribute has its own field here; each is learned by its qualified name, e.g.
			// "p:name" with a prefix or "name" without.
			if ((prefix = xmlsr.getAttributePrefix(a)) != null && !prefix.equals("")) {
				attrname = String.format("%s:%s", prefix, xmlsr.getAttributeLocalName(a));
			} else {
				attrname = xmlsr.getAttributeLocalName(a);
			}
			learnAttribute(attrname, xmlsr.getAttributeValue(a), null, false, -1);
		}

		try {
			// Stops at the first END_ELEMENT, taken as this element's end, or when events run out.
			for(eventType = xmlsr.next();xmlsr.hasNext() && eventType != XMLStreamConstants.END_ELEMENT;eventType = xmlsr.next()){
				switch (eventType) {
					case XMLStreamConstants.START_ELEMENT:
        				switch (xmlsr.getLocalName()) {
        					case "t":
        						// Each t child replaces the field, so with two t children only the
        						// last is held in t.
        						GET_ELEMNTDATA_MACRO_CHILD_NODE(t = new CT_t(), xmlsr);
        						break;
        					case "r":
        						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_r(), xmlsr);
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
			return false;
		}

		return true;
	}
}
