/*
 * Reads a list style element without interpreting any of it. Namespace declarations and attributes
 * are learned under their prefixed names, and every child element is handed to the default node
 * list. Nothing is typed here, so the element's content is carried as read.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * a:lstStyleタグ
 */
public class CT_lstStyle extends XlsxBase {
	public CT_lstStyle() {
	}

	public CT_lstStyle(XMLStreamReader xmlElement, XlsxBase pNode) {
		setParent(pNode, null);
		getElementData(xmlElement);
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
			learnAttribute(name, xmlElement.getNamespaceURI(i), null, false, -1);
		}

		int attributeCount = xmlElement.getAttributeCount();
		for (int i = 0; i < attributeCount; i++) {
			String name = xmlElement.getAttributeLocalName(i);
			// A prefix is joined as prefix:name, matching how namespace declarations are stored as
			// xmlns:prefix.
			String prefix = xmlElement.getAttributePrefix(i);
			if (prefix != null && !prefix.equals("")) {
				name = String.format("%s:%s", prefix, name);
			}
			learnAttribute(name, xmlElement.getAttributeValue(i), null, false, -1);
		}

		try {
			// Stops at the first END_ELEMENT; this is the element's own end only if
			// appendDefaultNodeList consumes each child's end tag.
			for (int eventType = xmlElement.next(); xmlElement.hasNext() && eventType != XMLStreamReader.END_ELEMENT; eventType = xmlElement.next()) {
				if (eventType != XMLStreamReader.START_ELEMENT) {
					continue;
				}
				appendDefaultNodeList(xmlElement, null, -1, false);
			}
		}
		catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
