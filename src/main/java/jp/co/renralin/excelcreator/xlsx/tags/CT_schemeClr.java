/*
 * Parses a scheme-colour element from a StAX reader. Its val attribute and its shade, alpha,
 * lumMod and lumOff children are kept in typed fields, and all four children are read as CT_shade.
 * Other namespace declarations, attributes and children go to learnAttribute and
 * appendDefaultNodeList. The reading constructor sets the parent before parsing, and createShade
 * builds a new child for output.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_schemeClr extends XlsxBase {
	public XlsxBaseAttr val = null;
	public CT_shade shade = null;
	public CT_shade alpha = null;
	public CT_shade lumMod = null;
	public CT_shade lumOff = null;
	public CT_schemeClr() {
	}
	public CT_schemeClr(XMLStreamReader reader, XlsxBase parent) {
		setParent(parent, null);
		getElementData(reader);
	}
	@Override
	public void dispose() {
		shade = null;
		alpha = null;
		lumMod = null;
		lumOff = null;
	}
	@Override
	public boolean getElementData(XMLStreamReader reader) {
		setOriginalNodeName(reader);
		//name space
		for (int i = 0; i < reader.getNamespaceCount(); i++) {
			String ns = "xmlns";
			String n = reader.getNamespacePrefix(i);
			if (n != null && n.equals("") == false) {
				ns = String.format("%s:%s", ns, n);
			}
			learnAttribute(ns, reader.getNamespaceURI(i), null, false, -1);
		}
		//attribute
		for (int i = 0; i < reader.getAttributeCount(); i++) {
			String an = reader.getAttributeLocalName(i);
			String ans = an;
			switch (an) {
			case "val":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(val = new XlsxBaseAttr(), reader, i);
				break;
			default:
				String ap = reader.getAttributePrefix(i);
				if (ap != null && ap.equals("") == false) {
					ans = String.format("%s:%s", ap, ans);
				}
				learnAttribute(ans, reader.getAttributeValue(i), null, false, -1);
				break;
			}
		}
		//nodes
		try {
			// The first END_ELEMENT is treated as this element's end, so each child parser must
			// leave the reader on its own end tag for the next() here to step over it.
			for (int event = reader.next(); reader.hasNext(); event = reader.next()) {
				if(event == XMLStreamReader.END_ELEMENT) {
					return true;
				}else if(event == XMLStreamReader.START_ELEMENT) {
					switch (reader.getLocalName()) {
					case "a:shade":
					case "shade":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(shade = new CT_shade(), reader);
						break;
					case "a:alpha":
					case "alpha":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(alpha = new CT_shade(), reader);
						break;
					case "a:lumMod":
					case "lumMod":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(lumMod = new CT_shade(), reader);
						break;
					case "a:lumOff":
					case "lumOff":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(lumOff = new CT_shade(), reader);
						break;
					default:
						appendDefaultNodeList(reader, null, -1, false);
					}
				}
			}
			return true;
		}catch(XMLStreamException e) {
			return false;
		}
	}
	/**
	 * Returns a new shade child with an empty val, linked to this node and added to the default
	 * node list, with its val learned as an attribute, and marks this node modified; the shade
	 * field itself is not set.
	 */
	public CT_shade createShade(String val) {
		CT_shade ret = new CT_shade();
		ret.val = new XlsxBaseAttr();
		ret.setParent(this, val);
		appendDefaultNodeList(null, ret, -1, false) ;
		ret.val.value = "" ;	//value := ""
		ret.learnAttribute("val", null, ret.val, false, -1) ;
		setModify();
		return ret;
	}
}
