/*
 * Reads one element's text content into nodeValue. Namespace declarations go to learnAttribute.
 * Then each text event up to the first END_ELEMENT or end of input is appended, and each nested
 * start tag is passed to appendDefaultNodeList.
 */
package jp.co.renralin.excelcreator.xlsx.tags;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

public class CT_COMMON_has_string_only extends XlsxBase {
	public CT_COMMON_has_string_only() {
	}

	/**
	 * The reader must stand on this element's START_ELEMENT. The parent is attached before
	 * parsing, and the success flag from getElementData is discarded.
	 */
	public CT_COMMON_has_string_only(XMLStreamReader cell, XlsxBase parent) {
		setParent(parent, null);
		getElementData(cell);
	}
	public CT_val val =null;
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
		try {
			StringBuilder sb = new StringBuilder();
			int eventCode = -1;

			while (true) {
				eventCode = parser.next();
				// Because hasNext is tested after next(), an END_DOCUMENT event also ends the loop
				// without being handled.
				if (!parser.hasNext() || eventCode == XMLEvent.END_ELEMENT) {
					break;
				}
				if (parser.hasText()) {
					sb.append(parser.getText());

					// 要素あるか
				} else if (eventCode == XMLEvent.START_ELEMENT) {
					appendDefaultNodeList(parser, null, -1,false);
				}
			}
			nodeValue = sb.toString();
		} catch (XMLStreamException e) {
			return false;
		}
		return true;
	}
}
