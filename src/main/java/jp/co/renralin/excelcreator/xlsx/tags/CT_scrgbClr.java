/*
 * Parses an scRGB colour element, keeping its r, g and b attributes and an alpha child in typed
 * fields. alpha is read as a CT_shade, an element with a single val attribute. Namespace
 * declarations, other attributes and other children go to the generic learnAttribute and
 * appendDefaultNodeList stores.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_scrgbClr extends XlsxBase {
	public XlsxBaseAttr b=null;
	public XlsxBaseAttr g=null;
	public XlsxBaseAttr r=null;
	public CT_shade alpha=null;
	public CT_scrgbClr() {
	}
	public CT_scrgbClr(XMLStreamReader reader, XlsxBase parent) {
		setParent(parent, null);
		getElementData(reader);
	}
	@Override
	public void dispose() {
		alpha = null;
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
			case "b":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(b = new XlsxBaseAttr(), reader, i);
				break;
			case "g":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(g = new XlsxBaseAttr(), reader, i);
				break;
			case "r":
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(r = new XlsxBaseAttr(), reader, i);
				break;
			default:
				// Unrecognised attributes keep their prefix, so prefix r with local name id is
				// stored as r:id.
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
			// Returns true at the first END_ELEMENT, which is this element's end once any child
			// has moved the reader through its own subtree.
			for (int event = reader.next(); reader.hasNext(); event = reader.next()) {
				if(event == XMLStreamReader.END_ELEMENT) {
					return true;
				}else if(event == XMLStreamReader.START_ELEMENT) {
					switch (reader.getLocalName()) {
					case "a:alpha":
					case "alpha":
						GET_ELEMNTDATA_MACRO_CHILD_NODE(alpha = new CT_shade(), reader);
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
}
