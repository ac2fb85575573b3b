/*
 * Reads one element with a single known attribute, val, and advances past its start tag. Namespace
 * declarations and other attributes go to learnAttribute. The val attribute, matched by local
 * name, gets a new XlsxBaseAttr filled by GET_ELEMNTDATA_MACRO_ATTRIBUTES.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_COMMON_has_val_only extends XlsxBase {
	public CT_COMMON_has_val_only() {
	}

	public CT_COMMON_has_val_only(XMLStreamReader cell, XlsxBase parent) {
		setParent(parent, null);
		getElementData(cell);
	}

	public XlsxBaseAttr val = null;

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
		// In StAX, getAttributeCount is only valid on a START_ELEMENT, so this must run before the
		// reader moves; <x val="3"/> fills val and sends nothing to learnAttribute.
		for (int i = 0, nMax = parser.getAttributeCount(); i < nMax; ++i) {
			String attrName = parser.getAttributeLocalName(i);
			switch (attrName) {
			case "val":
				val = new XlsxBaseAttr();
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(val, parser, i);
				continue;
			default:
				break;
			}
			String attrNSPrefix = parser.getAttributePrefix(i);
			if (attrNSPrefix != null && !attrNSPrefix.equals("")) {// prefixについて
				attrName = String.format("%s:%s", attrNSPrefix, attrName);
			}
			learnAttribute(attrName, parser.getAttributeValue(i), null, false,	-1);
		}

		try {
			// A single next() leaves the reader on the event after the start tag.
			if (parser.hasNext())
				parser.next();
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
