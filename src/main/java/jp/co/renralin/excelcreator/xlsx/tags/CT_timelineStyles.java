/*
 * Reads a timelineStyles element, learning its attributes and collecting all its text into
 * nodeValue while keeping child elements as default nodes.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_timelineStyles extends XlsxBase {

	public CT_val val = null;

	public CT_timelineStyles() {
	}

	public CT_timelineStyles(XMLStreamReader xmlsr, XlsxBase par) {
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
			// An attribute whose qualified name is exactly "xmlns:x15" is not learned; every other
			// attribute is.
			if(!"xmlns:x15".equals(attrname)){
				learnAttribute(attrname, xmlsr.getAttributeValue(a), null, false, -1);
			}
		}

		try {
			StringBuilder sb = new StringBuilder();
			for(eventType = xmlsr.next();xmlsr.hasNext() && eventType != XMLStreamConstants.END_ELEMENT;eventType = xmlsr.next()){
				// hasText is also true for whitespace and comments, so their text is appended too;
				// pieces join in order, e.g. "a" then "b" gives "ab".
				if(xmlsr.hasText()){
					sb.append(xmlsr.getText());
				}else{
					switch (eventType) {
						case XMLStreamConstants.START_ELEMENT:
        					appendDefaultNodeList(xmlsr, null, -1, false);
        					break;
						default:
							break;
					}
				}
			}
			// Set only once the loop reaches an END_ELEMENT or the end of events; a stream error
			// returns false and leaves nodeValue unchanged.
			nodeValue = sb.toString();
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
