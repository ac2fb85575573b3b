/*
 * Parses a workbook style sheet element into one field per known section and can add an empty
 * numFmts section. Parsing sets the parent first, then records the node name, namespace
 * declarations and attributes. A loop over child start elements then fills the section fields by
 * local name and passes unknown children to the default node list. Writing is delegated to
 * setDefaultElementData, and createNumFmts registers its node before marking the sheet modified.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

public class CT_styleSheet extends XlsxBase {

	public CT_borders borders = null;
	public CT_cellStyles cellStyles = null;
	/**
	 * cellStyleXfs and cellXfs are both CT_cellXfs, so only the child element name decides which
	 * field a parsed list lands in.
	 */
	public CT_cellXfs cellStyleXfs = null;
	public CT_cellXfs cellXfs = null;
	public CT_colors colors = null;
	public CT_dxfs dxfs = null;
	public CT_fills fills = null;
	public CT_fonts fonts = null;
	public CT_numFmts numFmts = null;
	public CT_tableStyles tableStyles = null;
	public CT_STYLE_extLst extLst = null;

	/**
	 * Holds the flag given to the three-argument constructor; the default constructor leaves it
	 * false, and dispose does not reset it.
	 */
	public boolean isStrict = false;

	public CT_styleSheet() {
		super();
	}

	public CT_styleSheet(XMLStreamReader parser, XlsxBase parentTag, boolean isStrict) {
		// The flag is assigned before setParent and parsing, so it is already in place while
		// getElementData runs.
		this.isStrict = isStrict;

		setParent(parentTag, null);
		getElementData(parser);
	}

	@Override
	public void dispose() {
		// Every section reference is cleared, while isStrict and anything kept by the base class
		// stay as they are.
		borders = null;
		cellStyles = null;
		cellStyleXfs = null;
		cellXfs = null;
		colors = null;
		dxfs = null;
		fills = null;
		fonts = null;
		numFmts = null;
		tableStyles = null;
		extLst = null;
	}

	@Override
	public boolean getElementData(XMLStreamReader parser) {
    	setOriginalNodeName(parser);

    	// 名前空間処理
    	int namespaceCount = parser.getNamespaceCount();
    	// A declaration without a prefix becomes the key xmlns, and one with prefix x becomes
    	// xmlns:x.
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
    		// The style sheet keeps no typed attribute fields, so every attribute is learned under
    		// its prefixed name; local name foo with prefix x becomes x:foo.
    		String attrKey = parser.getAttributeLocalName(idx);
    		String tmpPrefix = parser.getAttributePrefix(idx);
    		if (tmpPrefix != null && !tmpPrefix.equals("")) {
    			attrKey = String.format("%s:%s", tmpPrefix, attrKey);
    		}
    		String attrValue = parser.getAttributeValue(idx);
    		learnAttribute(attrKey, attrValue, null, false, -1);
    	}

    	try {
    		// After the start tag is skipped, the first END_ELEMENT ends the loop, which relies on
    		// each section handler reading its section through the section's end tag.
    		int event = parser.next();
    		for (; parser.hasNext(); event = parser.next()) {
    			if (event == XMLStreamConstants.END_ELEMENT) break;
    			else if (event != XMLStreamConstants.START_ELEMENT) continue;

    			// Section names are matched without a prefix, and a section that appears twice
    			// leaves only the later object in its field.
    			switch (parser.getLocalName()) {
    			case "borders":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(borders = new CT_borders(), parser);
    				break;
    			case "cellStyles":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(cellStyles = new CT_cellStyles(), parser);
    				break;
    			case "cellStyleXfs":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(cellStyleXfs = new CT_cellXfs(), parser);
    				break;
    			case "cellXfs":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(cellXfs = new CT_cellXfs(), parser);
    				break;
    			case "colors":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(colors = new CT_colors(), parser);
    				break;
    			case "dxfs":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(dxfs = new CT_dxfs(), parser);
    				break;
    			case "fills":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(fills = new CT_fills(), parser);
    				break;
    			case "fonts":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(fonts = new CT_fonts(), parser);
    				break;
    			case "numFmts":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(numFmts = new CT_numFmts(), parser);
    				break;
    			case "tableStyles":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(tableStyles = new CT_tableStyles(), parser);
    				break;
    			case "extLst":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(extLst = new CT_STYLE_extLst(), parser);
    				break;
    			default:
    				appendDefaultNodeList(parser, null, -1, false);
    			}
    		}
    	} catch (XMLStreamException e) {
    		// On a stream error the method returns false, and sections parsed before the error
    		// stay assigned.
    		return false;
    	}

    	return true;
	}


	public boolean setElementData(XmlsEntry xmlsEntry, XlsxXml parentXml, String tagName) {
		// Output takes the setDefaultElementData path, unlike CT_table, which uses
		// setDefaultElementDataOnMemory.
		return setDefaultElementData(xmlsEntry, parentXml, tagName);
	}



	public CT_numFmts createNumFmts() {
		// Returns null when numFmts already exists. The new node is stored in this.numFmts, so
		// this check sees a numFmts read from the file or created by an earlier call.
		if (this.numFmts != null) return null;
		CT_numFmts numFmts = this.numFmts = new CT_numFmts();

		numFmts.setParent(this, "numFmts");
		// Passes 0 as the third argument to appendDefaultNodeList, where the create methods in
		// CT_style pass -1.
		appendDefaultNodeList(null, numFmts, 0, false);
		setModify();
		return numFmts;
	}
}
