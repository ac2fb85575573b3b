/*
 * Parses a line style reference element from a StAX reader into an idx attribute and at most one
 * typed field per color kind. Every other attribute, namespace declaration and child goes into the
 * generic storage inherited from XlsxBase. The parsing constructor links the node to its parent
 * before reading, so getElementData runs with the parent set. The two create methods attach fresh
 * color children with zero values and flag this node as changed.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import jp.co.renralin.excelcreator.xlsx.draw.XlsxDrawValue;

/**
 * a:lnRefタグ
 */
public class CT_lnRef extends XlsxBase {

	/**
	 * Holds the idx attribute once one is read; stays null when the element has none.
	 */
	public XlsxBaseAttr idx = null;
	public CT_schemeClr schemeClr = null;
	public CT_scrgbClr scrgbClr = null;
	public CT_schemeClr srgbClr = null;
	public CT_schemeClr hslClr = null;
	public CT_schemeClr prstClr = null;
	public CT_schemeClr sysClr = null;
	
	public CT_lnRef() {
	}

	public CT_lnRef(XMLStreamReader xmlElement, XlsxBase pNode) {
		setParent(pNode, null);
		getElementData(xmlElement);
	}

	@Override
	public void dispose() {
		// Drops the references to the parsed color children.
		schemeClr = null;
		scrgbClr = null;
		srgbClr = null;
		hslClr = null;
		prstClr = null;
		sysClr = null;
	}
	
	@Override
	public boolean getElementData(XMLStreamReader xmlElement) {
		setOriginalNodeName(xmlElement);

		// 名前空間宣言を属性として保持
		int namespaceCount = xmlElement.getNamespaceCount();
		for (int i = 0; i < namespaceCount; i++) {
			String name = "xmlns";
			String prefix = xmlElement.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {
				name = String.format("%s:%s", name, prefix);
			}
			// Each declaration becomes an attribute named xmlns, or xmlns:prefix when a prefix
			// exists, with the namespace URI as its value.
			learnAttribute(name, xmlElement.getNamespaceURI(i), null, false, -1);
		}

		int attributeCount = xmlElement.getAttributeCount();
		for (int i = 0; i < attributeCount; i++) {
			String name = xmlElement.getAttributeLocalName(i);
			switch (name) {
				case "idx":
					GET_ELEMNTDATA_MACRO_ATTRIBUTES(idx = new XlsxBaseAttr(), xmlElement, i);
					break;
				default: {
					// Other attributes keep their prefix, e.g. prefix r with local name id is
					// stored as r:id.
					String prefix = xmlElement.getAttributePrefix(i);
					if (prefix != null && !prefix.equals("")) {
						name = String.format("%s:%s", prefix, name);
					}
					learnAttribute(name, xmlElement.getAttributeValue(i), null, false, -1);
					break;
				}
			}
		}

		try {
			// Reads events until the first END_ELEMENT, skipping text and other events; that end
			// tag is this element's own only if each child handler consumes its child's end tag,
			// otherwise the loop stops early.
			for (int eventType = xmlElement.next(); xmlElement.hasNext() && eventType != XMLStreamReader.END_ELEMENT; eventType = xmlElement.next()) {
				if (eventType != XMLStreamReader.START_ELEMENT) {
					continue;
				}
				switch (xmlElement.getLocalName()) {
					case "srgbClr":
					case "a:srgbClr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(srgbClr = new CT_schemeClr(), xmlElement);
						break;
					case "scrgbClr":
					case "a:scrgbClr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(scrgbClr = new CT_scrgbClr(), xmlElement);
						break;
					case "hslClr":
					case "a:hslClr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(hslClr = new CT_schemeClr(), xmlElement);
						break;
					case "prstClr":
					case "a:prstClr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(prstClr = new CT_schemeClr(), xmlElement);
						break;
					case "schemeClr":
					case "a:schemeClr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(schemeClr = new CT_schemeClr(), xmlElement);
						break;
					case "sysClr":
					case "a:sysClr":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(sysClr = new CT_schemeClr(), xmlElement);
						break;
					default:
						// Unrecognised children are kept in the default node list rather than
						// dropped.
						appendDefaultNodeList(xmlElement, null, -1, false);
						break;
				}
			}
		}
		catch (XMLStreamException e) {
			// A stream error ends parsing with false; attributes and children already read stay in
			// place.
			return false;
		}
		return true;
	}
	
	/**
	 * Builds an scrgbClr child with r, g and b all "0", links it under nodeName and appends it to
	 * the default node list; the scrgbClr field is not set, so the caller works through the
	 * returned object.
	 */
	public CT_scrgbClr createScrgbClr(String nodeName) {		
		CT_scrgbClr components = new CT_scrgbClr();
		
		components.r = new XlsxBaseAttr();
		components.g = new XlsxBaseAttr();
		components.b = new XlsxBaseAttr();
		
		components.setParent(this, nodeName);
		appendDefaultNodeList(null, components, -1, false);

		components.r.value = "0";
		components.g.value = "0";
		components.b.value = "0";
		// The attribute objects themselves are passed to learnAttribute, after their values are
		// set, rather than a string value.
		components.learnAttribute("r", null, components.r, false, -1);
		components.learnAttribute("g", null, components.g, false, -1);
		components.learnAttribute("b", null, components.b, false, -1);
		setModify();

		return components;
	}

	/**
	 * Same pattern as createScrgbClr for a child with a single val attribute set to "0"; the
	 * returned node is not stored in any field.
	 */
	public CT_schemeClr createSchemeClr(String nodeName, XlsxDrawValue v) {		
		CT_schemeClr schemeclr = new CT_schemeClr();
		
		schemeclr.val = new XlsxBaseAttr();
		
		schemeclr.setParent(this, nodeName);
		appendDefaultNodeList(null, schemeclr, -1, false);

		schemeclr.val.value = "0";
		schemeclr.learnAttribute("val", null, schemeclr.val, false, -1);
		setModify();

		return schemeclr;
	}
}
