/*
 * Parses a table definition element into typed attribute fields plus its autoFilter and
 * tableColumns children. Known attributes are matched by local name and stored through
 * GET_ELEMNTDATA_MACRO_ATTRIBUTES. Other attributes and namespace declarations go to
 * learnAttribute, and unknown child elements go to the default node list. Output goes through
 * setDefaultElementDataOnMemory.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

public class CT_table extends XlsxBase {

    public XlsxBaseAttr	id					= null;
    public XlsxBaseAttr	name				= null;
	public XlsxBaseAttr	displayName			= null;
	/**
	 * Filled from the ref attribute, whose name differs from this field's name.
	 */
	public XlsxBaseAttr	reference			= null;
	public XlsxBaseAttr	totalsRowShown		= null;
	public XlsxBaseAttr	headerRowCount		= null;
	public XlsxBaseAttr 	totalsRowCount        = null;

	// elements
	public CT_autoFilter	autoFilter			= null;
	public CT_tableColumns tableColumns		= null;

	public CT_table() {
		super();
	}

	public CT_table(XMLStreamReader reader, XlsxBase parent) {
		setParent(parent, null);
		getElementData(reader);
	}

	@Override
	public void dispose() {
		// Only the two element fields are cleared; the attribute fields keep their values.
		autoFilter = null;
		tableColumns = null;
	}

	@Override
    public boolean getElementData(XMLStreamReader parser) {

		// table is an alias of this, used for the field assignments below.
		CT_table table = this;
    	table.setOriginalNodeName(parser);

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
    		// Known names are matched on the local name alone, so a prefixed id would still fill
    		// the id field. Any other attribute is learned as prefix:local, for example prefix x
    		// with local name extra becomes the key x:extra.
    		switch (attrKey) {
    		case "id":
    			GET_ELEMNTDATA_MACRO_ATTRIBUTES(table.id = new XlsxBaseAttr(), parser, idx);
    			break;
    		case "name":
    			GET_ELEMNTDATA_MACRO_ATTRIBUTES(table.name = new XlsxBaseAttr(), parser, idx);
    			break;
    		case "displayName":
    			GET_ELEMNTDATA_MACRO_ATTRIBUTES(table.displayName = new XlsxBaseAttr(), parser, idx);
    			break;
    		case "ref":
    			GET_ELEMNTDATA_MACRO_ATTRIBUTES(table.reference = new XlsxBaseAttr(), parser, idx);
    			break;
    		case "headerRowCount":
    			GET_ELEMNTDATA_MACRO_ATTRIBUTES(table.headerRowCount = new XlsxBaseAttr(), parser, idx);
    			break;
    		case "totalsRowCount":
    			GET_ELEMNTDATA_MACRO_ATTRIBUTES(table.totalsRowCount = new XlsxBaseAttr(), parser, idx);
    			break;
    		case "totalsRowShown":
    			GET_ELEMNTDATA_MACRO_ATTRIBUTES(table.totalsRowShown = new XlsxBaseAttr(), parser, idx);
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
    		// The first END_ELEMENT ends the loop, so autoFilter and tableColumns must be read
    		// through their own end tags by their handlers.
    		int event = parser.next();
    		for (; parser.hasNext(); event = parser.next()) {
    			if (event == XMLStreamConstants.END_ELEMENT) break;
    			else if (event != XMLStreamConstants.START_ELEMENT) continue;

    			// A repeated autoFilter or tableColumns element replaces the earlier object in its
    			// field.
    			switch (parser.getLocalName()) {
    			case "autoFilter":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(table.autoFilter = new CT_autoFilter(), parser);
    				break;
    			case "tableColumns":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(table.tableColumns = new CT_tableColumns(), parser);
    				break;
    			default:
    				appendDefaultNodeList(parser, null, -1, false);
    			}
    		}
    	} catch (XMLStreamException e) {
    		// A stream error returns false, and attribute and child fields set before it remain.
    		return false;
    	}

    	return true;
	}

	public boolean setElementData(XmlsEntry xmlsEntry, XlsxXml parentXml, String tagName) {
		return setDefaultElementDataOnMemory(xmlsEntry, parentXml, tagName);
	}
}
