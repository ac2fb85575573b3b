/*
 * Parses the container of table columns: the count attribute goes to a field, and each tableColumn
 * child is built as a new CT_tableColumn and passed to GET_ELEMNTDATA_MACRO_CHILD_ARRAY. No field
 * of this class holds the columns. Other attributes, namespace declarations and children take the
 * generic learnAttribute and appendDefaultNodeList paths.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_tableColumns extends XlsxBase {

	/**
	 * count is kept as read, and nothing here compares it with the number of tableColumn children,
	 * so a count of 3 with two children is stored unchanged.
	 */
	public XlsxBaseAttr count		= null;

	public CT_tableColumns() {
		super();
	}

	public CT_tableColumns(XMLStreamReader reader, XlsxBase parent) {
		setParent(parent, null);
		getElementData(reader);
	}

	@Override
    public boolean getElementData(XMLStreamReader parser) {
		CT_tableColumns tableColumns = this;
    	tableColumns.setOriginalNodeName(parser);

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
    		switch (attrKey) {
    		case "count":
    			GET_ELEMNTDATA_MACRO_ATTRIBUTES(tableColumns.count = new XlsxBaseAttr(), parser, idx);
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
    		int event = parser.next();
    		for (; parser.hasNext(); event = parser.next()) {
    			if (event == XMLStreamConstants.END_ELEMENT) break;
    			else if (event != XMLStreamConstants.START_ELEMENT) continue;

    			switch (parser.getLocalName()) {
    			case "tableColumn":
    				// A fresh column object is made for each child, so repeated columns do not
    				// overwrite a single field as the one-off children in CT_table do.
    				GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_tableColumn(), parser);
    				break;
    			default:
    				appendDefaultNodeList(parser, null, -1, false);
    			}
    		}
    	} catch (XMLStreamException e) {
    		// A stream error returns false, and columns handed over before it are not removed.
    		return false;
    	}

    	return true;
	}
}
