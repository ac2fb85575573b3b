/*
 * Reads a recently used colors element, storing namespace declarations as xmlns attributes, each
 * color child as an array child and any other child in the default node list. Ordinary attributes
 * are not read here.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * mruColorsタグ
 */
public class CT_mruColors extends XlsxBase {

	public CT_mruColors() {
	}

	public CT_mruColors(XMLStreamReader xmlElement, XlsxBase pNode) {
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

		try {
			// Stops at the first END_ELEMENT, which is this element's own end only when each child
			// handler consumes its child's end tag.
			for (int eventType = xmlElement.next(); xmlElement.hasNext() && eventType != XMLStreamReader.END_ELEMENT; eventType = xmlElement.next()) {
				if (eventType != XMLStreamReader.START_ELEMENT) {
					continue;
				}
				switch (xmlElement.getLocalName()) {
					case "color":
						GET_ELEMNTDATA_MACRO_CHILD_ARRAY(new CT_color(), xmlElement);
						break;
					default:
						appendDefaultNodeList(xmlElement, null, -1, false);
						break;
				}
			}
		}
		catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
