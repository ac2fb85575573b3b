/*
 * Reads a text element and joins its text into nodeValue, while any nested elements go to the
 * default node list. Namespaces and attributes are learned first, then events are read up to the
 * element's end.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.shared.XlsxShared;

public class CT_t extends XlsxBase {

	public CT_t() {
		super();
	}

	public CT_t(XMLStreamReader reader, XlsxBase parent) {
		setParent(parent, null);
		getElementData(reader);
	}

	@Override
	public boolean getElementData(XMLStreamReader parser) {
    	setOriginalNodeName(parser);

    	// 名前空間処理
    	int namespaceCount = parser.getNamespaceCount();
    	for (int idx = 0; idx < namespaceCount; idx++) {
    		String namespaceKey = "xmlns";
    		String tmpPrefix = parser.getNamespacePrefix(idx);
    		if (tmpPrefix != null && !tmpPrefix.equals("")) {
    			namespaceKey = String.format("%s:%s", namespaceKey, tmpPrefix);
    		}
    		String namespaceValue = parser.getNamespaceURI(idx);
    		learnAttribute(namespaceKey, namespaceValue, null, false, -1);
    	}

    	// attribute
    	int attributeCount = parser.getAttributeCount();
    	for (int idx = 0; idx < attributeCount; idx++) {
    		String attrKey = parser.getAttributeLocalName(idx);
    		String tmpPrefix = parser.getAttributePrefix(idx);
    		if (tmpPrefix != null && !tmpPrefix.equals("")) {
    			attrKey = String.format("%s:%s", tmpPrefix, attrKey);
    		}
    		String attrValue = parser.getAttributeValue(idx);
    		learnAttribute(attrKey, attrValue, null, false, -1);
    	}

    	String strValue;
    	try {
    		// Text can arrive in several events, for example a run split into AB and C, which the
    		// builder joins into ABC. Each piece passes through XlsxShared.setControlString before
    		// it is appended, and an element with no text yields the empty string.
    		StringBuilder sb = new StringBuilder();

    		int event = parser.next();
    		for (; parser.hasNext(); event = parser.next()) {
    			if (event == XMLStreamConstants.END_ELEMENT) break;
    			// hasText is checked before the START_ELEMENT test, and StAX also reports text for
    			// comments and ignorable space, so their text is appended as well.
    			if (parser.hasText()){
    				sb.append(XlsxShared.setControlString(parser.getText()));
    				continue;
    			}
    			else if (event != XMLStreamConstants.START_ELEMENT) continue;

    			appendDefaultNodeList(parser, null, -1, false);
    		}
    		strValue = sb.toString();
    	} catch (XMLStreamException e) {
    		return false;
    	}

    	// nodeValue is set only after the loop completes, so after a stream error it keeps its
    	// previous value.
    	nodeValue = strValue;
    	return true;
    }
}
