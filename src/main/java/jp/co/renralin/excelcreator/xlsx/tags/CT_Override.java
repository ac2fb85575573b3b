/*
 * Reads one element with PartName and ContentType attributes, storing each, when present, in its
 * own XlsxBaseAttr through GET_ELEMNTDATA_MACRO_ATTRIBUTES. Namespace declarations and other
 * attributes are passed to learnAttribute in the xmlns, xmlns:prefix or prefix:name forms. The
 * reader is then moved one event past the start tag.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CT_Override extends XlsxBase {
	public CT_Override() {
	}

	public CT_Override(XMLStreamReader cell, XlsxBase parent) {
		setParent(parent, null);
		getElementData(cell);
	}
	/**
	 * Both fields stay null when their attribute is absent.
	 */
	public XlsxBaseAttr partName = null;
	public XlsxBaseAttr contentType = null;

	@Override
	public boolean getElementData(XMLStreamReader parser) {
		setOriginalNodeName(parser);
		// Namespace
		for (int i = 0, nMax = parser.getNamespaceCount(); i < nMax; ++i) {
			String cweggeg = "xmlns";
			String prefix = parser.getNamespacePrefix(i);
			if (prefix != null && !prefix.equals("")) {
				cweggeg = String.format("%s:%s", cweggeg, prefix);
			}
			learnAttribute(cweggeg, parser.getNamespaceURI(i), null, false, -1);
			// ネームスペースのカウント
		}
		for (int i = 0, nMax = parser.getAttributeCount(); i < nMax; ++i) {
			String attrName = parser.getAttributeLocalName(i);
			// A PartName under a prefix still matches, because only the local name is compared.
			switch (attrName) {
			case "PartName":	
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(partName = new XlsxBaseAttr(), parser, i);
				continue;
			case "ContentType":	
				GET_ELEMNTDATA_MACRO_ATTRIBUTES(contentType = new XlsxBaseAttr(), parser, i);
				continue;
			default:
				break;
			}

			String attrNSPrefix = parser.getAttributePrefix(i);
			if (attrNSPrefix != null && !attrNSPrefix.equals("")) {
				attrName = String.format("%s:%s", attrNSPrefix, attrName);
			}
			learnAttribute(attrName, parser.getAttributeValue(i), null, false,	-1);
		}

		try {
			// Returns true even when no further event exists and nothing is read.
			if (parser.hasNext())
				parser.next();
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
