/*
 * Parses one table column element, storing its id and name attributes in fields. Every other
 * attribute, namespace declaration and child element takes the generic base-class path. It has no
 * typed child fields and does not override dispose, so all nested content goes to
 * appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_tableColumn extends XlsxBase {

	public XlsxBaseAttr id			= null;
	public XlsxBaseAttr name		= null;

	public CT_tableColumn() {
		super();
	}

	public CT_tableColumn(XMLStreamReader reader, XlsxBase parent) {
		setParent(parent, null);
		getElementData(reader);
	}

	@Override
    public boolean getElementData(XMLStreamReader parser) {
		CT_tableColumn tableColumn = this;
    	tableColumn.setOriginalNodeName(parser);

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
    		// id and name are recognised by local name only, and any other attribute keeps its
    		// prefix, so prefix x with local name caption is learned as x:caption.
    		switch (attrKey) {
    		case "id":
    			GET_ELEMNTDATA_MACRO_ATTRIBUTES(tableColumn.id = new XlsxBaseAttr(), parser, idx);
    			break;
    		case "name":
    			GET_ELEMNTDATA_MACRO_ATTRIBUTES(tableColumn.name = new XlsxBaseAttr(), parser, idx);
    			break;
    		default:
    			String tmpPrefix = parser.getAttributePrefix(idx);
    			if (tmpPrefix != null && !tmpPrefix.equals("")) {
    				attrKey = String.format("%s:%s", tmpPrefix, attrKey);
    			}
    			String attrValue = parser.getAttributeValue(idx);
    			learnAttribute(attrKey, attrValue, null, false, -1);
    		}
    	}

    	try {
    		// After the start tag, each child start element goes to appendDefaultNodeList and text
    		// events are skipped. The first END_ELEMENT ends the loop, which relies on that
    		// handler consuming each child through its end tag.
    		int event = parser.next();
    		for (; parser.hasNext(); event = parser.next()) {
    			if (event == XMLStreamConstants.END_ELEMENT) break;
    			else if (event != XMLStreamConstants.START_ELEMENT) continue;

    			appendDefaultNodeList(parser, null, -1, false);
    		}
    	} catch (XMLStreamException e) {
    		// A stream error returns false, and the attributes already learned are left in place.
    		return false;
    	}

    	return true;
	}
}
