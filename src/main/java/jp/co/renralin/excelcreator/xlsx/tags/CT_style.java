/*
 * Holds a parsed style element and its four reference children, each read as a CT_lnRef, and
 * builds default reference and scrgbClr nodes. The reader constructor sets the parent first, then
 * getElementData records namespaces and attributes and walks child events until the element's end.
 * lnRef, effectRef, fillRef and fontRef go to their fields and every other child goes to the
 * default node list. The create methods attach new nodes under this style and then mark it
 * modified.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

public class CT_style extends XlsxBase {

	/**
	 * All four reference fields share the CT_lnRef type, so the effect, fill and font references
	 * are parsed by the same class as the line reference; each stays null unless its child element
	 * appears.
	 */
	public CT_lnRef lnRef = null;
	public CT_lnRef effectRef = null;
	public CT_lnRef fillRef = null;
	public CT_lnRef fontRef = null;

	public CT_style() {
		super();
	}

	public CT_style(XMLStreamReader reader, XlsxBase parent) {
		setParent(parent, null);
		getElementData(reader);
	}

	@Override
	public void dispose() {
		// Only the child references are dropped here; learned attributes and default nodes are not
		// touched by this method.
		lnRef = null;
		effectRef = null;
		fillRef = null;
		fontRef = null;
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

    	try {
    		// The first next() moves past this element's start tag, and the loop ends at the first
    		// END_ELEMENT. That is this element's own end only if each child handler has consumed
    		// its child through the child's end tag.
    		int event = parser.next();
    		for (; parser.hasNext(); event = parser.next()) {
    			if (event == XMLStreamConstants.END_ELEMENT) break;
    			else if (event != XMLStreamConstants.START_ELEMENT) continue;

    			// A child is matched whether or not its name carries the a: prefix, and a repeated
    			// child replaces the earlier object in its field.
    			switch (parser.getLocalName()) {
    			case "a:lnRef":
    			case "lnRef":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(lnRef = new CT_lnRef(), parser);
    				break;
    			case "a:effectRef":
    			case "effectRef":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(effectRef = new CT_lnRef(), parser);
    				break;
    			case "a:fillRef":
    			case "fillRef":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(fillRef = new CT_lnRef(), parser);
    				break;
    			case "a:fontRef":
    			case "fontRef":
    				GET_ELEMNTDATA_MACRO_CHILD_NODE(fontRef = new CT_lnRef(), parser);
    				break;
    			default:
    				appendDefaultNodeList(parser, null, -1, false);
    			}
    		}
    	} catch (XMLStreamException e) {
    		// A stream error stops parsing and returns false, leaving any fields filled so far in
    		// place.
    		return false;
    	}

    	return true;
	}

	public CT_lnRef createFontRef(String nodeName, XlsxDrawValue style) {
		// Builds a fontRef with idx set to minor and a schemeClr child whose val is dk1. The local
		// variable shadows the field, so this.fontRef is not set here; the caller gets the node
		// through the return value and whatever appendDefaultNodeList records.
		CT_lnRef fontRef = new CT_lnRef();
		fontRef.idx = new XlsxBaseAttr();

		// The parent and node name are set before the node is handed to appendDefaultNodeList, and
		// each attribute value is filled in before learnAttribute registers that attribute.
		fontRef.setParent(this, nodeName);
		appendDefaultNodeList(null, fontRef, -1, false);
		// a:fontRef
		// 属性
		fontRef.idx.value = "minor";
		fontRef.learnAttribute("idx", null, fontRef.idx, false, -1);
		// 子node
		// a:schemeClr
		fontRef.schemeClr = fontRef.createSchemeClr("a:schemeClr", null);
		fontRef.schemeClr.val.value = "dk1";

		// Each create method ends by marking this style modified, after the new node is fully
		// built.
		setModify();
		return fontRef;
	}

	public CT_lnRef createLnRef(String nodeName, XlsxDrawValue style) {
		// Builds an lnRef with idx 0 and an scrgbClr child created through the new node itself;
		// like createFontRef, it leaves this.lnRef unchanged.
		CT_lnRef lnRef = new CT_lnRef();
		lnRef.idx = new XlsxBaseAttr();

		lnRef.setParent(this, nodeName);
		appendDefaultNodeList(null, lnRef, -1, false);
		// a:lnRef
		// 子node
		// a:scrgbClr
		lnRef.scrgbClr = lnRef.createScrgbClr("a:scrgbClr");

		lnRef.idx.value = "0";
		lnRef.learnAttribute("idx", null, lnRef.idx, false, -1);

		setModify();
		return lnRef;
	}

	public CT_scrgbClr createScrgbClr(String nodeName, XlsxDrawValue style) {
		// Creates an scrgbClr with r, g and b all set to 0, whose parent is this style itself
		// rather than an lnRef.
		CT_scrgbClr scrgbClr = new CT_scrgbClr();
		scrgbClr.r = new XlsxBaseAttr();
		scrgbClr.g = new XlsxBaseAttr();
		scrgbClr.b = new XlsxBaseAttr();

		scrgbClr.setParent(this, nodeName);
		appendDefaultNodeList(null, scrgbClr, -1, false);
		// a:scrgbClr
		// 属性
		scrgbClr.r.value="0";
		scrgbClr.g.value="0";
		scrgbClr.b.value="0";
		scrgbClr.learnAttribute("r", null, scrgbClr.r, false, -1);
		scrgbClr.learnAttribute("g", null, scrgbClr.g, false, -1);
		scrgbClr.learnAttribute("b", null, scrgbClr.b, false, -1);

		setModify();
		return scrgbClr;
	}

}
