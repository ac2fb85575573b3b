/*
 * Reads one element carrying the b, l, r and t attributes and reads none of its content. Namespace
 * declarations and unmatched attributes go to learnAttribute. Each of the four known attributes
 * gets a fresh XlsxBaseAttr filled by GET_ELEMNTDATA_MACRO_ATTRIBUTES. The reader is then moved
 * one event past the start tag.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_COMMON_has_rect_only extends XlsxBase {
	public CT_COMMON_has_rect_only() {
	}

	public CT_COMMON_has_rect_only(XMLStreamReader cell, XlsxBase parent) {
		setParent(parent, null);
		getElementData(cell);
	}
	public XlsxBaseAttr b=null;
	public XlsxBaseAttr l=null;
	public XlsxBaseAttr r=null;
	public XlsxBaseAttr t=null;	
	@Override
	public boolean getElementData(XMLStreamReader parser) {
		setOriginalNodeName(parser);
		// Namespace
		for (int i = 0, nMax = parser.getNamespaceCount(); i < nMax; ++i) {
			String cweggeg = "xmlns";
			String prefix = parser.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {// prefixについて
				cweggeg = String.format("%s:%s", cweggeg, prefix);
			}
			learnAttribute(cweggeg, parser.getNamespaceURI(i), null, false, -1);
			// ネームスペースのカウント
		}
		for (int i = 0, nMax = parser.getAttributeCount(); i < nMax; ++i) {
			String attrName = parser.getAttributeLocalName(i);
			// Matching is on local name only, so a prefixed b also fills b, and continue skips the
			// generic path below.
			switch (attrName) {
			case "b":					b= new XlsxBaseAttr();
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(b, parser, i);
				continue;
			case "l":					l= new XlsxBaseAttr();
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(l, parser, i);
				continue;
			case "r":					r= new XlsxBaseAttr();
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(r, parser, i);
				continue;
			case "t":					t= new XlsxBaseAttr();
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(t, parser, i);
				continue;
			default: 
				break;
			}
			String attrNSPrefix = parser.getAttributePrefix(i);
			if (attrNSPrefix != null && !attrNSPrefix.equals("")) {// prefixについて
				// An unmatched attribute x:foo is recorded under "x:foo", and an unprefixed one
				// under its bare name.
				attrName = String.format("%s:%s", attrNSPrefix, attrName);
			}
			learnAttribute(attrName, parser.getAttributeValue(i), null,
					false, -1);
		}
		try {
			if (parser.hasNext()) {
				// This is one step only: for a self-closing <x b="0"/> the reader ends on its
				// END_ELEMENT.
				parser.next();
			}
		} catch (XMLStreamException e) {
			
			return false;
		}
		return true;
	}
}
