/*
 * Reads a properties element: namespace declarations and all attributes go to learnAttribute, then
 * child elements are read until the first END_ELEMENT or end of input. Each property child is
 * parsed as a new CT_property through GET_ELEMNTDATA_MACRO_CHILD_ARRAY, other children go to
 * appendDefaultNodeList, and text events are skipped. setElementData hands its arguments to
 * setDefaultElementData.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import jp.co.renralin.excelcreator.xlsx.xml.XlsxXml;
import jp.co.renralin.excelcreator.xlsx.xml.XmlsEntry;

public class CT_Properties extends XlsxBase {
	public CT_Properties() {
	}

	public CT_Properties(XMLStreamReader cell, XlsxBase parent) {
		setParent(parent, null);
		getElementData(cell);
	}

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

			String attrNSPrefix = parser.getAttributePrefix(i);
			if (attrNSPrefix != null && !attrNSPrefix.equals("")) {
				attrName = String.format("%s:%s", attrNSPrefix, attrName);
			}
			learnAttribute(attrName, parser.getAttributeValue(i), null, false,	-1);
		}
		try {
			int event = -1;
			while (true) {
				event = parser.next();
				if (!parser.hasNext()
						|| event == XMLEvent.END_ELEMENT)
					break;
				String subNodeName = null;
				if (event == XMLEvent.START_ELEMENT) {
					subNodeName = parser.getLocalName();

				} else
					continue;
				switch (subNodeName) {
				// Each occurrence creates its own CT_property, so three property children give
				// three objects, none of them kept in a field of this class.
				case "property":					GET_ELEMNTDATA_MACRO_CHILD_ARRAY(
							new CT_property(), parser);
					continue;
				default:
					break;
				}
				appendDefaultNodeList(parser, null, -1,false);
			}
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}

	public boolean setElementData(XmlsEntry entryNow,
			XlsxXml xmlManager, String xmlPath) {
		// The result of setDefaultElementData is returned unchanged, with no handling specific to
		// properties.
		return setDefaultElementData(entryNow, xmlManager, xmlPath);
	}
	
}
